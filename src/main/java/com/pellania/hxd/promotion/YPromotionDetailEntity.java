/*
 * Holds one promotion's detail from the detail request; updateView reads its fields directly and
 * uses content when version is 0, otherwise pics.
 */
package com.pellania.hxd.promotion;

import java.util.List;

public class YPromotionDetailEntity {
    String accid;
    String author;
    String bankid;
    String bankname;
    List<String> pics;
    int version;
    String id;
    String inputtime;
    String logo;
    String note;
    String recom;
    String reply;
    String title;
    String status;
    String read;
    String description;
    String typename;
    String typeid;
    String link;
    int collect;
    List<YContent> content;

    public List<YContent> getContent(){
        return content;
    }

}
