/*
 * Collects every address, service name, action name and request field name the app uses to reach
 * its data and payment servers. Most URLs are built by joining DOMAIN with a path and fixed query
 * text. Callers then append their own parameters: WebViewBrowser, for example, appends an encoded
 * parameter string to TRIAN_ORDER_STATE or FLIGHT_ORDER and puts a service and action name from
 * here into that string. DATA_PATH is the local storage root on external storage.
 */
package com.example.quarilin.Whither;

import android.os.Environment;

/**
 * DOMAIN, VERSION_URL, FLIGHT_URL and TRAIN_URL are compile-time constant expressions, so CITY can
 * refer to FLIGHT_URL and TRAIN_URL even though they are declared further down: the qualified
 * MainUrl. form is allowed, and their values are known before CITY is built, so CITY never holds
 * nulls. CITY_NAME and CITY are parallel arrays: index 0 pairs "FLIGHT" with FLIGHT_URL, and index
 * 1 pairs "TRAIN" with TRAIN_URL. DATA_PATH, unlike these, is computed when the class is first
 * initialized.
 */
public class MainUrl {
    // 存放图片下载路径、用户头像............
    public static final String DATA_PATH = Environment.getExternalStorageDirectory() + "/Quarilin";

    // 通用域名地址
    public static final String DOMAIN = "http://data.railtrip.example/";

    // 平台信息地址
    public static final String VERSION_URL = DOMAIN + "quna-setting?" +
            "service=quna-setting-platform-service&action=findByParams&";

    // 版本更新地址
    public static final String UPDATE_PATH = DOMAIN + "quna-setting?" +
            "service=quna-setting-service&action=findVersionAndroid";

