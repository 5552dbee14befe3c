/*
 * Lays out adapter views in a row from a first position and a pixel offset, which are the only
 * scroll state kept. Drags and flings change the offset through scrollByPixels, and each change
 * only requests a layout. onLayout rebuilds the visible children and then normalises the offset:
 * it steps back, skips items wholly off the left, or runs itself again when the content ends short
 * of the right edge.
 */
package com.obbeno.custom.ui;

import java.util.LinkedList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right that scrolls and flings by touch. Taps and long presses on a child
 * go to the item listeners; the scroll listener hears when a scroll starts and when it settles.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int firstPosition;
	/**
	 * The left edge of the first child relative to this view. After layout it is zero or negative;
	 * scrolling left makes it more negative.
	 */
	private int firstOffset;
	private int position;
	private LoadListener scrollListener;
	/**
	 * True from the first drag or fling movement until the matching onComplete, so the listener
	 * hears each start and each end once.
	 */
	private boolean scrolling;
	/**
	 * Views detached in the current layout; they are offered back to the adapter as convert views.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// The data may now have a different shape, so the list returns to its start.
			firstPosition = 0;
			firstOffset = 0;
			requestLayout();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch halts any running fling. The pending flingStep then finds the
				// scroller finished and reports the end of the scroll.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				startScroll();
				// dx is the distance since the last onScroll and is positive when the finger moves
				// left, so the content follows the finger.
				scrollByPixels((int) dx);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				startScroll();
				// Negating the velocity makes a leftward fling raise the scroller's x, which
				// scrollByPixels treats as moving the content left. The range is unbounded because
				// onLayout does the clamping.
				scroller.fling(0, 0, (int) -vx, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
				lastFlingX = 0;
				post(flingStep);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int index = childIndexAt(e);
				if (index >= 0 && getOnItemClickListener() != null) {
					View child = getChildAt(index);
					getOnItemClickListener().onItemClick(HorizontalListView.this, child,
							firstPosition + index, adapter.getItemId(firstPosition + index));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = childIndexAt(e);
				if (index >= 0 && getOnItemLongClickListener() != null) {
					View child = getChildAt(index);
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, child,
							firstPosition + index, adapter.getItemId(firstPosition + index));
				}
			}
		});
	}

	private int lastFlingX;

	private final Runnable flingStep = new Runnable() {
		public void run() {
			// Each frame applies the change in x since the previous frame and reposts itself until
			// the scroller finishes, then reports the end of the scroll.
			if (scroller.computeScrollOffset()) {
				int x = scroller.getCurrX();
				scrollByPixels(x - lastFlingX);
				lastFlingX = x;
				post(this);
			} else {
				endScroll();
			}
		}
	};

	private int childIndexAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight())
				return i;
		}
		return -1;
	}

	private void startScroll() {
		if (!scrolling) {
			scrolling = true;
			if (scrollListener != null)
				scrollListener.onStart();
		}
	}

	private void endScroll() {
		if (scrolling) {
			scrolling = false;
			if (scrollListener != null)
				scrollListener.onComplete();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		// The detector runs first, so on the up event a fling has already started and isFinished
		// is false; that fling reports its own end from flingStep.
		if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
				&& scroller.isFinished())
			endScroll();
		return handled | super.dispatchTouchEvent(ev);
	}

	/** Moves the content dx pixels to the left (right for a negative dx). */
	void scrollByPixels(int dx) {
		if (adapter == null || adapter.getCount() == 0)
			return;
		firstOffset -= dx;
		// Only the start is clamped here, so the first item never moves right of the left edge.
		// The right end is handled in onLayout.
		if (firstPosition == 0 && firstOffset > 0)
			firstOffset = 0;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		removeAllViewsInLayout();
		firstPosition = 0;
		firstOffset = 0;
		requestLayout();
	}

	public void setOnScrollListener(LoadListener listener) {
		scrollListener = listener;
	}

	/** The row (category) this list shows. */
	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	/** Shows the item at position first, offset pixels from the left edge. */
	public void setSelection(int position, int offset) {
		// Neither value is checked here. onLayout pulls a position past the end back to the last
		// item and folds a positive offset into earlier items.
		firstPosition = position;
		firstOffset = offset;
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		setSelection(position, 0);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	private View obtainView(int index) {
		View convert = recycled.isEmpty() ? null : recycled.removeFirst();
		View child = adapter.getView(index, convert, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null)
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addViewInLayout(child, -1, lp, true);
		// The height is exact when the child asks for a size. Otherwise it is at most this view's
		// height once that is known, and unbounded before the first layout.
		int hSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getHeight() > 0 ? getHeight() : 0,
						getHeight() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
		int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(wSpec, hSpec);
		return child;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// When the parent does not fix the height, one item sets it: the first visible item, or
		// the last item if firstPosition is past the end.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
				&& adapter.getCount() > 0) {
			View child = adapter.getView(Math.min(firstPosition, adapter.getCount() - 1), null, this);
			LayoutParams lp = child.getLayoutParams();
			int hSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), hSpec);
			setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		for (int i = 0; i < getChildCount(); i++)
			recycled.add(getChildAt(i));
		removeAllViewsInLayout();
		if (adapter == null || adapter.getCount() == 0)
			return;
		int count = adapter.getCount();
		if (firstPosition >= count)
			firstPosition = count - 1;
		// Brings the first position back in range after a scroll.
		while (firstOffset > 0 && firstPosition > 0) {
			firstPosition--;
			View child = obtainView(firstPosition);
			// Each step back moves left by the earlier item's width. For example, offset 30 with a
			// 100-pixel item before it becomes offset -70 at that item.
			firstOffset -= child.getMeasuredWidth();
			removeViewInLayout(child);
			recycled.add(child);
		}
		if (firstPosition == 0 && firstOffset > 0)
			firstOffset = 0;
		int x = firstOffset;
		int index = firstPosition;
		int width = right - left;
		while (index < count && x < width) {
			View child = obtainView(index);
			int w = child.getMeasuredWidth();
			if (x + w <= 0 && index < count - 1) {
				// Wholly off to the left: the next item becomes the first.
				removeViewInLayout(child);
				recycled.add(child);
				firstPosition = index + 1;
				// For example, offset -150 with a 100-pixel item gives x+w of -50, so the next
				// item becomes first at offset -50.
				firstOffset = x + w;
			} else {
				child.layout(x, 0, x + w, child.getMeasuredHeight());
			}
			x += w;
			index++;
		}
		if (index >= count && x < width && (firstPosition > 0 || firstOffset < 0)) {
			// Content ends before the right edge: move it back so the last item sits at the edge.
			firstOffset += width - x;
			onLayout(changed, left, top, right, bottom);
			return;
		}
		// Pooled views left over after a full layout are dropped instead of being kept for the
		// next pass.
		recycled.clear();
	}
}
