/*
 * Fixes YResultBean's type parameter to YConEntity, so its data payload's T fields hold YConEntity
 * values.
 */
package com.pellania.hxd;

public class YConBean extends YResultBean<YConEntity> {
}
