/*
 * Dialog button listener that calls redirect(false) on its Main activity for any click, ignoring
 * the button index.
 */
package com.obbeno.android;

import android.content.DialogInterface;

final class RedirectListener implements DialogInterface.OnClickListener{
  
  final Main activity;
  
  
  RedirectListener(Main activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    activity.redirect(false);
  }

}
