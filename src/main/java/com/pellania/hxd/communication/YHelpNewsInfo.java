/*
 * Result type whose payload, handled by YResultBean, is YHelpEntity: an inner class of public
 * string fields plus an int islink, holding one item's text, links, author and status.
 */
package com.pellania.hxd.communication;

import com.pellania.hxd.YResultBean;

public class YHelpNewsInfo extends YResultBean<YHelpNewsInfo.YHelpEntity> {
    public class YHelpEntity {
        public String description;
        public String inputtime;
        public String read;
        public String shop_id;
        public String link_url;
        public String content;
        public String thumb;
        public String link_text;
        public String author;
        public String id;
        public String status;
        public String type;
        public String title;
        public int islink;

    }
}
