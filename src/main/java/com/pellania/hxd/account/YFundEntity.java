/*
 * Holds one fund record as strings, exposed only through getters. The fields are package-private
 * with no setters, so they are filled by code in this package or by reflection.
 * YFundDetailActivity reads note, type, status, inputtime, money and flag to build its list rows.
 */
package com.pellania.hxd.account;

public class YFundEntity {
    String status;
    String id;
    String userid;
    String type;
    String money;
    String goodsid;
    String inputtime;
    String remarks;
    String note;
    String flag;


    public String getStatus() {
        return status;
    }

    public String getId() {
        return id;
    }


    public String getUserid() {
        return userid;
    }


    public String getType() {
        return type;
    }


    public String getMoney() {
        return money;
    }


    public String getGoodsid() {
        return goodsid;
    }

    public String getInputtime() {
        return inputtime;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getNote() {
        return note;
    }

    public String getFlag() {
        return flag;
    }
}
