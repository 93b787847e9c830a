/*
 * Downloads the owner's config URL into a temp file, parses it as a plist, verifies it, applies it
 * raw, and then replaces the local config file with it. When its Data section differs from the
 * owner's configData, the owner's data and settings are replaced and the callback gets true. Each
 * return path calls the callback once, and finally always clears owner.fetchTask.
 */
package com.tormerio.config;

import com.tormerio.commons.connection.HttpTransaction;
import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.MapUtils;
import com.tormerio.commons.utils.PlistParser;

import java.io.File;
import java.util.Map;

class ConfigFetcher implements Runnable {
	final ResultCallback callback;
	
	ConfigFetcher(ConfigLoader owner, ResultCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	public void run() {
		boolean changed = false;
		try {
			if(owner.context.getFilesDir() == null) {
				callback.onResult(false);
	            return ;
	        }
			String filePath = owner.context.getFilesDir().getPath();
			File fileFolder = new File(filePath);
			if (!fileFolder.exists()) {
				// 返回值被忽略了
				fileFolder.mkdir();
			}
			File temp = new File(filePath, "temp." + owner.fileName);
			HttpTransaction ht = new HttpTransaction(owner.url);
			// Values are milliseconds: 10 s to connect and 30 s to read.
			ht.setConnectTimeout(10000).setReadTimeout(30000);
			ht.setDownloadFile(temp);
			ht.start();
			
			if (!ht.isSucceeded()) {
				callback.onResult(false);
				return;
			}
			
			Map map = PlistParser.parse(temp);
			ConfigLoader.verifyConfig(map);
			owner.applyRawConfig(map);
			
			Map dataMap = MapUtils.getMap(map, "Data");
			if (dataMap == null) {
				AppLogger.error("fetch(), parser stream failed");
				callback.onResult(false);
				return;
			}
			
			final File configFile = new File(filePath, owner.fileName);
			if (configFile.exists()) {
				configFile.delete();
			}
			// The old file is deleted first so the rename target is free. A failed rename leaves
			// the temp file in place and reports no change.
			if (temp.renameTo(configFile) == false) {
				AppLogger.error("fetch(), rename temp to plist file name failed");
				callback.onResult(false);
				return;
			}
			
			synchronized (this) {
				if (owner.configData == null || !owner.configData.equals(dataMap)) {
					owner.configData = dataMap;
					owner.settings = ConfigLoader.buildSettings(owner.context, dataMap);
					changed = true;
				}
			}
			callback.onResult(changed);
		} finally {
			owner.fetchTask = null;
		}
	}
	final ConfigLoader owner;
}
