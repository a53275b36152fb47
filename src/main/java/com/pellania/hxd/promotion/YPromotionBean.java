/*
 * Binds YResultBean's type parameter to YPromotionEntity and declares no members of its own.
 */
package com.pellania.hxd.promotion;

import com.pellania.hxd.YResultBean;

public class YPromotionBean extends YResultBean<YPromotionEntity> {
}
