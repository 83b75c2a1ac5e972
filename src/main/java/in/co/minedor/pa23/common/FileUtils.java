package in.co.minedor.pa23.common;

/**
 * File name helpers for local paths and server URLs.
 */
public final class FileUtils {

    /**
     * The extension without the dot, e.g. "pdf" for ".../docs/a.b/report.pdf?x=1"; "" when the last
     * path segment has none. Never null.
     */
    public static String getExtension(String path) {
        String extensionWithDot = getExtensionWithDot(path);
        return extensionWithDot.length() == 0 ? "" : extensionWithDot.substring(1);
    }

    /**
     * The extension with its leading dot, e.g. ".mp3"; "" when there is none. Never null.
     */
    public static String getExtensionWithDot(String path) {
        if (path == null) {
            return "";
        }
        // Query and fragment of a URL are not part of the file name.
        int end = path.length();
        int queryIndex = path.indexOf('?');
        if (queryIndex >= 0) {
            end = queryIndex;
        }
        int fragmentIndex = path.indexOf('#');
        if (fragmentIndex >= 0 && fragmentIndex < end) {
            end = fragmentIndex;
        }
        String fileName = path.substring(0, end);
        fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);

        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0 || dotIndex == fileName.length() - 1) {
            return "";
        }
        return fileName.substring(dotIndex);
    }
}
