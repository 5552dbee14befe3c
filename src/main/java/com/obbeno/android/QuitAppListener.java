/*
 * Dialog button listener that quits the app through its Main activity's quitApp, ignoring which
 * button fired.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class QuitAppListener implements DialogInterface.OnClickListener {
  final Main activity;

  QuitAppListener(Main activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.quitApp();
  }
}
