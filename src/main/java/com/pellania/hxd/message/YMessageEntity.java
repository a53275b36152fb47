/*
 * Plain holder for one message's id, user, content, time and status strings.
 */
package com.pellania.hxd.message;

class YMessageEntity {
    public String id;
    public String userid;
    public String content;
    public String inputtime;
    public String status;
}
