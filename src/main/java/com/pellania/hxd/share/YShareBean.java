/*
 * Typed result bean whose payload is YShareEntity, carrying an id and three share texts.
 */
package com.pellania.hxd.share;

import com.pellania.hxd.YResultBean;

public class YShareBean extends YResultBean<YShareBean.YShareEntity> {
    public class YShareEntity{
        public String id;
        public String share_text1;
        public String share_text2;
        public String share_text3;
    }
}
