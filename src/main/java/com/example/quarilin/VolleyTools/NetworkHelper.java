/*
 * Builds GET or POST NetworkRequests, queues them on MainApplication under the given TAG, and
 * serves as both success and error listener for them. Volley callbacks go to the abstract dispose
 * methods; subclasses such as NetWorkData call notifyDataChanged or notifyErrorHappened, which
 * pass the result along with the constructor's position. One helper holds one position and one
 * listener, so callers create a helper for each kind of request.
 */
package com.example.quarilin.VolleyTools;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.Whither.MainApplication;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 网络请求抽象类
 */

public abstract class NetworkHelper implements Response.Listener<JSONObject>, Response.ErrorListener {

    private VolleyDataInter volleyDataInter;
    private String TAG;
    /**
     * Fixed at construction and sent with every callback, so one listener can tell its requests
     * apart.
     */
    private int position;
    private MainApplication application;


    public NetworkHelper(MainApplication application, String TAG, int position) {
        this.TAG = TAG;
        this.position = position;
        this.application = application;

    }

    //get请求
    protected NetworkRequest getRequestForGet(String url, List<NameValuePair> params) {

        // A null params list picks the constructor that takes only the URL; otherwise the list is
        // handed to the request.
        return params == null ? new NetworkRequest(url, this, this) :
                new NetworkRequest(url, params, this, this);
    }

    //post请求
    protected NetworkRequest getRequestForPost(String url, Map<String, String> params) {

        return new NetworkRequest(Request.Method.POST, url, params, this, this);
    }

    public void sendGetRequest(String url, List<NameValuePair> params) {

        application.addNetRequest(this.getRequestForGet(url, params), TAG);
    }

    public void sendPostRequest(String url, Map<String, String> params) {

        application.addNetRequest(this.getRequestForPost(url, params), TAG);
    }

    protected abstract void disposeVolleyError(VolleyError volleyError);


    protected abstract void disposeResponse(JSONObject response);

    @Override
    public void onErrorResponse(VolleyError error) {
        disposeVolleyError(error);
    }

    @Override
    public void onResponse(JSONObject response) {
        disposeResponse(response);
    }


    public void setVolleyDataInter(VolleyDataInter listener) {
        this.volleyDataInter = listener;
    }

    protected void notifyDataChanged(JSONObject response) {

        // With no listener registered, the response is dropped.
        if (volleyDataInter != null) {
            volleyDataInter.onDataChanged(response, position);
        }
    }

    protected void notifyErrorHappened(VolleyError error) {
        if (volleyDataInter != null) {
            volleyDataInter.onErrorHappened(error, position);
        }
    }

}
