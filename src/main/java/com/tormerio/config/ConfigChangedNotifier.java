/*
 * Runnable, posted to the main looper by the change listener, that broadcasts the config-changed
 * notification name through NotificationCenter.
 */
package com.tormerio.config;

import com.tormerio.commons.notification.NotificationCenter;

class ConfigChangedNotifier implements Runnable {
	ConfigChangedNotifier(final ConfigChangeListener configChangeListener) {
		this.configChangeListener = configChangeListener;
	}
	@Override
	public void run() {
		NotificationCenter.postNotification("hs.commons.config.CONFIG_CHANGED");
	}
	
	final ConfigChangeListener configChangeListener;


	
	
}
