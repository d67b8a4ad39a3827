package com.mibevo.internal.network;

import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Gson request that uploads one JPEG image as a multipart/form-data body with a single part named
 * "photo", whose file name is the last path segment of the image's file path. The response is
 * parsed like any GsonRequest.
 */
public class UploadImageRequest<T> extends GsonRequest<T> {

    /**
     * The boundary must not occur inside the image bytes, or the part would end early.
     */
    private static final String BOUNDARY = "----UploadImageRequestBoundary";
    private static final String LINE_END = "\r\n";

    private final String mFilePath;
    private final byte[] mData;

    public UploadImageRequest(int method, String url, String body, Class<T> clazz, Response.Listener<T> listener,
                              Response.ErrorListener errorListener, Map<String, String> headers, String filePath,
                              byte[] data) {
        super(method, url, body, clazz, listener, errorListener, headers);
        this.mFilePath = filePath;
        this.mData = data;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The file name is the text after the last "/". For example, "/sdcard/pic.jpg" gives
            // "pic.jpg", and a path with no "/" is used whole.
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"photo\"; filename=\""
                    + mFilePath.substring(mFilePath.lastIndexOf("/") + 1) + "\"" + LINE_END
                    + "Content-Type: image/jpeg" + LINE_END + LINE_END).getBytes("UTF-8"));
            out.write(mData);
            // The closing boundary ends in "--" to mark the end of the multipart body.
            out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        } catch (IOException e) {
            // Writing to a byte array stream does not fail.
        }
        return out.toByteArray();
    }
}
