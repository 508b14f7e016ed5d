/*
 * Shared base for the app's screens. A subclass calls invoking after setContentView; invoking
 * registers the activity with MainApplication, builds the helper objects and prepares a progress
 * popup. The typed lookup helpers wrap findViewById and layout inflation. showProgress and
 * hideProgress dim and restore the window through the params object that invoking reads, so
 * invoking must run before either of them is used.
 */
package com.example.quarilin.Whither;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.example.quarilin.CommonTools.GetSreen;
import com.example.quarilin.CommonTools.OpenNetwoekDialog;
import com.example.quarilin.VolleyTools.GetSettingTools;
import com.example.quarilin.VolleyTools.TrainVolleyTools;
import com.quarilin.R;

/**
 * 介绍：Activity基类，开放Activity中基本函数的访问入口
 * 
 */
public class BaseActivity extends Activity {
	
	/**
	 * Milliseconds; MainActivity uses it as the window in which a second back press exits the app.
	 */
	protected static final int WAIT_TIME=1000;
	protected WindowManager.LayoutParams params;
	protected PopupWindow popupWindow;
	protected TrainVolleyTools volleyTools;   //获取数据服务类
	protected OpenNetwoekDialog openNetwoekDialog;  //打开网络设置对话框
	protected GetSreen getSreen;  //获取手机屏幕参数
    protected Toast toast;
    protected GetSettingTools settingTools;
	protected Intent intent;
	public Intent skipIntent;
	protected MainApplication application;
	/**
	 * Sent as the username in MainActivity's settings requests.
	 */
	protected String user="sample_user";
	protected String code="14";
	/**
	 * 介绍：基类调用方法<br>
	 */
    protected void invoking(){
    	application =(MainApplication)getApplication();
    	// Registering here lets MainApplication.delALLActivity finish this screen when the app
    	// exits.
    	application.addActivity(this);
    	intent=getIntent();
    	// Shared by subclasses for launching other screens; extras put on it stay on it until they
    	// are overwritten.
    	skipIntent=new Intent();
    	openNetwoekDialog=new OpenNetwoekDialog(this,this);
    	volleyTools=new TrainVolleyTools(this, this);
    	getSreen=new GetSreen(this);	
		settingTools =new GetSettingTools(application);
		// Read before createProgress, whose dismiss listener restores alpha through this same
		// params object.
		params=getWindow().getAttributes();
    	createProgress();
    }
    /**
     * 介绍：查找控件<br>
     * @param id 控件ID
     * @return 控件
     */
	protected final <E extends View> E widget(int id){
		try{
			// The cast is unchecked under generic erasure, so a wrong target type fails where the
			// caller assigns the result; an unknown id gives null.
			return (E)findViewById(id);
		}catch(ClassCastException e){
			throw e;
		}
	}	
	/**
	 * 介绍：把一个Layout文件加载为View对象<br>
	 * @param layoutId Id
	 * @return 返回View对象
	 */
	protected final <E extends View> E getView(int layoutId){
		try{
			// With a null root, the inflater ignores the layout_ attributes of the layout's top
			// element.
			return (E)getLayoutInflater().inflate(layoutId,null);	
		}catch(ClassCastException e){
			throw e;
		}
	}
	/**
	 * 介绍：查找控件<br>
	 * @param view 父布局
	 * @param id   控件ID
	 * @return 控件
	 */
	protected final <E extends View> E getWidget(View view,int id){
		try{
			return (E)view.findViewById(id);
		}catch(ClassCastException e){
			throw e;
		}
	}	
	/**
	 * 介绍：Toast自定义弹出<br>
	 * @param resId 自定义ID
	 */
	protected void showToast(int resId){
		// Each call replaces the stored toast, so the toast field always holds the latest one.
		toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
	}	
	/**
	 * 介绍：Toast自定义弹出<br>
	 */
	protected void showToast(String msg){
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
	}

	/**
	 * 介绍：添加进度条显示弹出窗口<br>
	 */
	protected void createProgress(){
		popupWindow = new PopupWindow();
		View view = getLayoutInflater().inflate(R.layout.activity_layout_progress,null);
		// Fixed size of 200 by 200 pixels. It is focusable and is not dismissed by outside
		// touches, so the user waits until hideProgress.
		popupWindow.setHeight(200);
		popupWindow.setWidth(200);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setContentView(view);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				params.alpha=1.0f;
				getWindow().setAttributes(params);
			}
		});
	}
	/**
	 * 介绍：显示进度条显示<br>
	 * @param view   父View
	 */
	protected void showProgress(View view){
		// Dims the activity to 70% while loading. The dismiss listener set in createProgress puts
		// alpha back to 1.0.
		params.alpha=0.7f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(view, Gravity.CENTER,0,0);
	}	
	/**
	 * 介绍：隐藏进度条<br>
	 */
	protected void hideProgress(){
		// Guarded so that calling it when nothing is shown does nothing.
		if(popupWindow.isShowing()){
            popupWindow.dismiss();
		}
	}

}
