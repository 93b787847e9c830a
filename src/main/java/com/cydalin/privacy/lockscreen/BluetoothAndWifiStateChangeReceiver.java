/*
 * Blocks Bluetooth or Wi-Fi from being switched on until the lock screen is passed, for each radio
 * whose lock preference is enabled. If a broadcast reports the radio enabled while no check runs,
 * the receiver records that state, turns the radio back off, launches LockActivity and sets
 * checking. A successful NOTIFICATION_GESTURE_UNLOCK_PASSED notification turns the recorded radio
 * back on and sets setStateStarted, and the next enabled broadcast seen while checking clears both
 * flags. A failed unlock clears them and leaves the radio off. The shared state is static, so it
 * carries across receiver instances.
 */
package com.cydalin.privacy.lockscreen;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.cydalin.privacy.DaemonService;
import com.cydalin.privacy.appguard.AppGuard;
import com.tormerio.commons.notification.NotificationCenter;
import com.tormerio.commons.notification.NotificationObserver;
import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.AppPreferences;
import com.tormerio.commons.utils.DataBundle;

public class BluetoothAndWifiStateChangeReceiver extends BroadcastReceiver implements NotificationObserver {

    private static final String CLASS_NAME = BluetoothAndWifiStateChangeReceiver.class.getName();
    /**
     * Refreshed from the context on every broadcast; used by switchState and restoreState for
     * Wi-Fi.
     */
    private static WifiManager wifiManager;
    /**
     * True from the LockActivity launch until the restored radio reports enabled or the unlock
     * fails. While true, broadcasts of the locked kind only feed the end-of-check test.
     */
    private static boolean checking = false;
    /**
     * Set by restoreState after a good unlock, so the next enabled broadcast ends the check
     * instead of being ignored.
     */
    private static boolean setStateStarted = false;
    /**
     * Set when a Bluetooth check ends, so the very next Bluetooth broadcast is dropped without
     * starting a new check; the Wi-Fi path has no such flag.
     */
    private static boolean skipBluetoothEvent = false;
    private final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * The radio state recorded just before it is switched off. restoreState gets it after a good
     * unlock, so the radio returns to it.
     */
    private static int lastWifiState;
    private static int lastBluetoothState;
    /**
     * 1 means bluetooth and 2 means Wi-Fi. The last matching broadcast sets it, and it picks which
     * radio onReceive(String, DataBundle) restores.
     */
    private static int lockType = 0;
    /**
     * Counts Bluetooth lock broadcasts for the debug log only; it is never reset.
     */
    private static int checkCount = 0;


