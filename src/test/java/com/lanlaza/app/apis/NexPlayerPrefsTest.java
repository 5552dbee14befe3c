/*
 * Checks that the trackdown checkbox controls the threshold preference: the threshold starts
 * disabled, and after the box is checked and the click is delivered through onPreferenceTreeClick
 * it is enabled and is a SliderPreference. Both keys are read from string resources.
 */
package com.lanlaza.app.apis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import com.obbeno.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NexPlayerPrefsTest {

	@Test
	public void theThresholdIsEnabledOnlyWithTrackdownOn() {
		NexPlayerPrefs prefs = Robolectric.buildActivity(NexPlayerPrefs.class).setup().get();
		String thresholdKey = prefs.getString(R.string.pref_trackdownThreshold_key);
		assertFalse(prefs.findPreference(thresholdKey).isEnabled());

		CheckBoxPreference trackdown = (CheckBoxPreference) prefs.findPreference(
				prefs.getString(R.string.pref_trackdownEnable_key));
		trackdown.setChecked(true);
		// setChecked only changes the value; this call delivers the click the screen reacts to.
		prefs.onPreferenceTreeClick(prefs.getPreferenceScreen(), trackdown);
		assertTrue(prefs.findPreference(thresholdKey).isEnabled());
		assertTrue(prefs.findPreference(thresholdKey) instanceof SliderPreference);
	}
}
