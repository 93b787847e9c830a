/*
 * Stand-in for the device-info library's com.device.info.util.DeviceModel (outside code): the device
 * model name.
 */
package com.device.info.util;

import android.os.Build;

public class DeviceModel {
    public static String getModel() {
        return Build.MODEL;
    }
}