    // 获取服务器时间
    public static final String SERVER_TIME = DOMAIN + "quna-setting?" +
            "service=quna-setting-datetime-service&action=getLongSystemTime";
    //多城市车票信息
    public static final String[] CITY_NAME = {"FLIGHT","TRAIN"};
    // 多城市地址
    public static final String[] CITY =
            {MainUrl.FLIGHT_URL, MainUrl.TRAIN_URL};
    //车票字段名称
    public static final String[] Field_QUERY = {"service", "action", "username", "from", "to",
            "depDate", "trainCode", "seatType", "trainType"};
    //车票订单字段名称
    public static final String[] Field_ORDER = {"service", "action", "train_id", "ticket_type", "src",
            "dst", "dep_datetime", "arr_datetime", "ticket_price", "quantity", "amount",
            "contact_name", "contact_phone", "username", "passenger_info", "insert_from",
            "child_quantity", "member_id", "contact_address", "express_price", "fee_price",
            "pay_of_fees", "other_ticket_type", "express_info"};
    //查询车票状态
    public static final String[] FIELD_TRIAN_ORDER = {"action", "id", "service", "status", "username"};
    //机票字段名称
    public static final String[] Field_FLIGHT = {"service", "action", "src", "dst", "date", "username"};
    //机票订单字段名称
    public static final String[] Field_FLIGHT_ORDER = {"action", "contact_info", "flight_info", "passenger_info",
            "service", "total_amount", "trip_type", "username", "insert_from", "shippingInfo"};
    //微信分配的公众号ID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //微信分配的商户号
    public static final String MCH_ID = "YOUR_MCH_ID";
    //密钥
    public static final String API_KEY = "YOUR_API_KEY";
    //微信统一下单
    public static final String WECHAT_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    //微信查询订单
    public static final String WECHAT_ORDERQUERY = "https://api.mch.weixin.qq.com/pay/orderquery";
    /**
     * These values go into the service and action request parameters, the same way getOrderStatus
     * sends SERVICE_ORDER as "service".
     */
    public static final String SERVICE_FLIGHT = "quna-flight-data-service";
    public static final String ACTION_FLIGHT = "findSpecialFlight";
    /**
     * A second service and action pair, sent as the service and action parameters of a request.
     */
    public static final String FLIGHT_Certificate_Service = "quna-flight-setting-service";
    public static final String FLIGHT_Certificate_Action = "findCardType";
    //查询机票
    public static final String FLIGHT_URL = VERSION_URL + "code=FLIGHT";
    //查询车票
    public static final String TRAIN_URL = VERSION_URL + "code=TRAIN";
    //车票订单和查询
    public static final String SERVICE_QUERY = "quna-train-data-service";
    /**
     * getOrderStatus uses this as "service" for train orders, together with TRIAN_ORDER_STATE and
     * the key "id".
     */
    public static final String SERVICE_ORDER = "quna-train-order-service";
    //车票订单
    public static final String ACTION_QUERY = "findTrainInfo";
    /**
     * Pairs with SERVICE_ORDER when a train order is created, just as ACTION_QUERY pairs with
     * SERVICE_QUERY.
     */
    public static final String ACTION_ORDER = "insertOrder";
    //修改车票订单
    public static final String TRAIN_STATE_ACTION = "updateOrderStatus";
    //车票数据
    public static final String TRAIN_SET = DOMAIN + "quna-train-data?";
    //机票数据
    public static final String FLIGHT_DATA = DOMAIN + "quna-flight-data?";
    //更新机票订单
    public static final String FLIGHT_ORDER_SERVICE = "quna-flight-order-service";
    /**
     * getOrderStatus sends FLIGHT_ORDER_SERVICE with the action "findOrder", not with
     * FLIGHT_ORDER_ACTION.
     */
    public static final String FLIGHT_ORDER_ACTION = "saveOrder";
    /**
     * Written out in full instead of built from DOMAIN, and it uses https while DOMAIN uses http.
     * The trailing "?" lets a parameter string be appended directly.
     */
    public static final String FLIGHT_ORDER = "https://data.railtrip.example/quna-flight-order?";
    // 机票车票城市地址
    public static final String CITY_URL = DOMAIN + "quna-setting?" +
            "service=quna-setting-cities-service&action=findByParams&";
    // 机票城市地址
    public static final String FLIGHT_City_URL = DOMAIN + "quna-setting?" +
            "service=quna-setting-cities-service&action=findByParams&platformCode=FLIGHT";
    // 车票城市地址
    public static final String TRAIN_City_URL = DOMAIN + "quna-setting?" +
            "service=quna-setting-cities-service&action=findByParams&platformCode=TRAIN";
    //查询车票状态
    public static final String TRIAN_Data = "http://data.railtrip.example/quna-train-data?";
    /**
     * Used by getOrderStatus for train orders. The encoded parameter string follows the trailing
     * "?".
     */
    public static final String TRIAN_ORDER_STATE = "https://data.railtrip.example/quna-train-order?";
    //车票支付的地址
    public static final String PayTrains = "http://h5.paylink.example/trainAlipay?";
    /**
     * Same path as TRIAN_ORDER_STATE but over http. PayOrder and PayOrders below are identical
     * strings.
     */
    public static final String PayTrain = "http://data.railtrip.example/quna-train-order?";
    public static final String PayOrder = "http://h5.paylink.example/doServlet?";
    public static final String PayOrders = "http://h5.paylink.example/doServlet?";
    //库存地址
    public static final String STOCK_URL = "http://data.railtrip.example/quna-setting?" +
            "service=quna-setting-service&action=findSettingByName&name=channel_stock_url";
    // 广告动态获取地址
    public static final String IMAGE_URL_DATA = "http://data.railtrip.example/quna-setting?" +
            "service=quna-setting-advertising-service&action=findAll";
    // 广告版本获取地址
    public static final String IMAGE_URL_VERSION = "http://data.railtrip.example/quna-setting?" +
            "service=quna-setting-service&action=findSettingByName&name=advertising_version";
    //机票图标目录
    public static final String FLIGHT_IMG = "http://static.railtrip.example/flight/icon/";

}
