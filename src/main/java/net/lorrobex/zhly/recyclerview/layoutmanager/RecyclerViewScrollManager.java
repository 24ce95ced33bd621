/*
 * Is added as a scroll listener to at most one RecyclerView at a time, and loops over its added
 * listeners, in the order they were added, for each state change and scroll.
 */
package net.lorrobex.zhly.recyclerview.layoutmanager;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.lorrobex.zhly.recyclerview.listener.OnRecyclerViewScrollListener;

/**
 * One scroll listener on a list that hands each scroll event on to the listeners added here.
 */
public class RecyclerViewScrollManager extends RecyclerView.OnScrollListener {
    private final List<OnRecyclerViewScrollListener> listeners = new ArrayList<OnRecyclerViewScrollListener>();
    private RecyclerView attached;

    public void addScrollListener(RecyclerView recyclerView, OnRecyclerViewScrollListener listener) {
        // Adding with a different list moves this manager off the old list and onto the new one,
        // and listeners added earlier now hear the new list. Adding the same listener twice makes
        // it run twice per event.
        if (attached != recyclerView) {
            if (attached != null) {
                attached.removeOnScrollListener(this);
            }
            recyclerView.addOnScrollListener(this);
            attached = recyclerView;
        }
        listeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        for (OnRecyclerViewScrollListener l : listeners) {
            l.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        for (OnRecyclerViewScrollListener l : listeners) {
            l.onScrolled(recyclerView, dx, dy);
        }
    }
}
