/*
 * Result wrapper typed so that its data list holds YMessageEntity items.
 */
package com.pellania.hxd.message;

import com.pellania.hxd.YResultBean;

public class YMessageBean extends YResultBean<YMessageEntity> {
}
