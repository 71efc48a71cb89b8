// Stand-in for QuickSDK (a channel's sign-in and billing service, not rebuilt here).
package com.quicksdk.entity;

public class OrderInfo {
    public String cpOrderID, goodsName, goodsID, goodsDesc, extrasParams;
    public int count, amount;
}
