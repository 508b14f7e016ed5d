/*
 * Shows the grogshop screen by inflating activity_grogshop on top of BaseActivity's shared setup.
 */
package com.example.quarilin.GrogshopModules;

import android.os.Bundle;

import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

public class GrogshopActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grogshop);
	}

}
