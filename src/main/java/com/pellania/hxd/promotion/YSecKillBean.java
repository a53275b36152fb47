/*
 * Response bean whose data payload has the item shape given by the inner YSecKillEntity.
 */
package com.pellania.hxd.promotion;

import com.pellania.hxd.YResultBean;

public class YSecKillBean extends YResultBean<YSecKillBean.YSecKillEntity> {

    public class YSecKillEntity {
        public String id;
        public String bankid;
        public String logo;
        public String title;
        public String thumb;
    }

}
