/*
 * A preference whose widget holds a button that deletes the offline cache folder, whose location
 * is stored under "offlineCacheLocation" with a default path. It also keeps an int counter through
 * the Preference persistence calls. The counter starts from the persisted value or from the XML
 * default, and each click adds one and persists the result.
 */
package com.lanlaza.app.apis;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.obbeno.util.FileUtils;
import com.obbeno.android.R;

public class PreferenceOfflineCash extends Preference
{
	private static final String LOG_TAG = "PreferenceOfflineCash";
	
	/** counter. */
	private int mClickCounter = 100;
	
	/** SharedPreferences. */
	private SharedPreferences mPref;
	
	/** Cach folder. */
	String mCachFolder;

	/**
	 * Constructor.
	 */
	public PreferenceOfflineCash(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The layout must contain the offline_cash_clear button that onBindView looks up.
		setWidgetLayoutResource(R.layout.pref_offline_cash);
		mPref = PreferenceManager.getDefaultSharedPreferences(context);
		// The folder is read at construction and again before clearing. The default path applies
		// when no location is stored.
		mCachFolder = mPref.getString("offlineCacheLocation", "/sdcard/NexPlayerCache/");
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		Button btnClear = (Button) view.findViewById(R.id.offline_cash_clear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes cache data under the currently configured folder.
				mCachFolder = mPref.getString("offlineCacheLocation", "/sdcard/NexPlayerCache/");
				FileUtils.deleteRecursively(mCachFolder);
			}
		});
	}

	protected Object onGetDefaultValue(TypedArray a, int index) {
		// The XML default value is read as an integer, and 0 is used when it is absent; the result
		// reaches onSetInitialValue as defaultValue.
		return (a.getInteger(index, 0));
	}

	protected void onClick() {
		// For example, a counter of 100 becomes 101 and is persisted whatever callChangeListener
		// returns.
		int newValue = mClickCounter + 1;

		callChangeListener(newValue);
		mClickCounter = newValue;
		persistInt(mClickCounter);
		notifyChanged();

		super.onClick();
	}

	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			// The field's current value, 100 at construction, is the fallback when nothing has
			// been persisted.
			mClickCounter = getPersistedInt(mClickCounter);
		}
		else {
			// The cast holds because onGetDefaultValue returns an Integer.
			mClickCounter = (Integer) defaultValue;
			persistInt(mClickCounter);
		}
	}

	protected boolean callChangeListener(Object newValue) {
		return (super.callChangeListener(newValue));
	}

	private void showToast() 
	{
		Toast.makeText(getContext(), getContext().getResources().getString(R.string.sucess), Toast.LENGTH_LONG).show();
	}
}
