/*
 * Collects one air passenger's ticket type (adult, child or infant), name, certificate type and
 * number, birth date and insurance, either as a new entry or as an edit of a passenger passed in
 * by the launching intent. onCreate builds four dialogs (passenger type, certificate type, birth
 * date, insurance), then asks the server for its time; on success getCertificate starts a
 * background thread that fills the parallel type and key lists and posts to HandlerMess, which
 * marks the default or restored certificate on the main thread. type_position, written only by
 * hintImage, decides which fields are shown and validated. completeMessage validates the form,
 * inserts or updates through DatebaseTools, broadcasts and closes the screen, while contacts
 * picked from PublicContacts arrive through returnResult.
 */
package com.example.quarilin.PlaneModules;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Encryption.EncryUtils;
import com.example.quarilin.Adapter.FlightPassengerAdapter;
import com.example.quarilin.Adapter.InsuranceAdapter;
import com.example.quarilin.CommonTools.HintKeyBoard;
import com.example.quarilin.CommonTools.JudgingPosition;
import com.example.quarilin.CommonTools.PublicContacts;
import com.example.quarilin.CommonTools.Transform;
import com.example.quarilin.CommonTools.Verification;
import com.example.quarilin.DataEncapsulation.AllPassengeRInfo;
import com.example.quarilin.DataEncapsulation.PassengeRInfo;
import com.example.quarilin.DataEncapsulation.PublicContactData;
import com.example.quarilin.InterfaceTool.ContactInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.VersionUpdates.HttpURLConnections;
import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *          添加和修改乘客信息
 **/
public class AddPassengerActivity extends BaseActivity implements OnClickListener, TextWatcher,ContactInter {
	private ImageButton imgBut_back;                  
	private Button but_add;                           
	private TextView tv_passenger_type;              
	private TextView tv_document_type;               
	private TextView tv_date_birth;                 
	private LinearLayout linear_document_type;        
	private LinearLayout linear_document_numbers;     
	/**
	 * Y of the last ACTION_DOWN seen by dispatchTouchEvent, compared against the ACTION_UP
	 * position to detect a vertical swipe.
	 */
	private float coordinateY;                         
	/**
	 * Mode from the "revise" extra: 1 (also the default when the extra is absent) adds a
	 * passenger; any other value makes initRecognition load info for editing, but only 2 is saved
	 * by completeMessage.
	 */
	private int position;                              
	private DatebaseTools datebaseTools;               
	private PublicContacts publicContacts;             
	
	/**
	 * Record built by completeMessage for an insert in add mode.
	 */
	private PassengeRInfo passengeRInfo;               
	/**
	 * Passenger being edited, read from the intent under TAG; it is only set and read on paths
	 * where position is not 1.
	 */
	private AllPassengeRInfo info;                     
	
	/**
	 * Record built by completeMessage for an update, carrying perseid alongside the edited fields.
	 */
	private AllPassengeRInfo allPassengeRInfo;         

	/**
	 * Id of the edited record copied from info and handed back unchanged in the update record.
	 */
	private int perseid;                               
    private EditText edtTxt_name;                     
    private TextView tv_payInsurance;                  
    private EditText edtTxt_credentials;               
    private Button but_common;                        
	private TextView tv_insurance;                    
    private AlertDialog dialog_certificates;           
    private RequestQueue requestQueue;                 
    private HttpURLConnections connections;            
    /**
     * Display names of the certificate types; index i matches index i of key, and the adapter
     * shows this list, so a clicked row position is valid for both.
     */
    private ArrayList<String> type;                   
    /**
     * Certificate ids in the same order as type; the chosen entry becomes credentialsId.
     */
    private ArrayList<String> key;                     
    private FlightPassengerAdapter flightPassengerAdapter; 
    private TextView tv_train;                         
    private ListView list_train_seat;                  
    private ImageButton imgBtn_close_type;           
    /**
     * Created in getCertificate, which runs inside a Volley response callback on the main thread,
     * so its messages are handled there.
     */
    private HandlerMess handlerMess;                   
    private AlertDialog birth_dialog;                 
    private String credentialsId = "1";                  
    private ImageButton imgBtn_close;              
    
