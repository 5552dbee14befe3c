/*
 * Shows five tip images, advancing one per tap. A tap on the last tip, or Back at any point,
 * stores has_readed as yes in the usage preferences, which makes Main skip this screen next time,
 * and then closes it. Unless the flag extra is true, it first opens FragmentMainActivity with the
 * incoming extras.
 */
package com.obbeno.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.obbeno.fragment.FragmentMainActivity;

public class Usage extends BaseActivity implements View.OnClickListener {

	/**
	 * True means closing does not open FragmentMainActivity.
	 */
	boolean skipMain = false;
	private boolean exitedByBack = false;
	private Integer[] tipImages = { R.drawable.tip1, R.drawable.tip2, R.drawable.tip3, R.drawable.tip4, R.drawable.tip5 };
	private ImageView tipImageView;
	private int tipIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usage);

		skipMain = getIntent().getBooleanExtra("flag", false);
		tipImageView = (ImageView) findViewById(R.id.ivUsage);

		tipImageView.setOnClickListener(this);
		tipImageView.setImageResource(tipImages[tipIndex]);
	}

	@Override
	public void onClick(View view) {
		// With five images, index 4 is the last tip. A tap there finishes, and earlier taps
		// advance, so tipIndex never passes the end of the array.
		if (tipIndex >= tipImages.length - 1) {
			if (!skipMain) {
				Intent intent = new Intent(this, FragmentMainActivity.class);
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					intent.putExtras(extras);
				}
				startActivity(intent);
			}

			SharedPreferences prefs = getSharedPreferences("usage", 0);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("has_readed", "yes");
			// commit writes synchronously, so the flag is stored before the screen finishes.
			edit.commit();
			finish();
		} else {

			tipIndex++;
			tipImageView.setImageResource(tipImages[tipIndex]);

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		// Back skips the remaining tips but still marks them read, so they are not shown again.
		// Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!skipMain) {
				Intent intent = new Intent(this, FragmentMainActivity.class);
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					intent.putExtras(extras);
				}
				startActivity(intent);
			}

			SharedPreferences prefs = getSharedPreferences("usage", 0);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("has_readed", "yes");
			edit.commit();
			exitedByBack = true;
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
