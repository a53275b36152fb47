/*
 * Holds a parsed result whose data is an HConfigEntity of four string fields.
 */
package com.pellania.hxd.account;

import com.pellania.hxd.YResultBean;

public class HConfig extends YResultBean<HConfig.HConfigEntity>{
    public class HConfigEntity{
        public String kefu;
        public String tixian;
        public String kefu_id;
        public String ewm;
    }
}
