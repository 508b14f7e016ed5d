/*
 * Provides a form for adding or editing one train passenger, for an adult or a child ticket.
 * onCreate builds three dialogs (passenger type, certificate type, birth date) before
 * initRecognition, because filling the form needs views and the adapter those dialogs create. The
 * "position" extra selects add mode (1) or edit mode (2); edit mode pre-fills the form from a
 * serialized TrainPassengeRInfo. While an ID card is selected, typing a valid number fills in sex
 * and birth date. finishAdding validates the form, inserts or updates through DatebaseTools,
 * broadcasts a change and closes the screen; a picked common contact arrives through returnResult.
 */
package com.example.quarilin.TrainModules;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.quarilin.Adapter.AddFareAdapter;
import com.example.quarilin.CommonTools.HintKeyBoard;
import com.example.quarilin.CommonTools.JudgingPosition;
import com.example.quarilin.CommonTools.PublicContacts;
import com.example.quarilin.CommonTools.Transform;
import com.example.quarilin.CommonTools.Verification;
import com.example.quarilin.DataEncapsulation.PublicContactData;
import com.example.quarilin.DataEncapsulation.TrainPassenge;
import com.example.quarilin.DataEncapsulation.TrainPassengeRInfo;
import com.example.quarilin.InterfaceTool.ContactInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

import java.util.ArrayList;
import java.util.List;

