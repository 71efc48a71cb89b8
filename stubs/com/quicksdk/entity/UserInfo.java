// Stand-in for QuickSDK (a channel's sign-in and billing service, not rebuilt here).
package com.quicksdk.entity;

public class UserInfo {
    public String uid;
    public String userName;
}
