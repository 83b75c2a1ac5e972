/*
 * Receives one log message with its priority, tag, text and throwable.
 */
package in.co.minedor.pa23.logger;

public interface LogNode {

    public void println(int priority, String tag, String msg, Throwable tr);

}
