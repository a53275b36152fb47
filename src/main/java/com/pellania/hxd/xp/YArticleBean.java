/*
 * Result wrapper that fixes YResultBean's type argument to YArticleEntity.
 */
package com.pellania.hxd.xp;

import com.pellania.hxd.YResultBean;

public class YArticleBean extends YResultBean<YArticleEntity> {
}
