/*
 * Fetches the advertising image list from the settings server on the IntentService worker thread
 * and saves it in the local database under a version string. startActionFetchImages must run
 * first, because it fills the static application, database helper and version that the handler and
 * the network callback read later. onHandleIntent passes the fetch action to getImageData, which
 * sends the request with flag 1 and registers this service as the listener. onDataChanged parses
 * the reply into ImageDateResult and stores its result only when ok is the string "true".
 */
package com.example.quarilin.ServiceClass;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.ImageDateResult;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.MainApplication;

import org.json.JSONObject;

public class ImageUrlService extends IntentService implements VolleyDataInter{
    private static MainApplication application;
	private static NetworkHelper networkHelper;
	private static DatebaseTools datebaseTools;
	private static String version;
    /**
     * onHandleIntent checks for this action string and ignores intents that carry any other
     * action.
     */
    private static final String ACTION_FETCH_IMAGES = "ServiceClass.action.FOO";
    private final String TAG="ImageUrlService";

	/**
     * Starts this service to perform action FetchImages with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFetchImages(Context context,String versionLast) {
        Intent intent = new Intent(context, ImageUrlService.class);
        application=(MainApplication)context.getApplicationContext();
        datebaseTools=new DatebaseTools(context);
        // The version is held in a static field, not an intent extra, so a queued intent uses
        // whatever version the most recent start call set.
        version=versionLast;
        intent.setAction(ACTION_FETCH_IMAGES);
        context.startService(intent);
    }
	
	public ImageUrlService() {
        super("ImageUrlService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FETCH_IMAGES.equals(action)) {
        			handleActionFetchImages();
            }
        }
    }

    /**
     * Handle action FetchImages in the provided background thread with the provided
     * parameters.
     */
    private void handleActionFetchImages() {
    		getImageData("http://data.travel.example/quna-setting?service=quna-setting-advertising-service&action=findAll",1);
    }
    
	/**
	 * 获取图片
	 * @param requestURL
	 */
		private void getImageData(String requestURL,int flag){
			// Each request builds a new helper and keeps it in the static field, which replaces
			// any earlier helper.
			networkHelper=new NetWorkData(application, TAG, flag);
			networkHelper.setVolleyDataInter(this);
			networkHelper.sendGetRequest(requestURL, null);

		}

	@Override
	public void onDataChanged(JSONObject response, int backFlag) {
		// The parsed reply is kept in a field; a reply whose ok is anything but "true" stores
		// nothing.
		dateResult = JsonUtil.getObject(response.toString(), ImageDateResult.class);
		if ("true".equals(dateResult.getOk())) {
			datebaseTools.addDataImage(dateResult.getResult(),version);

		}
	}

	/**
	 * No code runs here, so a failed request leaves the database unchanged.
	 */
	@Override
	public void onErrorHappened(VolleyError error, int backFlag) {
		
	}
	
    private ImageDateResult dateResult;

}
