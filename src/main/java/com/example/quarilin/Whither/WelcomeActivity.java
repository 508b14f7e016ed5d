/*
 * The startup screen prepares local data and then waits for broadcasts to decide where to go.
 * onCreate copies the bundled city database if it is missing and lets DatebaseTools create tables
 * and check columns. It then registers the receiver, asks the server for the ad-image version and
 * starts the version check. The receiver is the only way out: skip or error opens the home screen,
 * open or renewal shows download progress, and close finishes without opening anything.
 */
package com.example.quarilin.Whither;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.ServiceClass.ImageUrlService;
import com.example.quarilin.SqliteTools.DBManager;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VersionUpdates.VersionDialog;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.quarilin.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：准备城市数据库，检查广告图片和版本，收到 com.welcome.quarilin 广播后进入首页
 */
public class WelcomeActivity extends Activity implements VolleyDataInter {

	private final String TAG = "WelcomeActivity";
	private TextView tv_percentage;

	// VersionDialog 与 UpDataIntentService 的通知
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String content = intent.getStringExtra("content");
			if ("skip".equals(content) || "error".equals(content)) {
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				finish();
			} else if ("open".equals(content) || "renewal".equals(content)) {
				tv_percentage.setVisibility(View.VISIBLE);
				tv_percentage.setText(intent.getStringExtra("percentage"));
			} else if ("close".equals(content)) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		tv_percentage = findViewById(R.id.tv_percentage);
		// 城市数据库须在 DatebaseTools 第一次使用前就位
		new DBManager(this).openDatabase();
		DatebaseTools datebaseTools = new DatebaseTools(this);
		datebaseTools.addTable();
		datebaseTools.checkColumnExist();
		// The receiver is registered before checkVersion, so a broadcast sent as soon as that
		// check decides is not missed; onDestroy unregisters it.
		registerReceiver(receiver, new IntentFilter("com.welcome.quarilin"));
		NetworkHelper networkHelper = new NetWorkData((MainApplication) getApplication(), TAG, 0);
		networkHelper.setVolleyDataInter(this);
		networkHelper.sendGetRequest(MainUrl.IMAGE_URL_VERSION, null);
		new VersionDialog(this).checkVersion(false);
	}

	// 广告版本与本地不同时更新广告图片
	@Override
	public void onDataChanged(JSONObject response, int position) {
		try {
			// The reply is expected as {"result":{"value":...}}. A version that differs from the
			// stored one starts ImageUrlService with the new version. A reply without those keys
			// is only logged.
			String version = response.getJSONObject("result").getString("value");
			if (!version.equals(SharedpreferencesTools.getImageVersion(this))) {
				ImageUrlService.startActionFetchImages(this, version);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network errors are ignored: the ads are simply not refreshed, and the screen still waits for
	 * the receiver.
	 */
	@Override
	public void onErrorHappened(VolleyError error, int position) {
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
