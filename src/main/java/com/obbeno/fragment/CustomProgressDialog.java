/*
 * Builds a progress dialog with optional positive and negative buttons, and lets other code move
 * its progress bar through a static method. create inflates the layout and stores its ProgressBar
 * in a static field. It wires the buttons through ProgressPositiveListener and
 * ProgressNegativeListener, which forward clicks to the builder's listeners. Because the bar is
 * static, setProgress drives the bar of the most recently created dialog and does nothing before
 * the first create.
 */
package com.obbeno.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbeno.android.R;

/**
 * Custom dialog
 *
 */
public final class CustomProgressDialog extends Dialog {
	/**
	 * One bar is shared by all instances and is replaced each time a builder's create runs.
	 */
	private static ProgressBar progressBar;
	
	public CustomProgressDialog(Context con, int themeId) {
		super(con, R.style.Dialog);
	}	
	private CustomProgressDialog(Context con) {
		super(con);
	}
	
	/**
	 * The value goes straight to ProgressBar.setProgress, which clamps it to 0..max; with the
	 * default max of 100, passing 150 shows a full bar.
	 */
	public static void setProgress(int progress){
		if(progressBar!=null)
			progressBar.setProgress(progress); 
	}
	/**
	 * Outside CustomProgressDialog only the constructor, setPositiveButton(String, listener) and
	 * create can be called; the message, title, custom view and negative-button setters are
	 * private.
	 */
	public static final class CustomProgressDialogBuilder {
		
		private String message;
		private Context context;
		private String title;
		private String positiveText;
		private String negativeText;
		private View view;
		private String subtitle;
		/**
		 * Package-visible so the helper listeners can read them when a click happens.
		 */
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener positiveListener;
		
		public CustomProgressDialogBuilder(Context context) {
			this.context = context;
		}
		
		@SuppressWarnings("unused")
		private CustomProgressDialogBuilder setMessageText(String message) {
			this.message = message;
			return this;
		}
		
		private CustomProgressDialogBuilder setMessage(int message) {

			// The cast holds only for plain-text resources, since styled text from getText is not
			// a String.
			this.message = (String) context.getText(message);
			return this;
		}

		@SuppressWarnings("unused")
		private CustomProgressDialogBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		@SuppressWarnings("unused")
		private CustomProgressDialogBuilder setTitleText(String title) {
			this.title = title;
			return this;
		}

		@SuppressWarnings("unused")
		private CustomProgressDialogBuilder setCustomContent(View view) {
			this.view = view;
			return this;
		}

		@SuppressWarnings("unused")
		private CustomProgressDialogBuilder setPositiveButton(int positiveText,
				OnClickListener onClickListener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = onClickListener;
			return this;
		}

		public final CustomProgressDialogBuilder setPositiveButton(String positiveText,
				OnClickListener onClickListener) {
			this.positiveText = positiveText;
			this.positiveListener = onClickListener;
			return this;
		}

		@SuppressWarnings("unused")
		private CustomProgressDialogBuilder setNegativeButton(int negativeText,
				OnClickListener onClickListener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = onClickListener;
			return this;
		}

		@SuppressWarnings("unused")
		private CustomProgressDialogBuilder setNegativeButton(String negativeText,
				OnClickListener onClickListener) {
			this.negativeText = negativeText;
			this.negativeListener = onClickListener;
			return this;
		}

		
		
		/**
		 * Each call inflates a fresh layout and builds a new dialog from the builder's current
		 * state.
		 */
		public final CustomProgressDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomProgressDialog dialog = new CustomProgressDialog(context,
					R.style.Dialog);
			
			View layout = inflater
					.inflate(R.layout.custom_progress_dialog, null);
			
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// Overwrites the shared bar, so an earlier dialog that is still showing no longer
			// receives setProgress.
			progressBar=(ProgressBar)layout.findViewById(R.id.pb);
			// A null text hides the button; text without a listener leaves it visible but inert.
			if (positiveText != null) {

				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new ProgressPositiveListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// Same rule as the positive button: no text means GONE, and no listener means no click
			// handling.
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new ProgressNegativeListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			
			
			// A message wins over the custom view; when neither is set, the layout's message view
			// keeps its inflated text.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (view != null) {
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						view, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			
			dialog.setContentView(layout);
			return dialog;
		}
		
		
	}
}
