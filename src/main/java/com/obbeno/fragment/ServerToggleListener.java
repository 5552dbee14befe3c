/*
 * Click handler for an engineering-mode image toggle that flips the global offline flag, shows the
 * matching on or off icon, and rewrites the auth values for the wapi and search endpoints to point
 * at either the test server or the normal server.
 */
package com.obbeno.fragment;

import android.view.View;
import android.widget.ImageView;

import com.obbeno.android.R;
import com.obbeno.util.AppConfig;

final class ServerToggleListener implements View.OnClickListener {

    final EngineeringModeFragment owner;

    ServerToggleListener(EngineeringModeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        AppConfig.offlineEnabled = AppConfig.offlineEnabled ? false : true;
        if(!AppConfig.offlineEnabled) {
            ((ImageView)v).setImageResource(R.drawable.guan);
        } else {
            ((ImageView)v).setImageResource(R.drawable.kai);
        }
        // Runs after the flip, so the test base is chosen when the flag has just become true.
        if(AppConfig.offlineEnabled) {
        	this.owner.application.getAuth().getValues().put("wapisap", AppConfig.getTestServerBase() + "/wapi");
        	this.owner.application.getAuth().getValues().put("searchsap", AppConfig.getTestServerBase() + "/sapi");
        } else {
        	this.owner.application.getAuth().getValues().put("wapisap", AppConfig.getServerBase() + "/wapi");
        	this.owner.application.getAuth().getValues().put("searchsap", AppConfig.getServerBase() + "/sapi");
        }
    }
}
