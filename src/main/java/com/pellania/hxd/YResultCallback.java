/*
 * Both result overloads are empty, so a subclass overrides only the one its request delivers.
 */
package com.pellania.hxd;

public abstract class YResultCallback {
    public void result(YResultBean bean)
    {
    }
    public void result(String data)
    {
    }
}
