/*
 * Holds the data part of a server reply. T is fixed by the enclosing YResultBean<T>, so the same
 * object can carry a user, team, task, bank or article as a T, or lists of T, depending on the
 * request. Most fields are public and read directly. ordersn, sign, url, list and info are private
 * and can only be read through their getters. Numeric fields start at 0 when nothing sets them.
 */
package com.pellania.hxd;

import com.pellania.hxd.account.HConfig;

import java.util.List;

public class YData <T>{

    public int state;
    public  String rt ;
    private String ordersn;
    private String sign;
    public String start;//从banner直接打开的起始页

    /**
     * listItems, products and the private list are three separate collections. Each is null unless
     * filled.
     */
    public List<T> listItems;//提现记录
    public String task_id;//跑任务的当前id
    public T task;//当前跑任务
    public T bank;//当前使用中的POS机
    public T user;//用户信息
    public T user180;//用户sxl信息
    public T team180;
    public List<T>products;//推荐产品
    public T team;//团队信息
    public T article;//文章页面
    public int payed;//付费状态  0未付费 1已付费
    public double fee;
    /**
     * The only field fixed to a concrete type, YBankBean.Out, whatever T is.
     */
    public YBankBean.Out out;
    public int force = 0;
    public String fail;
    public String success;
    public String text;
    public String title;

    public String money;
    public String question_id;//反馈问题的id
    public String bankcount;//还款结果只返回一个bankcount
    public int time = 0;//还款计划的下次还款需要倒计时的时间
    public String banner_id;//首页banner广告位id，打开article时候需要传过去

    public String count;
    public String bank_num;
    public  HConfig.HConfigEntity config;
    public int today;//今日消费未完成
    /**
     * The original comment says 0 hides the repayment plan. An unset value is also 0.
     */
    public int limit;//当天限额 ！= 0 显示还款计划
    public int notice;//动态是否有更新的标志
    public String totalpage;

    private String url;// 动态详情地址
    public String version;// 是否有更新的标志
    private List<T> list;

    private T info;

    public List<T> getList() {
        return list;
    }

    public T getInfo() {
        return info;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getSign() {
        return sign;
    }

    public String getUrl() {
        return url;
    }
}
