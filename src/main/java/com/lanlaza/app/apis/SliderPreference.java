/*
 * Keeps an int preference chosen on a slider. The dialog's SeekBar opens at the cached value, and
 * a confirmed close offers the new value to the change listener. setValue then caches it, persists
 * it and shows it as the summary.
 */
package com.lanlaza.app.apis;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A preference whose value, an int from 0 to 100, is picked on a slider in its dialog (the
 * trackdown threshold of pref.xml). The summary shows the saved value.
 */
public class SliderPreference extends DialogPreference {
	private static final int MAX = 100;
	/**
	 * The cached value. It seeds the slider each time the dialog opens, and it is the fallback
	 * when nothing has been persisted yet.
	 */
	private int mValue;
	private SeekBar mSeekBar;

	public SliderPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		mSeekBar = new SeekBar(getContext());
		mSeekBar.setMax(MAX);
		mSeekBar.setProgress(mValue);
		return mSeekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult && mSeekBar != null) {
			int value = mSeekBar.getProgress();
			// If the change listener returns false, the value is vetoed, so nothing is cached,
			// persisted or shown.
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}

	private void setValue(int value) {
		mValue = value;
		persistInt(value);
		setSummary(String.valueOf(value));
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInteger(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		setValue(restoreValue ? getPersistedInt(mValue) : (Integer) defaultValue);
	}
}
