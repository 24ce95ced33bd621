/*
 * Stand-in for Baidu's map SDK MapView (a renderer; not served by any registry): a plain view
 * that holds its BaiduMap's markers and info window as child views, each placed at its point
 * around the map's centre (Web Mercator scale at the map's zoom); no map tiles are drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            LatLng at = tag instanceof Marker ? ((Marker) tag).getPosition()
                    : tag instanceof InfoWindow ? ((InfoWindow) tag).position : null;
            if (at == null || map.status == null || map.status.target == null) {
                continue;
            }
            LatLng c = map.status.target;
            // metres per pixel at this zoom and latitude
            double mpp = 156543.03 * Math.cos(Math.toRadians(c.latitude)) / Math.pow(2, map.status.zoom);
            double dx = Math.toRadians(at.longitude - c.longitude) * 6378137 * Math.cos(Math.toRadians(c.latitude)) / mpp;
            double dy = Math.toRadians(c.latitude - at.latitude) * 6378137 / mpp;
            int offset = tag instanceof InfoWindow ? ((InfoWindow) tag).yOffset : 0;
            child.setTranslationX((float) (getWidth() / 2.0 + dx - child.getWidth() / 2.0 - child.getLeft()));
            child.setTranslationY((float) (getHeight() / 2.0 + dy - child.getHeight() + offset - child.getTop()));
        }
    }
}
