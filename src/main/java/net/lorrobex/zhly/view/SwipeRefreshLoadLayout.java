/*
 * A loading flag guards load-more: it is set when the listener is called and cleared only by
 * setRefreshing(false). The RecyclerView is looked for among direct children after layout, and a
 * scroll listener is attached to it once. Downward scrolls then check whether the last item is
 * visible. Only lists whose layout manager is a LinearLayoutManager, grids included, are checked.
 */
package net.lorrobex.zhly.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout around a RecyclerView that also loads more: when the list is scrolled to
 * its last row, the load-more listener is called once, until setRefreshing(false) ends that load.
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {
    public interface LoadMoreListener {
        void loadMore();
    }

    private LoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    /**
     * True from a load-more call until setRefreshing(false).
     */
    private boolean loading;

    public SwipeRefreshLoadLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Ends a refresh, and a load-more too: the callers end both this way. */
    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (!refreshing) {
            loading = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Until a RecyclerView child is found, each layout searches again; after that the search
        // stops, so only the first one found is watched.
        if (recyclerView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RecyclerView) {
                    recyclerView = (RecyclerView) child;
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView rv, int dx, int dy) {
                            // Only scrolls toward the end (dy > 0) check, so scrolling back up
                            // never starts a load.
                            if (dy > 0) {
                                checkLoadMore();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    private void checkLoadMore() {
        // Nothing starts during a load-more or a pull refresh.
        if (loading || loadMoreListener == null || isRefreshing()
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        // Example: with 20 items, the load starts once position 19 is visible; an empty list never
        // loads.
        if (count > 0 && manager.findLastVisibleItemPosition() == count - 1) {
            loading = true;
            loadMoreListener.loadMore();
        }
    }
}
