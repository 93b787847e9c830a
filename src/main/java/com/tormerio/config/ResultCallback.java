package com.tormerio.config;

/**
 * Reports whether an operation changed the config. ConfigFetcher passes false on every failure
 * path.
 */
public interface ResultCallback {
	public void onResult(boolean changed);
}
