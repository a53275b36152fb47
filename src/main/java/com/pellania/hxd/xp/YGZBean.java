/*
 * Result wrapper that fixes YResultBean's type argument to YGZEntity.
 */
package com.pellania.hxd.xp;

import com.pellania.hxd.YResultBean;

public class YGZBean extends YResultBean<YGZEntity> {
}
