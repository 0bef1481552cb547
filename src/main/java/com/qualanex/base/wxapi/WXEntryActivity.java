/*
 * Declares an activity class whose behavior comes entirely from the inherited a_2.
 */
package com.qualanex.base.wxapi;

import com.umeng.socialize.c.d.a_2;

public class WXEntryActivity extends a_2 {
}
