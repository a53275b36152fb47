/*
 * Plain holder of a poster's profile fields, each kept as a public string.
 */
package com.pellania.hxd.xp;

public class YPoster {

    public String id;
    public String name;
    public String logo;
    public String description;
    public String fans_num;
    public String reply;
    public String status;
}
