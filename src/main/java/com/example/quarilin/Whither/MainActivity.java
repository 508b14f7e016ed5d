/*
 * Home screen: it shows a rotating banner filled from datebaseTools, buttons that open the flight,
 * train, demand and web-page screens, and a bottom menu popup for update and exit that the menu
 * key toggles. Every launch goes through skipPage, which opens the network settings dialog instead
 * when MainApplication reports no connection. On the first run it asks the server for its time;
 * once the answer arrives in onDataChanged, it requests the train and flight settings with that
 * time. The back key exits only on a second press within WAIT_TIME.
 */
package com.example.quarilin.Whither;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.CommonTools.ImageCycleView;
import com.example.quarilin.DemandModules.DemandActivity;
import com.example.quarilin.InterfaceTool.ImageCycleViewInter;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.PlaneModules.PlaneActivity;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.TrainModules.TrainActivity;
import com.example.quarilin.VersionUpdates.VersionDialog;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.quarilin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* 类说明   :　广告图片轮播界面
*/

public class MainActivity extends BaseActivity implements View.OnClickListener,VolleyDataInter,ImageCycleViewInter {
	
	private ImageButton imgBut_plane,imgBut_hotel,imgBut_exit,imgBut_update,imgBut_setting;  //航班，酒店，退出，更新，设置
	private Button But_train,But_car,But_ticket,But_demand;    //高铁，汽车，门票，需求
	private ImageCycleView  image_cycleView;   //广告轮播图片控制
	private VersionDialog versionDialog; //版本更新提示对话框
	private View parentView;  //父布局View
	/**
	 * True while the menu popup is shown; onKeyDown and the popup's dismiss listener keep it in
	 * step.
	 */
	private boolean is_show=false; 
	/**
	 * Starts at 0, so the first back press is always more than WAIT_TIME after it.
	 */
	private long downTime; //点击返回键的时间
	/**
	 * Hides BaseActivity.popupWindow. showProgress and hideProgress keep using the base progress
	 * popup, not this menu.
	 */
	private PopupWindow popupWindow;
	private DatebaseTools datebaseTools;  //获取广告图片
	private NetworkHelper  networkHelper;

	private final String TAG="MainActivity";
	
	/** 
	 * 方法说明   : 创建界面
	*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// invoking must run before initRecognition, which uses application and settingTools.
		// parentView is kept as the anchor for the menu popup.
		super.onCreate(savedInstanceState);
		parentView=getView(R.layout.activity_main);
		setContentView(parentView);
        invoking();
		initRecognition();
		initMonitorEvent();
		showPopupWindow();
	}
	/** 
	 * 方法说明   :  初始化值
	*/

	private void initRecognition() {
        // Both flags start true in MainApplication, so the server time request is sent unless
        // either flag has been cleared.
        if (application.isFirstFlight()&&application.isFirst()){
            networkHelper=new NetWorkData(application,TAG,1);
            networkHelper.sendGetRequest("http://data.bookingsite.example/site-setting?service=quna-setting-datetime-service&action=getLongSystemTime",null);
            networkHelper.setVolleyDataInter(this);
        }
	    // Replaces the launch intent stored by invoking.
	    intent=new Intent();
		image_cycleView=widget(R.id.image_cycleView);
		imgBut_plane=widget(R.id.imgBut_plane);
        But_train=widget(R.id.But_train);
		imgBut_hotel=widget(R.id.imgBut_hotel);
        But_car=widget(R.id.But_car);
        But_ticket=widget(R.id.But_ticket);
        But_demand=widget(R.id.But_demand);
		versionDialog=new VersionDialog(this);
        datebaseTools=new DatebaseTools(this);
		image_cycleView.setImageResources(this,datebaseTools.getImageData());
	}
	/** 
	 * 方法说明   :  初始化监听事件
	*/

	private void initMonitorEvent() {
		setOnClick(imgBut_plane);
		setOnClick(But_train);
		setOnClick(imgBut_hotel);
		setOnClick(But_car);
		setOnClick(But_ticket);
		setOnClick(But_demand);
	}
	/** 
	 * 方法说明   :  为控件添加监听
	*/

