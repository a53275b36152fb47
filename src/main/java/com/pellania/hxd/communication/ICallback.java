package com.pellania.hxd.communication;

/**
 * Callback for asynchronous requests; exactly one of the two methods fires per request.
 */
public interface ICallback {
    /**
     * Http请求成功时调用
     *
     * @param json 服务器返回的数据
     */
    void onSuccess(String json);

    /**
     * Http请求失败时调用
     *
     * @param error 错误信息
     */
    void onFailure(String error);
}
