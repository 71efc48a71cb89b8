package com.tellerel.sdk2.ui.usercenter.ball;

import android.app.Activity;

/** The user centre that a tap on the float ball opens. */
public class KyzhBallActivity extends Activity {
}
