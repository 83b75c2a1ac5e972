package in.co.minedor.pa23.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.Map;

/**
 * Writes a multipart/form-data POST body over a connection the caller opened: text fields, one
 * file part, then the closing boundary. The reply is left for the caller to read from the same
 * connection.
 */
public class HttpMultipartUtility {

    private static final String LINE_FEED = "\r\n";
    private static final String CHARSET = "UTF-8";
    private final String boundary;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public HttpMultipartUtility(HttpURLConnection httpURLConnection) throws IOException {
        boundary = "----AppBoundary" + System.currentTimeMillis();
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setDoInput(true);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setConnectTimeout(9000);
        httpURLConnection.setReadTimeout(9000);
        httpURLConnection.setRequestProperty("Accept-Charset", CHARSET);
        httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        outputStream = httpURLConnection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, CHARSET), true);
    }

    /**
     * One text part per entry; a null value is sent as "".
     */
    public void addFormFields(Map<String, String> fields) {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            writer.append("--").append(boundary).append(LINE_FEED);
            writer.append("Content-Disposition: form-data; name=\"").append(field.getKey()).append("\"").append(LINE_FEED);
            writer.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_FEED);
            writer.append(LINE_FEED);
            writer.append(Utilities.getNotNullValue(field.getValue())).append(LINE_FEED);
        }
        writer.flush();
    }

    /**
     * Streams the file as the part "uploadedfile" (IReqParams.UPLOADED_FILE_REQUEST_PARAMETER)
     * under fileName, reporting the percentage written so far to listener.
     */
    public void addImageFilePartUsingPath(File file, String fileName, ConnectPrivateCloudBasic.ProgressListener listener)
            throws IOException {
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"").append(fileName).append("\"")
                .append(LINE_FEED);
        writer.append("Content-Type: ").append(contentType).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        long fileLength = file.length();
        long total = 0;
        FileInputStream inputStream = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
                total += count;
                if (listener != null && fileLength > 0) {
                    listener.progress((int) ((100L * total) / fileLength));
                }
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Writes the closing boundary and closes the request body. The connection stays open for the
     * caller to read the reply.
     */
    public void finish() throws IOException {
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        writer.flush();
        writer.close();
    }
}
