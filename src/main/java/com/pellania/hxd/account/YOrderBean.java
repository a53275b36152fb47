/*
 * Result type that binds YResultBean's payload to YOrderEntity order records.
 */
package com.pellania.hxd.account;

import com.pellania.hxd.YResultBean;

public class   YOrderBean extends YResultBean<YOrderEntity> {
}
