package com.pellania.hxd;

/**
 * Result wrapper for the ad endpoint; no field of its payload is read.
 */
public class YADBean extends YResultBean {
}