	private AlertDialog dialog_passenger_type;        //乘客类型弹框
    private RelativeLayout relative_adult;             
    private RelativeLayout relative_children;        
    private RelativeLayout relative_body;            
    private TextView tv_adult_ticket;                  
    private TextView tv_children_ticket;             
    private TextView tv_body_ticket;                   
    private ImageView imgView_adult_ticket;            
    private ImageView imgView_children_ticket;         
    private ImageView imgView_body_ticket;             
    /**
     * Text colours for unselected and selected rows in the passenger type dialog, read once in
     * initPassengerDialog.
     */
    private int fontColorNormal;                     
    private int fontColorPressed;                    
	private final String TAG = "FLIGHT";
	private AlertDialog dialog_insurance;                          
	private DatePicker datePicker;                                    //自定义日期控件和按钮
    private Button but_sure;
	private Button but_cancel;
	/**
	 * Written only by hintImage: 1 adult, 2 child, 3 infant; onClick and completeMessage branch on
	 * it.
	 */
	private int type_position;                                    //点击的成人票  儿童票  婴儿票标记
	/**
	 * Filled from the form only after the adult checks pass; child and infant saves get empty
	 * strings.
	 */
	private String document_type;                                 //证件类型
	private String document_numbers;                              //证件号码
	private ImageButton imgBut_close_insurance;
	private ListView list_insurance;
	private InsuranceAdapter insuranceAdapter;                    //保险adapter 
	private TextView tv_insuranceTitle;                           //标题top
	private List<NumberPicker> numberPickerList;                  //日期控件中的NumberPicker
	private SimpleDateFormat simpleDateFormat;                    //日期格式
	/**
	 * Midnight of today in local time, in milliseconds, so ages are counted in whole days; stays 0
	 * if parsing fails.
	 */
	private long nowTime;                                         //当前日期
	private long dayMillis = 86400000L;                            //一天的毫秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initPassengerDialog and initInsurance must run before initRecognition, which calls
		// hintImage on the dialog's views and reads insuranceAdapter.getItem(0).
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_passenger);
		invoking();
		// The queue must exist before requestTime adds its request.
		requestQueue = Volley.newRequestQueue(this);
		connections = new HttpURLConnections(this);
		initPassengerDialog();//初始化弹框1   乘客类型
		initCertificatesDialog();//初始化弹框2
		initBirthDialog();//初始化弹框3
		// The response is delivered on the main thread after onCreate returns, so position and
		// info set by initRecognition are already in place when HandlerMess reads them.
		requestTime();                  
		initInsurance();//初始化弹框 四保险
		initRecognition();
		monitorEvent();
	}
	/** 
	 * 初始化
	 */
	private void initRecognition() {
		// Formatting the current time as yyyy-MM-dd and parsing it back drops the time of day,
		// leaving local midnight.
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			nowTime = simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		datebaseTools = new DatebaseTools(this);
		publicContacts = new PublicContacts(this);
		publicContacts.setCallBack(this);
		tv_passenger_type = widget(R.id.tv_passenger_type);
		tv_document_type = widget(R.id.tv_document_type);
		tv_date_birth = widget(R.id.tv_date_birth);
		but_common = widget(R.id.but_common);
		edtTxt_name = widget(R.id.edtTxt_name);
		tv_payInsurance = widget(R.id.tv_payInsurance);
		edtTxt_credentials = widget(R.id.edtTxt_credentials);
		tv_insurance = widget(R.id.tv_insurance);
		imgBut_back = widget(R.id.imgBut_back);
		but_add = widget(R.id.but_add);
		linear_document_type = widget(R.id.linear_document_type);
		linear_document_numbers = widget(R.id.linear_document_numbers);
		// Any value other than 1 sends the method into the edit branch below.
		position = intent.getIntExtra("revise", 1);
		// The insurance label ends with the price from the application object and a closing
		// parenthesis.
		tv_payInsurance.setText(getString(R.string.pay_insurance) + "¥" + application.getIns_price() + ")");
		if (position == 1) {
			hintImage(1);
			// A new passenger starts with the first insurance option shown.
			tv_insurance.setText(insuranceAdapter.getItem(0));//设置默认选择第一项
		} else {
			info = (AllPassengeRInfo) intent.getSerializableExtra(TAG);
			edtTxt_name.setText(info.getName());
			tv_insurance.setText(info.getInsurance());
			// A positive result n from JudgingPosition.getNumber marks adapter row n-1; zero or
			// less leaves the adapter's selection as it was.
			int index = JudgingPosition.getNumber(info.getInsurance());
			if (index > 0) {
				insuranceAdapter.setSaveSelect(index-1);
			}
			perseid = info.getPerseid();
			// Only an adult record restores certificate fields; child and infant records restore
			// the birth date, and hintImage hides the certificate rows for them.
			if (info.getType().equals("成人票")) {
				hintImage(1);
				tv_document_type.setText(info.getCredentials());
				edtTxt_credentials.setText(info.getCredentials_number());
				tv_date_birth.setText(info.getBirth());
				// credentialsId holds the certificate key, not the list index. It stays "1" until a
				// type is picked or restored, or the first loaded type becomes the default.
				credentialsId = info.getCredentialsId();
			} else if (info.getType().equals("儿童票")) {
				hintImage(2);
				tv_date_birth.setText(info.getBirth());
			} else {
				hintImage(3);
				tv_date_birth.setText(info.getBirth());
			}
			but_add.setText(R.string.revise);
		}
	}

	/**
	 * 监听事件
	 */
	private void monitorEvent() {
		// The activity itself is the listener, so these views and the dialog rows and buttons
		// registered elsewhere all go through the single onClick switch.
		tv_passenger_type.setOnClickListener(this);
		tv_document_type.setOnClickListener(this);
		tv_date_birth.setOnClickListener(this);
		tv_insurance.setOnClickListener(this);
		edtTxt_credentials.addTextChangedListener(this);
		but_add.setOnClickListener(this);
		imgBut_back.setOnClickListener(this);
		but_common.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBut_back:
			application.delOneActivity(this);
			break;
		case R.id.but_common:
			// The keyboard is hidden before the contact popup opens; a chosen contact comes back
			// through returnResult, registered as the callback in initRecognition.
			HintKeyBoard.hintkey(this);
			publicContacts.showPopupWindow(but_common);
			break;
		case R.id.tv_passenger_type://乘客类型
			dialog_passenger_type.show();
			break;
		case R.id.tv_document_type://证件类型
			dialog_certificates.show();
			break;
		case R.id.tv_date_birth://生日
			birth_dialog.show();
			break;
		case R.id.tv_insurance://保险
			dialog_insurance.show();
			break;
		case R.id.but_add:
			completeMessage();
			break;
		case R.id.but_cancel:
			birth_dialog.dismiss();
			break;
		case R.id.but_sure:
			// Builds yyyy-MM-dd with zero padding; DatePicker months are zero-based, so month
			// index 2 becomes "03" and day 5 becomes "05".
			StringBuffer date_of_birth = new StringBuffer(12);
			date_of_birth.append(datePicker.getYear());
			date_of_birth.append("-");
			if ((datePicker.getMonth() + 1) < 10) {
				date_of_birth.append("0");
			}
			date_of_birth.append(datePicker.getMonth() + 1);
			date_of_birth.append("-");
			if (datePicker.getDayOfMonth() < 10) {
				date_of_birth.append("0");
			}
			date_of_birth.append(datePicker.getDayOfMonth());
			
			// An adult date is taken as picked; child and infant dates must pass their age check,
			// otherwise a toast is shown and the dialog stays open.
			if (type_position == 1) {
				//成人票
				tv_date_birth.setText(date_of_birth.toString());
				birth_dialog.dismiss();
				
			} else if (type_position == 2) {
				//儿童票
				if (returnAge(date_of_birth.toString())) {
					tv_date_birth.setText(date_of_birth.toString());
					birth_dialog.dismiss();
				}else {
					showToast(R.string.age);
				}
			}else {
				//婴儿票
				if (returnBodyAge(date_of_birth.toString())) {
					tv_date_birth.setText(date_of_birth.toString());
					birth_dialog.dismiss();
				}else {
					showToast(R.string.body);
				}
			}
			break;
		case R.id.imgBtn_close:
			dialog_passenger_type.dismiss();
			break;
		
		// Changing the ticket type clears the birth date, since it was checked against the
		// previous type's age range.
		case R.id.relative_adult://成人
			hintImage(1);
			tv_date_birth.setText("");
			break;
		case R.id.relative_children://儿童
			hintImage(2);
			tv_date_birth.setText("");
			break;
		case R.id.relative_body://婴儿
			hintImage(3);
			tv_date_birth.setText("");
			break;

		default:
			break;


		}
	}
	

	/**
	 *   完成填写信息
	 */
	private void completeMessage() {
		// Checks run in order: name, then the adult certificate fields, then birth date, then the
		// child or infant age range, then the duplicate check when editing, and only then the
		// save.
		if (TextUtils.isEmpty(edtTxt_name.getText().toString())) {
			showToast(R.string.error_name);
		} else {
			//成人票
			if (type_position == 1) {
				if (TextUtils.isEmpty(tv_document_type.getText().toString())) {
					showToast(R.string.credential_type);
					return;
				} else {
					if (TextUtils.isEmpty(edtTxt_credentials.getText().toString())) {
						showToast(R.string.credential);
						edtTxt_credentials.setText("");
						return;
					}else {
						// The number's format is checked only when the type label equals one of
						// the two ID card strings; other certificate types accept any non-empty
						// number, and a failed number is cleared.
						if ((getString(R.string.id).equals(tv_document_type.getText().toString()) || getString(R.string.second_id).equals(tv_document_type.getText().toString())) && !Verification.isIdCard(edtTxt_credentials.getText().toString())) {
							showToast(R.string.credentials);
							edtTxt_credentials.setText("");
							return;
						}else{
							document_type = tv_document_type.getText().toString();
							document_numbers = edtTxt_credentials.getText().toString();
						}
					}
				}
			}else{
				// credentialsId is still passed to the record unchanged for child and infant
				// tickets.
				document_type = "";
				document_numbers = "";
			}
			if (TextUtils.isEmpty(tv_date_birth.getText().toString())) {
				showToast(R.string.error_birth);
			} else {
				//儿童票
				if (type_position == 2) {
					// The age is checked again because the date can come from ID auto-fill, a
					// picked contact or the edited record, not only from the checked dialog.
					if (returnAge(tv_date_birth.getText().toString())) {
						;
					} else {
						tv_date_birth.setText("");
						showToast(R.string.age);
						return;
					}
					//婴儿票
				} else if(type_position == 3) {
					if (returnBodyAge(tv_date_birth.getText().toString())) {
						;
					}else {
						tv_date_birth.setText("");
						showToast(R.string.body);
						return;
					}
				}
				// Position 1 inserts with no duplicate check in this method; position 2 updates
				// after the check below; any other value saves nothing but still broadcasts and
				// closes.
				switch (position) {
				case 1:
					passengeRInfo = new PassengeRInfo(tv_passenger_type.getText().toString(),
							edtTxt_name.getText().toString(), document_type,
							credentialsId, document_numbers, tv_date_birth
							.getText().toString(), tv_insurance.getText().toString());
					datebaseTools.insertPassengerInfo(passengeRInfo);
					break;
				case 2:
					if (type_position == 1) {
						// The duplicate lookup is skipped when the key fields are unchanged: name
						// and certificate number for adults, name and birth date otherwise. If
						// getExist reports a match, the save stops.
						if (info.getName().equals(edtTxt_name.getText().toString()) && info.getCredentials_number().equals(document_numbers)) {
							
						}else {
							if (datebaseTools.getExist(tv_passenger_type.getText().toString(),edtTxt_name.getText().toString(),
									document_numbers, tv_date_birth.getText().toString())) {
								showToast(R.string.already_exist);
								return;
							}
						}
					}else {
						if (info.getName().equals(edtTxt_name.getText().toString()) && info.getBirth().equals(tv_date_birth.getText().toString())) {
							
						}else {
							if (datebaseTools.getExist(tv_passenger_type.getText().toString(),edtTxt_name.getText().toString(),
									document_numbers, tv_date_birth.getText().toString())) {
								showToast(R.string.already_exist);
								return;
							}
						}
					}
					allPassengeRInfo = new AllPassengeRInfo(
							tv_passenger_type.getText().toString(),
							edtTxt_name.getText().toString(), document_type,
							credentialsId, document_numbers, tv_date_birth
							.getText().toString(), tv_insurance.getText().toString(), perseid);
					datebaseTools.updatePassengerInfo(allPassengeRInfo);
					break;

				default:
					break;
				}
				// skipIntent is inherited; the broadcast is sent on every path that reaches here,
				// after the database write.
				skipIntent.setAction("com.passenger.quarilin");
				sendBroadcast(skipIntent);
				application.delOneActivity(this);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Fills the birth date from ID card numbers: at 15 characters only a valid number fills
		// it, and at 18 characters an invalid one is cleared with a toast. Other lengths and
		// certificate types do nothing.
		int length = edtTxt_credentials.length();
		if (length == 15 && (getString(R.string.id).equals(tv_document_type.getText().toString()) || getString(R.string.second_id).equals(tv_document_type.getText().toString())) && Verification.isIdCard(edtTxt_credentials.getText().toString())) {
			tv_date_birth.setText(Transform.countBirth(edtTxt_credentials.getText().toString()));
		}else if(length == 18 && (getString(R.string.id).equals(tv_document_type.getText().toString()) || getString(R.string.second_id).equals(tv_document_type.getText().toString()))){
			if (Verification.isIdCard(edtTxt_credentials.getText().toString())) {
				tv_date_birth.setText(Transform.countBirth(edtTxt_credentials.getText().toString()));
			}else {
				showToast(R.string.credentials);
				// Clearing the text triggers this method again with length 0, which matches no
				// branch, so it does not loop.
				edtTxt_credentials.setText("");
			}
		}
	}
	
	
	/**
	 *   //乘客类型弹框
	 */
    private void initPassengerDialog() {
    	// Rows start in fontColorNormal and the selected one is switched to fontColorPressed by
    	// hintImage.
    	fontColorNormal =getColor(R.color.light_blacks);
    	fontColorPressed = getColor(R.color.blue);//设置字体颜色
		dialog_passenger_type = new AlertDialog.Builder(this).create();
        View dialog_passenger_view = getView(R.layout.train_document_type);//加载布局
        dialog_passenger_type.setCanceledOnTouchOutside(true);//点击外部可取消
        dialog_passenger_type.setView(dialog_passenger_view);//设置布局view
        relative_adult = getWidget(dialog_passenger_view, R.id.relative_adult);
        relative_children = getWidget(dialog_passenger_view, R.id.relative_children);
        relative_body = getWidget(dialog_passenger_view, R.id.relative_body);
        imgBtn_close = getWidget(dialog_passenger_view, R.id.imgBtn_close);
        tv_adult_ticket = getWidget(dialog_passenger_view, R.id.tv_adult_ticket);
        tv_children_ticket = getWidget(dialog_passenger_view, R.id.tv_children_ticket);
        tv_body_ticket = getWidget(dialog_passenger_view, R.id.tv_body_ticket);
        imgView_adult_ticket = getWidget(dialog_passenger_view, R.id.imgView_adult_ticket);
        imgView_children_ticket = getWidget(dialog_passenger_view, R.id.imgView_children_ticket);
        imgView_body_ticket = getWidget(dialog_passenger_view, R.id.imgView_body_ticket);
        // Row clicks reach onClick, which calls hintImage and clears the birth date.
        relative_adult.setOnClickListener(this);
        relative_children.setOnClickListener(this);
        relative_body.setOnClickListener(this);
        imgBtn_close.setOnClickListener(this);
    }
	
    /**
     *     根据不同的状态来提示
     * @param index
     *        index 1  表示 成人  2 表示儿童  3 表示婴儿 
     */
    private void hintImage(int index) {
    	// All three rows are reset first, so exactly one row is highlighted for an index from 1 to
    	// 3; any other index clears every row and stores the index, but leaves the label and the
    	// certificate rows unchanged.
    	tv_adult_ticket.setTextColor(fontColorNormal);
		tv_children_ticket.setTextColor(fontColorNormal);
		tv_body_ticket.setTextColor(fontColorNormal);
		imgView_adult_ticket.setVisibility(View.INVISIBLE);
		imgView_children_ticket.setVisibility(View.INVISIBLE);
		imgView_body_ticket.setVisibility(View.INVISIBLE);
		type_position = index;
		switch (index) {
		case 1:
			tv_adult_ticket.setTextColor(fontColorPressed);//选中项字体颜色
			imgView_adult_ticket.setVisibility(View.VISIBLE);
			// Picking a type closes the dialog; on the initial call from initRecognition it is not
			// showing yet.
			dialog_passenger_type.dismiss();
			tv_passenger_type.setText(tv_adult_ticket.getText().toString());
			linear_document_type.setVisibility(View.VISIBLE);
			linear_document_numbers.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_children_ticket.setTextColor(fontColorPressed);
			imgView_children_ticket.setVisibility(View.VISIBLE);
			dialog_passenger_type.dismiss();
			tv_passenger_type.setText(tv_children_ticket.getText().toString());
			linear_document_type.setVisibility(View.GONE);
			linear_document_numbers.setVisibility(View.GONE);
			break;
		case 3:
			tv_body_ticket.setTextColor(fontColorPressed);
			imgView_body_ticket.setVisibility(View.VISIBLE);
			dialog_passenger_type.dismiss();
			tv_passenger_type.setText(tv_body_ticket.getText().toString());
			linear_document_type.setVisibility(View.GONE);
			linear_document_numbers.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
    
    /**
     *   初始化弹框2
     */
    @SuppressWarnings("deprecation")
	private void initCertificatesDialog() {
    	// Both lists are created here and filled later by threadData; they stay empty if either
    	// request fails.
    	type = new ArrayList<String>();
		key = new ArrayList<String>();
		dialog_certificates = new AlertDialog.Builder(this).create();
		View dialog_certificates_view = getView(R.layout.train_select_train_seat);
		dialog_certificates.setCanceledOnTouchOutside(true);
		dialog_certificates.setView(dialog_certificates_view);
		list_train_seat = getWidget(dialog_certificates_view, R.id.list_train_seat);
		tv_train = getWidget(dialog_certificates_view, R.id.tv_train);
		imgBtn_close_type = getWidget(dialog_certificates_view, R.id.imgBtn_close_type);
		imgBtn_close_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_certificates.dismiss();
				
			}
		});
		tv_train.setText(R.string.select_id);
	     // The adapter is given the same type list, and threadData calls setType again after
	     // filling it.
	     flightPassengerAdapter = new FlightPassengerAdapter(this, type);
	     list_train_seat.setAdapter(flightPassengerAdapter);
	     list_train_seat.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The same position indexes the adapter rows and key, which holds because both
				// lists are filled together in one loop.
				tv_document_type.setText(flightPassengerAdapter.getItem(position));
				flightPassengerAdapter.setSaveSelect(position);
				credentialsId = key.get(position);
				dialog_certificates.dismiss();
			}
		});
	}
	    
	    /**
	     *    出生日期
	     */
	    private void initBirthDialog() {
	    	birth_dialog = new AlertDialog.Builder(this).create();
			View birth_dialog_view = getLayoutInflater().inflate(R.layout.plane_date_of_birth_dialog, null);//装载布局
			birth_dialog.setView(birth_dialog_view);
			birth_dialog.setCanceledOnTouchOutside(true);//点击外部可取消
			but_sure = birth_dialog_view.findViewById(R.id.but_sure);
			but_cancel = birth_dialog_view.findViewById(R.id.but_cancel);
			datePicker=birth_dialog_view.findViewById(R.id.datePicker);
			but_sure.setOnClickListener(this);
			but_cancel.setOnClickListener(this);
			// Every NumberPicker found inside the DatePicker is resized to the same width and
			// margins.
			numberPickerList = findNumberPicker(datePicker);
			for (NumberPicker numberPicker : numberPickerList) {
				resizeNumberPicker(numberPicker);
			}
		}
	    
	    /**
	     *       查找日期控件中的NumberPicker
	     * @param viewGroup
	     */
	    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		        // Searches depth-first through LinearLayout children only; the first LinearLayout
		        // subtree that yields any picker is returned at once, otherwise the direct
		        // NumberPicker children are. A null group gives an empty list.
		        List<NumberPicker> numberPickers_list = new ArrayList<NumberPicker>();
		        View child = null;
		        if (null != viewGroup) {
		            for (int i = 0; i < viewGroup.getChildCount(); i++) {
		                child = viewGroup.getChildAt(i);
		                if (child instanceof NumberPicker) {
		                    numberPickers_list.add((NumberPicker) child);
		                } else if (child instanceof LinearLayout) {
		                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
		                    if (result.size() > 0) {
		                        return result;
		                    }
		                }
		            }
		        }
		        return numberPickers_list;
		    }
		
		    /**
		     *       设置 日期年份宽度
		     */
		    private void resizeNumberPicker(NumberPicker np) { 
		        // Width and margins are raw pixels, not dp, so their on-screen size depends on
		        // screen density; the params type assumes a LinearLayout parent.
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		        params.setMargins(30, 30, 30, 30);
		        np.setLayoutParams(params);
		    }
		    
		    /**
		     *    初始化弹框   四  保险
		     */
		    @SuppressWarnings("deprecation")
			private void initInsurance() {
		    	dialog_insurance = new AlertDialog.Builder(this).create();
		    	// Inflates the same layout as the certificate dialog, as a separate view tree with
		    	// its own list, title and close button.
		    	View dialog_insurance_view = getView(R.layout.train_select_train_seat);//装载布局
		    	dialog_insurance.setCanceledOnTouchOutside(true);//点击外部可取消
		    	dialog_insurance.setView(dialog_insurance_view);//设置布局view
				list_insurance = getWidget(dialog_insurance_view, R.id.list_train_seat);
				tv_insuranceTitle = getWidget(dialog_insurance_view, R.id.tv_train);
				imgBut_close_insurance = getWidget(dialog_insurance_view, R.id.imgBtn_close_type);
				imgBut_close_insurance.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_insurance.dismiss();
						
					}
				});
				tv_insuranceTitle.setText(R.string.insurance);
				insuranceAdapter = new InsuranceAdapter(this);
				list_insurance.setAdapter(insuranceAdapter);
				list_insurance.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						tv_insurance.setText(insuranceAdapter.getItem(position));
						insuranceAdapter.setSaveSelect(position);
						dialog_insurance.dismiss();
					}
				});
			}

		    /**
		     *      获取服务器时间, 成功后请求证件类型
		     */
		    private void requestTime() {
		    	// The map goes on to getCertificate, carrying the server time as the requestTime
		    	// parameter.
		    	final Map<String, String> map = new HashMap<String, String>();
		    	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, 
		    			"http://data.travel.example/quna-setting?service=quna-setting-datetime-service&action=getLongSystemTime", 
		    			(JSONObject) null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONObject jsonObject = new JSONObject(response.toString());
							// Only an ok value of "true" continues; other values, parse errors and
							// network errors leave the certificate list empty, with no retry.
							if ("true".equals(jsonObject.get("ok").toString())) {
								map.put("requestTime", jsonObject.get("result").toString());
								getCertificate(map);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				});
		    	requestQueue.start();
		    	requestQueue.add(jsonObjectRequest);
			}

		    /**
		     *      请求数据
		     */
			private void getCertificate(Map<String, String> map) {
				// Created here, on the main thread where Volley delivers the response, so
				// handleMessage runs on the main thread.
				handlerMess = new HandlerMess();
				map.put("action", "findCardType");
				map.put("service", "quna-flight-setting-service");
				map.put("username", user);
				// The map, now holding the server time, action, service and user, is turned into
				// the query string by EncryUtils.filter_and_sorts.
				String url = "http://data.travel.example/quna-flight-data?" + EncryUtils.filter_and_sorts(map);
				// The blocking httpURLPost call runs off the main thread.
				threadData threadData = new threadData(url);
				threadData.start();
			}
			
			public class threadData extends Thread{
				private String url;
				public threadData(String url) {
					this.url = url;
				}

				@Override
				public void run() {
					super.run();
					com.alibaba.fastjson.JSONObject jsonObject = null;
					try {
						// A parse failure leaves jsonObject null, which the check below treats
						// like a failed request.
						jsonObject = JSON.parseObject(connections.httpURLPost(url));
					} catch (com.alibaba.fastjson.JSONException e) {
						e.printStackTrace();
					}
					// An empty or malformed body, or one without ok, leaves the list empty as a
					// failed request does.
					if (jsonObject != null && "true".equals(jsonObject.getString("ok"))) {
						// result is read as an object whose entries pair a certificate id with its
						// display name.
						com.alibaba.fastjson.JSONObject resultObject = JSON.parseObject(jsonObject.get("result").toString());
						Iterator<Entry<String, Object>> iterator = resultObject.entrySet().iterator();
						while (iterator.hasNext()) {
							Entry<String, Object> entity = iterator.next();
							// The value is the display name and the key is the id later kept in
							// credentialsId. Both lists grow only here.
							type.add(entity.getValue().toString());
							key.add(entity.getKey());
						}
						// The lists are filled off the main thread; views are only touched after
						// the message reaches HandlerMess.
						flightPassengerAdapter.setType(type);
						handlerMess.sendEmptyMessage(0);
					}
				}
			}
			
			public class HandlerMess extends Handler {
				@Override
				public void handleMessage(Message msg) {
					// In add mode the first certificate becomes the default label and id; for an
					// edited adult the row whose key equals the saved id is marked, the label
					// having already been restored by initRecognition.
					if (position == 1) {
						tv_document_type.setText(flightPassengerAdapter.getItem(0));
						credentialsId = key.get(0);
					} else if(position == 2 && "成人票".equals(info.getType())){
						for (int i = 0; i < key.size(); i++) {
							if (info.getCredentialsId().equals(key.get(i))) {
								flightPassengerAdapter.setSaveSelect(i);
								return;
							}
						}
					}
					super.handleMessage(msg);
				}
				
			}
			@Override
			protected void onDestroy() {
				super.onDestroy();
				// Stops the queue that requestTime started.
				requestQueue.stop();
			}

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// The hardware back key is handled like imgBut_back, and the event is consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					application.delOneActivity(this);
					return true;
				} else {
					return super.onKeyDown(keyCode, event);
				}
			}
			
			/**
			 *      儿童判断年龄
			 */
			private boolean returnAge(String date){
				boolean isChildAge = false;
				try {
					// days is the whole-day count from the birth date to today's midnight; a child
					// must have 730 < days < 4380, that is 2 to 12 years of 365 days. For example
					// 1000 days passes and exactly 730 fails. An unparsable date returns false.
					long birthTime = simpleDateFormat.parse(date).getTime();
					long days = (nowTime - birthTime)/dayMillis;
					if(days<4380&&days>730){//2岁到12岁之间
						isChildAge = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return isChildAge;
			}
			
			/**
			 *      婴儿判断年龄      
			 */
			private boolean returnBodyAge(String date){
				boolean isInfantAge = false;
				try {
					// An infant needs 1 to 730 days, so a birth date of today (0 days) or any
					// future date fails, and exactly 730 days passes here but fails returnAge.
					long birthTime = simpleDateFormat.parse(date).getTime();
					long days = (nowTime - birthTime)/dayMillis;
					if(days<=730&&days>0){//小于2岁
						isInfantAge = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				return isInfantAge;
			}

			@Override
			public void returnResult(PublicContactData result) {
				// The name is always replaced; insurance only when the contact has a non-empty
				// value, and its adapter row is marked as in initRecognition.
				edtTxt_name.setText(result.getName());
				if (result.getInsurance()!=null&&!"".equals(result.getInsurance())) {
					tv_insurance.setText(result.getInsurance());
					int index = JudgingPosition.getNumber(result.getInsurance());
					if (index > 0) {
						insuranceAdapter.setSaveSelect(index-1);
					}
				}
				// An adult contact fills the number, birth date and certificate, and hintImage
				// shows the certificate rows; child and infant contacts fill only the birth date.
				if (result.getType().equals("成人票")){
					hintImage(1);
					edtTxt_credentials.setText(result.getCredentials_number());
					tv_date_birth.setText(result.getBirth());
					credentialsId = result.getCredentialsId();
					// A contact with a certificate id is matched by key, and one without is
					// matched by its converted name against the display names. If nothing matches,
					// credentialsId keeps the contact's value and no row is marked.
					if (credentialsId!= null&&!"".equals(credentialsId)) {
						tv_document_type.setText(result.getCredentials());
						for (int j = 0; j < key.size(); j++) {
							if (result.getCredentialsId().equals(key.get(j))) {
								flightPassengerAdapter.setSaveSelect(j);
								credentialsId = key.get(j);
								return;
							}
						}
					}else{
						// The contact's certificate text is converted by
						// JudgingPosition.conversionIdentity before being shown and compared with
						// the loaded names.
						String credentials = JudgingPosition.conversionIdentity(this, result.getCredentials());
						tv_document_type.setText(credentials);
						for (int j = 0; j < type.size(); j++) {
							if (credentials.equals(type.get(j))) {
								flightPassengerAdapter.setSaveSelect(j);
								credentialsId = key.get(j);
								return;
							}
						}
					}
				}
				else 
					   if (result.getType().equals("儿童票")) {
					hintImage(2);
					tv_date_birth.setText(result.getBirth());
				}else {
					hintImage(3);
					tv_date_birth.setText(result.getBirth());
				}
			}
			
			/**
			 *   上下滑动时隐藏软键盘
			 */
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// A vertical move of more than 80 px between down and up, in either direction,
				// hides the keyboard. The event is always passed on.
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					coordinateY = ev.getY() ;
					break;
					
				case MotionEvent.ACTION_UP:
					float endY = ev.getY() ;
					if(endY-coordinateY <-80){
						// Moves of 80 px or less, such as taps, keep the keyboard open.
						HintKeyBoard.hintkey(this);
					} else if(endY-coordinateY >80){
						HintKeyBoard.hintkey(this);
					}
					break;

				default:
					break;
				}
				return super.dispatchTouchEvent(ev);
			}
	
}
