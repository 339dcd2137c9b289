// Stand-in for xUtils 2 (com.lidroid.xutils): @OnItemClick, read by ViewUtils.inject.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks the parentId element of xUtils.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnItemClick {
	/** the view ids */
	int[] value();
}
