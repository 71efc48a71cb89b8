// Stand-in for QuickSDK's billing (a channel's billing service, not rebuilt here): nothing is paid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(Sdk.TAG, "pay " + orderInfo.cpOrderID + ": " + orderInfo.count + " x " + orderInfo.goodsName + ", " + orderInfo.amount);
        QuickSDK.getInstance().payNotifier.onFailed(orderInfo.cpOrderID, "unpaid: billing stand-in", "");
    }
}
