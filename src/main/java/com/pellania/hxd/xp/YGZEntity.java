/*
 * Plain holder of one followed post's fields, all kept as the strings the server sends, such as
 * fans_num, reply and poster_id.
 */
package com.pellania.hxd.xp;

class YGZEntity {

    public String id;
    public String name;
    public String logo;
    public String description;
    public String fans_num;
    public String reply;
    public String status;
    public String inputtime;
    public String love_num;
    public String content;
    public String thumbs;
    public String title;
    public String poster_id;

}
