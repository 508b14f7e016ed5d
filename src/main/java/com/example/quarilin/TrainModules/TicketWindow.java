/*
 * Builds a two-button order prompt once, at construction, and reports the user's choice to a
 * TicktWindowInter. It reuses the general network dialog layout with order texts. The left button
 * reports true and the right button reports false. Either button closes the dialog only when a
 * callback is set, so setCallBack must be called before showDialog or the buttons do nothing.
 * Tapping outside never closes it.
 */
package com.example.quarilin.TrainModules;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.quarilin.InterfaceTool.TicktWindowInter;
import com.quarilin.R;

/**
 * 订票提示窗口
 */
public class TicketWindow implements View.OnClickListener {
    /**
     * 宿主页面
     */
    private Activity activity;
    /**
     * 订单提示对话框
     */
    private AlertDialog ticketDialog;
    /**
     * 左侧按钮，回调 true
     */
    private Button but_cancel;
    /**
     * 右侧按钮，回调 false
     */
    private Button but_open;
    /**
     * 提示
     */
    private TextView tv_content;
    /**
     * 布局加载器
     */
    private LayoutInflater inflater;
    /**
     * 回调实例化
     */
    private TicktWindowInter callBack;

    public TicketWindow(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        createDialog();
    }

    /**
     * 显示出来
     */
    public void showDialog() {
        if (ticketDialog != null) {
            ticketDialog.show();
        }
    }

    /**
     * 创建窗口
     */
    private void createDialog() {
        // The dialog is built once and reused by every showDialog call. The view is inflated
        // without a parent and handed to the dialog.
        ticketDialog = new AlertDialog.Builder(activity).create();
        View networkView = inflater.inflate(R.layout.activity_general_network_dialog, null);
        ticketDialog.setView(networkView);
        ticketDialog.setCanceledOnTouchOutside(false);
        but_cancel = networkView.findViewById(R.id.but_cancel);
        but_open = networkView.findViewById(R.id.but_open);
        tv_content = networkView.findViewById(R.id.tv_content);
        but_cancel.setText(R.string.Re_order);
        but_open.setText(R.string.open_Order);
        tv_content.setText(R.string.order_Prompt);
        but_cancel.setOnClickListener(this);
        but_open.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_cancel://回调 true
                // With no callback set, the click is ignored and the dialog stays open.
                if (callBack != null) {
                    callBack.returnResult(true);
                    ticketDialog.dismiss();
                }
                break;
            case R.id.but_open://回调 false
                if (callBack != null) {
                    callBack.returnResult(false);
                    ticketDialog.dismiss();
                }
                break;
        }
    }
    /**
     * 接口控制
     * @param callBack
     */
    public void setCallBack(TicktWindowInter callBack) {
        this.callBack = callBack;
    }
}
