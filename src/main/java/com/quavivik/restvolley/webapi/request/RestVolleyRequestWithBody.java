package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okio.Buffer;

/**
 * A request that carries a body: the one set with setBody, or else its params, URL-encoded as a
 * form, or as multipart/form-data (with File and InputStream values as file parts) after
 * paramsToMultipartEntity or when the content type is multipart. When a body is set, the params
 * go into the URL's query. A body is gzipped when the Content-Encoding header asks for gzip.
 */
public abstract class RestVolleyRequestWithBody<T extends RestVolleyRequestWithBody> extends RestVolleyRequest<T> {

    private static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

    private final boolean mParamsInBody;

    private byte[] mBody;

    private String mBodyContentType;

    private boolean mBodyFromParams;

    protected RestVolleyRequestWithBody(Context context, int method) {
        this(context, method, true);
    }

    /**
     * With paramsInBody false, params go into the URL's query and only a body set with setBody is
     * sent.
     */
    protected RestVolleyRequestWithBody(Context context, int method, boolean paramsInBody) {
        super(context, method);
        mParamsInBody = paramsInBody;
    }

    public T setBody(String body) {
        if (body == null) {
            return self();
        }
        return setBody(body.getBytes(Charset.forName(getCharset())), "application/json; charset=" + getCharset());
    }

    public T setBody(byte[] body) {
        return setBody(body, "application/octet-stream");
    }

    /**
     * A null entity leaves the body as it was.
     */
    public T setBody(HttpEntity entity) {
        if (entity == null) {
            return self();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity.writeTo(out);
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable entity", e);
        }
        return setBody(out.toByteArray(), entity.getContentType() != null ? entity.getContentType().getValue() : "application/octet-stream");
    }

    private T setBody(byte[] body, String defaultContentType) {
        mBody = body;
        mBodyContentType = defaultContentType;
        mBodyFromParams = false;
        return self();
    }

    /**
     * Makes the params added so far the request's multipart/form-data body.
     */
    public T paramsToMultipartEntity() {
        RequestBody multipart = multipart();
        Buffer buffer = new Buffer();
        try {
            multipart.writeTo(buffer);
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable param", e);
        }
        mBody = buffer.readByteArray();
        mBodyContentType = multipart.contentType().toString();
        mBodyFromParams = true;
        return self();
    }

    /**
     * The params as name/value pairs, in the order they were added.
     */
    public List<Map.Entry<String, Object>> getParamsList() {
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Object> param : getUrlParams().entrySet()) {
            list.add(new AbstractMap.SimpleEntry<>(param.getKey(), param.getValue()));
        }
        return list;
    }

    @Override
    protected boolean paramsInUrl() {
        return mBody == null ? !mParamsInBody : !mBodyFromParams;
    }

    @Override
    protected byte[] getBody() {
        byte[] body = mBody;
        if (body == null && mParamsInBody) {
            if (isMultipart()) {
                paramsToMultipartEntity();
                body = mBody;
            } else {
                body = encodeParams().getBytes(Charset.forName(getCharset()));
            }
        }
        if (body != null && "gzip".equalsIgnoreCase(headerValue("Content-Encoding"))) {
            body = gzip(body);
        }
        return body;
    }

    @Override
    protected String getBodyContentType() {
        if (mBody == null && mParamsInBody && !isMultipart()) {
            return FORM_CONTENT_TYPE + "; charset=" + getCharset();
        }
        if (mBodyFromParams) {
            return mBodyContentType;
        }
        if (getContentType() != null) {
            return getContentType();
        }
        String header = headerValue("Content-Type");
        return header != null ? header : mBodyContentType;
    }

    private boolean isMultipart() {
        return getContentType() != null && getContentType().startsWith("multipart/");
    }

    private String headerValue(String name) {
        for (Map.Entry<String, String> header : getHeaders().entrySet()) {
            if (name.equalsIgnoreCase(header.getKey())) {
                return header.getValue();
            }
        }
        return null;
    }

    private RequestBody multipart() {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        MediaType octetStream = MediaType.parse("application/octet-stream");
        for (Map.Entry<String, Object> param : getUrlParams().entrySet()) {
            Object value = param.getValue();
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(param.getKey(), file.getName(), RequestBody.create(octetStream, file));
            } else if (value instanceof InputStream) {
                builder.addFormDataPart(param.getKey(), param.getKey(), RequestBody.create(octetStream, readAll((InputStream) value)));
            } else {
                builder.addFormDataPart(param.getKey(), String.valueOf(value));
            }
        }
        return builder.build();
    }

    private static byte[] readAll(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable param", e);
        }
    }

    private static byte[] gzip(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(body);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
