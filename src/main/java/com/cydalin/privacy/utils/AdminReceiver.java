package com.cydalin.privacy.utils;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device-admin component (uninstall protection); declared in the manifest with @xml/device_admin.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
