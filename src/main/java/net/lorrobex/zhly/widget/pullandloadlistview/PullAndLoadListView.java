package net.lorrobex.zhly.widget.pullandloadlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import net.lorrobex.zhly.R;

/**
 * A PullToRefreshListView that also loads more: when its last row comes into view, the load-more
 * listener is called once, and not again until onLoadMoreComplete() and a change in the row count
 * (so a page that brought nothing does not load again and again). A refresh starts the count anew.
 */
public class PullAndLoadListView extends PullToRefreshListView implements AbsListView.OnScrollListener {
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private View footerProgress;
	private boolean loadingMore;
	private int countAtLastLoad = -1;

	public PullAndLoadListView(Context context) {
		super(context);
		init(context);
	}

	public PullAndLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
		footerProgress = footer.findViewById(R.id.load_more_progressBar);
		footerProgress.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	@Override
	public void onRefresh() {
		countAtLastLoad = -1;
		super.onRefresh();
	}

	/** Hides the footer's progress and lets the next arrival at the last row load again. */
	public void onLoadMoreComplete() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (onLoadMoreListener != null && !loadingMore && !isRefreshing() && hasRows
				&& firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != countAtLastLoad) {
			loadingMore = true;
			countAtLastLoad = totalItemCount;
			footerProgress.setVisibility(View.VISIBLE);
			onLoadMoreListener.onLoadMore();
		}
	}
}
