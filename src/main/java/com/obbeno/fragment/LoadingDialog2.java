/*
 * Provides a progress dialog styled with custom_loading_dialog whose content is the exiting_dialog
 * layout. Both constructors are private, so createAndShow is the only way to get one, and it
 * returns the dialog already shown so the caller can dismiss it later.
 */
package com.obbeno.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.obbeno.android.R;

public final class LoadingDialog2 extends ProgressDialog
{

	private LoadingDialog2(Context context) {
		super(context);
	}

	private LoadingDialog2(Context context, int theme) {
		super(context, R.style.custom_loading_dialog);
	}

	@Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown and replaces the layout that ProgressDialog set up
        // in super.onCreate.
        setContentView(R.layout.exiting_dialog);
    }

    public static LoadingDialog2 createAndShow( Context context) {

    	LoadingDialog2 dialog = new LoadingDialog2(context, R.style.custom_loading_dialog);
        dialog.show();
        
        return dialog;
    }

}
