/*
 * One notice; title, description, inputtime and id fill the notice rows.
 */
package com.pellania.hxd.message;

class YNoticeEntity {
    public String id;
    public String title;
    public String description;
    public String inputtime;
    public String status;
}
