/*
 * Builds the download-choice dialog. CustomDownloadDialogBuilder collects texts and
 * DialogInterface listeners. create then inflates the layout, hides each button whose text is
 * unset, and attaches small View listeners such as DownloadPositiveListener. Those listeners call
 * the builder's package-visible listener fields with the dialog and a button constant. The
 * checkbox is always wired, so setCheckboxListener must be called before it can be tapped.
 */
package com.obbeno.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;

/**
 * Custom download dialog
 * 
 *
 */
public final class CustomDownloadDialog extends Dialog {

	/**
	 * Optional; when null, back only does what the superclass does.
	 */
	private DialogInterface.OnCancelListener cancelListener;

	public CustomDownloadDialog(Context con, int themeId) {
		super(con, R.style.Dialog);
	}

	private CustomDownloadDialog(Context con) {
		super(con);
	}

	public final void setCancelListener(OnCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		if (null != cancelListener) {
			// Runs after super.onBackPressed, which cancels and dismisses the dialog when it is
			// cancelable.
			cancelListener.onCancel(this);
		}
	}

	/**
	 * Every field stays null until its setter is called; each setter returns the builder for
	 * chaining.
	 */
	public static final class CustomDownloadDialogBuilder {
	
		private String message;
		private Context context;
		private String title;
		private String positiveText;
		private String negativeText;
		private String lowCostText;
		private View contentView;
		/**
		 * Read by the helper listeners at click time, so a listener replaced on the builder after
		 * create is the one called.
		 */
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener checkboxListener;
		DialogInterface.OnClickListener lowCostListener;
		/**
		 * Assigned in create from the context's application.
		 */
		private ObbenoApplication app;
		
		public CustomDownloadDialogBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Resets message to null so create shows contentView instead; the argument is not read.
		 */
		public final CustomDownloadDialogBuilder clearMessage(String text) {
			this.message = null;
			return this;
		}
		
		private CustomDownloadDialogBuilder setMessage(int message) {

			// getText returns a CharSequence, so the cast holds only for plain text; a styled
			// string resource would throw ClassCastException.
			this.message = (String) context.getText(message);
			return this;
		}

		public final CustomDownloadDialogBuilder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		@SuppressWarnings("unused")
		private CustomDownloadDialogBuilder setTitleText(String title) {
			this.title = title;
			return this;
		}

		private CustomDownloadDialogBuilder setCustomContent(View view) {
			contentView = view;
			return this;
		}

		private CustomDownloadDialogBuilder setPositiveButton(int positiveText,
				OnClickListener onClickListener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = onClickListener;
			return this;
		}

		public final CustomDownloadDialogBuilder setPositiveButton(String positiveText,
				OnClickListener onClickListener) {
			this.positiveText = positiveText;
			this.positiveListener = onClickListener;
			return this;
		}

		private CustomDownloadDialogBuilder setNegativeButton(int negativeText,
				OnClickListener onClickListener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = onClickListener;
			return this;
		}
		
		public final CustomDownloadDialogBuilder setCheckboxListener(OnClickListener onClickListener){
			checkboxListener=onClickListener;
			return this;
		}

		public final CustomDownloadDialogBuilder setNegativeButton(String negativeText,
				OnClickListener onClickListener) {
			this.negativeText = negativeText;
			this.negativeListener = onClickListener;
			return this;
		}
		
		public final CustomDownloadDialogBuilder setLowCostButton(String lowCostText,
				OnClickListener onClickListener) {
			this.lowCostText = lowCostText;
			this.lowCostListener = onClickListener;
			return this;
		}
		
		/**
		 * Reads the builder's state at call time; calling it again builds a separate dialog from
		 * the same settings.
		 */
		public final CustomDownloadDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDownloadDialog dialog = new CustomDownloadDialog(context,
					R.style.Dialog);
			// The context's application must be a ObbenoApplication. It is read here for
			// checkForLowCost.
			app = (ObbenoApplication)context.getApplicationContext();
			View layout = inflater
					.inflate(R.layout.custom_download_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (title != null) {
				layout.findViewById(R.id.title_bg).setVisibility(View.VISIBLE);
				((TextView) layout.findViewById(R.id.title)).setText(title);
			}
			
			// Shows the low-cost button when the application flag is set. The lowCostText check
			// below runs later and hides it again when no text was given, so flag true with
			// lowCostText null ends as GONE.
			if(app.checkForLowCost){
				layout.findViewById(R.id.lowCostButton).setVisibility(View.VISIBLE);
			}
			
			if (positiveText != null) {

				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);
				// With text but no listener, the button is shown but does nothing when tapped.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new DownloadPositiveListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new DownloadNegativeListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			
			// The low-cost button shows only with both text and flag. Text with the flag off
			// leaves the button at the layout's own visibility.
			if (lowCostText != null) {
				((Button) layout.findViewById(R.id.lowCostButton))
						.setText(lowCostText);
				if (lowCostListener != null) {
					((Button) layout.findViewById(R.id.lowCostButton))
							.setOnClickListener(new DownloadLowCostListener(this, dialog));
				}
			} else {
				layout.findViewById(R.id.lowCostButton).setVisibility(View.GONE);
			}
			
			((CheckBox) layout.findViewById(R.id.cbChooseDefault)).setOnClickListener(new DownloadCheckboxListener(this, dialog));
			// A message takes precedence: when both message and contentView are set, the custom
			// view is never added. When neither is set, the message view keeps its inflated text.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} 
			else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
