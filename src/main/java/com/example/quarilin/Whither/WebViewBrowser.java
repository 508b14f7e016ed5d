/*
 * Shows a web page whose address arrives in the intent's "url" extra, inside a WebView built in
 * code, with back, home and refresh buttons, a title bar, an error prompt and two progress bars.
 * The page follows links inside itself, and it turns JavaScript alerts and confirms into native
 * dialogs. When the "position" extra is "pay", it also fetches the server time (request 1) and
 * uses it to request the order's status (request 2). onDataChanged routes both replies, and the
 * second one writes the status into DatebaseTools. The isShow flag decides which progress bar a
 * load shows. Leaving a pay page with no history left starts OrderStateService.
 */
package com.example.quarilin.Whither;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.OrderInformation;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.ServiceClass.OrderStateService;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VersionUpdates.FileUtil;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.quarilin.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 自定义WebView,实现网页后退 */

public class WebViewBrowser extends BaseActivity implements View.OnClickListener, VolleyDataInter{
	private final String TAG = WebViewBrowser.class.getSimpleName();
	private LinearLayout linearLayout;
	private ImageButton imgBut_back, imgBut_home;
	private WebView webView;
	private Button but_refurbish;
	private TextView tv_title, tv_prompt;
	private ImageView img_prompt_logo;
	/**
	 * progressBar is shown for loads started by this class: the first page and refreshes. Progress
	 * is shown for later navigation and receives the percentage from onProgressChanged.
	 */
	private ProgressBar progressBar, Progress;
	/**
	 * position "pay" enables the order-status requests, hides the home button, starts
	 * OrderStateService on exit and cancels requests in onDestroy. type must be "train" or
	 * "flight" for getOrderStatus to build a URL.
	 */
	private String pageUrl, position, order_id, mobile, type;
	/**
	 * Set true just before a load this class starts, and reset to false when any page finishes.
	 * onPageStarted reads it.
	 */
	private boolean isShow = false;
	private NetworkHelper networkHelper;
	private DatebaseTools datebaseTools;
	private BrowserViewClient webViewClient;
	private BrowserChromeClient webChromeClient;