public class AddFareActivity extends BaseActivity implements View.OnClickListener,TextWatcher,ContactInter {
    private ImageButton imgBut_back,imgBtn_close,imgBtn_close_two;
    private TextView tv_passenger_type,tv_adult_ticket,tv_children_ticket,tv_document_type,tv_date_birth,tv_train;
    private AlertDialog dialog_passenger_type,dialog_certificates,dialog_birth;
    private Button but_train_complete,but_sure,but_cancel,but_common;
    private EditText edtTxt_name,edtTxt_document_numbers;
    /**
     * sex holds the label text of the checked radio button, which is compared with "男" elsewhere.
     */
    private String birth,sex;
    private final String TITLE = "DATA";
    private int perseid;//该成员在数据库中的id
    private int type_position,position;//乘车人类型、新增或修改
    private int certificates_position = 0;//标记证件是身份证的position
    private ImageView imgView_adult_ticket,imgView_children_ticket;
    private LinearLayout linear_document_type,linear_document_numbers;
    private RelativeLayout relative_adult,relative_children,relative_body;
    /**
     * Colors for the unselected and selected option in the passenger-type dialog, applied by
     * hintImage.
     */
    private int fontColorNormal,fontColorPressed;
    private DatebaseTools datebaseTools;
    private TrainPassenge trainPassenge;
    private TrainPassengeRInfo trainPassengeRInfos,trainPassengeRInfo;
    private RadioGroup radioGroup;
    private RadioButton rdoBtn_man,rdoBtn_female;
    private String document_type,document_numbers;
    private List<NumberPicker> numberPickerList;
    private DatePicker datePicker;
    private PublicContacts publicContacts;
    /**
     * Y position of the last ACTION_DOWN, compared on ACTION_UP to detect a vertical swipe.
     */
    private float coordinateY;//滑动
    private ListView list_train_seat;//证件类型
    private AddFareAdapter addFareAdapter;//证件类型Adapter
    /**
     * Order matters here: hintImage needs the dialog views from initPassengerDialog, and the add
     * path needs addFareAdapter from initCertificatesDialog. Both of these are used inside
     * initRecognition. initMonitorEvent comes last because it attaches listeners to views found in
     * initRecognition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fare);
        //方法初始化
        invoking();
        //乘车人类型
        initPassengerDialog();
        //证件类型
        initCertificatesDialog();
        //生日
        initBirthDialog();
        //识别
        initRecognition();
        //监听事件
        initMonitorEvent();
    }

    /**
     * Binds the form views and fills them for add or edit mode. The linear_document_* views are
     * bound before hintImage is called, because hintImage changes their visibility.
     */
    private void initRecognition() {
        datebaseTools = new DatebaseTools(this);
        publicContacts = new PublicContacts(this);
        publicContacts.setCallBack(this);
        //传递成员信息
        //区分操作：新增：1，----修改：2
        position = intent.getIntExtra("position", 1);
        imgBut_back = widget(R.id.imgBut_back);
        tv_passenger_type = widget(R.id.tv_passenger_type);
        edtTxt_name = widget(R.id.edtTxt_name);
        tv_document_type = widget(R.id.tv_document_type);
        edtTxt_document_numbers = widget(R.id.edtTxt_document_numbers);
        but_train_complete = widget(R.id.but_train_complete);
        tv_date_birth = widget(R.id.tv_date_birth);
        but_common = widget(R.id.but_common);
        linear_document_type = widget(R.id.linear_document_type);
        linear_document_numbers  = widget(R.id.linear_document_numbers);

        //单选性别
        radioGroup = widget(R.id.radiogroup);
        rdoBtn_man = widget(R.id.rdoBtn_man);
        rdoBtn_female = widget(R.id.rdoBtn_female);
        // Add mode starts as an adult male with the adapter item at certificates_position 0, the
        // ID card.
        if(position==1){
            //默认情况下：成年人
            hintImage(1);
            rdoBtn_man.setChecked(true);//默认情况下：性别为男
            sex = rdoBtn_man.getText().toString();
            tv_document_type.setText(addFareAdapter.getItem(certificates_position));
        }else{
            //从修改过来，传递过来的身份类型
            trainPassengeRInfos = (TrainPassengeRInfo) intent.getSerializableExtra(TITLE);
            //返回数据，给用户填充
            if(trainPassengeRInfos.getType().equals(tv_adult_ticket.getText().toString())){
                //成人类型
                hintImage(1);
                tv_document_type.setText(trainPassengeRInfos.getCredentials());
                // Setting the number runs afterTextChanged while certificates_position still holds
                // its previous value; the birth and sex set below overwrite whatever it derived.
                edtTxt_document_numbers.setText(trainPassengeRInfos.getCredentials_number());
                //默认为0、身份证
                certificates_position = JudgingPosition.judgingPosition(this,trainPassengeRInfos.getCredentials());
                // Nonzero results are reduced by one, e.g. 3 becomes 2, and 0 stays 0 for the ID
                // card.
                if(certificates_position!=0)
                    certificates_position -= 1;
                tv_date_birth.setText(trainPassengeRInfos.getBirth());
                addFareAdapter.setSaveSelect(certificates_position);
            }else {
                //儿童
                hintImage(2);
                tv_date_birth.setText(trainPassengeRInfos.getBirth());
            }
            //为添加乘客做准备的属性值
            sex = trainPassengeRInfos.getSex();
            // Any stored sex other than "男" checks the female button.
            if("男".equals(sex)){
                rdoBtn_man.setChecked(true);
            }else {
                rdoBtn_female.setChecked(true);
            }
            edtTxt_name.setText(trainPassengeRInfos.getName());
            // Kept so updateTrainPassenger can target the same row.
            perseid = trainPassengeRInfos.getPerseid();
            but_train_complete.setText(R.string.revise);
        }
    }

