package com.cydalin.privacy.utils;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that must not lock themselves: the lock screen, the security question and
 * the share target. No session check.
 */
public class BaseLockActivity extends AppCompatActivity {
}
