/*
 * Process-wide state for the app. onCreate registers a network broadcast receiver and sets up a
 * Volley request queue, a Volley image loader over BitmapCache, and the Universal Image Loader
 * singleton. It keeps a stack of the activities registered through BaseActivity.invoking, so
 * delALLActivity can finish them all and end the process. Public static flags carry connection,
 * download and update state between classes. The private fields hold train and flight booking
 * settings with built-in defaults, which callers read and replace through the getters and setters.
 */
package com.example.quarilin.Whither;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.example.quarilin.CommonTools.BitmapCache;
import com.example.quarilin.CommonTools.NetworkReceiver;
import com.example.quarilin.VersionUpdates.UpDataIntentService;
import com.quarilin.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Stack;

public class MainApplication extends Application{
	public static final int OPTION_ZERO=0;
	public static final int OPTION_ONE=1;
	public static final int OPTION_TWO=2;
	public static final int OPTION_THREE=3; 
	public static final int OPTION_FOUR=4; 
	public static final int OPTION_FIVE=5; 
	public static final int OPTION_SIX=6; 
	public static boolean isdownload=false;         //是否已经提交过下载请求
	public static boolean isupdated=false;         //是否有更新版本
	public static boolean isSuccess =false;
	/**
	 * Read by skipPage and the update button before any network action; it is not set anywhere in
	 * this class.
	 */
	public static boolean isConnected=false;
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private BitmapCache bitmapCache;
	private DisplayImageOptions options;
	/**
	 * Activities registered by BaseActivity.invoking, with the last registered on top; null until
	 * the first addActivity call.
	 */
	private Stack<Activity> activityStack=null;
	/**
	 * Default tag given to requests that are added without one.
	 */
	private final String TAG="whithers";
	
	private String stock_url="http://data.bookingsite.example/html/stock/guide.html";   //库存图片
	/**
	 * Together with isFirstFlight, this gates MainActivity's first settings request; both start
	 * true.
	 */
	private boolean isFirst=true;                           //是否为第一次获取配置表
	private long train_before_booking=30;  					//车票在大于等于预定时间提前提交订单        
	private int train_before_sell=60;     					//车票时间在提前多少天预定  
	private int train_ins_price=20;     					//列车保险每份价格  
	private int max_passenger=4;                  			//最多乘坐人数
	private int freight=20;									//列车快递费用
	private int advance_sale_days=60;                          //列车提前预定天数
	private String rule_url="http://data.bookingsite.example/html/rule_train.html";   				//列车改签说明
	private String wechat_callback_url="http://data.bookingsite.example/train-order/pay/wechat_callback";  //列车通知回调地址
	private String train_ins_rule_url="http://data.bookingsite.example/html/rule_train_ins.html";  //列车保险说明
	private boolean isFirstFlight=true;                           //是否为第一次获取配置表
	private long flight_before_booking=30;                  //航班车票在大于等于预定时间提前提交订单
	private int flight_before_sell=365;                  //航班时间在提前多少天预定
	private int ins_price=30;                   //航班保险每份价格 
	private int flight_freight=20;						//航班快递费
	private int delay_ins_price=30;                    //航班延误保险每份价格
	private int flight_advance_sale_days=3;                          //航班提前预定天数
	private String flight_rule_url="http://data.bookingsite.example/html/rule_flight.html";   				//航班规则说明
	private String flight_wechat_callback_url="http://data.bookingsite.example/flight-order/pay/wechat_callback";  //航班通知回调地址
	private String flight_delay_ins_rule_url="http://data.bookingsite.example/html/rule_flight_delay_ins.html";  //航班延误保险说明    
	private String flight_ins_rule_url="http://data.bookingsite.example/html/rule_flight_ins.html";             //航班保险说明
	