	// 创建Activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		invoking();
		initRecognition();
		// initMonitorEvent must follow initRecognition, because it attaches listeners to buttons
		// that initRecognition looks up.
		initMonitorEvent();
	}


	/** 初始化组件对象 */
	private void initRecognition() {
		position = intent.getStringExtra("position");
		pageUrl = intent.getStringExtra("url");
		linearLayout = widget(R.id.linear_layout);//公用布局
		imgBut_back = widget(R.id.imgBut_back);
		imgBut_home = widget(R.id.imgBut_home);
		// This is the intent's "isShow" extra, unrelated to the isShow field. When it is set, the
		// home button is hidden.
		if (intent.getBooleanExtra("isShow", false)) {
			imgBut_home.setVisibility(View.INVISIBLE);
		}
		tv_title = widget(R.id.tv_title);
		but_refurbish = widget(R.id.but_refurbish);
		img_prompt_logo = widget(R.id.img_prompt_logo);
		tv_prompt = widget(R.id.tv_prompt);
		progressBar = widget(R.id.progressBar);
		Progress = widget(R.id.Progress);

		webView = new WebView(this);//新建一个WebView
		setWebView(webView);
		webChromeClient = new BrowserChromeClient();
		webViewClient = new BrowserViewClient();
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		// loadUrl returns before the page starts, so isShow is already true when onPageStarted
		// runs and the top progressBar is shown.
		webView.loadUrl(pageUrl);
		isShow = true;
		linearLayout.addView(webView);

		if ("pay".equals(position)) {
			imgBut_home.setVisibility(View.INVISIBLE);
			order_id = intent.getStringExtra("order_id");
			mobile = intent.getStringExtra("mobile");
			type = intent.getStringExtra("type");
			datebaseTools = new DatebaseTools(this);
			// Request id 1 tells onDataChanged that the reply is the server time. TAG is the same
			// key that onDestroy passes to cancelNetRequest.
			networkHelper = new NetWorkData(application, TAG, 1);
			networkHelper.setVolleyDataInter(this);
			networkHelper.sendGetRequest(MainUrl.SERVER_TIME, null);
		}
	}

	/** 初始化监听事件 */
	private void initMonitorEvent() {
		imgBut_back.setOnClickListener(this);
		imgBut_home.setOnClickListener(this);
		but_refurbish.setOnClickListener(this);
	}

	// 按钮监听
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 点击返回,退出当前Activity
			case R.id.imgBut_back:
				application.delOneActivity(this);
				break;

			// 点击Home键,跳转到MainActivity
			case R.id.imgBut_home:
				skipPage(MainActivity.class);
				break;

			// 点击刷新,有网络时重新加载网页
			case R.id.but_refurbish:
				// Only when connected is the stored pageUrl reloaded, which after an error is the
				// failing URL. Otherwise the no-network prompt and the refresh button stay
				// visible.
				if (MainApplication.isConnected) {
					img_prompt_logo.setVisibility(View.INVISIBLE);
					tv_prompt.setVisibility(View.INVISIBLE);
					but_refurbish.setVisibility(View.INVISIBLE);
					webView.loadUrl(pageUrl);
					isShow = true;
				} else {
					openNetwoekDialog.openNetWork();
					img_prompt_logo.setVisibility(View.VISIBLE);
					tv_prompt.setVisibility(View.VISIBLE);
					tv_prompt.setText(R.string.no_net);
					but_refurbish.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
		}
	}

	// 给WebView设置设置
	@SuppressLint({ "JavascriptInterface", "SdCardPath" })
	private void setWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();//获取WebView设置

		webSettings.setJavaScriptEnabled(true);//设置加载的网页可以访问JavaScript
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许JavaScript打开新窗口
		webSettings.setDatabaseEnabled(true);//设置启用或禁用HTML5数据库API 
		FileUtil.createFiles();
		webSettings.setGeolocationDatabasePath(MainUrl.DATA_PATH+"/webView");//设置地理位置数据库的路径

		webSettings.setUseWideViewPort(true);//设置此属性，可访问整个页面
		webSettings.setLoadWithOverviewMode(true);
		// Below KitKat, images are held back until onPageFinished turns automatic image loading
		// back on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上直接加载图片,否则页面加载完成后再加载图片
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.setDownloadListener(new MyDownloadFiled());
	}

	// 自定义文件下载监听
	private class MyDownloadFiled implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The WebView does not download the file itself. The URL goes to ACTION_VIEW so
			// another app can handle it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	// 跳转页面
	private void skipPage(Class<?> cls) {
		skipIntent.setClass(this, cls);
		startActivity(skipIntent);
	}

	// 获取订单状态
	private void getOrderStatus(String requestTime){
		// Replaces the helper created in initRecognition, with id 2, so the reply is handled as an
		// order status.
		networkHelper = new NetWorkData(application, TAG, 2);
		networkHelper.setVolleyDataInter(this);
		String requestURL = null;
		Map<String, String> map = new HashMap<String, String>();
		map.put("action", "findOrder");
		map.put("phone", mobile);
		map.put("requestTime", requestTime);
		map.put("username", user);
		// Train orders send the order as "id" to TRIAN_ORDER_STATE, and flight orders send it as
		// "orderId" to FLIGHT_ORDER. For any other type, requestURL stays null.
		if(type.equals("train")){
			map.put("service", MainUrl.SERVICE_ORDER);
			map.put("id", order_id);
			requestURL = MainUrl.TRIAN_ORDER_STATE + EncryUtils.filter_and_sorts(map);
		} else if(type.equals("flight")){
			map.put("service", MainUrl.FLIGHT_ORDER_SERVICE);
			map.put("orderId", order_id);
			requestURL = MainUrl.FLIGHT_ORDER + EncryUtils.filter_and_sorts(map);
		}
		networkHelper.sendGetRequest(requestURL, null);
	}

	@Override
	public void onDataChanged(JSONObject response, int position) {
		// Here position is the request id given to NetWorkData, which hides the String field of
		// the same name.
		switch (position) {
			case 1:
				try {
					// Comparing toString() with "true" accepts both a JSON boolean and the string
					// "true". If "ok" or "result" is missing, get throws, and the exception is
					// caught and printed. The result, the server time, becomes requestTime.
					if("true".equals(response.get("ok").toString())){
						getOrderStatus(response.get("result").toString());
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				// The reply is parsed into TicketInformation. Only a reply with ok equal to "true"
				// updates the stored status of order_id.
				TicketInformation information = JsonUtil.getObject(response.toString(), TicketInformation.class);
				if("true".equals(information.getOk())){
					OrderInformation order = information.getResult();
					datebaseTools.updateStatus(order_id, order.getStatus(), false);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onErrorHappened(VolleyError error, int position) {
		
	}

	/** 监听手机返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the WebView has history, Back steps back inside the page and hides any error
			// prompt. Only when no history is left is the activity closed.
			if (webView.canGoBack()) {
				img_prompt_logo.setVisibility(View.GONE);
				tv_prompt.setVisibility(View.GONE);
				but_refurbish.setVisibility(View.GONE);
				webView.goBack();
			} else {
				application.delOneActivity(this);
				if("pay".equals(position)){
					// Starts a status check through OrderStateService with the same type, order
					// and phone after the pay page closes.
					OrderStateService.startActionFindOrder(this, type, order_id, mobile);
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/** 页面销毁时调用此方法 */
	@Override
	protected void onDestroy() {
		// The WebView is detached from the layout and stopped before destroy().
		linearLayout.removeAllViews();
		webView.stopLoading();
		webView.removeAllViews();
		webView.destroy();
		if(webView != null)
			webView = null;
		// Only pay pages issued requests under TAG, so only they cancel them.
		if("pay".equals(position)){
			application.cancelNetRequest(TAG);
		}
		super.onDestroy();
	}

	// webView自定义WebViewClient
	public class BrowserViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			super.onReceivedSslError(view, handler, error);
			// A page with a certificate error is never shown: the handler is cancelled and the
			// load stops.
			handler.cancel();
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Undoes the pre-KitKat setting from setWebView once the text has loaded.
			if (!webView.getSettings().getLoadsImagesAutomatically()) {
				webView.getSettings().setLoadsImagesAutomatically(true);
			}
			progressBar.setVisibility(View.GONE);
			Progress.setVisibility(View.GONE);
			// Every load after the first finished page shows Progress instead of progressBar,
			// unless refresh sets isShow again.
			isShow = false;
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(isShow)
				progressBar.setVisibility(View.VISIBLE);
			else 
				Progress.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps the url for the refresh button and loads it here; true stops the WebView loading it a second time.
			pageUrl = url;
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failing URL is kept so the refresh button retries that page rather than the
			// first one. The prompt and refresh button are then shown.
			pageUrl = failingUrl;
			view.stopLoading();
			view.clearView();
			webView.loadUrl("");
			tv_prompt.setVisibility(View.VISIBLE);
			tv_prompt.setText(R.string.nodata);
			but_refurbish.setVisibility(View.VISIBLE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	// 自定义WebChromeClient
	public class BrowserChromeClient extends WebChromeClient {

		// JS提示对话框
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// Returning true tells the WebView the alert is handled. The dialog cannot be
			// cancelled, so the page's script resumes only through result.confirm() on OK.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebViewBrowser.this);
			builder.setTitle("温馨提醒");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			builder.setIcon(R.mipmap.icon);
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		// JS确认提示框
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebViewBrowser.this);
			builder.setTitle("温馨提醒");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});
			// The neutral button calls result.cancel(), so the page's confirm() returns false. OK
			// returns true.
			builder.setNeutralButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					});
			builder.setIcon(R.mipmap.icon);
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			tv_title.setText(title);
			super.onReceivedTitle(view, title);
		}

		// 网页加载进度
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Only Progress shows the percentage. progressBar just appears and disappears.
			Progress.setProgress(newProgress);
		}
	}
}
