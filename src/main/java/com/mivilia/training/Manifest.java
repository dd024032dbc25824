/*
 * Holds permission name strings as public constants, grouped under a nested class named
 * permission.
 */
package com.mivilia.training;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mivilia.trainingX.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.vmloft.develop.app.demo.call.permission.MIPUSH_RECEIVE";
    }
}
