// Stand-in for QuickSDK (a channel's sign-in and billing service, not rebuilt here).
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