	private void setOnClick(View view) {
		view.setOnClickListener(this);
	}
	/** 
	 * 方法说明   :  监听控件
	*/

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.imgBut_plane:
			    skipPage(PlaneActivity.class);
				break;
			case R.id.But_train:
                skipPage(TrainActivity.class);
				break;
			case R.id.But_car:
				// skipIntent is reused, so this url extra replaces any earlier one before
				// WebViewBrowser is opened.
				skipIntent.putExtra("url",FixedConnection.CarUrl);
                skipPage(WebViewBrowser.class);
				break;
			case R.id.imgBut_hotel:
				skipIntent.putExtra("url",FixedConnection.HotelUrl);
                skipPage(WebViewBrowser.class);
				break;
			case R.id.But_ticket:
				skipIntent.putExtra("url",FixedConnection.TicketUrl);
                skipPage(WebViewBrowser.class);
				break;
			case R.id.But_demand:
                skipPage(DemandActivity.class);
				break;
			case R.id.imgBut_update:
                // When offline, this opens the network dialog. When MainApplication.isupdated is
                // set, only a toast is shown; otherwise versionDialog checks the version.
                if(!MainApplication.isConnected){
    				openNetwoekDialog.openNetWork();
    			}else{
    		       if(MainApplication.isupdated){
        	           showToast(R.string.download_file);
    		       }else{
	       			   versionDialog.checkVersion(true);
    		       }
    		    }
				break;
			case R.id.imgBut_exit:
				application.delALLActivity();
				popupWindow.dismiss();
				break;
		}
	}
	/** 
	 * 方法说明   :  跳转至其他界面
	*/

	private void skipPage(Class<?> cls) {
		 // Adds position "other" to every launch. When offline, nothing starts and the network
		 // dialog opens, while extras put by the caller stay on skipIntent.
		 if(MainApplication.isConnected){
			 skipIntent.putExtra("position","other");
			 skipIntent.setClass(this,cls);
			 startActivity(skipIntent);
		 }else{
			openNetwoekDialog.openNetWork();
		 }
	}
	/** 
	 * 方法说明   :  创建一个弹框更新退出，设置界面
	*/

	private void showPopupWindow() {
		popupWindow= new PopupWindow();
		View pop_view=getView(R.layout.activity_main_popuwindow);
		// Full width with height from its content. The transparent background lets outside touches
		// dismiss it.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable drawable=new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(pop_view);
		// An outside touch dismisses the popup too, so is_show follows every dismissal.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				is_show=false;
			}
		});
		// The menu buttons live in the popup layout, so they are looked up in pop_view rather than
		// in the activity.
		imgBut_setting=getWidget(pop_view,R.id.imgBut_setting);
		imgBut_update=getWidget(pop_view,R.id.imgBut_update);
		imgBut_exit=getWidget(pop_view,R.id.imgBut_exit);
		setOnClick(imgBut_setting);
		setOnClick(imgBut_update);
		setOnClick(imgBut_exit);
	}

	/** 
	 * 方法说明   : 按键触发事件
	*/

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled=true;
		if(keyCode==KeyEvent.KEYCODE_BACK&& event.getAction()==KeyEvent.ACTION_DOWN){
			// Back first closes the menu. Otherwise a first press shows a toast and records the
			// time, and a second press within WAIT_TIME exits. Example: presses at 5000 and 5600
			// ms give a gap of 600, which is not above 1000, so the app exits; a second press at
			// 6200 would show the toast again.
			if (is_show){
				popupWindow.dismiss();
				is_show=false;
			}else if((System.currentTimeMillis()-downTime)>WAIT_TIME){
				showToast(R.string.showtoast);
			    downTime=System.currentTimeMillis();
			}else{
			    application.delALLActivity();
			}
		}else if (keyCode==KeyEvent.KEYCODE_MENU&& event.getAction()==KeyEvent.ACTION_DOWN) {
			if (is_show){
				popupWindow.dismiss();
				is_show=false;
			}else{
				// Opened with parentView as its anchor, which is why onCreate keeps the inflated
				// layout.
				popupWindow.showAtLocation(parentView, Gravity.BOTTOM,0,0);
				is_show=true;
			}
		} else {
			// Other keys go to the default handling, so their usual behaviour stays.
			handled= super.onKeyDown(keyCode,event);
		}
		return handled;  
	}

	@Override
	public void onDataChanged(JSONObject response,int position) {
		try {
            // The ok value is compared as text, so both a boolean true and the string "true" pass.
            // A missing ok or result key throws JSONException, which is caught below, and then no
            // settings request is sent.
            if("true".equals(response.get("ok").toString())){
				Map<String, String> trainMap=new HashMap<>();
				trainMap.put("service","quna-train-setting-service");
				trainMap.put("action","findSettingSimple");
				trainMap.put("username",user);
				// The server time from result becomes the requestTime of both maps. The train
				// settings go out with 1 as the second argument and the flight settings with 2.
				trainMap.put("requestTime",response.get("result").toString());
				settingTools.getSetParameter(EncryUtils.filter_and_sorts(trainMap),1);

				Map<String, String> flightMap=new HashMap<>();
				flightMap.put("service","quna-flight-setting-service");
				flightMap.put("action","findSetting");
				flightMap.put("username",user);
				flightMap.put("requestTime",response.get("result").toString());
				settingTools.getSetParameter(EncryUtils.filter_and_sorts(flightMap),2);
            }
         } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onErrorHappened(VolleyError error,int position) {

	}

	@Override
	public void displayImage(String imageURL, ImageView imageView) {
		// Uses the Universal Image Loader instance configured in MainApplication.onCreate.
		ImageLoader.getInstance().displayImage(imageURL,imageView);
	}
	@Override
	public void onImageClick(int position, View imageView,String url) {
		// An empty or null url makes the banner click do nothing.
		if(!"".equals(url)&&url!=null){
			skipIntent.putExtra("url",url);
			skipPage(WebViewBrowser.class);
		}
	 }
}
