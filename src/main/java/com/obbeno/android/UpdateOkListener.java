/*
 * A dialog button listener that ignores which dialog and button fired it, and always asks the
 * activity to download the new build.
 */
package com.obbeno.android;

import android.content.DialogInterface;

/**
 * The upgrade dialog's update button: downloads the new build (RedirectListener is the other
 * button).
 */
final class UpdateOkListener implements DialogInterface.OnClickListener {

  final Main activity;

  UpdateOkListener(Main activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.downloadNewBuild();
  }

}
