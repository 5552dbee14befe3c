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

/***
 * A dialog with a message or a custom content view and up to two buttons, built through
 * {@link Builder}.
 */
public final class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, R.style.Dialog);
    }

    /**
     * Values are only stored by the setters. Nothing is built until create(), and every create()
     * inflates a new layout and dialog.
     */
    public static final class Builder {

        /**
         * Handler for the positive button of the dialog
         */
        DialogInterface.OnClickListener positiveListener;

        /**
         * Handler for the negative button of the dialog
         */
        DialogInterface.OnClickListener negativeListener;

        /***
         * An optional message that will be displayed within the dialog
         */
        private java.lang.String message;

        /**
         * Optional text that can be displayed on the positive button
         */
        private java.lang.String positiveText;

        /**
         * Optional text that can be displayed on the negative button
         */
        private java.lang.String negativeText;

        /**
         * The instance's context to be applied to the new dialog
         */
        private android.content.Context context;

        /**
         * An optional view shown in place of the dialog's default content when no message is set
         */
        private android.view.View contentView;

        /***
         * Instantiate a builder around a specific context
         *
         * @param context The context that the new dialog will be built against
         */
        public Builder(final android.content.Context context) {
            // This context resolves the string resource ids and provides the layout inflater in
            // create().
            this.context = context;
        }

        /***
         * Sets the message shown in the dialog
         *
         * @param message The message to show
         * @return The Builder instance
         */
        public final Builder setMessage(final java.lang.String message) {
            this.message = message;
            return this;
        }

        /***
         * Sets the message via its resource id
         *
         * @param messageId The message we will set using the resource id of the message
         * @return The Builder instance
         */
        public final Builder setMessage(final int messageId) {
            // The resource is resolved when this is called, so it uses the builder's context at
            // that moment.
            this.message = (java.lang.String) context.getText(messageId);
            return this;
        }

        /***
         * Sets a view to use as the dialog's content instead of the default one
         *
         * @param view The view to show
         * @return The Builder instance
         */
        private Builder setView(android.view.View view) {
            this.contentView = view;
            return this;
        }

        /***
         * Sets the positive button's text, via a string resource, as well as an OnClickListener
         *
         * @param positiveTextId The resource id of the positive button's text
         * @param listener The DialogInterface.OnClickListener that we'll use as the handler
         * @return The Builder instance
         */
        public final Builder setPositiveButton(final int positiveTextId,
                                               final DialogInterface.OnClickListener listener) {

            // The text is looked up immediately. A later call to either setPositiveButton
            // overwrites both the text and the listener.
            this.positiveText = (java.lang.String) context.getText(positiveTextId);
            this.positiveListener = listener;
            return this;
        }

        /***
         * Sets the positive button's text, via a literal string, as well as an OnClickListener
         *
         * @param positiveText Literal text that we will use to label the positive button
         * @param listener A DialogInterface.OnClickListener that we'll use as the handler
         * @return The Builder instance
         */
        public final Builder setPositiveButton(final java.lang.String positiveText,
                                               final DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /***
         * Sets the negative button's text, via a string resource, as well as an OnClickListener
         *
         * @param negativeTextId The resource id of the negative button's text
         * @param listener The DialogInterface.OnClickListener that we'll use as the handler
         * @return The Builder instance
         */
        public final Builder setNegativeButton(final int negativeTextId,
                                               final DialogInterface.OnClickListener listener) {
            // The text is looked up immediately. A later call to either setNegativeButton
            // overwrites both the text and the listener.
            this.negativeText = (java.lang.String) context.getText(negativeTextId);
            this.negativeListener = listener;
            return this;
        }

        /***
         * Sets the negative button's text, via a literal string, as well as an OnClickListener
         *
         * @param negativeText Literal text that we will use to label the negative button
         * @param listener A DialogInterface.OnClickListener that we'll use as the handler
         * @return The Builder instance
         */
        public final Builder setNegativeButton(final java.lang.String negativeText,
                                               final DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        /***
         * Creates the CustomDialog instance from the values set on this builder
         *
         * @return The new CustomDialog instance
         */
        public final CustomDialog create() {

            // Button rules: null text hides the button. Text without a listener shows the button,
            // but no click handler is attached here.
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // The style is always R.style.Dialog.
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);

            final View layout = inflater.inflate(R.layout.custom_dialog, null);

            // The custom layout is attached with full width and only the height it needs.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The click listener receives this builder and the new dialog. It is only attached
            // when both text and listener are set.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new DialogItemClickListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            // The negative button follows the same rules as the positive one.
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new DialogNegativeListener(this, dialog));
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // A message takes precedence: if both are set, contentView is not added. If neither is
            // set, the layout's own content stays.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The same inflated layout is set as the content before returning.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
