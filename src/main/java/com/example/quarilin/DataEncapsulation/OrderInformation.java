/*
 * Serializable record of one ticket order: ids, contact details, train and station fields,
 * departure and arrival times, prices, counts and ticket types, plus the passenger list. Every
 * scalar is a String reached through a plain getter and setter, no constructor is declared, and
 * the accessors are ordered differently from the fields.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one and any change to the fields breaks
 * reading orders serialised before it.
 */
@SuppressWarnings("serial")
public class OrderInformation implements Serializable{
	/**
	 * id is separate from member_id; nothing here links or checks them.
	 */
	private String id;
	private String member_id;//会员编号
	private String amount;
	private String arr_datetime;//到达时间
	private String create_date;//购票时间
	private String contact_name;//联系人姓名
	private String contact_phone;//联系人电话
	private String contact_address;//配送地址
	private String train_id;//车次
	/**
	 * dep_datetime pairs with arr_datetime; both are stored as given, with no format check and no
	 * check that one comes before the other.
	 */
	private String dep_datetime;
	private String dst;
	private String status;
	private String src;
	/**
	 * Prices and counts are Strings, so amount is not computed from ticket_price and quantity
	 * here; callers must parse them and handle null.
	 */
	private String ticket_price;//票价 元
	private String quantity;//购票的总张数
	private String insert_from;
	private String other_ticket_type;
	private String ticket_type;//车票类型
	/**
	 * child_quantity is its own field; nothing here keeps it consistent with quantity.
	 */
	private String child_quantity;
	private String pay_of_fees;
	private String fee_price;
	private String express_price;
	/**
	 * Each passenger must be Serializable too, or serialising the order throws
	 * NotSerializableException.
	 */
	private List<PassengerMessage> passengers;
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getExpress_price() {
		return express_price;
	}
	public void setExpress_price(String express_price) {
		this.express_price = express_price;
	}
	public String getFee_price() {
		return fee_price;
	}
	public void setFee_price(String fee_price) {
		this.fee_price = fee_price;
	}
	public String getPay_of_fees() {
		return pay_of_fees;
	}
	public void setPay_of_fees(String pay_of_fees) {
		this.pay_of_fees = pay_of_fees;
	}
	public String getChild_quantity() {
		return child_quantity;
	}
	public void setChild_quantity(String child_quantity) {
		this.child_quantity = child_quantity;
	}
	public String getOther_ticket_type() {
		return other_ticket_type;
	}
	public void setOther_ticket_type(String other_ticket_type) {
		this.other_ticket_type = other_ticket_type;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getContact_address() {
		return contact_address;
	}
	public void setContact_address(String contact_address) {
		this.contact_address = contact_address;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getArr_datetime() {
		return arr_datetime;
	}
	public void setArr_datetime(String arr_datetime) {
		this.arr_datetime = arr_datetime;
	}
	public String getContact_name() {
		return contact_name;
	}
	public void setContact_name(String contact_name) {
		this.contact_name = contact_name;
	}
	public String getContact_phone() {
		return contact_phone;
	}
	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getDep_datetime() {
		return dep_datetime;
	}
	public void setDep_datetime(String dep_datetime) {
		this.dep_datetime = dep_datetime;
	}
	public String getDst() {
		return dst;
	}
	public void setDst(String dst) {
		this.dst = dst;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getInsert_from() {
		return insert_from;
	}
	public void setInsert_from(String insert_from) {
		this.insert_from = insert_from;
	}
	public List<PassengerMessage> getPassengers() {
		return passengers;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through getPassengers; a
	 * null list is accepted.
	 */
	public void setPassengers(List<PassengerMessage> passengers) {
		this.passengers = passengers;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTicket_price() {
		return ticket_price;
	}
	public void setTicket_price(String ticket_price) {
		this.ticket_price = ticket_price;
	}
	public String getTicket_type() {
		return ticket_type;
	}
	public void setTicket_type(String ticket_type) {
		this.ticket_type = ticket_type;
	}
	public String getTrain_id() {
		return train_id;
	}
	public void setTrain_id(String train_id) {
		this.train_id = train_id;
	}
}
