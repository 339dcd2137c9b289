/*
 * Declares the app's custom push-message permission name as a single string constant.
 */
package com.lorlenor.xzb;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lorlenor.xzb.permission.JPUSH_MESSAGE";
    }
}
