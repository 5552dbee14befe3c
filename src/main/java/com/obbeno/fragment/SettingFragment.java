/*
 * Builds the settings screen. onCreateView inflates the layout, injects the quality radio buttons,
 * restores the saved download quality, shows the version with any ccode and hands each toggle and
 * link a small listener that holds this fragment. Those listeners read and write settings through
 * the app field, which is set only in onCreateView, so they work only once the view exists. The
 * adult and reset rows are visible only in test mode. Quality changes go through onQualityChecked,
 * and clearing history goes through an inquiry dialog whose Yes button updates the history table.
 */
package com.obbeno.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.obbeno.analytics.EventTracker;
import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

/**
 * ValidFragment lint flags the one-argument constructor. When the system recreates this fragment
 * it uses the no-argument constructor, so source falls back to "homepage".
 */
@SuppressLint("ValidFragment")
public final class SettingFragment extends Fragment {
	
	private static final String TAG = "FragmentSetting";
	/**
	 * Quality codes are exchanged with the application's download setting. The default choice is
	 * stored as 0 with false instead.
	 */
	private static final int QUALITY_HIGH = 1;
	private static final int QUALITY_MEDIUM = 2;
	private static final int QUALITY_LOW = 3;
	
	public ObbenoApplication app;
	public RelativeLayout container;
	
	/**
	 * ViewUtils.inject fills these fields in onCreateView. They are null before that runs.
	 */
	@ViewInject(R.id.radiogroup) RadioGroup qualityGroup;
	@ViewInject(R.id.rbHight) RadioButton highQualityButton;
	@ViewInject(R.id.rbMedium) RadioButton mediumQualityButton;
	@ViewInject(R.id.rbLow) RadioButton lowQualityButton;
	@ViewInject(R.id.rbDefault) RadioButton defaultQualityButton;

	// To store what the source of the page this time come from
	private String source;
	
	
	/**
	 * The source given here is reported in the page-view event that onCreate sends.
	 */
	public SettingFragment(String source) {
		super();
		this.source = source;
	}
	
	public SettingFragment() {
		super();
		source = "homepage";
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, 
			final ViewGroup container,final Bundle savedInstanceState) {
		/* get the application object */
		app = (ObbenoApplication) getActivity().getApplication();
		View view = inflater.inflate(R.layout.fragment_setting, null);
		// Injection must come before the radio buttons below are used. It also binds
		// onQualityChecked and onClearClick to their views.
		ViewUtils.inject(this, view);
		
		// Restore the download quality setting
		if (app.defaultQuality()) {
			int quality = app.downloadQuality();
			if (quality == QUALITY_HIGH) {
				highQualityButton.setChecked(true);
			}
			else if (quality == QUALITY_MEDIUM) {
				mediumQualityButton.setChecked(true);
			}
			else if (quality == QUALITY_LOW) {
				lowQualityButton.setChecked(true);
			}
		}
		else {
			defaultQualityButton.setChecked(true);
		}
		
		// For version text
		TextView versionView = (TextView) view.findViewById(R.id.setting_ver);
		String versionName = CommonUtils.getVersionName(getActivity());
		// A non-empty ccode is appended in brackets, so version "1.0" with ccode "ab" shows
		// "1.0(ab)". An empty one leaves the name unchanged.
		String ccode = ((ObbenoApplication) getActivity().getApplication()).getKeyValue("ccode", "");
		if (!ccode.isEmpty()) {
			versionName = new StringBuilder(String.valueOf(versionName)).append("(").append(ccode).append(")").toString();
		}
		versionView.setText(versionName);
		// A long press on the version opens the engineering mode page.
		versionView.setOnLongClickListener(new EngineeringModeLongClickListener(this));
	
		// For clear button
		Button clearButton = (Button) view.findViewById(R.id.clear);
		// Clear checks the default button, which in turn saves the default quality, then asks to
		// clear the history.
		clearButton.setOnClickListener(new ResetQualityClickListener(this));
		
		/* for adult */
		RelativeLayout adultContainer = (RelativeLayout) view.findViewById(R.id.adultcontainer);
		// Both test-only rows get their listeners and images whether or not they are visible.
		if (AppConfig.testMode) {
			adultContainer.setVisibility(View.VISIBLE);
		} else {
			adultContainer.setVisibility(View.GONE);
		}
		
		ImageView adultToggle = (ImageView) view.findViewById(R.id.adult);
		adultToggle.setOnClickListener(new AdultToggleListener2(this));
		// Each toggle starts with kai when its stored setting is on and guan otherwise. The click
		// listeners switch the image afterwards.
		if (app.accessAdult()) {
			adultToggle.setImageResource(R.drawable.kai);
		} else {
			adultToggle.setImageResource(R.drawable.guan);
		}
		
		/* for default reset */
		RelativeLayout resetContainer = (RelativeLayout) view.findViewById(R.id.resetcontainer);
		if (AppConfig.testMode) {
			resetContainer.setVisibility(View.VISIBLE);
		} else {
			resetContainer.setVisibility(View.GONE);
		}
		
		Button resetButton = (Button) view.findViewById(R.id.default_reset);
		resetButton.setOnClickListener(new ResetDefaultListener(this));

		ImageView notiToggle = (ImageView) view.findViewById(R.id.notification);
		notiToggle.setOnClickListener(new NotiToggleListener(this));
		if (app.accessNoti()) {
			notiToggle.setImageResource(R.drawable.kai);
		} else {
			notiToggle.setImageResource(R.drawable.guan);
		}
		
		ImageView backDownToggle = (ImageView) view.findViewById(R.id.background);
		backDownToggle.setOnClickListener(new BackDownloadToggleListener(this));
		
		ImageView wifiToggle = (ImageView) view.findViewById(R.id.wifi_allowed);
		wifiToggle.setOnClickListener(new WifiAllowToggleListener(this));
		
		// Setting the images after the listeners is harmless, because setImageResource fires no
		// click.
		if (app.accessBackDownload()) {
			backDownToggle.setImageResource(R.drawable.kai);
		} else {
			backDownToggle.setImageResource(R.drawable.guan);
		}
		
		if (app.getWifiAllow()) {
			wifiToggle.setImageResource(R.drawable.kai);
		} else {
			wifiToggle.setImageResource(R.drawable.guan);
		}
		
		// For about button
		TextView about = (TextView) view.findViewById(R.id.about);
		about.setOnClickListener(new AboutClickListener(this));
		
		// For faqs button
		TextView faqs = (TextView) view.findViewById(R.id.faq);
		faqs.setOnClickListener(new FaqClickListener(this));
		
		// For privacy button
		TextView privacy = (TextView) view.findViewById(R.id.privacy);
		privacy.setOnClickListener(new PrivacyClickListener(this));
		
		// For terms button
		TextView terms = (TextView) view.findViewById(R.id.terms);
		terms.setOnClickListener(new TermsClickListener(this));
		
		// For tips button
		TextView help = (TextView) view.findViewById(R.id.help);
		help.setOnClickListener(new HelpClickListener(this));
		
		return view;
	}
	
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		com.flurry.android.b_2.b();

