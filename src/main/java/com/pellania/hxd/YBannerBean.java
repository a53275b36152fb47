package com.pellania.hxd;

/**
 * Result wrapper for the banner endpoints.
 */
public class YBannerBean extends YResultBean<YBannerBean.YBannerEntity> {

    /**
     * All fields are strings and are filled by name from the response.
     */
    public class YBannerEntity {
        public String id;
        public String thumb;
        public String pos;
        public String sid;
    }
}
