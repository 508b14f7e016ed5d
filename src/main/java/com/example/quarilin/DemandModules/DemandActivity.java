/*
 * Lists the locally stored orders and checks a tapped order's current state with the server before
 * choosing where to send the user. A tap stores the order's id, type, phone, price and WeChat
 * order, then fetches the server time; onDataChanged feeds that time into getOrderStatus, whose
 * reply updates the database status and opens either the payment screen or the web order page. The
 * adapter and database helper are static so update() can refresh the list from other screens.
 * isCheck marks a lookup in flight, and while it is set the back key is ignored.
 */
package com.example.quarilin.DemandModules;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.Adapter.DemandAdapter;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.OrderInformation;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.DataEncapsulation.WXPayEntryData;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.BaseActivity;
import com.example.quarilin.Whither.MainActivity;
import com.example.quarilin.Whither.WebViewBrowser;
import com.quarilin.R;
import com.quarilin.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DemandActivity extends BaseActivity implements View.OnClickListener, VolleyDataInter {

    private View parentView;
    private ImageButton imgBut_back;
    private Button but_message;
    private RelativeLayout layout_copy;
    /**
     * Static so the static update() can reach it without an instance; onResume and update() both
     * reload it from datebaseTools.getOrderInfo().
     */
    private static DemandAdapter demandAdapter;//利用适配器将数据与listView绑定
    private ListView listView;
    /**
     * Also static for update(); initRecognition replaces it each time a new list screen is
     * created.
     */
    private static DatebaseTools datebaseTools;
    /**
     * Read from the launching intent with a default of 0; only the value 1 makes leaving this
     * screen open MainActivity first.
     */
    private int index;
    /**
     * The fields from here to weChatOrder are all set by the same item click, so getOrderStatus,
     * dataMosaic and viewOrders always see the last tapped order.
     */
    private String order_id;
    private String type;
    private String mobile;
    private String orderPrice;
    private String weChatOrder;
    //网络请求类
    private NetworkHelper networkHelper;
    /**
     * Y position of the last ACTION_DOWN, compared against the ACTION_UP position in
     * dispatchTouchEvent.
     */
    private float coordinateY;
    /**
     * True from the first request until the order reply or any error arrives; onKeyDown ignores
     * back presses while it is set.
     */
    private boolean isCheck;
    //记录微信支付信息
    private WXPayEntryData wxPayEntryData;
    /**
     * SEPARATE and AND join the key=value pairs of the web order address built in viewOrders.
     */
    private final String SEPARATE="=";
    private final String AND="&";
    /**
     * Serves both as the tag given to the network helpers and as the Bundle key for the payment
     * data, so the payment screen has to read the data under this same key.
     */
    private final String TAG="PayEntryData";//定义服务名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView=getView(R.layout.activity_demand);
        setContentView(parentView);
        invoking();
        // Must run before monitorEvent, which attaches listeners to these widgets and installs the
        // adapter created here.
        initRecognition();//初始化界面控件方法
        monitorEvent();//处理相应的事件方法

    }

    private void initRecognition() {
        index=intent.getIntExtra("index",0);
        System.out.println(index);
        imgBut_back=widget(R.id.imgBut_back);
        but_message=widget(R.id.but_message);
        listView=widget(R.id.listView);
        layout_copy=widget(R.id.layout_copy);
        //初始化数据库类
        datebaseTools=new DatebaseTools(application);
        //获取到对应数据库中的订单信息后将其存放入数据适配器中
        demandAdapter = new DemandAdapter(this,datebaseTools.getOrderInfo());
    }

    @Override
    protected void onResume() {
        // The reload happens before super.onResume() and picks up status changes written to the
        // database while another screen was in front, such as the updateStatus call in
        // onDataChanged.
        if(null!=demandAdapter){
            //重新加载一遍，防止数据修改之后没有得到及时更新
            demandAdapter.setOrderInfos(datebaseTools.getOrderInfo());
        }
        super.onResume();
    }

    /**
     * 更新数据的方法
     */
    public static void update(){
        // Does nothing when no list adapter exists, that is, when it was never created or has been
        // cleared in onDestroy.
        if(null!=demandAdapter){
            demandAdapter.setOrderInfos(datebaseTools.getOrderInfo());
        }
    }

    private void monitorEvent() {
        imgBut_back.setOnClickListener(this);
        but_message.setOnClickListener(this);
        listView.setAdapter(demandAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes a copy of the tapped order's fields before the two-step lookup starts; a
                // later tap overwrites them.
                order_id=demandAdapter.getItem(position).getId();
                type = demandAdapter.getItem(position).getType();
                mobile = demandAdapter.getItem(position).getMobile();
                orderPrice=demandAdapter.getItem(position).getPrice();
                weChatOrder=demandAdapter.getItem(position).getWeChatOrder();
                getOrderState();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so the ordinary item click, and with it
                // the order lookup, does not also fire.
                ClipboardManager clipboard = (ClipboardManager) DemandActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(demandAdapter.getItem(position).getId());
                showToast(R.string.copy);
                return true;
            }
        });
    }

    /**
     * 获取系统时间，判断网络
     */
    private void getOrderState(){
        // Set before the request so that back presses are ignored until onDataChanged or
        // onErrorHappened clears it.
        isCheck=true;
        showProgress(parentView);
        // A new helper is made for each request. This one is built with 1 and the one in
        // getOrderStatus with 2, matching the cases in onDataChanged.
        networkHelper=new NetWorkData(application,TAG,1);
        networkHelper.setVolleyDataInter(this);
        networkHelper.sendGetRequest("http://data.tickets.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime",null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBut_back:
                // Leaves the screen the same way the back key does, but this button is not blocked
                // while isCheck is set.
                if(index==1){
                    skipPage(MainActivity.class);
                }
                application.delOneActivity(this);
                break;
            case R.id.but_message:
                skipIntent.putExtra("position","other");
                skipIntent.putExtra("url","http://h5.tickets.example/orderIndex/?insertFrom=13");
                skipPage(WebViewBrowser.class);
                break;
        }
    }
    /**
     * 跳转界面方法
     *
     * @param clazz
     */
    private void skipPage(Class<?> clazz) {
        // Reuses skipIntent and changes only its target class, so whatever extras the caller has
        // just put on it go along with it.
        skipIntent.setClass(this, clazz);
        startActivity(skipIntent);
    }

    @Override
    public void onDataChanged(JSONObject json, int judge) {
        switch (judge){
            case 1:
                try {
                    // Any reply whose ok field is not the string "true" ends the check here. On
                    // success the progress indicator stays visible because the order request
                    // follows.
                    if("true".equals(json.get("ok").toString())){
                        //获取到系统时间后判断订单状态
                        getOrderStatus(json.get("result").toString());
                    }else {
                        showToast(R.string.url_error);
                        isCheck=false;
                        hideProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // JSONObject.get throws when "ok" or "result" is missing; the error path then
                    // clears isCheck and the progress indicator as it would for a network failure.
                    onErrorHappened(null, judge);
                }
                break;
            case 2:
                // The whole reply is mapped onto TicketInformation, whose result carries the
                // order's current status.
                TicketInformation ticketInformation= JsonUtil.getObject(json.toString(),TicketInformation.class);
                if("true".equals(ticketInformation.getOk())){
                    //订单请求正常后更新数据库状态
                    OrderInformation orderInformation=ticketInformation.getResult();
                    // The stored status is updated before branching, so the list shows it on its
                    // next reload.
                    datebaseTools.updateStatus(order_id,orderInformation.getStatus(),false);
                    //判断订单状态正常，订单类型需要不同的处理
                    if(type.equals("train")){
                        //火车票的查询
                        if("0".equals(orderInformation.getStatus())){
                            dataMosaic();
                        }else {
                            viewOrders();
                        }
                    }else if(type.equals("flight")){
                        //机票的查询
                        if("1".equals(orderInformation.getStatus())){
                            dataMosaic();
                        }else {
                            viewOrders();
                        }
                    }
                }else {
                    showToast(R.string.url_error);
                }
                // Runs after either branch has started the next screen and also when ok is not
                // "true", so the back key works again in both cases.
                isCheck=false;
                hideProgress();
                break;
        }
    }

    /**
     * 获取到当前时间后发送订单请求
     */
    private void getOrderStatus(String requestTime) {
        networkHelper=new NetWorkData(application,TAG,2);
        networkHelper.setVolleyDataInter(this);
        String url=null;
        // The phone, server time and user go into every request; train orders send order_id under
        // "id" and flight orders under "orderId", each with their own service name.
        Map<String,String> map_order=new HashMap<>();
        map_order.put("action", "findOrder");
        map_order.put("phone", mobile);
        map_order.put("requestTime", requestTime);
        map_order.put("username", user);
        if(type.equals("train")){
            map_order.put("service", "quna-train-order-service");
            map_order.put("id", order_id);
            // The map is run through EncryUtils.filter_and_sorts to produce the query string that
            // follows "?".
            url= "https://data.tickets.example/quna-train-order"+"?"+EncryUtils.filter_and_sorts(map_order);
        }else if(type.equals("flight")){
            map_order.put("service", "quna-flight-order-service");
            map_order.put("orderId", order_id);
            url= "https://data.tickets.example/quna-flight-order"+"?"+EncryUtils.filter_and_sorts(map_order);
        }
        networkHelper.sendGetRequest(url,null);
    }

    @Override
    public void onErrorHappened(VolleyError error, int judge) {
        // Called for network errors and, with a null error, for parse failures in case 1; in both
        // cases the lookup ends and the screen accepts back presses again.
        isCheck=false;
        hideProgress();
        showToast(R.string.url_error);
    }

    /**
     * 将需要传递的数据整合
     */
    private void dataMosaic() {
        // The price passed on is the one stored in the list item, not a value from the server
        // reply; index 1 travels with the bundle.
        wxPayEntryData=new WXPayEntryData("pay",order_id,orderPrice,mobile,type,weChatOrder);
        //利用bundle将订单数据传递到WXPayEntryActivity中
        Bundle bundle=new Bundle();
        bundle.putSerializable(TAG,wxPayEntryData);
        skipIntent.putExtra("index",1);
        skipIntent.putExtras(bundle);
        skipPage(WXPayEntryActivity.class);
    }

    /**
     * 加载H5界面进行查看
     */
    private void viewOrders() {
        // For order 123 with phone 555 as a flight, the address ends with
        // searchType=1&orderCode=123&tel=555&action=orderSrch; a train order uses searchType=0
        // instead.
        StringBuffer stringBuffer = new StringBuffer();
        if("train".equals(type)){
            stringBuffer.append("http://h5.orders.example/doServlet?")
                    .append("searchType").append(SEPARATE).append("0");
        }else if("flight".equals(type)){
            stringBuffer.append("http://h5.orders.example/doServlet?")
                    .append("searchType").append(SEPARATE).append("1");
        }
        stringBuffer.append(AND)
                .append("orderCode").append(SEPARATE).append(order_id);
        stringBuffer.append(AND)
                .append("tel").append(SEPARATE).append(mobile);
        stringBuffer.append(AND)
                .append("action").append(SEPARATE).append("orderSrch");
        skipIntent.putExtra("url",stringBuffer.toString());
        skipIntent.putExtra("position","other");
        skipPage(WebViewBrowser.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are always reported as handled, even while isCheck is true, so the system
        // never closes the screen on its own; all other keys go to the default handler.
        boolean handled=true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(!isCheck){
                if(index==1){
                    skipPage(MainActivity.class);
                }
                application.delOneActivity(DemandActivity.this);
            }
        }else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //适配器仍属于本界面时才清除，新打开的订单界面会用自己的
        if (listView.getAdapter() == demandAdapter) {
            demandAdapter = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down and up actions are looked at, and every event is still passed on, so list
        // scrolling and item clicks keep working.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                coordinateY=ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float endY=ev.getY();
                // The threshold is 80 pixels of vertical travel. A touch going down at y=300 and
                // up at y=200 gives -100 and hides the hint; any travel between -80 and 80 leaves
                // the hint as it was.
                if(endY-coordinateY<-80){
                    //向上滑动时隐藏复制提示
                    layout_copy.setVisibility(View.GONE);
                }else if(endY-coordinateY>80){
                    //向下滑动时显示复制提示
                    layout_copy.setVisibility(View.VISIBLE);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
