/*
 * Looks up the current status of a train or flight order on the server and writes it to the local
 * database. The start method sets the static application and database helper and queues the order
 * type, id and phone number as extras. A new instance first requests the server time with flag 1.
 * That reply's result becomes requestTime in a parameter map, which EncryUtils.filter_and_sorts
 * turns into the order query string, sent with flag 2. The flag 2 reply is parsed into
 * TicketInformation and, when ok is "true", its status is stored against the order id.
 */
package com.example.quarilin.ServiceClass;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.CommonTools.JsonUtil;
import com.example.quarilin.DataEncapsulation.OrderInformation;
import com.example.quarilin.DataEncapsulation.TicketInformation;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.MainApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStateService extends IntentService implements VolleyDataInter{
    private static MainApplication application;
    private static NetworkHelper networkHelper;
    
    private static final String ACTION_FIND_ORDER = "com.example.whithers.ServiceClass.action.FOO";

    private static final String TYPE = "com.example.whithers.ServiceClass.extra.PARAM1";
    private static final String ORDER_ID = "com.example.whithers.ServiceClass.extra.PARAM2";
    private static final String MOBILE = "com.example.whithers.ServiceClass.extra.PARAM3";
    private static DatebaseTools datebaseTools;

    /**
     * Starts this service to perform action FindOrder with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionFindOrder(Context context, String type, String order_id,String mobile) {
        Intent intent = new Intent(context, OrderStateService.class);
        application=(MainApplication)context.getApplicationContext();
        // The helper is static so the per-request instance made in handleActionFindOrder can reach
        // it when the flag 2 reply arrives.
        datebaseTools=new DatebaseTools(context);
        intent.setAction(ACTION_FIND_ORDER);
        intent.putExtra(TYPE, type);
        intent.putExtra(ORDER_ID, order_id);
        intent.putExtra(MOBILE, mobile);
        context.startService(intent);
    }

    public OrderStateService() {
        super("OrderStateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FIND_ORDER.equals(action)) {
                final String type = intent.getStringExtra(TYPE);
                final String order_id = intent.getStringExtra(ORDER_ID);
                final String mobile = intent.getStringExtra(MOBILE);
                handleActionFindOrder(type, order_id,mobile);
            }
        }
    }

    /**
     * Handle action FindOrder in the provided background thread with the provided
     * parameters.
     */
    private void handleActionFindOrder(String type, String order_id,String mobile) {
    	// The replies come after the next queued intent is handled: each query keeps its order in its own listener.
    	OrderStateService request = new OrderStateService();
    	request.type=type;
    	request.order_id=order_id;
    	request.mobile=mobile;
    	request.getOrderStatus("http://data.travel.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime",1);
    }

    private void getOrderStatus(String requestURL,int flag){
		// Each call replaces the static helper and registers the calling instance, so both the
		// flag 1 and flag 2 replies reach the object that holds this order's fields.
		networkHelper=new NetWorkData(application, "", flag);
		networkHelper.setVolleyDataInter(this);
		networkHelper.sendGetRequest(requestURL, null);
    }
    private String type;
	private String order_id;
	private String mobile;

	@Override
	public void onDataChanged(JSONObject response, int backFlag) {
		switch (backFlag) {
		case 1: {
			Map<String, String> params = new HashMap<>();
			try {
				// The lookup continues only when ok is "true". If "ok" or "result" is missing,
				// response.get throws a JSONException, which the catch below logs.
				if ("true".equals(response.get("ok").toString())) {
					params.put("action", "findOrder");
					params.put("phone", mobile);
					params.put("requestTime", response.get("result").toString());
					params.put("username", "demo_user");
					String requestURL;
					// Any type other than "train" is handled as a flight order, which sends the id
					// under orderId instead of id.
					if (type.equals("train")) {
						params.put("service", "quna-train-order-service");
						params.put("id", order_id);
						requestURL = "https://data.travel.example/quna-train-order?"+ EncryUtils.filter_and_sorts(params);
					}else {
						params.put("service","quna-flight-order-service");
						params.put("orderId", order_id);
						requestURL = "https://data.travel.example/quna-flight-order?"+ EncryUtils.filter_and_sorts(params);
					}
					// Flag 2 sends the order reply to the status-update case below.
					getOrderStatus(requestURL,2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} break;
		case 2: {
			// Only an ok of "true" changes the database; any other reply leaves the stored status
			// as it was.
			TicketInformation information = JsonUtil.getObject(response.toString(), TicketInformation.class);
			if ("true".equals(information.getOk())) {
				OrderInformation result = information.getResult();
				// The status is written under the order id kept on this instance, so it lands on
				// the order that started this lookup.
				datebaseTools.updateStatus(order_id, result.getStatus(),true);
			}
		} break;
		default:	break;
		}
	}

	@Override
	public void onErrorHappened(VolleyError error, int backFlag) {
		
	}

}
