/*
 * Owns one RecyclerViewScrollManager, and setOnRecyclerViewScrollLocationListener adds a listener
 * through it, which attaches the manager to the given list. Each time scrolling becomes idle, that
 * listener compares the first and last visible positions with the item count.
 */
package net.lorrobex.zhly.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import net.lorrobex.zhly.recyclerview.listener.OnRecyclerViewScrollListener;
import net.lorrobex.zhly.recyclerview.listener.OnRecyclerViewScrollLocationListener;

/**
 * A linear layout manager that reports, through its scroll manager, when the list stops
 * scrolling with its first item or its last item in view.
 */
public class ABaseLinearLayoutManager extends LinearLayoutManager {
    private final RecyclerViewScrollManager scrollManager = new RecyclerViewScrollManager();

    public ABaseLinearLayoutManager(Context context) {
        super(context);
    }

    public RecyclerViewScrollManager getRecyclerViewScrollManager() {
        return scrollManager;
    }

    public void setOnRecyclerViewScrollLocationListener(RecyclerView recyclerView,
            final OnRecyclerViewScrollLocationListener listener) {
        scrollManager.addScrollListener(recyclerView, new OnRecyclerViewScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the idle state counts, and an empty list has no top or bottom to report.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || getItemCount() == 0) {
                    return;
                }
                // Both checks can fire for one idle event: with 3 items all in view, the first
                // visible is 0 and the last is 2, so top and bottom are both reported.
                if (findFirstVisibleItemPosition() == 0) {
                    listener.onTopWhenScrollIdle(recyclerView);
                }
                if (findLastVisibleItemPosition() == getItemCount() - 1) {
                    listener.onBottomWhenScrollIdle(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }
}
