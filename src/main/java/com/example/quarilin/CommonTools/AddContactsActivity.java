/*
 * Sets up the screen for adding contacts. onCreate loads the activity_content layout and runs the
 * base activity's invoking step. It then looks up the back button, the common button, the drawer
 * layout, the right-drawer list and the content frame by id through widget, and keeps them in
 * fields. The class implements View.OnClickListener, and its onClick switches on the clicked
 * view's id.
 */
package com.example.quarilin.CommonTools;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

/**
 * 添加联系人界面
 */
public class AddContactsActivity extends BaseActivity implements View.OnClickListener {

    private DrawerLayout drawer_layout;
    private FrameLayout frame_content;
    private ListView list_rightDrawer;
    private ImageButton imgBut_back;
    private Button but_common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, so the ids looked up in initRecognition can be found in this
        // window.
        setContentView(R.layout.activity_content);
        invoking();
        initRecognition();
        initMonitorEvent();
    }

    /**
     * 控件识别
     */
    private void initRecognition() {
        imgBut_back = widget(R.id.imgBut_back);
        but_common = widget(R.id.but_common);
        drawer_layout = widget(R.id.drawer_layout);
        list_rightDrawer = widget(R.id.list_rightDrawer);
        frame_content = widget(R.id.content_frame);
    }

    /**
     * 监听事件
     */
    private void initMonitorEvent() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
