package com.pellania.hxd;

/**
 * Result wrapper for the bank and product endpoints; data.out carries the membership texts.
 */
public class YBankBean extends YResultBean<YBankEntity> {

    /**
     * Field names must match the response keys and are kept as they are.
     */
    public static class Out {
        public String[] a1;
        public String[] a2;
        public String[] a3;
        public String[] a4;
    }
}
