/*
 * Reads the config plist into configData and settings. It prefers the downloaded file and falls
 * back to the bundled asset when that file is absent or has no Data dictionary. When a refresh URL
 * is known, fetch starts a single background download. load must run before fetch, because only
 * load sets url through applyRawConfig.
 */
package com.tormerio.config;

import android.content.Context;
import android.text.TextUtils;

import com.tormerio.commons.utils.AppLogger;
import com.tormerio.commons.utils.MapUtils;
import com.tormerio.commons.utils.PlistParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Holds the config: a plist whose root dictionary has a "Data" dictionary. It is read from the
 * downloaded copy in getFilesDir() when there is one, else from the bundled asset of the same name.
 * The refresh URL is the config's own libCommons/ConfigUrl; an empty one means no download.
 */
class ConfigLoader {
	static final String FILE_NAME = "config.plist";

	final Context context;
	final String fileName;
	String url = "";
	Map configData;
	Map settings;
	Thread fetchTask;

	ConfigLoader(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
	}

	void load() {
		File file = new File(context.getFilesDir(), fileName);
		Map root = file.exists() ? PlistParser.parse(file) : null;
		// A downloaded file without Data gives way to the asset; if the asset cannot be opened,
		// root keeps the rejected value, or null.
		if (!verifyConfig(root)) {
			try (InputStream in = context.getAssets().open(fileName)) {
				root = PlistParser.parse(in);
			} catch (IOException e) {
				AppLogger.error("ConfigLoader", "no bundled " + fileName + ": " + e);
			}
		}
		applyRawConfig(root);
		configData = MapUtils.getMap(root, "Data");
		settings = buildSettings(context, configData);
	}

	/**
	 * Starts a download of the config on its own thread, unless there is no URL or one is running.
	 */
	synchronized void fetch(ResultCallback callback) {
		// Synchronized so that two callers cannot both see fetchTask as null and start two
		// threads.
		if (!TextUtils.isEmpty(url) && fetchTask == null) {
			fetchTask = new Thread(new ConfigFetcher(this, callback), "ConfigFetcher");
			fetchTask.start();
		}
	}

	/**
	 * A config is usable when its root holds a "Data" dictionary.
	 */
	static boolean verifyConfig(Map root) {
		return MapUtils.getMap(root, "Data") != null;
	}

	/**
	 * Takes the refresh URL of a config; a config without one keeps the current URL.
	 */
	void applyRawConfig(Map root) {
		Map rawSettings = buildSettings(context, MapUtils.getMap(root, "Data"));
		if (rawSettings != null && rawSettings.get("ConfigUrl") instanceof String) {
			// An empty string is taken as well, and fetch then starts nothing.
			url = (String) rawSettings.get("ConfigUrl");
		}
	}

	/**
	 * The library's own settings: the libCommons dictionary of the config data.
	 */
	static Map buildSettings(Context context, Map data) {
		return MapUtils.getMap(data, "libCommons");
	}
}
