/*
 * Runs the transition from the feed into one playlist's page. It works out which row holds the
 * tapped anchor, then copies up to seven visible clip thumbnails from that row's horizontal list
 * as floating images in the adapter's container. Those copies move and double in size while the
 * feed fades to half opacity. Each thumbnail's drawable goes into the activity's drawableCache
 * under its item tag, and the activity's pageAnimating flag is raised. A PageTransitionListener
 * holding the playlist index and first item tag is attached to the fade, and a page-view event is
 * tracked.
 */
package com.obbeno.custom.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.fragment.FragmentMainActivity;

final class PageFlyClickListener implements View.OnClickListener {
	
	final VideoFeedAdapter panel;
	private final View anchorView;

	PageFlyClickListener(VideoFeedAdapter panel, View anchorView) {
		this.panel = panel;
		this.anchorView = anchorView;
	}

	@Override
	public final void onClick(View view) {
		View parentItem = panel.listView.getChildAt(0);
		parentItem.getHitRect(panel.hitRect);
		int parentTop = panel.hitRect.top;
		// hitRect is shared with the adapter and reused, so the first child's top has to be read
		// before the anchor's rectangle overwrites it.
		anchorView.getHitRect(panel.hitRect);
		// This reduces to the anchor's top minus the first child's top, which is the anchor's
		// offset within the visible list.
		int top = panel.hitRect.bottom - parentTop - (panel.hitRect.bottom - panel.hitRect.top);
		int position;
		// Integer division turns the offset into a child index. With mainVideoHeight 300,
		// titleHeight 50 and top 400, a full-height first child gives 450/350*2 = 2; otherwise the
		// result is 400/350*2+1 = 3.
		if (parentItem.getHeight() >= panel.mainVideoHeight)
			position = (top + panel.titleHeight) / (panel.mainVideoHeight + panel.titleHeight) * 2;
		else
			position = top / (panel.mainVideoHeight + panel.titleHeight) * 2 + 1;
		View feed = panel.listView.getChildAt(position);
		if (feed != null) {
			HorizontalListView horizontalListView =
					(HorizontalListView) feed.findViewById(com.obbeno.android.R.id.listview);
			// If that child has no horizontal list, the next child is tried; when neither has one,
			// nothing is animated.
			if (horizontalListView == null) {
				View next = panel.listView.getChildAt(position + 1);
				if (next == null)
					return;
				horizontalListView =
						(HorizontalListView) next.findViewById(
								com.obbeno.android.R.id.listview);
				if (horizontalListView == null)
					return;
			}

			((FragmentMainActivity) panel.context).drawableCache.clear();
			View item = horizontalListView.getChildAt(0);
			int[] mylocation = panel.location;
			item.getLocationInWindow(mylocation);
			int itemID = Integer.parseInt(((RelativeLayout) item).findViewById(R.id.iv).getTag().toString());
			String tag = horizontalListView.getTag().toString();
			int page = Integer.parseInt(tag);
			int size = ((FragmentMainActivity) panel.context).playlists.get((page - 1) / 2).getClips().size();
			// endH is the target top. It is the list top plus the channel title when
			// secondaryItemCount covers every clip, or when more than that many clips follow
			// itemID. Otherwise, with size 10, secondaryItemCount 4 and itemID 8, it is the first
			// child's height minus 2 innerVideoHeight, less adHeight when an ad is visible.
			int endH =
					((FragmentMainActivity) panel.context).secondaryItemCount >= size
							? ((FragmentMainActivity) panel.context).listTop + panel.channelTitleHeight
							: (size - itemID > ((FragmentMainActivity) panel.context).secondaryItemCount)
									? ((FragmentMainActivity) panel.context).listTop + panel.channelTitleHeight
									: (((FragmentMainActivity) panel.context).adVisible
											? (parentItem.getHeight()
													- (size - itemID)
													* panel.innerVideoHeight - panel.adHeight)
											: (parentItem.getHeight()
													- (size - itemID)
													* panel.innerVideoHeight));
			((FragmentMainActivity) panel.context).pageAnimating = true;
			// At most seven children are copied, and copying stops at the first missing one.
			for (int i = 0; i < 7; i++) {
				View v1 = horizontalListView.getChildAt(i);
				if (v1 == null) {
					break;
				}
				int[] location = panel.location;
				v1.getLocationInWindow(location);
				int startX = location[0];
				// The window y is made relative to listTop for use as the copy's top margin.
				int startY = location[1] - ((FragmentMainActivity) panel.context).listTop;
				int width = v1.getWidth();
				int height = v1.getHeight();
				ImageView nv = new ImageView(panel.context);
				RelativeLayout gridElement = (RelativeLayout) v1;
				Drawable drawable = ((ImageView) gridElement.findViewById(R.id.iv)).getDrawable();
				int itemID2 = Integer.parseInt(gridElement.findViewById(R.id.iv).getTag().toString());
				((FragmentMainActivity) panel.context).drawableCache.put(itemID2, drawable);
				nv.setPadding(panel.paddingLeft, panel.paddingTop, panel.paddingLeft, panel.paddingTop);
				nv.setImageDrawable(drawable);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
				lp.leftMargin = startX;
				lp.rightMargin = -(width + startX - parentItem.getHeight());
				lp.topMargin = startY;
				lp.bottomMargin = -(height + location[1] - panel.screenWidth);
				panel.container.addView(nv, lp);
				// Copy i ends innerVideoHeight*i below endH, and both offsets are multiplied by
				// mainVideoHeight/innerVideoHeight.
				TranslateAnimation translate =
				new TranslateAnimation(0, -startX * ((float) panel.mainVideoHeight / panel.innerVideoHeight), 0, (-location[1] + endH
						+ panel.innerVideoHeight * i)
						* ((float) panel.mainVideoHeight / panel.innerVideoHeight));
				translate.setZAdjustment(TranslateAnimation.ZORDER_TOP);
				translate.setDuration(1000);
				ScaleAnimation scaleAnimation = new ScaleAnimation(1, 2, 1, 2);
				scaleAnimation.setDuration(1000);
				scaleAnimation.setZAdjustment(ScaleAnimation.ZORDER_TOP);
				AnimationSet as = new AnimationSet(true);
				as.addAnimation(translate);
				as.addAnimation(scaleAnimation);
				// Fill-after keeps each copy at its end position and doubled size once the 1000 ms
				// run finishes.
				as.setFillAfter(true);
				as.setFillEnabled(true);
				nv.startAnimation(as);
			}

			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);
			alphaAnimation.setDuration(1000);

			// The same (page - 1) / 2 mapping gives the playlist index passed to the listener,
			// together with the first item's tag.
			alphaAnimation.setAnimationListener(panel.new PageTransitionListener((page - 1) / 2, itemID));
			panel.listView.startAnimation(alphaAnimation);
			String param =	EventTracker.getInstance().trackPageViewed("pageviewed", EventTracker.HOMEPAGE_ORIGIN,EventTracker.TAP_TRIGGER,((FragmentMainActivity)panel.context).playlists.get((page-1)/2).getDescription(), EventTracker.CHILDPAGE_ORIGIN, null);
			((FragmentMainActivity)panel.context).app.trackingEvent("pageviewed", param);
		}
	}
}
