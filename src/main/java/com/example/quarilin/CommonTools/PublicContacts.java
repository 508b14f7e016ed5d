/*
 * Lets the user pick a saved frequent contact from a popup list. The constructor reads contacts
 * through DatebaseTools into a PublicContactAdapter and builds the PopupWindow once.
 * showPopupWindow drops the popup below the given view, reloads the contacts and shows the prompt
 * text when there are none. A tapped row is handed as PublicContactData to the ContactInter set
 * through setCallBack, and the popup closes whether or not a callback is set.
 */
package com.example.quarilin.CommonTools;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.quarilin.Adapter.PublicContactAdapter;
import com.example.quarilin.DataEncapsulation.PublicContactData;
import com.example.quarilin.InterfaceTool.ContactInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.quarilin.R;

/**
 * 常用联系人  包含的类：常用联系人适配器 (PublicContactAdapter) ，联系人列表的布局
 * 放在窗体上面(PopupWindow)，接口回调将数据传到有关界面
 */
public class PublicContacts {
    private GetSreen getSreen;             //获取手机屏幕的高和宽类
    private LayoutInflater inflater;       //布局加载器
    private View contactView;
    private PopupWindow popupWindow;
    /**
     * Static, so each new PublicContacts replaces the database helper for all instances.
     */
    private static DatebaseTools datebaseTools;
    private PublicContactAdapter publicContactAdapter;
    private ListView listView;
    private TextView tv_prompt;
    private ContactInter callBack;

    /**
     * 联系人列表的构造器
     */
    public PublicContacts(Activity activity) {
        getSreen = new GetSreen(activity);
        inflater = activity.getLayoutInflater();
        datebaseTools = new DatebaseTools(activity);
        // The adapter starts with the contacts read at construction and is refreshed on every
        // showPopupWindow.
        publicContactAdapter = new PublicContactAdapter(activity, datebaseTools.getPublicContact());
        // Needs getSreen, inflater and the adapter set above, since it reads all three.
        initPopupWindow();
    }

    /**
     * 初始化联系人窗体的有关信息，加载视图，查找视图的控件，定义控件的事件
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow();

        //根据父控件加载视图
        contactView = inflater.inflate(R.layout.layout_contacts_list, null);

        //设置窗体的高
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        //设置窗体的宽
        popupWindow.setWidth(getSreen.getScreenWidth() - 100);

        //设置窗体的背景色
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(colorDrawable);

        //设置窗体有焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(contactView); //设置PopupWindow 的内容

        listView = contactView.findViewById(R.id.listView);
        tv_prompt = contactView.findViewById(R.id.tv_prompt);

        //为ListView 加载适配器
        listView.setAdapter(publicContactAdapter);
        popupWindow.setAnimationStyle(R.style.AnimationpopupWin);

        //为listView 设置监听事件,将数据返回给Caller中的调用方法
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callBack != null) {
                    // The adapter's items are cast to PublicContactData, so they must be of that
                    // type.
                    callBack.returnResult((PublicContactData) publicContactAdapter.getItem(position));
                }
                popupWindow.dismiss();
                // Hides the prompt on close; showPopupWindow sets it again on the next show.
                tv_prompt.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示窗体，将数据展示出来，数据由数据库获取，
     *             由常用联系人适配器PublicContactAdapter 调用
     * @param view   显示在视图的哪个位置
     */
    public void showPopupWindow(View view) {
        popupWindow.showAsDropDown(view);//设置listview 显示的位置
        publicContactAdapter.setData(datebaseTools.getPublicContact()); //为适配器设置数据
        // Reads the contacts a second time instead of reusing the list just given to the adapter;
        // an empty result shows the prompt.
        if (datebaseTools.getPublicContact().isEmpty()) {
            tv_prompt.setVisibility(View.VISIBLE);
        } else {
            tv_prompt.setVisibility(View.GONE);

        }
    }

    /**
     * A null callback is allowed; taps then just close the popup.
     */
    public void setCallBack(ContactInter callBack) {
        this.callBack = callBack;
    }
}
