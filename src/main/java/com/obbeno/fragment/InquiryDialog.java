/*
 * Builds a two-button inquiry dialog with an optional title and either a text message or a custom
 * view. The builder inflates the inquiry layout and returns a CustomDownloadDialog, so the
 * back-key handling of the result is that class's. Clicks reach the builder's listeners through
 * InquiryPositiveListener and InquiryNegativeListener.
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
import android.widget.TextView;

import com.obbeno.android.R;

/**
 * Custom Dialog
 */
public final class InquiryDialog extends Dialog {

	private DialogInterface.OnCancelListener cancelListener;

	private InquiryDialog(Context con, int themeId) {
		super(con, themeId);
	}

	private InquiryDialog(Context con) {
		super(con);
	}

	private void setCancelListener(OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * Calls the cancel listener after the superclass has handled back, which cancels and dismisses
	 * a cancelable dialog.
	 */
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		if (null != cancelListener) {
			cancelListener.onCancel(this);
		}
	}

	/**
	 * Outside InquiryDialog only setTitle, clearMessage, the String button setters and create can
	 * be called; the message and custom content can be set only from inside the class.
	 */
	public static final class InquiryDialogBuilder {
	
		private String message;
		private Context context;
		private String title;
		private String positiveText;
		private String negativeText;
		private View view;
		/**
		 * Package-visible so InquiryPositiveListener and InquiryNegativeListener can read them
		 * when a click happens.
		 */
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener positiveListener;
		
		public InquiryDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Resets message to null so create falls back to the custom view; the argument is not
		 * read.
		 */
		public final InquiryDialogBuilder clearMessage(String text) {
			this.message = null;
			return this;
		}
		
		private InquiryDialogBuilder setMessage(int message) {

			// The cast holds only for plain-text resources, since styled text from getText is not
			// a String.
			this.message = (String) context.getText(message);
			return this;
		}

		public final InquiryDialogBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		@SuppressWarnings("unused")
		private InquiryDialogBuilder setTitleText(String title) {
			this.title = title;
			return this;
		}

		private InquiryDialogBuilder setCustomContent(View view) {
			this.view = view;
			return this;
		}

		private InquiryDialogBuilder setPositiveButton(int positiveText,
				OnClickListener onClickListener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = onClickListener;
			return this;
		}

		public final InquiryDialogBuilder setPositiveButton(String positiveText,
				OnClickListener onClickListener) {
			this.positiveText = positiveText;
			this.positiveListener = onClickListener;
			return this;
		}

		private InquiryDialogBuilder setNegativeButton(int negativeText,
				OnClickListener onClickListener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = onClickListener;
			return this;
		}

		public final InquiryDialogBuilder setNegativeButton(String negativeText,
				OnClickListener onClickListener) {
			this.negativeText = negativeText;
			this.negativeListener = onClickListener;
			return this;
		}

		
		
		/**
		 * Each call inflates a fresh inquiry layout into a new CustomDownloadDialog styled with
		 * R.style.Dialog.
		 */
		public final CustomDownloadDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDownloadDialog dialog = new CustomDownloadDialog(context,
					R.style.Dialog);
			
			View layout = inflater
					.inflate(R.layout.custom_inquiry_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Without a title, title_bg keeps the visibility set in the layout.
			if (title != null) {
				layout.findViewById(R.id.title_bg).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			// A null text hides the button; text without a listener leaves it visible but inert.
			if (positiveText != null) {

				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new InquiryPositiveListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// Same rule for the negative button: no text means GONE, and no listener means no
			// click handling.
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new InquiryNegativeListener(this, dialog));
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
