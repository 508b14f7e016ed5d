/*
 * A Volley request that parses the reply body into a JSONObject and hands it to a single success
 * listener. The two GET constructors only shape the URL and pass null params. The general
 * constructor keeps a form map that Volley reads through getParams when it builds a POST or PUT
 * body. Parsing takes the charset from the Content-Type header and falls back to UTF-8.
 * Undecodable bytes or invalid JSON become a ParseError for the error listener.
 */
package com.example.quarilin.VolleyTools;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回 JSONObject 的 Volley 请求
 */
public class NetworkRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    //get请求，url原样
    public NetworkRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, null, listener, errorListener);
    }

    //get请求，参数拼在url后
    public NetworkRequest(String url, List<NameValuePair> params, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        this(Method.GET, url + (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, "UTF-8"),
                null, listener, errorListener);
    }

    //params作为表单参数提交
    public NetworkRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache entry is built from the response headers, so Volley's cache follows the
            // server's cache directives.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
