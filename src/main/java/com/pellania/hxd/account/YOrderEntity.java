/*
 * Holds one order's string fields. Some are public fields, and others are package-private and read
 * through getters.
 */
package com.pellania.hxd.account;

public class YOrderEntity {
    String id;
    public String userid;
    String title;
    public String validity;
    public String integral;
    public String money;
    public String days;
    public String status_name;
    public String coupon;
    public String kefu;
    public String uptime;
    public String audit_status;
    public String audit_remarks;
           /**
            * name starts as a fixed shop name and keeps that value unless the field is
            * overwritten.
            */
           String name = "好享兑商城";
    String ordersn;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getTitle() {
        return title;
    }

}
