/*
 * Result wrapper typed so that its data list holds YNoticeEntity items.
 */
package com.pellania.hxd.message;

import com.pellania.hxd.YResultBean;

public class YNoticeBean extends YResultBean<YNoticeEntity> {
}
