/*
 * Handles taps on the home list and, when a tap lands on a clip row, starts the animated move into
 * the paged clip view. It works out which list child holds the horizontal clip strip and copies up
 * to seven of that strip's visible thumbnails into the adapter's overlay container. Each copy is
 * moved and enlarged while the list fades, and the adapter's PageTransitionListener switches the
 * page once the fade ends. It reads the adapter's measurements, the activity's layout state and
 * the adapter's shared hitRect and location fields, and logs a page-view event with the tap
 * trigger.
 */
package com.obbeno.custom.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.fragment.FragmentMainActivity;

/**
 * Keeps only the adapter, through which it reaches the list, the container, the sizes and the
 * scratch hitRect and location, which each tap overwrites.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {

	final VideoFeedAdapter owner;

	ItemClickListener(VideoFeedAdapter owner) {

		this.owner = owner;

	}

	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		try {
			// Odd adapter positions are clip rows and even ones are playlist headers, so a tap on
			// a header does nothing.
			if (position % 2 != 0) {
				View firstView = owner.listView.getChildAt(0);

				firstView.getHitRect(owner.hitRect);
				int top = owner.hitRect.top;
				view.getHitRect(owner.hitRect);
				int bottom = owner.hitRect.bottom;
				// rela spans from the top of the first visible child to the bottom of the tapped
				// one, both in list coordinates.
				int rela = bottom - top;

				int index = -1;
				// A first child shorter than a main video row is treated as a header, which gives
				// an odd index; otherwise the index is even. With mainVideoHeight 200, titleHeight
				// 40 and rela 500, this branch gives (500 / 240) * 2 + 1 = 5 and the other gives
				// (540 / 240) * 2 = 4.
				if (firstView.getHeight() < owner.mainVideoHeight) {
					index = ((rela / (owner.mainVideoHeight + owner.titleHeight))) * 2 + 1;

				} else {
					index = ((rela + owner.titleHeight) / (owner.mainVideoHeight + owner.titleHeight)) * 2;

				}


				View view2 = owner.listView.getChildAt(index);
				if (view2 != null) {
					HorizontalListView listView = (HorizontalListView) view2
							.findViewById(R.id.listview);

					// A header child has no strip, so the child after it is used instead.
					if (listView == null) {
						listView = (HorizontalListView) ((owner.listView
								.getChildAt(index + 1)).findViewById(R.id.listview));
					}
					((FragmentMainActivity) owner.context).drawableCache.clear();

					RelativeLayout child = (RelativeLayout) listView
							.getChildAt(0);
					child.getLocationInWindow(owner.location);

					// The image tag holds the clip index set by HorizontalVideoAdapter, and the
					// strip tag holds its row position, so (postion1 - 1) / 2 is the playlist
					// index; row 5 maps to playlist 2.
					int videoIndex = Integer.parseInt(child
							.findViewById(R.id.iv).getTag().toString());

					int postion1 = Integer.parseInt(listView.getTag()
							.toString());
					int listSize = ((FragmentMainActivity) owner.context).playlists
							.get((postion1 - 1) / 2).getClips().size();

					int offset;
					int listTop = ((FragmentMainActivity) owner.context).listTop;
					offset = listTop + owner.channelTitleHeight;
					// The copies land below listTop plus the channel title unless the playlist is
					// longer than secondaryItemCount and its remaining clips fit on screen; then
					// they are stacked up from the screen bottom, above the ad if shown. For 12
					// clips, index 9, innerVideoHeight 160 and screenHeight 1920, offset is 1920 -
					// 3 * 160 = 1440.
					if (((FragmentMainActivity) owner.context).secondaryItemCount >= listSize) {
						offset = listTop + owner.channelTitleHeight;
					} else if ((listSize - videoIndex) > ((FragmentMainActivity) owner.context).secondaryItemCount) {
						offset = listTop + owner.channelTitleHeight;
					}

					else {
						if (((FragmentMainActivity) owner.context).adVisible) {
							offset = (owner.screenHeight - ((listSize - videoIndex) * owner.innerVideoHeight)) - owner.adHeight;
						} else {
							offset = owner.screenHeight
									- ((listSize - videoIndex) * owner.innerVideoHeight);
						}

					}

					((FragmentMainActivity) owner.context).pageAnimating = true;

					for (int h = 0; h < 7; h++) {

						child = (RelativeLayout) listView.getChildAt(h);
						if (child == null) {
							break;
						}

						child.getLocationInWindow(owner.location);
						ImageView imageView = new ImageView(owner.context);
						ImageView imageView0 = (ImageView) child
								.findViewById(R.id.iv);
						// The thumbnail goes into the activity's drawableCache under its clip
						// index; the cache was cleared above, so it holds only this transition's
						// images.
						Drawable drawable = imageView0.getDrawable();

						((FragmentMainActivity) owner.context).drawableCache
								.put(Integer.parseInt(child
										.findViewById(R.id.iv).getTag()
										.toString()), drawable);
						imageView.setPadding(owner.paddingLeft,
								owner.paddingTop, owner.paddingLeft,
								owner.paddingTop);
						imageView.setImageDrawable(drawable);
						RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
								child.getWidth(), child.getHeight());
						// The copy sits at the child's window position, with its top measured from
						// listTop.
						param.leftMargin = owner.location[0];
						param.rightMargin = -(child.getWidth()
								+ owner.location[0] - owner.screenHeight);
						param.topMargin = owner.location[1]
								- ((FragmentMainActivity) owner.context).listTop;
						param.bottomMargin = -(child.getHeight()
								+ owner.location[1] - owner.screenWidth);

						owner.container.addView(imageView, param);
						// Both translation deltas are multiplied by mainVideoHeight /
						// innerVideoHeight; with 300 and 150, a child at x 120 moves by -240.
						TranslateAnimation translate = new TranslateAnimation(
								0f,
								-owner.location[0]
										* ((float) owner.mainVideoHeight / owner.innerVideoHeight),
								0f,
								(-owner.location[1] + offset + owner.innerVideoHeight * h)
										* ((float) owner.mainVideoHeight / owner.innerVideoHeight));

						translate.setZAdjustment(Animation.ZORDER_TOP);

						translate.setDuration(1000);

						ScaleAnimation animation = new ScaleAnimation(1f, 2f,
								1f, 2f);
						animation.setDuration(1000);
						animation.setZAdjustment(Animation.ZORDER_TOP);
						// The set shares one interpolator and fills after, so each copy stays
						// moved and doubled in size after its 1000 ms run.
						AnimationSet aniSet = new AnimationSet(true);
						aniSet.addAnimation(translate);
						aniSet.addAnimation(animation);
						aniSet.setFillAfter(true);
						aniSet.setFillEnabled(true);

						imageView.startAnimation(aniSet);

					}

					// The list fade lasts as long as the flights, and its listener performs the
					// page switch when it ends.
					final AlphaAnimation alphaAnimation = new AlphaAnimation(
							1f, 0.5f);
					alphaAnimation.setDuration(1000);

					AlphaAnimation.AnimationListener animationListener = owner.new PageTransitionListener(
							(postion1 - 1) / 2, videoIndex);
					alphaAnimation.setAnimationListener(animationListener);

					owner.listView.startAnimation(alphaAnimation);


					// Logs the page view with the tap trigger and the playlist description, then
					// passes the returned id to the application's tracker.
					String eventTrackerID = EventTracker.getInstance().trackPageViewed(
							"pageviewed",
							EventTracker.HOMEPAGE_ORIGIN,
							EventTracker.TAP_TRIGGER,
							((FragmentMainActivity) owner.context).playlists.get((postion1 - 1) / 2).getDescription(),
							EventTracker.CHILDPAGE_ORIGIN,null);
					((FragmentMainActivity) owner.context).app.trackingEvent(
							"pageviewed", eventTrackerID);

				}
			}
		} catch (Exception e) {

		}

	}
}
