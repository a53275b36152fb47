package com.pellania.hxd;

/**
 * Standard response envelope; data is null when the server sends none.
 */
public class YResultBean <T> {
    public String code;
    public String msg;
    public String success;
    public YData<T> data;
}
