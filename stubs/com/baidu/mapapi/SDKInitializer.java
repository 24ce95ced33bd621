/*
 * Stand-in for Baidu's map SDK SDKInitializer (not served by any registry): the stand-in map
 * needs no setting up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
