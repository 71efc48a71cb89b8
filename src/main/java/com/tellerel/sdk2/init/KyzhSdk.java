/*
 * Sets up the SDK from the host Application: it hooks the permission controller, flags the app as
 * initialised, stores the Application, resolves the author and channel ids, then registers
 * activity lifecycle callbacks. Author and channel come from Walle channel info when it exists,
 * and each falls back to the manifest value when empty. On resume, the callbacks show the floating
 * ball only when KyzhSpDatas.TOKEN is non-empty, and a tap on it opens KyzhBallActivity. On pause
 * they close the ball, and on destroy they drop the activity from both lists.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tellerel.sdk2.base.KyzhSpDatas;
import com.tellerel.sdk2.floatview.FloatUtils;
import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.permission.PermissionController;
import com.tellerel.sdk2.ui.usercenter.ball.KyzhBallActivity;
import com.tellerel.sdk2.utils.LogUtil;
import com.tellerel.sdk2.utils.ManifestUtil;
import com.tellerel.sdk2.utils.walle.WalleChannelReader;

import java.util.ArrayList;

public class KyzhSdk {

    /**
     * Assigned in init and passed to the ManifestUtil lookups.
     */
    public static Application Kyzhcontext;//全局上下文
    private static final String TAG = "KyzhSdk";
    /**
     * Activities in this list are skipped by the resume and pause handlers, so the floating window
     * is neither opened nor closed for them.
     */
    public static ArrayList<Activity> activitys = new ArrayList<Activity>();
    /**
     * Holds each created activity once, until it is destroyed.
     */
    public static ArrayList<Activity> finishActivitys = new ArrayList<Activity>();
    /**
     * Each call registers another set of callbacks, so calling it twice makes every lifecycle
     * event run twice.
     */
    public static void init(Application application) {
        PermissionController.get().hook();
        KyzhSpDatas.HASAPPINIT=true;
        Kyzhcontext = application;
        // The two fields fall back separately: if the channel info has an author but an empty
        // coid, AUTHOR comes from the channel info and CHANNEL_ID from the manifest.
        if (WalleChannelReader.getChannelInfoMap(application) != null) {
            String author = WalleChannelReader.get(application, "author");
            String channel = WalleChannelReader.get(application, "coid");
            if (TextUtils.isEmpty(author)) {
                KyzhSpDatas.AUTHOR = ManifestUtil.getAuthor(Kyzhcontext);
            } else {
                KyzhSpDatas.AUTHOR = author;
            }
            if (TextUtils.isEmpty(channel)) {
                KyzhSpDatas.CHANNEL_ID = ManifestUtil.getChannel(Kyzhcontext);
            } else {
                KyzhSpDatas.CHANNEL_ID = channel;
            }
        }else {
            KyzhSpDatas.AUTHOR = ManifestUtil.getAuthor(Kyzhcontext);
            KyzhSpDatas.CHANNEL_ID = ManifestUtil.getChannel(Kyzhcontext);
        }
        LogUtil.e(TAG,"AUTHOR:"+KyzhSpDatas.AUTHOR+"channel"+KyzhSpDatas.CHANNEL_ID);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtil.e(TAG,"弹窗测试:onActivityCreated"+activity.getLocalClassName());

                // The contains check keeps the same instance from being added twice.
                if (!finishActivitys.contains(activity))
                    finishActivitys.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtil.e(TAG,"弹窗测试:onActivityStarted"+activity.getLocalClassName());
                activitys.contains(activity);
            }

            @Override
            public void onActivityResumed(final Activity activity) {
                if (!activitys.contains(activity)) {
                    // With an empty token, resume does nothing.
                    if(!TextUtils.isEmpty(KyzhSpDatas.TOKEN)){
                        LogUtil.e(TAG,"弹窗测试:onActivityResumed2");
                        FloatView.getInstance(activity).setVisibility(View.VISIBLE);
                        // notifyFloat runs only once a float manager exists.
                        if(FloatUtils.mFloatManager!=null)FloatUtils.mFloatManager.notifyFloat();
                        // The listener captures this resumed activity, so the ball screen is
                        // started from it.
                        FloatUtils.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.startActivity(new Intent(activity,KyzhBallActivity.class));
                            }
                        });
                        FloatUtils.openFloatWindow(activity);
                        LogUtil.e(TAG,"弹窗测试:onActivityResumed3");
                    }
                }

            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.e(TAG,"弹窗测试:onActivityPaused"+activity.getLocalClassName());
                // The window is closed here whether or not a token is set.
                if(!activitys.contains(activity)){
                    FloatUtils.closeFloatWindow();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtil.e(TAG,"弹窗测试:onActivityStopped"+activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Both lists drop the activity so they hold no destroyed instances.
                activitys.remove(activity);
                finishActivitys.remove(activity);
            }
        });
    }
}
