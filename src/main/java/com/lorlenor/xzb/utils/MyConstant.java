package com.lorlenor.xzb.utils;

/**
 * Shared key strings; changing one changes every lookup that uses it.
 */
public interface MyConstant {
	String CONFIG = "config";
	String PBPROCESS = "pbProcess";
	
	
	String SELECTED = "selected";
}
