package com.pellania.hxd;

import java.util.List;

/**
 * A bank or one of its products, as the bank, product and agent endpoints send it.
 */
public class YBankEntity {
    /**
     * id, name and selected are only read through their getters; they are filled by name from the
     * response.
     */
    private String id;
    private String name;
    /**
     * "1" when the user has chosen this bank.
     */
    private String selected;

    public String thumbs;
    public String days;
    /**
     * The only int field, so the response must carry a number here.
     */
    public int is_validity;
    public String validity_remarks;
    public String note_remarks;
    public String coupon_remarks;
    public String msg;
    public String money;
    public String chaxun;
    public String tip;
    /**
     * Nests entries of this same type.
     */
    public List<YBankEntity> bank_list;
    public String pic;
    public String short_name;
    public String member_price;
    public String agent_price;
    public String super_agent_price;
    public String unit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSelected() {
        return selected;
    }
}
