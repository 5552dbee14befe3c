/*
 * Shows a preference screen loaded from XML and writes its default values. It keeps two dependent
 * entries usable only while their checkbox is checked: the trackdown threshold slider and the dump
 * path. That state is applied once at creation and again whenever either checkbox is clicked. The
 * activity registers itself as a shared-preference listener between onResume and onPause, but its
 * change callback is empty, so all updates come from clicks.
 */
package com.lanlaza.app.apis;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.obbeno.android.R;

public class NexPlayerPrefs extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String LOG_TAG = "NexPlayerPrefs";
	private SharedPreferences mPref;
	private CheckBoxPreference mTrackDownCheck;
	private SliderPreference mTrackDownSlider;
	private CheckBoxPreference mDumpCheck;
	private EditTextPreference mDumpPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
		// With readAgain false, the XML defaults are applied only on the first run, so values the
		// user already saved are not overwritten.
		PreferenceManager.setDefaultValues(this, R.xml.pref, false);
		mPref = PreferenceManager.getDefaultSharedPreferences(this);
		init();
	}
	
	private void init()
	{
		// setOptionKey must run before checkOption, because the checks dereference mTrackDownCheck
		// and mDumpCheck, which are null until looked up.
		setOptionKey();
		checkOption();
	}
	private void checkOption()
	{
		checkTrackdownEnabled();
		checkDumpEnabled();
	}
	private void setOptionKey()
	{
		// Each cast fails with ClassCastException if the XML declares that key with a different
		// preference type, and a missing key leaves the field null.
		mTrackDownCheck = (CheckBoxPreference)getPreferenceScreen().findPreference(getString(R.string.pref_trackdownEnable_key));
		mTrackDownSlider = (SliderPreference)getPreferenceScreen().findPreference(getString(R.string.pref_trackdownThreshold_key));
		mDumpCheck = (CheckBoxPreference)getPreferenceScreen().findPreference(getString(R.string.pref_dumpEnable_key));
		mDumpPath = (EditTextPreference)getPreferenceScreen().findPreference(getString(R.string.pref_dumpPath_key));
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		// The clicked preference is matched against the one found by each checkbox key. By this
		// point the checkbox has already toggled itself, so isChecked reflects the new state.
		if(preference.equals((CheckBoxPreference) findPreference(getString(R.string.pref_trackdownEnable_key)))){
			getSharedPreferences(getString(R.string.pref_trackdownEnable_key), 0);
			checkTrackdownEnabled();
		} else if(preference.equals((CheckBoxPreference) findPreference(getString(R.string.pref_dumpEnable_key)))){
			getSharedPreferences(getString(R.string.pref_dumpEnable_key), 0);
			checkDumpEnabled();
		}
		// The click is still passed to the superclass, which handles opening nested screens and
		// the like.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	


	/**
	 * The threshold entry's enabled state mirrors the checkbox: checked enables it, unchecked
	 * greys it out.
	 */
	private void checkTrackdownEnabled() {
		if(mTrackDownCheck.isChecked()){
			findPreference(getString(R.string.pref_trackdownThreshold_key)).setEnabled(true);
		}else{
			findPreference(getString(R.string.pref_trackdownThreshold_key)).setEnabled(false);
		}
	}
	
	private void checkDumpEnabled() {
		if(mDumpCheck.isChecked()){
			findPreference(getString(R.string.pref_dumpPath_key)).setEnabled(true);
		}else{
			findPreference(getString(R.string.pref_dumpPath_key)).setEnabled(false);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here balances the registration in onResume, so the listener is attached
		// only while the activity is in the foreground.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
}
