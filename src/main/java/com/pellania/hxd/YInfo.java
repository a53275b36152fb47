/*
 * Holds one user's account and profile as returned by the server. Nearly all values, including
 * money, counts and times, are strings and must be parsed by callers. The public fields token,
 * agent, easemob, uniqid, str, income, level, lv and pwd are read directly. The rest are
 * package-private and read through getters. YChatActivity uses uniqid as the chat username and
 * easemob as the password. Only nickname and avatar have setters, so they are the only values
 * changed through methods after loading.
 */
package com.pellania.hxd;

public class YInfo {
    public String token;                    //用户token
    /**
     * A string, so compare it with equals against "1" or "2", not numerically.
     */
    public String agent;                   //1是正常代理，2是分润代理
    String obtain_num;                //需要多少人才能领卡
    String obtain;                    //优质分润的领卡按钮可点击



    //以下信息当调整界面完善资料时返回，然后用于界面显示
    public String easemob;//环信密码

    /**
     * Also the username for the chat server login in YChatActivity.
     */
    public String uniqid;//优卡id
    String activation;//激活码
    public String str;
    String number;//手机号
    String alipay;//支付宝账号
    String qq;//qq
    public String income;//收益
    /**
     * level and lv are separate ints, both 0 when unset. lv is the one meant for display.
     */
    public int level;//用户等级
    public int lv;//用户等级显示使用
    String lastlogintime;//最后登陆时间
    String nickname;
    String child;          //第一代人数
    String child_effe;            //有效人数
    String child_fetch;                    //第一代总收益
    String gra_effe;
    String gra_fetch;
    String username;
    String id;
    String money;
    String rebate;
    String password;
    String avatar;//头像
    String province;
    String city;
    String gender;//性别
    String regtime;//注册时间
    String realname;//真实姓名
    public String getFee() {
        return fee;
    }

    public String getOpenid() {
        return openid;
    }

    /**
     * fee, openid, newpack and official are declared after their getters. Their position has no
     * effect in Java.
     */
    String fee;//信用卡达人认证费用
    String openid;//vx openid信息
    String newpack;//是否开启普卡活动红包

    public String getNewpack() {
        return newpack;
    }

    public String getOfficial() {
        return official;
    }

    String official;//是否激活官网服务

    String gra;
    String select_bank;
    String addr_name;//地址人名
    String addr_province;
    String addr_city;
    String addr_district;
    String addr_tel;
    String salt;//pos页面需要
    /**
     * Starts as "0" instead of null and has no getter, so only code in this package can read it.
     */
    String tab_img = "0";
    /**
     * 0 by default, which means "has a password" until the server sends 1.
     */
    public int pwd = 0;//1代表没有设置密码  0表示有密码




    public String getChild_fetch() {
        return child_fetch;
    }

    public String getGra_fetch() {
        return gra_fetch;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Changes only this in-memory object. Nothing here saves the new value or sends it to the
     * server.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPassword() {
        return password;
    }

    public String getSalt() {
        return salt;
    }

    public String getMoney() {
        return money;
    }

    public String getRebate() {
        return rebate;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getRealname() {
        return realname;
    }

    public String getNumber() {
        return number;
    }

    public String getAlipay() {
        return alipay;
    }


    public String getQq() {
        return qq;
    }


    public String getObtain() {
        return obtain;
    }

    public String getObtain_num() {
        return obtain_num;
    }

    public String getActivation() {
        return activation;
    }

    public String getAddr_name() {
        return addr_name;
    }

    public String getAddr_province() {
        return addr_province;
    }

    public String getAddr_city() {
        return addr_city;
    }

    public String getAddr_district() {
        return addr_district;
    }

    public String getAddr_tel() {
        return addr_tel;
    }

    public String getChild() {
        return child;
    }

    public String getChild_effe() {
        return child_effe;
    }

    public String getGra() {
        return gra;
    }

    public String getGra_effe() {
        return gra_effe;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }

    public String getSelect_bank() {
        return select_bank;
    }

}
