package net.lorrobex.zhly.bean;

import java.io.Serializable;

/**
 * One point record as the server sends it: what earned the points, how many, and the day.
 */
public class record_ implements Serializable {
    private String remark;
    private String integral;
    private String date;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
