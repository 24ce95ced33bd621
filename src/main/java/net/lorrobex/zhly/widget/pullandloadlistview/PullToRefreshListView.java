/*
 * Turns a ListView into a pull-to-refresh list by adding a non-selectable header that is hidden by
 * a negative top padding equal to its measured height. A touch that starts at the top of the list,
 * or reaches it during a move, lowers the header by half the finger's travel and switches between
 * the pull and release labels once that half reaches the header's height. Lifting or cancelling in
 * the release state calls onRefresh(), which pins the header fully open, shows the progress view
 * and calls the listener; onRefreshComplete() or a shorter pull hides it again. The shared state
 * field also blocks pulls while a refresh is running.
 */
package net.lorrobex.zhly.widget.pullandloadlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.lorrobex.zhly.R;

/**
 * A ListView with a pull-to-refresh header. Pulling the top of the list down past the header's
 * height and letting go refreshes; onRefresh() does the same from code. The header shows its
 * refreshing state until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * The states the header passes through; only onRefresh() sets REFRESHING, and only
	 * resetHeader() returns to IDLE.
	 */
	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private OnRefreshListener onRefreshListener;
	private View header;
	private View headerProgress;
	private View headerImage;
	private TextView headerText;
	private int headerHeight;
	private int state = IDLE;
	/**
	 * A negative value means no pull is being tracked for the current gesture.
	 */
	private float startY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		headerProgress = header.findViewById(R.id.pull_to_refresh_progress);
		headerImage = header.findViewById(R.id.pull_to_refresh_image);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		// Measuring with no limits gives the header's natural height before any layout, so
		// resetHeader() can hide it by exactly that amount.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// Passing false makes the header not selectable, so taps on it are not item clicks.
		addHeaderView(header, null, false);
		resetHeader();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Whether a refresh is under way (from onRefresh() until onRefreshComplete()). */
	protected boolean isRefreshing() {
		return state == REFRESHING;
	}

	/** Shows the refreshing header and calls the refresh listener. */
	public void onRefresh() {
		state = REFRESHING;
		header.setPadding(0, 0, 0, 0);
		headerProgress.setVisibility(View.VISIBLE);
		headerImage.setVisibility(View.GONE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/** Hides the header again after a refresh. */
	public void onRefreshComplete() {
		resetHeader();
	}

	private void resetHeader() {
		state = IDLE;
		header.setPadding(0, -headerHeight, 0, 0);
		headerProgress.setVisibility(View.GONE);
		headerImage.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_pull_label);
	}

	private boolean atTop() {
		// An empty list counts as being at the top; otherwise the first item must be the first
		// visible one and its top must not have scrolled above the list's padding.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press at the top starts tracking; elsewhere the gesture scrolls the list as
			// usual.
			startY = atTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING) {
				break;
			}
			// A move that scrolls the list back to its top starts the pull from that point.
			if (startY < 0 && atTop()) {
				startY = event.getY();
			}
			// Half the travel is used, so with a 100 px header a 200 px drag gives pulled = 100,
			// padding 0 and the RELEASE state, while a 120 px drag gives 60, padding -40 and PULL.
			float pulled = startY < 0 ? 0 : (event.getY() - startY) / 2;
			if (pulled > 0) {
				header.setPadding(0, (int) pulled - headerHeight, 0, 0);
				int next = pulled >= headerHeight ? RELEASE : PULL;
				// The label changes only on a state change, not on every move.
				if (next != state) {
					state = next;
					headerText.setText(next == RELEASE ? R.string.pull_to_refresh_release_label
							: R.string.pull_to_refresh_pull_label);
				}
				// Consuming the move keeps the list from scrolling while the header is being
				// pulled.
				return true;
			} else if (state != IDLE) {
				resetHeader();
			}
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is treated like a release, so it can also start a refresh.
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (state == RELEASE) {
				onRefresh();
			} else if (state == PULL) {
				resetHeader();
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}
