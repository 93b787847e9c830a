/*
 * When a result reports a change, reparses the config on the calling thread and then posts the
 * change notification to the main thread.
 */
package com.tormerio.config;

import android.os.Handler;
import android.os.Looper;

class ConfigChangeListener  implements ResultCallback {
    ConfigChangeListener( Call activator) {
    	this.activator = activator;
	}
	@Override
	public void onResult(boolean changed) {
		if(changed){
			//重新解析配置
			activator.reparseConfig();
			new Handler(Looper.getMainLooper()).post(new ConfigChangedNotifier(ConfigChangeListener.this));
		}
	}
	final Call activator;
}
