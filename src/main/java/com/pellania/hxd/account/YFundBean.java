/*
 * Result type that binds YResultBean's payload to YFundEntity fund records.
 */
package com.pellania.hxd.account;

import com.pellania.hxd.YResultBean;

public class YFundBean extends YResultBean<YFundEntity> {
}
