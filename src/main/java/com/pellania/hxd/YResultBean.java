package com.pellania.hxd;

/**
 * Standard response envelope; data is null when the server sends none.
 */
public class YResultBean <T> {
    public String code;
    public String msg;
    public String success;
    public YData<T> data;

    /**
     * The reply a callback gets when a request fails: bean with success "0" and msg, as the server
     * sends one.
     */
    public static <B extends YResultBean> B failure(B bean, String msg) {
        bean.success = "0";
        bean.msg = msg;
        return bean;
    }
}
