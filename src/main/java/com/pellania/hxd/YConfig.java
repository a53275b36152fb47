/*
 * Lazily creates and returns one shared YConfig, which has no fields, and getInstance does no
 * locking.
 */
package com.pellania.hxd;

public class YConfig {

    private static YConfig instance = null;

    public static YConfig getInstance() {
        if (instance == null) {
            instance = new YConfig();
        }
        return instance;
    }

    private YConfig(){}
}
