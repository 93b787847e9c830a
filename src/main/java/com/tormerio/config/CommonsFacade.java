/*
 * Static entry point that forwards every config query to one shared Call held in delegate. init
 * must run before any other method, because the getters and reset use delegate without a null
 * check.
 */
package com.tormerio.config;

import android.content.Context;

import java.util.List;

public class CommonsFacade {

	public static boolean isEnabled() {
		return delegate.isEnabled();
	}

	public static boolean hasConfig(String... args) {
		return delegate.hasConfig(args);
	}
	public static boolean getBooleanConfig(boolean defValue,String... args) {
		return delegate.getBooleanConfig(defValue,args);
	}
	public static int getIntWithDefault(int defValue,String... args) {
		return delegate.getIntWithDefault(defValue,args);
	}

	public static int getIntConfig(String... args) {
		return delegate.getIntConfig(args);
	}
	public static float getFloatConfig(String... args) {
		return delegate.getFloatConfig(args);
	}
	public static String getStringValue(String... args) {
		return delegate.getStringValue(args);
	}
	public static List getListConfig(String... args) {
		return delegate.getListConfig(args);
	}
	
	public static String getStringConfig(String defValue,String... args) {
		return delegate.getStringConfig(defValue,args);
	}
	public static String getChannel() {
		return delegate.getChannel();
	}

	/**
	 * Synchronized so that two first calls made at the same time cannot each create a Call. Later
	 * calls reuse the existing delegate and only run its init again with the new arguments.
	 */
	public synchronized static void init(Context context, String appName,boolean debug) {
		if (delegate == null) {
			delegate = new Call();
		}
		delegate.init(context, appName,debug);
	}

	public static void reset() {
		delegate.reset();
	}

	private static Call delegate;

}
