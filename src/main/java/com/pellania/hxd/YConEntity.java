/*
 * Holds one configuration payload as plain fields: mostly strings, plus Mall entries for single
 * links and a list for the shop. Package-private fields are read only through their getters. The
 * public fields role, tuiguang, kaidian_qq, applyfee, show_shop, profit_special and share_message
 * have no getters and are read directly. No field is ever written by this class, except the
 * show_shop default.
 */
package com.pellania.hxd;

import java.util.List;

public class YConEntity {
    String id;
    String protocol;
    public String role;//角色
    public String tuiguang;//推广功能开关

    public String kaidian_qq;//输入该QQ，试图找到信用卡达人，适用用户：首页无权限。
    public String applyfee;//信用卡达人申请费用
    /**
     * Starts as an empty string rather than null, so reading it before any value is set gives "".
     */
    public String show_shop = "";//实体卡推广开关
    public String profit_special;//实体卡推广每卡收益
    public String share_message ;//复杂传播方式，所需的分享内容，url、标题、描述、缩略图。
    String thumb;
    String weixin;// 点击客服按钮然后复制该微信

    public String getWeixin() {
        return weixin;
    }

    /**
     * weixin4 and weixin5 have only getters. Choosing between weixin4 and weixin is left to the
     * caller.
     */
    public String getWeixin4() {
        return weixin4;
    }

    public String getWeixin5() {
        return weixin5;
    }

    String weixin4;//点击自定义按钮红包二选一，1有则显示该红包对应的微信，2无则显示上面的微信
    String weixin5;
    String child_effe;
    String gra_effe;
    String rebate;
    String profit_first;
    String profit_second;
    String newpack;
    String official;//跳转连接
    Mall guanyu;//关于普卡
    Mall mall;//推荐产品
    /**
     * Stays null when never set, so callers must check before iterating.
     */
    List<Mall>mall2;//商城
    Mall share;
    /**
     * A non-static inner class, so code outside YConEntity can only create one through an existing
     * entity, as entity.new Mall().
     */
    public class Mall{//动态列表和儿子列表
        public String id;
        public String content;
        public String thumb;
        public String url;
    }

    public String getChild_effe() {
        return child_effe;
    }

    public String getGra_effe() {
        return gra_effe;
    }

    public String getRebate() {
        return rebate;
    }

    public String getProfit_first() {
        return profit_first;
    }

    public String getProfit_second() {
        return profit_second;
    }

    String jmqq;
    String kefuqq;
    String qunkey;
    String qun;//qq群key回调
    String tsqq;//qq群
    String share_text1;//微信好友按键内容
    String share_text2;//朋友圈按键内容
    String mall_title;
    String tab_img;

    public String getOfficial() {
        return official;
    }

    public String getJmqq() {
        return jmqq;
    }

    public String getKefuqq() {
        return kefuqq;
    }

    public String getQunkey() {
        return qunkey;
    }

    public String getQun() {
        return qun;
    }

    public String getTsqq() {
        return tsqq;
    }

    public Mall getGuanyu() {
        return guanyu;
    }

    public Mall getMall() {
        return mall;
    }

    public List<Mall> getMall2() {
        return mall2;
    }

    public Mall getShare() {
        return share;
    }

    public String getThumb() {
        return thumb;
    }

    public String getId() {
        return id;
    }

    public String getProtocol() {
        return protocol;
    }



    public String getNewpack() {
        return newpack;
    }

    public String getMall_title() {
        return mall_title;
    }

    public String getTab_img() {
        return tab_img;
    }

    public String getShare_text1() {
        return share_text1;
    }

    public String getShare_text2() {
        return share_text2;
    }
}
