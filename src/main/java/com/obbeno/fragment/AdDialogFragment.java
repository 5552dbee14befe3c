/*
 * Shows a bitmap banner in a full-screen dialog fragment. onStart sizes the window to the screen
 * and places the image. It also wires four ways out: a 4-second timer, the back key, a close
 * button, and a tap on the image that follows the banner link through AdBannerClickListener2.
 * Those helper classes hold this fragment and read its context, app and urls fields.
 */
package com.obbeno.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;

/**
 * Custom dialog used to show a banner
 * 
 */
public final class AdDialogFragment extends DialogFragment {

	private Bitmap image;
	/**
	 * Set by the two-argument constructor, or from the host activity in onCreate when the empty
	 * constructor was used.
	 */
	Context context=null;
	ObbenoApplication app;
	/**
	 * Replaced on each banner tap by the array from the application; index 1 holds the link.
	 */
	public String[] urls = new String[3];
	
	public AdDialogFragment() {
	}

	public AdDialogFragment(Context context, Bitmap bitmap) {
		image=bitmap;
		this.context=context;
		app=(ObbenoApplication) context.getApplicationContext();
	}

	private void saveStateToBundle(Bundle bundle) {		
		super.onSaveInstanceState(bundle);
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
		LayoutInflater layoutinflator = inflater;
		View view = layoutinflator.inflate(R.layout.youtube_custom_dialog, null);
		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment built through the empty constructor has no app yet, so context and app are
		// taken from the host activity here.
		if (app == null) {
			context = getActivity();
			app = (ObbenoApplication) context.getApplicationContext();
		}
		setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
		setStyle(STYLE_NO_TITLE, R.style.YoutubeDialogStyle);
	}

	@Override
	public final void onStart() {
		super.onStart();
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(
					metrics);
			int screenHeight = metrics.heightPixels;
			int screenWidth = metrics.widthPixels;

			getDialog().getWindow().setLayout(screenWidth, screenHeight);
			ImageView imgBtnClose = (ImageView) getView().findViewById(
					R.id.imgBtnClose);
			
			// The runnable checks for a null dialog because the fragment may already be gone when
			// the 4000 ms pass.
			new Handler().postDelayed(new DismissRunnable(this), 4000);

			// With cancel turned off, the back key closes the dialog only through
			// DismissKeyListener.
			getDialog().setCancelable(false);
			getDialog().setOnKeyListener(new DismissKeyListener(this));
			imgBtnClose.setOnClickListener(new DismissClickListener(this));
			ImageView imgView = (ImageView) getView().findViewById(R.id.imageView);
			imgView.setImageBitmap(image);
			imgView.setOnClickListener(new AdBannerClickListener2(this));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
