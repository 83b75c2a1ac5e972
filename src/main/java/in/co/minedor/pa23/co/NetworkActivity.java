/*
 * Holds a fixed role string and two mutable flags, both starting false.
 */
package in.co.minedor.pa23.co;

public class NetworkActivity {
    public final String mobRole;
    public boolean validateRole;
    public boolean validateOrgParameter;

    public NetworkActivity(String mobRole) {
        this.mobRole = mobRole;
    }
}
