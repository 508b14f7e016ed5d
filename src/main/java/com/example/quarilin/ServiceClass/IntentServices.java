/*
 * Keeps the local train and flight city lists in line with the server. The check start method
 * saves the local version for the trade type and queues a version check. Its flag 1 reply compares
 * the server's lastVersion with that version and queues a download when the server's is greater or
 * the database has no data for that code. The download handler picks a URL and a flag, 2 for train
 * and 3 for flight, and that reply is saved with the download's version. The start methods set the
 * static context, application and database helper, and these must be set before any handler runs.
 */
package com.example.quarilin.ServiceClass;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.AllCityListData;
import com.example.quarilin.DataEncapsulation.AllCityVersion;
import com.example.quarilin.DataEncapsulation.CityVersion;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.MainApplication;
import com.quarilin.R;

import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class IntentServices extends IntentService implements VolleyDataInter {
    /**
     * onDataChanged uses this to queue downloads, so it holds whichever context the most recent
     * start call passed.
     */
    private static Context contexts;
	private static MainApplication application;
	private static NetworkHelper networkHelper;
    private static final String ACTION_CHECK_CITY_VERSION = "com.example.whithers.ServiceClass.action.FOO";
    private static final String ACTION_DOWNLOAD_CITIES = "com.example.whithers.ServiceClass.action.BAZ";
    private static DatebaseTools datebaseTools;

    private static final String EXTRA_URL = "com.example.whithers.ServiceClass.extra.PARAM1";
    private static final String EXTRA_PLATFORM_CODE = "com.example.whithers.ServiceClass.extra.PARAM1";
    private static final String EXTRA_VERSION = "com.example.whithers.ServiceClass.extra.PARAM2";
    /**
     * These local versions are set by startActionCheckCityVersion and compared with the server's
     * version in the flag 1 reply.
     */
    private static String flightVersion;
    private static String trainVersion;
    /**
     * These instance fields hold the version handed to a download, so the flag 2 or flag 3 reply
     * can save it with the cities.
     */
    private String updateFlightVersion;
    private String updateTrainVersion;
    private final String TAG="IntentServices";

    /**
     * Starts this service to perform action CheckCityVersion with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public synchronized static void startActionCheckCityVersion(Context context, String url,String tradeType, String version) {
        // The method is synchronized on the class, so callers cannot interleave their writes to
        // these shared static fields.
        contexts=context;
        Intent intent = new Intent(context, IntentServices.class);
        application=(MainApplication)context.getApplicationContext();
        datebaseTools=new DatebaseTools(context);
        // Only "TRAIN" and "FLIGHT" go on to send an intent. Any other value returns after the
        // context, application and database helper have already been replaced.
        if ("TRAIN".equals(tradeType)) {
            trainVersion=version;
		}else if ("FLIGHT".equals(tradeType)) {
			flightVersion=version;
		}else {
			return;
		}
        intent.setAction(ACTION_CHECK_CITY_VERSION);
        intent.putExtra(EXTRA_URL, url);
        context.startService(intent);
    }

    /**
     * Starts this service to perform action DownloadCities with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionDownloadCities(Context context, String platformCode, String version) {
        contexts=context;
        Intent intent = new Intent(context, IntentServices.class);
        application=(MainApplication)context.getApplicationContext();
        datebaseTools=new DatebaseTools(context);
        // The flag is raised before the intent is queued, so it is visible as soon as a download
        // is requested.
        MainApplication.isdownload=true;
        intent.setAction(ACTION_DOWNLOAD_CITIES);
        intent.putExtra(EXTRA_PLATFORM_CODE, platformCode);
        intent.putExtra(EXTRA_VERSION, version);
        context.startService(intent);
    }

    public IntentServices() {
        super("IntentServices");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // A check request carries only a URL, while a download request carries a platform code
            // and a version.
            if (ACTION_CHECK_CITY_VERSION.equals(action)) {

                final String url = intent.getStringExtra(EXTRA_URL);
                handleActionCheckCityVersion(url);
            } else if (ACTION_DOWNLOAD_CITIES.equals(action)) {
                final String platformCode = intent.getStringExtra(EXTRA_PLATFORM_CODE);
                final String version = intent.getStringExtra(EXTRA_VERSION);
                handleActionDownloadCities(platformCode, version);
            }
        }
    }

    /**
     * Handle action CheckCityVersion in the provided background thread with the provided
     * parameters.
     */
    private void handleActionCheckCityVersion(String url) {
        // Flag 1 sends the reply to the version-comparison case in onDataChanged.
        networkHelper=new NetWorkData(application, TAG, 1);
        networkHelper.setVolleyDataInter(this);
        networkHelper.sendGetRequest(url, null);
    }

    /**
     * Handle action DownloadCities in the provided background thread with the provided
     * parameters.
     */
    private synchronized void handleActionDownloadCities(String platformCode, String version) {
        String cityUrl = "";
        // The platform code is compared with string resources. The flag chosen here (2 for train,
        // 3 for flight) decides which stored version the reply is saved with, and a code that
        // matches neither returns without a request.
        if (platformCode.equals(getString(R.string.validate_train))) {
            cityUrl = "http://data.travel.example/quna-setting?service=quna-setting-cities-service&action=findByParams&platformCode=TRAIN";
            networkHelper=new NetWorkData(application, TAG, 2);
            updateTrainVersion=version;
		}else if (platformCode.equals(getString(R.string.validate_flight))) {
			 cityUrl = "http://data.travel.example/quna-setting?service=quna-setting-cities-service&action=findByParams&platformCode=FLIGHT";
			 networkHelper=new NetWorkData(application, TAG, 3);
			 updateFlightVersion=version;
		}else {
			return;
		}
        networkHelper.sendGetRequest(cityUrl,null);
        networkHelper.setVolleyDataInter(this);
    }

	@Override
	public void onDataChanged(JSONObject response, int backFlag) {
		switch (backFlag) {
		case 1:{
			AllCityVersion data=JsonUtil.getObject(response.toString(), AllCityVersion.class);
			// Only the first entry of the result list is read; if the list is empty, get(0) throws
			// IndexOutOfBoundsException.
			CityVersion result = data.getResult().get(0);
			int compare;
			String code=result.getCode();
			String version=result.getLastVersion();
			if ("TRAIN".equals(code)) {
				// String.compareTo compares text, not numbers. For example, "2" against "10" gives
				// a positive value and "10" against "9" a negative one.
				compare=version.compareTo(trainVersion);
			}else if ("FLIGHT".equals(code)) {
				compare=version.compareTo(flightVersion);
			}else {
				// Codes other than TRAIN and FLIGHT leave the switch without a download.
				break;
			}
			// 服务端版本较新或本地没有该城市数据时重新下载
			if (compare>0&&!"".equals(code)&&code!=null) {
				// This queues a new intent on this same service with code as the platform code.
				// The download handler goes on only if code equals the validate_train or
				// validate_flight resource string.
				startActionDownloadCities(contexts,code, version);
			}else if (!"".equals(code)&&code!=null&&!datebaseTools.getIsExist(code)) {
				startActionDownloadCities(contexts, code, version);
			}
		}break;
		case 2:{
			AllCityListData allCityListData=JsonUtil.getObject(response.toString(), AllCityListData.class);
			// The train cities are saved with the version recorded when the train download was
			// handled.
			datebaseTools.addCityData(allCityListData,updateTrainVersion);
		}break;
		case 3:{
			AllCityListData allCityListData = JsonUtil.getObject(response.toString(), AllCityListData.class);
			datebaseTools.addCityData(allCityListData,updateFlightVersion);
		}break;
		default:
			break;
		}
	}

	@Override
	public void onErrorHappened(VolleyError error, int backFlag) {
		
	}
}
