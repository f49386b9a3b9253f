/*
 * Builds a multipart/form-data body by hand. Text fields from getParams come first, then file
 * parts from getByteData, each opened with the boundary line and closed by a CRLF, and the body
 * ends with the closing boundary. The same boundary field is put in the Content-Type header, which
 * is how the server splits the parts. The reply is decoded with the header's charset and parsed as
 * a JSON object.
 */
package com.jalvatix.suiff.resource.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalvatix.suiff.object.DataPart;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * multipart/form-data request: getParams() gives the text parts and getByteData() the file parts.
 * The response body is parsed as a JSONObject.
 */
public class VolleyMultipartRequest extends Request<JSONObject> {

    /**
     * Created once per request, so getBodyContentType and getBody always agree on it.
     */
    private final String boundary = "suiff-" + System.currentTimeMillis();
    private final Response.Listener<JSONObject> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * File parts by form field name; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Subclasses override this to add files; null skips the file section.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        // Example, one field a=1 and boundary B: --B, CRLF, the Content-Disposition header with
        // name "a", a blank line, 1, CRLF, then --B-- and CRLF.
        if (params != null)
            for (Map.Entry<String, String> param : params.entrySet())
                writePart(bos, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n",
                        String.valueOf(param.getValue()).getBytes(StandardCharsets.UTF_8));
        // File parts carry a filename and are sent as application/octet-stream whatever their real
        // type.
        Map<String, DataPart> data = getByteData();
        if (data != null)
            for (Map.Entry<String, DataPart> part : data.entrySet())
                writePart(bos, "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\""
                        + part.getValue().getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n",
                        part.getValue().getContent());
        // The closing boundary is written even when there are no parts at all.
        write(bos, "--" + boundary + "--\r\n");
        return bos.toByteArray();
    }

    /**
     * Every part starts with its boundary line and ends with CRLF, which puts the next boundary on
     * its own line.
     */
    private void writePart(ByteArrayOutputStream bos, String header, byte[] content) {
        write(bos, "--" + boundary + "\r\n" + header);
        bos.write(content, 0, content.length);
        write(bos, "\r\n");
    }

    private static void write(ByteArrayOutputStream bos, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        bos.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when it gives none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any failure, such as an unknown charset or a body that is not a JSON object, reaches
            // the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
