/*
 * Stand-in for Baidu's map SDK BaiduMap (a renderer; not served by any registry): it keeps the
 * overlays it is given and shows each marker as an image view in its MapView, placed around the
 * map's centre; a tap on a marker goes to the marker click listener; an info window is a view
 * shown at its point.
 */
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    private static final int WRAP = FrameLayout.LayoutParams.WRAP_CONTENT;
    private final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    MapStatus status;
    InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlays.add(overlay);
        if (overlay instanceof Marker) {
            final Marker marker = (Marker) overlay;
            ImageView image = new ImageView(view.getContext());
            image.setImageResource(marker.icon.resId);
            image.setTag(marker);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
            });
            view.addView(image, new FrameLayout.LayoutParams(WRAP, WRAP));
        }
        return overlay;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.removeAllViews();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.requestLayout();
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
        }
        infoWindow = window;
        window.view.setTag(window);
        view.addView(window.view, new FrameLayout.LayoutParams(WRAP, WRAP));
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Markers here are not dragged: the listener is never called. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }
}
