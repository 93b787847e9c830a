/*
 * Gives typed read access to a nested config map held by a ConfigLoader; init builds and loads
 * that loader and reset drops it. Every getter goes through the private path walk, which returns
 * null when there is no loader or a step is not a map, and each getter then checks the type and
 * falls back to its default.
 */
package com.tormerio.config;

import android.content.Context;
import android.text.TextUtils;

import com.tormerio.commons.utils.AppLogger;

import java.util.List;
import java.util.Map;

/**
 * What CommonsFacade forwards to. Every lookup walks its key path through the "Data" dictionary of
 * the config that ConfigLoader holds; a missing key, or a value of another type, gives the default.
 */
class Call {
	private ConfigLoader loader;

	/**
	 * Loads the config (the downloaded copy, else the bundled one) and starts a refresh when the
	 * config names a URL. Each call starts over with the given context.
	 */
	public void init(Context context, String appName, boolean debug) {
		AppLogger.info("Call", "init config for " + appName);
		loader = new ConfigLoader(context.getApplicationContext(), ConfigLoader.FILE_NAME);
		loader.load();
		loader.fetch(new ConfigChangeListener(this));
	}

	public void reset() {
		loader = null;
	}

	public boolean isEnabled() {
		// False before init, after reset, and whenever load left configData null.
		return loader != null && loader.configData != null;
	}

	/**
	 * True when the path holds a value other than false.
	 */
	public boolean hasConfig(String... path) {
		Object value = get(path);
		// Only a Boolean false counts as absent, so 0, an empty string or an empty list still
		// count as set.
		return value != null && !Boolean.FALSE.equals(value);
	}

	public boolean getBooleanConfig(boolean defValue, String... path) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : defValue;
	}

	public int getIntWithDefault(int defValue, String... path) {
		Object value = get(path);
		// Any Number is truncated by intValue, so 2.9 in the config gives 2.
		return value instanceof Number ? ((Number) value).intValue() : defValue;
	}

	public int getIntConfig(String... path) {
		return getIntWithDefault(0, path);
	}

	public float getFloatConfig(String... path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).floatValue() : 0f;
	}

	public String getStringValue(String... path) {
		Object value = get(path);
		return value instanceof String ? (String) value : null;
	}

	public List getListConfig(String... path) {
		Object value = get(path);
		return value instanceof List ? (List) value : null;
	}

	/**
	 * An empty string in the config also gives the default.
	 */
	public String getStringConfig(String defValue, String... path) {
		String value = getStringValue(path);
		return TextUtils.isEmpty(value) ? defValue : value;
	}

	public String getChannel() {
		return getStringValue("libCommons", "Channel");
	}

	/**
	 * Re-reads the stored config after a refresh changed it.
	 */
	public void reparseConfig() {
		if (loader != null) {
			loader.load();
		}
	}

	private Object get(String... path) {
		Object value = loader != null ? loader.configData : null;
		for (String key : path) {
			// For the path libCommons, Channel, configData.get("libCommons") must be a Map, and
			// its "Channel" entry is the result; an empty path returns configData itself.
			value = value instanceof Map ? ((Map) value).get(key) : null;
		}
		return value;
	}
}
