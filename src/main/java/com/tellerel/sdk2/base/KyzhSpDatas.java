package com.tellerel.sdk2.base;

public class KyzhSpDatas {
    public static boolean HASAPPINIT;
    public static String AUTHOR;
    public static String CHANNEL_ID;
    /** Set by the SDK's login. */
    public static String TOKEN;
}
