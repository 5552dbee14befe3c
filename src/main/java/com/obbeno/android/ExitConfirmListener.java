/*
 * Dialog click listener that calls quitApp on the Main activity it was built with, whichever
 * button fired.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
  final Main activity;

  ExitConfirmListener(Main activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.quitApp();
  }
}
