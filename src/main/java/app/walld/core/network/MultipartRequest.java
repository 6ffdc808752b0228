/*
 * Builds a multipart/form-data body in memory for a Volley request: every text field from
 * getParams(), then every file from getByteData(), each part opened by the boundary line.
 * Subclasses supply files by overriding getByteData(); the base returns null, so then only text
 * fields go out. The raw NetworkResponse is handed to the listener unparsed, with cache entries
 * taken from its headers.
 */
package app.walld.core.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request sent as multipart/form-data: the text fields of getParams() and the files of
 * getByteData(). The listener gets the raw response.
 */
public class MultipartRequest extends Request<NetworkResponse> {

    /**
     * Made once per request from the clock and kept as a field, because the same value must appear
     * in the Content-Type header and before every part.
     */
    private final String boundary = "walld" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** The files to send, by field name. */
    protected Map<String, FileData> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's form-field hook; null means no text parts.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A text part: for key title and value x this writes --boundary, CRLF, the
                    // Content-Disposition line naming title, a blank line, then x and CRLF.
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, FileData> files = getByteData();
            if (files != null) {
                for (Map.Entry<String, FileData> entry : files.entrySet()) {
                    FileData file = entry.getValue();
                    write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + entry.getKey() + "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: "
                            + file.type + "\r\n\r\n");
                    // The file bytes go in as they are; the CRLF after them ends the part.
                    out.write(file.content);
                    write(out, "\r\n");
                }
            }
            // Closing delimiter, boundary followed by two dashes; it is written even when there
            // are no parts.
            write(out, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // Writing to a ByteArrayOutputStream only declares IOException through OutputStream;
            // the wrap satisfies the checked signature.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The response passes through unchanged; caching follows the server's headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /** One file part: its name, bytes and MIME type. */
    public static class FileData {
        public String fileName;
        public byte[] content;
        public String type;

        public FileData(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
