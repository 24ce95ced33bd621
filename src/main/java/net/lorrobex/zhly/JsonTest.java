/*
 * Empty program entry point; main takes its arguments and does nothing.
 */
package net.lorrobex.zhly;

public class JsonTest {
    public static void main(String[] args) {
    }
}
