/*
 * Response envelope with string code, success and msg fields and a data field of type YData with
 * YSecListEntity.
 */
package com.pellania.hxd.xp;

import com.pellania.hxd.YData;
import com.pellania.hxd.promotion.YPromotionEntity;

import java.util.List;

public class YSecListBean {

    public YData<YSecListEntity> data;
    public String code;
    public String success;
    public String msg;

    /**
     * One entry pairs sy and time strings with a list of promotion news items.
     */
    public class YSecListEntity{

        public String sy;
        public String time;
        public List<YPromotionEntity> news_list;

    }
}
