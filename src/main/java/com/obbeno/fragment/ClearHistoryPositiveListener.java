/*
 * Handles Yes in the clear-history dialog by passing the database helper an update that sets
 * watchtype '1' rows of es_results_v2 to '0'.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

import com.lidroid.xutils.exception.DbException;

final class ClearHistoryPositiveListener implements DialogInterface.OnClickListener {
	
	final SettingFragment fragment;
	
	ClearHistoryPositiveListener(final SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			fragment.app.getDbUtils().a(
					"update es_results_v2 set watchtype = '0' where watchtype = '1'");
			dialog.cancel();
		} catch (DbException e) {
			e.printStackTrace();
		}
		dialog.cancel();
		
	}

}
