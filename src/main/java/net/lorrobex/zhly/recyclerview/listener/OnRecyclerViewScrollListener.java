package net.lorrobex.zhly.recyclerview.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Told of a list's scroll state changes and scrolls.
 */
public interface OnRecyclerViewScrollListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
