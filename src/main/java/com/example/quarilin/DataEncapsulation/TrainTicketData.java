/*
 * Serializable holder for ten String values, each with its own getter and setter and nothing else.
 * There is no constructor, so every field starts as null until it is set. Because the class is
 * Serializable, a filled instance can travel between screens in a Bundle, as the seat holder can.
 */
package com.example.quarilin.DataEncapsulation;

import java.io.Serializable;

public class TrainTicketData implements Serializable {
    /**
     * All ten slots are Strings with the same treatment, so a missing value stays null rather than
     * becoming a default number.
     */
    private String swyp;
    private String tdyp;
    private String ywyp;
    private String yzyp;
    private String wzyp;
    private String rwyp;
    private String rzyp;
    private String gwyp;
    private String rz1yp;
    private String rz2yp;

    /**
     * The accessors are listed in a different order from the fields, but each pair reads and
     * writes only its own field.
     */
    public String getGwyp() {
        return gwyp;
    }

    public void setGwyp(String gwyp) {
        this.gwyp = gwyp;
    }

    public String getRwyp() {
        return rwyp;
    }

    public void setRwyp(String rwyp) {
        this.rwyp = rwyp;
    }

    public String getRz1yp() {
        return rz1yp;
    }

    public void setRz1yp(String rz1yp) {
        this.rz1yp = rz1yp;
    }

    public String getRz2yp() {
        return rz2yp;
    }

    public void setRz2yp(String rz2yp) {
        this.rz2yp = rz2yp;
    }

    public String getRzyp() {
        return rzyp;
    }

    public void setRzyp(String rzyp) {
        this.rzyp = rzyp;
    }

    public String getSwyp() {
        return swyp;
    }

    public void setSwyp(String swyp) {
        this.swyp = swyp;
    }

    public String getTdyp() {
        return tdyp;
    }

    public void setTdyp(String tdyp) {
        this.tdyp = tdyp;
    }

    public String getWzyp() {
        return wzyp;
    }

    public void setWzyp(String wzyp) {
        this.wzyp = wzyp;
    }

    public String getYwyp() {
        return ywyp;
    }

    public void setYwyp(String ywyp) {
        this.ywyp = ywyp;
    }

    public String getYzyp() {
        return yzyp;
    }

    public void setYzyp(String yzyp) {
        this.yzyp = yzyp;
    }
}
