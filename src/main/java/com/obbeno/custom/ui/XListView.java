/*
 * Adds a header whose shown height follows a downward drag at the top of the list, and an optional
 * footer that starts a load. While the finger moves, onTouchEvent grows or shrinks the header
 * through setVisibleHeight. On release it either locks the header at contentHeight and calls
 * onRefresh, or collapses it. No release starts a refresh while contentHeight is 0, and setAdapter
 * registers LayoutHeightListener as long as it is 0. stopRefresh and stopLoadMore undo the state
 * that a refresh or a load set.
 */
package com.obbeno.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header that asks its listener to refresh and a "load more" footer.
 * The header's full height is measured once (LayoutHeightListener) and the header shows as far
 * as it is pulled.
 */
public class XListView extends ListView {

	public interface XListViewListener {
		public void onRefresh();

		/** The footer asks for more. */
		public void onEmptyEvent();
	}

	/**
	 * Drag damping: the header grows by the finger's movement divided by 1.8, so a 90 px drag
	 * shows 50 px more.
	 */
	private static final float PULL_RATIO = 1.8f;

	LinearLayout headerView;
	View contentView;
	int contentHeight;
	private final TextView headerText;
	private final TextView timeText;
	private final TextView footerView;
	private XListViewListener listener;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no gesture is in progress; the first move after it only records its position,
	 * giving a zero delta.
	 */
	private float lastY = -1;
	private int fullHeight;
	private int visibleHeight;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		headerText.setText("Pull to refresh");
		timeText = new TextView(context);
		content.addView(headerText);
		content.addView(timeText);
		contentView = content;
		// The content has a fixed height; the header around it shows as much of it as is pulled.
		fullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerView.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, fullHeight));
		addHeaderView(headerView);
		setVisibleHeight(0);

		footerView = new TextView(context);
		footerView.setText("Load more");
		footerView.setGravity(Gravity.CENTER);
		footerView.setOnClickListener(new LoadMoreClickListener(this));
	}

	@Override
	public void setAdapter(android.widget.ListAdapter adapter) {
		// The header is laid out only once the list has an adapter: its height is measured then.
		if (contentHeight == 0)
			getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightListener(this));
		super.setAdapter(adapter);
	}

	private void setVisibleHeight(int height) {
		visibleHeight = height;
		// Top padding runs from -fullHeight (hidden) up to 0 (fully shown). With fullHeight 180
		// and height 50 the padding is -130, so 50 px of the header show; heights above fullHeight
		// give positive padding.
		headerView.setPadding(0, height - fullHeight, 0, 0);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			// Only one footer is ever added: the count check skips a second add, and removal is
			// tried only while a footer is present.
			if (getFooterViewsCount() == 0)
				addFooterView(footerView);
		} else if (getFooterViewsCount() > 0) {
			removeFooterView(footerView);
		}
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		timeText.setText(time);
	}

	/**
	 * Does nothing unless a refresh is running; it then collapses the header fully.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerText.setText("Pull to refresh");
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerView.setText("Load more");
		}
	}

	void startLoadMore() {
		// Ignored while the footer is disabled or a load is already running, so onEmptyEvent is
		// sent once per load until stopLoadMore.
		if (!pullLoadEnabled || loading)
			return;
		loading = true;
		footerView.setText("Loading…");
		if (listener != null)
			listener.onEmptyEvent();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1)
				lastY = ev.getRawY();
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int visible = visibleHeight;
			// The header moves only at the list top and outside a refresh, and only when it
			// already shows or the move is downward, so an upward move can shrink an open header.
			// Example: visible 40 and deltaY -90 give max(0, 40 - 50) = 0.
			if (!refreshing && getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				setVisibleHeight(Math.max(0, (int) (visible + deltaY / PULL_RATIO)));
				// The label compares the height from before this move with contentHeight.
				headerText.setText(visible > contentHeight ? "Release to refresh" : "Pull to refresh");
			}
			break;
		default:
			// UP, CANCEL and every other action end the gesture here.
			lastY = -1;
			// Released taller than contentHeight, the header settles at exactly contentHeight
			// while the listener refreshes; a shorter pull collapses it.
			if (!refreshing && contentHeight > 0 && visibleHeight > contentHeight) {
				refreshing = true;
				headerText.setText("Refreshing…");
				setVisibleHeight(contentHeight);
				if (listener != null)
					listener.onRefresh();
			} else if (!refreshing) {
				setVisibleHeight(0);
			}
			break;
		}
		// Every event still reaches ListView, so the list scrolls normally alongside the header
		// drag.
		return super.onTouchEvent(ev);
	}
}
