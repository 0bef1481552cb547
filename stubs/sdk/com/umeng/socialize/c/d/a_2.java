package com.umeng.socialize.c.d;

import android.app.Activity;

/**
 * Stand-in for the Umeng social SDK's WeChat callback activity, under the shrunk name the app's
 * wxapi.WXEntryActivity extends. There is no WeChat SDK to call back, so it is a plain Activity.
 */
public class a_2 extends Activity {
}
