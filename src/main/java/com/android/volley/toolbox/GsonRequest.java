/*
 * Fetches a URL with Volley and turns the JSON body into an object of a caller-given reflective
 * Type using Gson. The constructor picks GET when params is null and POST otherwise. Volley then
 * reads getParams for the POST body, calls parseNetworkResponse to build the result, and hands the
 * parsed value to deliverResponse, which passes it to the listener.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A Volley request whose JSON answer Gson turns into the given type. With params it is a POST of
 * them, without a GET.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson mGson = new Gson();
    private final Map<String, String> mParams;
    /**
     * A reflective Type rather than a Class, so generic targets such as a list of entities can be
     * parsed.
     */
    private final Type mType;
    private final Response.Listener<T> mListener;

    public GsonRequest(String url, Map<String, String> params, Type type, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // Only null decides the method: an empty map still yields a POST with no fields.
        super(params == null ? Method.GET : Method.POST, url, errorListener);
        mParams = params;
        mType = type;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = mGson.fromJson(json, mType);
            // The cache entry built from the response headers travels with the parsed result.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
