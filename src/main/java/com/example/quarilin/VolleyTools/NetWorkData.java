/*
 * Concrete NetworkHelper that passes every Volley response and error on to the registered
 * VolleyDataInter, tagged with the position given to its constructor.
 */
package com.example.quarilin.VolleyTools;

import com.android.volley.VolleyError;
import com.example.quarilin.Whither.MainApplication;

import org.json.JSONObject;

//网络请求返回的信息
public class NetWorkData extends NetworkHelper {

    public NetWorkData(MainApplication application, String TAG, int position) {
        super(application, TAG, position);

    }

    /**
     * 处理 VolleyError
     */
    @Override
    protected void disposeVolleyError(VolleyError volleyError) {
        notifyErrorHappened(volleyError);
    }

    @Override
    protected void disposeResponse(JSONObject response) {
        notifyDataChanged(response);
    }
}
