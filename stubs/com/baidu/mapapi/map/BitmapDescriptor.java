/*
 * Stand-in for Baidu's map SDK BitmapDescriptor (not served by any registry): a marker's image,
 * here the drawable resource it comes from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    public void recycle() {
    }
}