	@Override
	public void onCreate() {
		super.onCreate();
		// 网络状态：注册后设备的粘性广播即时给出当前状态
		registerReceiver(new NetworkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// getRequestQueue and getImageLoader reuse the queue made here; they rebuild it only if it
		// is null.
		requestQueue= Volley.newRequestQueue(getApplicationContext());
		bitmapCache=new BitmapCache();
		imageLoader=new ImageLoader(requestQueue,bitmapCache);
		
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.ic_stub)// 显示占位图片
				.showImageForEmptyUri(R.mipmap.ic_empty)//设置图片Uri为空或者是错误的时候显示的图片
				.showImageOnFail(R.mipmap.ic_error)//设置图片下载错误的图片
				.cacheInMemory(true)//在内存中缓存
				.cacheOnDisc(true)//在磁盘内缓存
				.build();
		// Background decode threads run at two below normal priority, and LIFO order loads the
		// most recently requested images first.
		ImageLoaderConfiguration configuration =	new ImageLoaderConfiguration.Builder(getApplicationContext())
			    .defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()//防止下载缓存多个尺寸的图片
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)//后进先出的任务处理顺序
				.build();
		// Fully qualified because the imported ImageLoader name refers to Volley's loader;
		// MainActivity.displayImage uses this initialized instance.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration);
	}   
	/**
	 * 加入activity到stack
	 * @param activity
	 */
	public void addActivity(Activity activity){
		// The stack is created on first use, so it stays null until some activity registers.
		if (activityStack==null){
			activityStack=new Stack<Activity>();
		}
		// An activity that is added twice is stored twice.
		activityStack.add(activity);
	}
	/**
	 *  结束一个activity并从stack中移除
	 * @param activity
	 */
	public void delOneActivity(Activity activity){
		// Does nothing for a null activity or for an empty or missing stack. finish is called
		// before removal, and remove drops only the first matching entry.
		if (activityStack!=null&&activityStack.size()>0&&activity!=null){
			activity.finish();
			activityStack.remove(activity);
		}
	}
	/**
	 * 从堆栈中删除所有activity，关闭所有activity
	 */
	public void delALLActivity(){
		if (activityStack!=null){
			while (activityStack.size()>0){
				// Works from the top of the stack down. Each pass removes one entry, so an
				// activity stored twice is finished twice.
				Activity activity = activityStack.lastElement();
				if (activity == null){
					// delOneActivity never removes a null entry, so the loop stops here instead of
					// spinning.
					break;
				}
				delOneActivity(activity);
			}
             // Notification 1 is cancelled only when the update service's manager exists.
             if( UpDataIntentService.notificationManager !=null){
            	 UpDataIntentService.notificationManager.cancel(1);
             }
            // Ends the process after the activities are finished; when the stack was never
            // created, nothing at all happens.
            System.exit(0);
		}
	}
	/**
	 * Recreates the queue if it is null, so callers always get a queue.
	 */
	public RequestQueue getRequestQueue() {
		if (requestQueue != null) {
			return requestQueue;
		} else {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
			return requestQueue;
		}
	}
	/**
	 * 返回（全局唯一） ImageLoader.
	 * @return IMageLoader
	 */
	public ImageLoader getImageLoader() {
		// Built lazily over getRequestQueue with the shared bitmapCache when onCreate did not make
		// one.
		if (imageLoader == null) {
			imageLoader = new ImageLoader(getRequestQueue(), bitmapCache);
		}
		return imageLoader;
	}
	/**
	 * 向request添加tag，放入global queue.
	 * @param req
	 * @param tag
	 */
	public <T> void addNetRequest(Request<T> req, String tag) {
		// An empty or null tag falls back to TAG, so cancelNetRequest(TAG) reaches those requests.
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}
	/**
	 * 取消指定tag的所有请求
	 *
	 * @param tag
	 */
	public void cancelNetRequest(String tag) {
		if (requestQueue != null) {
			// Does nothing before a queue exists.
			requestQueue.cancelAll(tag);
		}
	}
	public int getMax_passenger() {
		return max_passenger;
	}
	/**
	 * Setters only store the value; nothing here checks ranges, so a zero or negative setting is
	 * kept as given.
	 */
	public void setMax_passenger(int max_passenger) {
		this.max_passenger = max_passenger;
	}
	/**
	 * Together with isFirst, this flag decides whether MainActivity fetches the settings.
	 */
	public boolean isFirstFlight() {
		return isFirstFlight;
	}
	public void setIsFirstFlight(boolean isFirstFlight ) {
		this.isFirstFlight = isFirstFlight;
	}
	public long getFlight_before_booking() {
		return flight_before_booking;
	}
	public void setFlight_before_booking(long flight_before_booking) {
		this.flight_before_booking = flight_before_booking;
	}
	public int getFlight_before_sell() {
		return flight_before_sell;
	}
	public void setFlight_before_sell(int flight_before_sell) {
		this.flight_before_sell = flight_before_sell;
	}
	public boolean isFirst() {
		return isFirst;
	}
	/**
	 * Setting this to false stops MainActivity's first-run settings request the next time
	 * MainActivity is created.
	 */
	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}
	public long getTrain_before_booking() {
		return train_before_booking;
	}
	public void setTrain_before_booking(long train_before_booking) {
		this.train_before_booking = train_before_booking;
	}
	public int getTrain_before_sell() {
		return train_before_sell;
	}
	public void setTrain_before_sell(int train_before_sell) {
		this.train_before_sell = train_before_sell;
	}
	public int getIns_price() {
		return ins_price;
	}
	public void setIns_price(int ins_price) {
		this.ins_price = ins_price;
	}
	/**
	 * Returns the live stack, not a copy, so changes made by the caller affect delALLActivity.
	 */
	public Stack<Activity> getActivityStack() {
		return activityStack;
	}
	/**
	 * Setting the stack to null makes the next addActivity call start a fresh stack, and makes
	 * delALLActivity do nothing until then.
	 */
	public void setActivityStack(Stack<Activity> activityStack) {
		this.activityStack = activityStack;
	}
	public int getFreight() {
		return freight;
	}
	public void setFreight(int freight) {
		this.freight = freight;
	}
	public int getFlight_freight() {
		return flight_freight;
	}
	public void setFlight_freight(int flight_freight) {
		this.flight_freight = flight_freight;
	}
	public int getDelay_ins_price() {
		return delay_ins_price;
	}
	public void setDelay_ins_price(int delay_ins_price) {
		this.delay_ins_price = delay_ins_price;
	}
	public int getAdvance_sale_days() {
		return advance_sale_days;
	}
	public void setAdvance_sale_days(int advance_sale_days) {
		this.advance_sale_days = advance_sale_days;
	}
	public int getFlight_advance_sale_days() {
		return flight_advance_sale_days;
	}
	public void setFlight_advance_sale_days(int flight_advance_sale_days) {
		this.flight_advance_sale_days = flight_advance_sale_days;
	}
	public String getRule_url() {
		return rule_url;
	}
	public void setRule_url(String rule_url) {
		this.rule_url = rule_url;
	}
	public String getWechat_callback_url() {
		return wechat_callback_url;
	}
	public void setWechat_callback_url(String wechat_callback_url) {
		this.wechat_callback_url = wechat_callback_url;
	}
	public String getFlight_wechat_callback_url() {
		return flight_wechat_callback_url;
	}
	public void setFlight_wechat_callback_url(String flight_wechat_callback_url) {
		this.flight_wechat_callback_url = flight_wechat_callback_url;
	}
	public int getTrain_ins_price() {
		return train_ins_price;
	}
	public void setTrain_ins_price(int train_ins_price) {
		this.train_ins_price = train_ins_price;
	}
	public String getFlight_rule_url() {
		return flight_rule_url;
	}
	public void setFlight_rule_url(String flight_rule_url) {
		this.flight_rule_url = flight_rule_url;
	}
	public String getTrain_ins_rule_url() {
		return train_ins_rule_url;
	}
	public void setTrain_ins_rule_url(String train_ins_rule_url) {
		this.train_ins_rule_url = train_ins_rule_url;
	}
	public String getFlight_delay_ins_rule_url() {
		return flight_delay_ins_rule_url;
	}
	public void setFlight_delay_ins_rule_url(String flight_delay_ins_rule_url) {
		this.flight_delay_ins_rule_url = flight_delay_ins_rule_url;
	}
	public String getFlight_ins_rule_url() {
		return flight_ins_rule_url;
	}
	public void setFlight_ins_rule_url(String flight_ins_rule_url) {
		this.flight_ins_rule_url = flight_ins_rule_url;
	}
	public String getStock_url() {
		return stock_url;
	}
	public void setStock_url(String stock_url) {
		this.stock_url = stock_url;
	}
}
