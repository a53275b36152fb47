/*
 * Result wrapper whose data is one promotion's detail, as read by updateView.
 */
package com.pellania.hxd.promotion;

import com.pellania.hxd.YResultBean;

public class  YPromotionDetailBean extends YResultBean<YPromotionDetailEntity> {
}
