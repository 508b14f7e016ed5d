/*
 * Shows the travel screen: runs the BaseActivity setup on creation, then inflates activity_travel
 * as its content.
 */
package com.example.quarilin.TravelModules;

import android.os.Bundle;

import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

public class TravelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
    }
}
