package com.tormerio.config;

/**
 * Mutable holder for an enabled flag, default false, and a label, default empty.
 */
class ConfigHolder{
	public boolean enabled = false;
	public String label = "";

	public ConfigHolder() {}
}
