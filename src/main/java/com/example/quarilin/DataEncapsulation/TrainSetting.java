/*
 * Plain settings bean with no constructor and no logic. Until the setters are called, every int
 * field reads 0 and every String field reads null, so callers cannot tell an unset value from a
 * real zero. Unlike the seat and ticket holders beside it, it does not implement Serializable, so
 * it cannot be put into a Bundle with putSerializable.
 */
package com.example.quarilin.DataEncapsulation;

public class TrainSetting {
    /**
     * The six int fields share one pattern: a plain getter and setter with no range checks, so
     * negative values are stored unchanged.
     */
    private int before_sell;
    private int before_booking;
    private int ins_price;
    /**
     * The three String fields hold text exactly as it was set; nothing here checks or parses it.
     */
    private String ins_rule_url;
    private int max_passenger;
    private int express_price;
    private int advance_sale_days;
    private String rule_url;
    /**
     * The getter and setter pairs appear in a different order from these fields, but each pair
     * reads and writes only its own field.
     */
    private String wechat_callback_url;

    public int getBefore_sell() {
        return before_sell;
    }

    public void setBefore_sell(int before_sell) {
        this.before_sell = before_sell;
    }

    public int getBefore_booking() {
        return before_booking;
    }

    public void setBefore_booking(int before_booking) {
        this.before_booking = before_booking;
    }

    public int getIns_price() {
        return ins_price;
    }

    public void setIns_price(int ins_price) {
        this.ins_price = ins_price;
    }

    public int getMax_passenger() {
        return max_passenger;
    }

    public void setMax_passenger(int max_passenger) {
        this.max_passenger = max_passenger;
    }

    public int getExpress_price() {
        return express_price;
    }

    public void setExpress_price(int express_price) {
        this.express_price = express_price;
    }

    public int getAdvance_sale_days() {
        return advance_sale_days;
    }

    public void setAdvance_sale_days(int advance_sale_days) {
        this.advance_sale_days = advance_sale_days;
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

    public String getIns_rule_url() {
        return ins_rule_url;
    }

    public void setIns_rule_url(String ins_rule_url) {
        this.ins_rule_url = ins_rule_url;
    }
}
