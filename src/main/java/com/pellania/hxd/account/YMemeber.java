/*
 * Result type whose payload is a YMemeberEntity, a non-static inner class of public string fields.
 * Only fee1 starts as an empty string; the other fields start null.
 */
package com.pellania.hxd.account;

import com.pellania.hxd.YResultBean;

public class YMemeber extends YResultBean<YMemeber.YMemeberEntity> {


    public class YMemeberEntity {

        public String pos;

        public String avatar;

        public String fee1 = "";

        public String uniqid;

        public String valid;

        public String username;

        public String nickname;

        public String num1;

        public String fee;

        public String money;

        public String integral;

        public String num;

        public String income;
    }
}
