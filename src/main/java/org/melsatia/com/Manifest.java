/*
 * Declares two permission name strings as constants, grouped in a nested class for lookup
 * elsewhere.
 */
package org.melsatia.com;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "org.melsatia.com.huazhansale.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "org.melsatia.com.huazhansale.permission.MIPUSH_RECEIVE";
    }
}
