package com.example.quarilin.CommonTools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 在界面居中显示Toast文字提示
 *
 */
public class ShowToast {
	private Toast toast;
	private Context context;
	
	public ShowToast(Context c){
		this.context = c;
	}

	/**
	 * resId is a string resource id, not literal text. Each call builds a new Toast and centres
	 * it.
	 */
	public void showToast(int resId) {
		toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
