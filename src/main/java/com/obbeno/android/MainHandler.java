/*
 * Receives messages for the Main activity and forwards progress values (what 100, obj an Integer)
 * to CustomProgressDialog, ignoring every other message code.
 */
package com.obbeno.android;

import android.os.Handler;
import android.os.Message;

import com.obbeno.fragment.CustomProgressDialog;

final class MainHandler extends Handler {
  final Main activity;

  MainHandler(Main activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    int what = msg.what;
    new StringBuilder(String.valueOf(what)).toString();
    switch (what) {

      case 100:
        // An obj that is not an Integer throws ClassCastException here.
        Integer value = (Integer) msg.obj;
        CustomProgressDialog.setProgress(value);
        break;

      default:
        break;
    }
  }
}