		// Each creation logs a page view with the source from construction, or "homepage" when the
		// no-argument constructor was used.
		EventTracker.getInstance().trackPageViewed(
				"pageviewed",
				source,
				EventTracker.DEFAULT_MODE,
				null
				, EventTracker.MYSETTING_ORIGIN,
				null);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Bound through ViewUtils.inject, this runs on every checked change, including the setChecked
	 * calls made while the view is built. A specific choice saves its code through
	 * udpateDownloadSetting, and the default choice saves 0 with false.
	 */
	@OnRadioGroupCheckedChange(R.id.radiogroup)
	private void onQualityChecked(final View arg0, final int arg1) {
		int selectID = ((RadioGroup)arg0).getCheckedRadioButtonId();
		if (selectID == highQualityButton.getId()) {
			app.udpateDownloadSetting(QUALITY_HIGH);
		}
		else if (selectID == mediumQualityButton.getId()) {
			app.udpateDownloadSetting(QUALITY_MEDIUM);
		}
		else if (selectID == lowQualityButton.getId()) {
			app.udpateDownloadSetting(QUALITY_LOW);
		}
		else if (selectID == defaultQualityButton.getId()) {
			app.saveDownloadSetting(0, false);
		}
	}
	
	private void restoreQualitySelection() {
		if (app.defaultQuality()) {
			int quality = app.downloadQuality();
			if (quality == QUALITY_HIGH) {
				highQualityButton.setChecked(true);
			}
			else if (quality == QUALITY_MEDIUM) {
				mediumQualityButton.setChecked(true);
			}
			else if (quality == QUALITY_LOW) {
				lowQualityButton.setChecked(true);
			}
		}
		else {
			defaultQualityButton.setChecked(true);
		}
	}

	/**
	 * Asks whether to clear recent history. Yes goes to ClearHistoryPositiveListener, while No and
	 * cancelling only close the dialog.
	 */
	@OnClick(R.id.clear)
	private void onClearClick(final View obj) {
		InquiryDialog.InquiryDialogBuilder builder=new InquiryDialog.InquiryDialogBuilder(
				this.getActivity());
		
		builder.setTitle(R.string.recently_history_cleardialog);

		builder.clearMessage(null).setPositiveButton("Yes",
				new ClearHistoryPositiveListener(this))
				.setNegativeButton("No", new ClearHistoryNegativeListener(this));
		
		CustomDownloadDialog dialog=builder.create();
		
		// Closing the dialog without pressing a button goes to ClearHistoryCancelListener, not to
		// the button listeners.
		dialog.setCancelListener(new ClearHistoryCancelListener(this));
		
		dialog.show();

	}
		
	/**
	 * Builds the same dialog as onClearClick, for ResetQualityClickListener, which takes the clear
	 * button's click from the @OnClick binding.
	 */
	void showClearHistoryDialog(){
		InquiryDialog.InquiryDialogBuilder builder=new InquiryDialog.InquiryDialogBuilder(
				this.getActivity());
		
		builder.setTitle(R.string.recently_history_cleardialog);

		builder.clearMessage(null).setPositiveButton("Yes",
				new ClearHistoryPositiveListener(this))
				.setNegativeButton("No", new ClearHistoryNegativeListener(this));
		
		CustomDownloadDialog dialog=builder.create();
		
		dialog.setCancelListener(new ClearHistoryCancelListener(this));
		
		dialog.show();
	}
}
