/*
 * Plain holder of one article's fields, each kept as the string the server sends.
 */
package com.pellania.hxd.xp;

class YArticleEntity {

    String id;
    String name;
    String logo;
    String description;
    String reply;
    String status;
    String inputtime;
    String love_num;
    String content;
    String thumbs;
    String title;
    String is_favour;
    String poster_id;

}