    private void initMonitorEvent() {
        imgBut_back.setOnClickListener(this);
        tv_passenger_type.setOnClickListener(this);
        tv_document_type.setOnClickListener(this);
        edtTxt_document_numbers.addTextChangedListener(this);//添加文本监听事件
        but_train_complete.setOnClickListener(this);
        tv_date_birth.setOnClickListener(this);
        but_common.setOnClickListener(this);

        // Also fires when code calls setChecked, so sex always ends up equal to the checked
        // button's label.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rdoBtn_man:
                        //选中男
                        sex = rdoBtn_man.getText().toString();
                        break;
                    case R.id.rdoBtn_female:
                        //选中女
                        sex = rdoBtn_female.getText().toString();
                        break;
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Derivation runs only while the ID card is selected and the length is exactly 15 or 18. An
     * invalid 15-character number is ignored silently. An invalid 18-character number shows a
     * toast and clears the field.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //当文本改变——获取性别,当前身份为身份证的情况下
        int length = edtTxt_document_numbers.length();
        if(length == 15&&certificates_position ==0){
            //输入15位证件号码
            if(Verification.isIdCard(edtTxt_document_numbers.getText().toString())){
                // Overwrites sex and the birth text with values derived from the number; the radio
                // update below keeps the buttons consistent.
                sex = Transform.countSex(edtTxt_document_numbers.getText().toString());
                tv_date_birth.setText(Transform.countBirth(edtTxt_document_numbers.getText().toString()));
                if("男".equals(sex)){
                    rdoBtn_man.setChecked(true);
                }else {
                    rdoBtn_female.setChecked(true);
                }
            }
        }else if(length == 18&&certificates_position ==0){
            //输入18位证件号码
            if(Verification.isIdCard(edtTxt_document_numbers.getText().toString())){
                sex = Transform.countSex(edtTxt_document_numbers.getText().toString());
                tv_date_birth.setText(Transform.countBirth(edtTxt_document_numbers.getText().toString()));
                if("男".equals(sex)){
                    rdoBtn_man.setChecked(true);
                }else {
                    rdoBtn_female.setChecked(true);
                }
            }else {
                showToast(R.string.credentials);
                // Clearing the text runs this watcher again with length 0, which matches neither
                // branch, so it does not loop.
                edtTxt_document_numbers.setText("");
            }
        }
    }

    /**
     * One handler serves the activity views and the dialog views registered with this listener.
     * The certificate dialog's close button has its own listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgBut_back:
                //返回
                application.delOneActivity(this);
                break;
            case R.id.but_common:
                //常用联系人
                HintKeyBoard.hintkey(this);
                publicContacts.showPopupWindow(but_common);
                break;
            case R.id.tv_passenger_type:
                //乘车人类型
                dialog_passenger_type.show();
                break;
            case R.id.tv_document_type:
                //证件类型
                dialog_certificates.show();
                break;
            case R.id.tv_date_birth:
                //出生日期
                dialog_birth.show();
                break;
            case R.id.but_train_complete:
                //完成
                finishAdding(position);
                break;
            case R.id.but_cancel:
                //取消
                dialog_birth.dismiss();
                break;
            case R.id.but_sure:
                //确定
                StringBuffer date_of_birth = new StringBuffer(12);
                date_of_birth.append(datePicker.getYear());
                date_of_birth.append("-");
                if((datePicker.getMonth()+1)<10){
                    date_of_birth.append("0");
                }
                date_of_birth.append(datePicker.getMonth()+1);
                date_of_birth.append("-");
                if(datePicker.getDayOfMonth()<10){
                    date_of_birth.append("0");
                }
                date_of_birth.append(datePicker.getDayOfMonth());
                tv_date_birth.setText(date_of_birth.toString());
                dialog_birth.dismiss();
                break;
            case R.id.imgBtn_close:
                //关闭
                dialog_passenger_type.dismiss();
                break;
            // hintImage also dismisses the passenger-type dialog.
            case R.id.relative_adult:
                //成人
                hintImage(1);
                break;
            case R.id.relative_children:
                //儿童
                hintImage(2);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化乘机人类型
     */
    private void initPassengerDialog(){
        fontColorNormal = getColor(R.color.light_blacks);
        fontColorPressed = getColor(R.color.blue);
        // The dialog view is inflated here, but its adult and child rows are routed to onClick.
        dialog_passenger_type = new AlertDialog.Builder(this).create();
        View dialog_passenger_view = getView(R.layout.train_document_type);
        dialog_passenger_type.setView(dialog_passenger_view);
        relative_adult = getWidget(dialog_passenger_view, R.id.relative_adult);
        relative_children = getWidget(dialog_passenger_view, R.id.relative_children);
        relative_body = getWidget(dialog_passenger_view, R.id.relative_body);
        imgBtn_close = getWidget(dialog_passenger_view, R.id.imgBtn_close);
        tv_adult_ticket  = getWidget(dialog_passenger_view, R.id.tv_adult_ticket);
        tv_children_ticket  = getWidget(dialog_passenger_view, R.id.tv_children_ticket);
        imgView_adult_ticket = getWidget(dialog_passenger_view, R.id.imgView_adult_ticket);
        imgView_children_ticket = getWidget(dialog_passenger_view, R.id.imgView_children_ticket);
        // Hides the relative_body part of the shared layout, leaving only the two type options and
        // the close button.
        relative_body.setVisibility(View.GONE);//去除背景
        relative_adult.setOnClickListener(this);//成人
        relative_children.setOnClickListener(this);//儿童
        imgBtn_close.setOnClickListener(this);//关闭
    }

