/*
 * Carries a list of article entries; Gson fills each YXPEntity field from the JSON key of the same
 * name.
 */
package com.pellania.hxd.xp;

import com.pellania.hxd.YResultBean;

/**
 * The type argument ties YResultBean's data to YXPEntity items, which the fragment casts the list
 * to.
 */
public class YXPBean extends YResultBean<YXPBean.YXPEntity> {
    public class YXPEntity {
        public String id;
        public String title;
        public String description;
        public String img1;
        public String img2;
        public String img3;
        public String thumb;
        public String poster_id;
        public String content;
        public String thumbs;
        public String reply;
        public String inputtime;
        public String userid;
        public String name;
        public String logo;
        public String is_guanzhu = "1";
        public String love_num;
        public String fans_num;
        public String gz;
        public boolean formCollect = false;
    }
}