    /**
     * Flips the radio chosen by lockType away from the given state. An off state turns it on, an
     * on state turns it off, any other state only logs an error, and a lockType of 0 does nothing.
     * For example, a Bluetooth broadcast with STATE_ON leads here and disables the adapter.
     */
    private void switchState(int state) {
        switch (lockType) {
            case 1:
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        bluetoothAdapter.enable();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        bluetoothAdapter.disable();
                        break;
                    default:
                        AppLogger.error(CLASS_NAME, "Error calling switchState(state) with state other than STATE_OFF / STATE_ON");
                        break;
                }
                break;
            case 2:
                switch (state) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        wifiManager.setWifiEnabled(true);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        wifiManager.setWifiEnabled(false);
                        break;
                    default:
                        AppLogger.error(CLASS_NAME, "Error calling switchState(state) with state other than WIFI_STATE_DISBLED / WIFI_STATE_ENABLED");
                        break;
                }
                break;
        }
    }

    /**
     * The reverse mapping of switchState: it sets the radio chosen by lockType to the given state.
     * setStateStarted is set afterwards even if nothing was switched, so the next enabled
     * broadcast of the checked kind ends the check.
     */
    private void restoreState(int state) {
        switch (lockType) {
            case 1:
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        bluetoothAdapter.disable();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        bluetoothAdapter.enable();
                        break;
                    default:
                        AppLogger.error(CLASS_NAME, "Error calling switchState(state) with state other than STATE_OFF / STATE_ON");
                        break;
                }
                break;
            case 2:
                switch (state) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        wifiManager.setWifiEnabled(false);
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        wifiManager.setWifiEnabled(true);
                        break;
                    default:
                        AppLogger.error(CLASS_NAME, "Error calling switchState(state) with state other than WIFI_STATE_DISBLED / WIFI_STATE_ENABLED");
                        break;
                }
                break;
        }
        setStateStarted = true;
    }

    @Override
    public void onReceive(String notification, DataBundle extra) {
        if (notification.equals("NOTIFICATION_GESTURE_UNLOCK_PASSED")) {
            if (extra.getBoolean("INTENT_RESULT_KEY_UNLOCK_RESULT")) {
                switch (lockType) {
                    case 1:
                        restoreState(lastBluetoothState);
                        break;
                    case 2:
                        restoreState(lastWifiState);
                        break;
                    default:
                        break;
                }
            } else {
                setStateStarted = false;
                checking = false;
                AppLogger.debug(CLASS_NAME, "lock wrong reset");
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before any filtering, so every broadcast this receiver gets starts DaemonService.
        context.startService(new Intent(context, DaemonService.class));
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED) &&
                AppPreferences.getInstance().getBoolean("PREF_KEY_BLUETOOTH_LOCK_ENABLED", false)) {
            lockType = 1;
            checkCount++;
            AppLogger.debug(CLASS_NAME, "check times | bluetooth: " + checkCount);
            AppLogger.debug(CLASS_NAME, "Bluetooth ACTION_STATE_CHANGED received: " +
                    bluetoothAdapter.getState() + ", checking: " + checking + ", setStateStart: " + setStateStarted);
            // While checking, every Bluetooth broadcast stops here. Only one arriving after
            // restoreState, with the adapter at STATE_ON, ends the check. The TURNING_OFF and OFF
            // broadcasts caused by switchState's disable are ignored this way.
            if (checking) {
                if (setStateStarted && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    setStateStarted = false;
                    checking = false;
                    skipBluetoothEvent = true;
                    AppLogger.debug(CLASS_NAME, "bluetooth reset");
                }
                return;
            }
            if (skipBluetoothEvent) {
                skipBluetoothEvent = false;
                return;
            }
            // Every broadcast reaching this point updates lastBluetoothState, but only STATE_ON
            // starts a check; a turning-on broadcast records its state and waits for the next one.
            lastBluetoothState = bluetoothAdapter.getState();
            if (lastBluetoothState == BluetoothAdapter.STATE_ON) {
                switchState(lastBluetoothState);
                AppGuard.launchActivity(context, LockActivity.class, null);
                checking = true;
                setStateStarted = false;
            }
        } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION) &&
                AppPreferences.getInstance().getBoolean("PREF_KEY_WIFI_LOCK_ENABLED", false)) {
            lockType = 2;
            AppLogger.debug(CLASS_NAME, "Wifi STATE_CHANGED_ACTION received: " +
                    intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) + ", checking: " +
                    checking + ", setStateStart: " + setStateStarted);
            if (checking) {
                // Wi-Fi takes its state from the broadcast's EXTRA_WIFI_STATE extra rather than
                // asking WifiManager, unlike the Bluetooth path, which queries the adapter.
                if (setStateStarted && intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_ENABLED) {
                    setStateStarted = false;
                    checking = false;
                    AppLogger.debug(CLASS_NAME, "wifi reset");
                }
                return;
            }
            // As with Bluetooth, only the enabled state starts a check; other states are just
            // recorded.
            lastWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (lastWifiState == WifiManager.WIFI_STATE_ENABLED) {
                switchState(lastWifiState);
                AppGuard.launchActivity(context, LockActivity.class, null);
                checking = true;
                setStateStarted = false;
            }
        }
        // Registered after every broadcast, matching or not. The registered instance's
        // bluetoothAdapter is the one restoreState later uses.
        NotificationCenter.addObserver("NOTIFICATION_GESTURE_UNLOCK_PASSED", this);
    }
}