    /**
     * 设置选中后的变化
     * @param type_position 序号
     */
    private void hintImage(int type_position) {
        tv_adult_ticket.setTextColor(fontColorNormal);
        tv_children_ticket.setTextColor(fontColorNormal);
        imgView_adult_ticket.setVisibility(View.INVISIBLE);
        imgView_children_ticket.setVisibility(View.INVISIBLE);
        this.type_position = type_position;
        switch (type_position){
            case 1:
                //选中成人票
                tv_adult_ticket.setTextColor(fontColorPressed);
                imgView_adult_ticket.setVisibility(View.VISIBLE);
                dialog_passenger_type.dismiss();//消失
                tv_passenger_type.setText(tv_adult_ticket.getText().toString());//显示文本
                linear_document_type.setVisibility(View.VISIBLE);
                linear_document_numbers.setVisibility(View.VISIBLE);
                break;
            case 2:
                //选中儿童票
                tv_children_ticket.setTextColor(fontColorPressed);
                imgView_children_ticket.setVisibility(View.VISIBLE);
                dialog_passenger_type.dismiss();//消失
                tv_passenger_type.setText(tv_children_ticket.getText().toString());//显示文本
                //证件类型——输入框否不可见
                linear_document_type.setVisibility(View.GONE);
                linear_document_numbers.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 证件类型
     */
    private void initCertificatesDialog(){
        dialog_certificates = new AlertDialog.Builder(this).create();
        View dialog_certificates_view = getView(R.layout.train_select_train_seat);
        dialog_certificates.setCanceledOnTouchOutside(true);
        dialog_certificates.setView(dialog_certificates_view);
        list_train_seat = getWidget(dialog_certificates_view, R.id.list_train_seat);
        tv_train = getWidget(dialog_certificates_view, R.id.tv_train);
        imgBtn_close_two = getWidget(dialog_certificates_view, R.id.imgBtn_close_type);
        tv_train.setText(R.string.select_id);
        //关闭
        imgBtn_close_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_certificates.dismiss();
            }
        });
        //设置Adapter
        addFareAdapter = new AddFareAdapter(this);
        list_train_seat.setAdapter(addFareAdapter);
        //点击某条记录，先隐藏
        list_train_seat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_document_type.setText(addFareAdapter.getItem(position));
                addFareAdapter.setSaveSelect(position);//保存设置，方便下次进行
                //对证件类型作出定义
                if(position != 0){
                    certificates_position = position+1;
                }else {
                    certificates_position = 0;
                }
                //注意，除了身份证，同时需要判断，其他证件类型纵使15位也不必再转换
                dialog_certificates.dismiss();
            }
        });
    }

    /**
     * 生日年份
     */
    private void initBirthDialog(){
        // Creates the birth-date dialog; its confirm and cancel buttons are handled in onClick.
        dialog_birth = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).create();
        View birth_dialog_view = getView(R.layout.plane_date_of_birth_dialog);
        dialog_birth.setView(birth_dialog_view);
        dialog_birth.setCanceledOnTouchOutside(true);
        //初始化组件
        but_sure = getWidget(birth_dialog_view, R.id.but_sure);
        but_cancel = getWidget(birth_dialog_view, R.id.but_cancel);
        datePicker = getWidget(birth_dialog_view, R.id.datePicker);
        but_sure.setOnClickListener(this);//确定
        but_cancel.setOnClickListener(this);//取消
        //设置大小
        numberPickerList = findNumberPicker(datePicker);
        for (NumberPicker picker : numberPickerList) {
            resizeNumberPicker(picker);//修改大小
        }
    }

    /**
     * Depth-first search that descends only into LinearLayout children. The first nested
     * LinearLayout that yields any pickers returns its list at once; otherwise direct NumberPicker
     * children are collected. A null group gives an empty list. Example: a DatePicker holding one
     * LinearLayout with three spinners returns those three.
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
        List<NumberPicker> numberPickers_list = new ArrayList<>();
        View child = null;
        List<NumberPicker> list;
        if(null != viewGroup){
            int number = viewGroup.getChildCount();
            for(int i=0 ; i<number ; i++){
                child = viewGroup.getChildAt(i);
                if(child instanceof NumberPicker){
                    numberPickers_list.add((NumberPicker) child);
                }else if(child instanceof LinearLayout){
                    //从该LinearLayout布局内寻找控件，将结果赋值给list
                    list = findNumberPicker((ViewGroup)child);
                    //判断返回的list的长度是否大于0
                    if(list.size()>0){
                        return list;
                    }
                }
            }
        }
        return numberPickers_list;
    }
    /**
     * 修改numberPicker的大小
     * @param numberPicker 当前数字选择器
     */
    private void resizeNumberPicker(NumberPicker numberPicker)
    {
        // Sizes are in pixels: a fixed width of 120 with wrapped height, and a margin of 30 on
        // every side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(120,ViewGroup.LayoutParams.WRAP_CONTENT);//设置选择器大小
        params.setMargins(30,30,30,30);//设置上下和左右边距
        numberPicker.setLayoutParams(params);
    }

    /**
     *
     * 获取姓名，
     * 获取证件类型：
     * 获取出生日期，
     * 添加：判断是否已经存在相同的联系人
     */
    private void finishAdding(int position) {
        //姓名—— EditText
        if(TextUtils.isEmpty(edtTxt_name.getText().toString())){
            showToast(R.string.error_name);
        }else{
            //当乘车类型是成人的时候才需要添加证件类型和号码
            if(type_position==1){
                //证件类型
                if(TextUtils.isEmpty(tv_document_type.getText().toString())){
                    showToast(R.string.credential_type);
                    return;
                }
                //证件号码
                if(TextUtils.isEmpty(edtTxt_document_numbers.getText().toString())){
                    showToast(R.string.credential);
                    edtTxt_document_numbers.setText("");
                    return;
                }
                //当证件类型为身份证的时候，应同时判断证件号码是否合法
                if(certificates_position==0){
                    if(!Verification.isIdCard(edtTxt_document_numbers.getText().toString())){
                        showToast(R.string.credentials);
                        edtTxt_document_numbers.setText("");
                        return;
                    }
                }
                document_type = tv_document_type.getText().toString();
                document_numbers = edtTxt_document_numbers.getText().toString();
            }else{
                document_type = "";
                document_numbers = "";
            }
            //生日
            if(TextUtils.isEmpty(tv_date_birth.getText().toString())){
                showToast(R.string.error_birth);
            }else {
                birth = tv_date_birth.getText().toString();
                switch (position){
                    // Add mode inserts directly, without calling getTrainExist first.
                    case 1:
                        //添加新联系人
                        trainPassenge = new TrainPassenge(tv_passenger_type.getText().toString(),
                                edtTxt_name.getText().toString(),document_type,document_numbers,
                                sex,birth);
                        datebaseTools.insertTrainPassenger(trainPassenge);//插入数据库
                        break;
                    case 2:
                        //修改原有的联系人:当姓名或者证件号码发生变化的时候才需要判断是否已经存在
                        if(type_position==1){
                            //成人票
                            if((!trainPassengeRInfos.getName().equals(edtTxt_name.getText().toString())
                                    ||!trainPassengeRInfos.getCredentials_number().equals(document_numbers))){
                                //判断是否已经存在
                                if(datebaseTools.getTrainExist(tv_passenger_type.getText().toString(),edtTxt_name.getText().toString(),document_numbers,tv_date_birth.getText().toString())){
                                    showToast(R.string.already_exist);
                                    return;
                                }
                            }
                        }else {
                            //儿童票
                            if((!trainPassengeRInfos.getName().equals(edtTxt_name.getText().toString())
                                    ||!trainPassengeRInfos.getBirth().equals(birth))){
                                //判断是否已经存在
                                if(datebaseTools.getTrainExist(tv_passenger_type.getText().toString(),edtTxt_name.getText().toString(),document_numbers,tv_date_birth.getText().toString())){
                                    showToast(R.string.already_exist);
                                    return;
                                }
                            }
                        }
                        // Reuses the perseid from the pre-filled record so the update hits the
                        // original row.
                        trainPassengeRInfo = new TrainPassengeRInfo(tv_passenger_type.getText().toString(),
                                edtTxt_name.getText().toString(),document_type,document_numbers,
                                sex,birth,perseid);
                        datebaseTools.updateTrainPassenger(trainPassengeRInfo);//更新数据库
                        break;
                }
                //发送广播，通知乘车人数据已变化
                skipIntent.setAction("com.train.quarilin");
                sendBroadcast(skipIntent);
                application.delOneActivity(this);//删除当前Activity
            }
        }
    }

    /**
     * 上下滑动时，隐藏软键盘
     * @param event 屏幕焦点
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float endY ;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                coordinateY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                endY = event.getY();
                if(endY-coordinateY<-80){
                    //上移
                    HintKeyBoard.hintkey(this);
                }else if(endY-coordinateY>80){
                    HintKeyBoard.hintkey(this);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 接口回调，返回结果——前提
     * @param contactData 联系人对象
     */
    @Override
    public void returnResult(PublicContactData contactData) {
        if(contactData.getType().equals("成人票")){
            //成人类型
            hintImage(1);
            //给自己赋值
            edtTxt_document_numbers.setText(contactData.getCredentials_number());
            //默认为0、身份证
            certificates_position = JudgingPosition.judgingPosition(this,contactData.getCredentials());
            // Same reduction as in edit mode: nonzero results drop by one.
            if(certificates_position!=0)
                certificates_position -= 1;
            tv_date_birth.setText(contactData.getBirth());
            addFareAdapter.setSaveSelect(certificates_position);
            // The label comes from the adapter row, not the contact's raw credentials string.
            tv_document_type.setText(addFareAdapter.getItem(certificates_position));
        }else if(contactData.getType().equals("儿童票")){
            //儿童
            hintImage(2);
            tv_date_birth.setText(contactData.getBirth());
        }else {
            showToast(R.string.no_body);
            return;
        }
        //公共部分
        sex = contactData.getSex();
        if("男".equals(sex)){
            rdoBtn_man.setChecked(true);
        }else if("女".equals(sex)){
            rdoBtn_female.setChecked(true);
        }else {
            // An unrecognized sex falls back to male, in both the radio button and the field.
            rdoBtn_man.setChecked(true);
            sex = "男";
        }
        edtTxt_name.setText(contactData.getName());//名字
    }
}
