/*
 * Reports a completed payment for a train or flight order to the server. The start method stores
 * the application statically and queues the order id, type, transaction id and total price as
 * extras. The handler copies these into a new instance, which requests the server time with flag
 * 1. That reply's result becomes requestTime in a parameter map, which is completed for the order
 * type, encoded by EncryUtils.filter_and_sorts and sent with flag 2. onDataChanged handles only
 * flag 1, so nothing is done with the flag 2 reply.
 */
package com.example.quarilin.ServiceClass;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.InterfaceTool.VolleyDataInter;
import com.example.quarilin.VolleyTools.NetWorkData;
import com.example.quarilin.VolleyTools.NetworkHelper;
import com.example.quarilin.Whither.MainApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOrderState extends IntentService implements VolleyDataInter {
    private static MainApplication application;
	private static NetworkHelper networkHelper;

	
    private static final String ACTION_UPDATE_ORDER_PAY = "com.example.whithers.ServiceClass.action.FOO";

    private static final String ORDER_ID = "com.example.whithers.ServiceClass.extra.PARAM1";
    private static final String TYPE = "com.example.whithers.ServiceClass.extra.PARAM2";
    private static final String TRANSACTION_ID = "com.example.whithers.ServiceClass.extra.PARAM3";
    private static final String TOTAL_PRICE = "com.example.whithers.ServiceClass.extra.PARAM4";
    /**
     * These fixed values go into every request. payType goes only into train requests, paymentType
     * only into flight requests, and username and action into both.
     */
    private final String paymentType="11";
    private final String payType="wechat";
    private final String  username="demo_user";
    private final String action = "updateOrderPay";


	/**
     * Starts this service to perform action UpdateOrderPay with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionUpdateOrderPay(Context context,String orderId, String type, String transaction_id,String totalPrice) {
        Intent intent = new Intent(context, UpdateOrderState.class);
        // The application is static so the per-request instance made in the handler can build its
        // network helper from it.
        application=(MainApplication)context.getApplicationContext();
        intent.setAction(ACTION_UPDATE_ORDER_PAY);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(TYPE, type);
        intent.putExtra(TRANSACTION_ID, transaction_id);
        intent.putExtra(TOTAL_PRICE, totalPrice);
        context.startService(intent);
    }

    public UpdateOrderState() {
        super("UpdateOrderState");
    }
    
	@Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // This local variable hides the action field, which still holds "updateOrderPay" for
            // the request parameters.
            final String action = intent.getAction();
            if (ACTION_UPDATE_ORDER_PAY.equals(action)) {
            		final String orderId = intent.getStringExtra(ORDER_ID);
            		final String type = intent.getStringExtra(TYPE);
            		final String transaction_id = intent.getStringExtra(TRANSACTION_ID);
            		final String totalPrice = intent.getStringExtra(TOTAL_PRICE);
                handleActionUpdateOrderPay(orderId, type, transaction_id,totalPrice);
            }
        }
    }

	/**
	 * These fields are filled on the instance that sends the requests, so the flag 1 reply can
	 * build this order's parameters.
	 */
	private String type;
	private String order_id;
	private String transaction_id;
	private String totalPrice;

    /**
     * Handle action UpdateOrderPay in the provided background thread with the provided
     * parameters.
     */
    private void handleActionUpdateOrderPay(String order_id, String type, String transaction_id,String totalPrice) {
    	// The replies come after the next queued intent is handled: each update keeps its order in its own listener.
    	UpdateOrderState request = new UpdateOrderState();
    	request.type=type;
    	request.order_id=order_id;
    	request.transaction_id=transaction_id;
    	request.totalPrice=totalPrice;
    	request.sendRequest("http://data.travel.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime",1);
    }
        private void sendRequest(String requestURL,int flag){
		// Each call replaces the static helper and registers the calling instance, so both replies
		// return to the object that holds this order's fields.
		networkHelper=new NetWorkData(application, TAG, flag);
		networkHelper.setVolleyDataInter(this);
		networkHelper.sendGetRequest(requestURL, null);

    }
        
        /**
         * Although it is declared after sendRequest, this field is initialized when the instance
         * is constructed, so it is set before any request is sent.
         */
        private final String TAG="UpdateOrderState";

	@Override
	public void onDataChanged(JSONObject response, int backFlag) {
		switch (backFlag) {
		case 1: {
			Map<String, String> param = new HashMap<>();
			try {
				String requestURL = null;
				// If "ok" or "result" is missing, a JSONException is thrown, logged, and the
				// payment update stops.
				if ("true".equals(response.get("ok").toString())) {
					param.put("action", action);
					param.put("requestTime", response.get("result").toString());
					param.put("username", username);
					// Train orders send id and payType, and flight orders send orderCode,
					// totalPrice, paymentType and transactionID; the type string must match
					// exactly.
					if (type.equals("train")) {
						param.put("id", order_id);
						param.put("payType", payType);
						param.put("service", "quna-train-order-service");
						requestURL = "https://data.travel.example/quna-train-order?"+ EncryUtils.filter_and_sorts(param);
					} else  if (type.equals("flight")) {
						param.put("orderCode", order_id);
						param.put("totalPrice", totalPrice);
						param.put("paymentType", paymentType);
						param.put("transactionID", transaction_id);
						param.put("service", "quna-flight-order-service");
						requestURL = "https://data.travel.example/quna-flight-order?"+ EncryUtils.filter_and_sorts(param);
					}
					// Flag 2 marks the payment request, and its reply falls through to the default
					// case.
					sendRequest(requestURL,2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}break;

		// Flag 2 replies and any other flag land here and change nothing.
		default:break;
		}
	}

	/**
	 * No code runs here, so a failure in either request leads to no further request.
	 */
	@Override
	public void onErrorHappened(VolleyError error, int backFlag) {
		
	}
    

}
