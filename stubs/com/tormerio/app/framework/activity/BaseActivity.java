/*
 * Stand-in for the maker's base activity com.tormerio.app.framework.activity.BaseActivity (outside
 * code; also seen as com.tormerio.app.b.a.a_2). A plain Activity.
 */
package com.tormerio.app.framework.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
