/*
 * Holds one custom app permission as a constant with its fully qualified name.
 */
package net.lorrobex.zhly;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "net.lorrobex.zhly.permission.JPUSH_MESSAGE";
    }
}
