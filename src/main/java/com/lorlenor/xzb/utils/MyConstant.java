/*
 * Three string constants; interface fields are implicitly public, static and final.
 */
package com.lorlenor.xzb.utils;

public interface MyConstant {
	String CONFIG = "config";
	String PBPROCESS = "pbProcess";
	
	
	String SELECTED = "selected";
}
