/*
 * Wraps one AdapterView child in a vertical layout and turns a vertical drag that begins with the
 * list at its top or end into a refresh request. onInterceptTouchEvent records where the finger
 * went down and takes over the gesture once a move passes the touch slop at either end.
 * onTouchEvent then measures the release from that same start and calls the header or footer
 * listener. headerRefreshing and footerRefreshing block a second request until
 * onHeaderRefreshComplete or onFooterRefreshComplete clears them, and the footer joins the layout
 * only after footIn.
 */
package com.obbeno.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around one list: pulling the list down past its top shows the header and asks
 * for a refresh; pulling it up past its end shows the footer text and asks for more.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Minimum drag for a refresh, in dp; at density 2.0 the constructor turns it into 80 px.
	 */
	private static final int PULL_THRESHOLD_DP = 40;

	private final TextView headerTextView;
	/**
	 * Package-visible, unlike the header; it is not a child of this layout until footIn adds it.
	 */
	TextView footerTextView;
	/**
	 * The last AdapterView child found by onFinishInflate; while it is null, atTop and atBottom
	 * are false and no pull is ever intercepted.
	 */
	private AdapterView<?> adapterView;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean headerRefreshing;
	private boolean footerRefreshing;
	/**
	 * Raw screen Y of the last ACTION_DOWN seen by onInterceptTouchEvent; both the intercept test
	 * and the release distance are measured from it.
	 */
	private float downY;
	private final int threshold;
	private final int touchSlop;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
		touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
		headerTextView = new TextView(context);
		headerTextView.setGravity(Gravity.CENTER);
		headerTextView.setText("Refreshing…");
		headerTextView.setVisibility(View.GONE);
		footerTextView = new TextView(context);
		footerTextView.setGravity(Gravity.CENTER);
		footerTextView.setText("Loading…");
		footerTextView.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// With several AdapterView children, the later one wins.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView)
				adapterView = (AdapterView<?>) getChildAt(i);
		}
		// Added after the scan, so the header sits above every inflated child and is never taken
		// for the list.
		addView(headerTextView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** Puts the footer text under the list, hidden until a pull-up. */
	public void footIn() {
		// The parent check makes repeated calls add the footer only once; INVISIBLE keeps its
		// space in the layout, unlike the header's GONE.
		if (footerTextView.getParent() == null)
			addView(footerTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footerTextView.setVisibility(View.INVISIBLE);
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
		headerTextView.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		post(new RefreshHideRunnable(this));
	}

	private boolean atTop() {
		if (adapterView == null)
			return false;
		View first = adapterView.getChildAt(0);
		// At top means position 0 is visible and its row is not scrolled above the list's top
		// padding; a list with no rows on screen also counts as at top.
		return adapterView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= adapterView.getPaddingTop());
	}

	private boolean atBottom() {
		// An empty list is never at the bottom, so a pull-up cannot start on it.
		if (adapterView == null || adapterView.getCount() == 0)
			return false;
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last != null && last.getBottom() <= adapterView.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Taken from the list as soon as it is a pull past either end (before the list scrolls).
			float dy = e.getRawY() - downY;
			// Example: with a touch slop of 16 px and the list at its top, a move 20 px below the
			// start returns true, and the rest of the gesture goes to onTouchEvent.
			return (dy > touchSlop && atTop()) || (dy < -touchSlop && atBottom());
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			float dy = e.getRawY() - downY;
			// CANCEL counts as a release too. With a threshold of 80 px, a release 100 px below
			// the start asks for a header refresh, one 100 px above asks for the footer, and
			// anything in between does nothing.
			if (dy > threshold && !headerRefreshing && headerListener != null) {
				headerRefreshing = true;
				headerTextView.setVisibility(View.VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (dy < -threshold && !footerRefreshing && footerListener != null) {
				footerRefreshing = true;
				post(new RefreshShowRunnable(this));
				footerListener.onFooterRefresh(this);
			}
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
}
