/*
 * Flips the fragment's adultDefault flag each time the dialog checkbox fires and persists the new
 * value through saveAdultDefault; the flag starts false in SearchFragment.
 */
package com.obbeno.fragment;

import android.content.DialogInterface;

final class AdultToggleListener implements DialogInterface.OnClickListener {
	final SearchFragment fragment;
	
	public AdultToggleListener(SearchFragment fragment) {
		this.fragment = fragment;
	}		
	
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
		if(this.fragment.adultDefault)
		  this.fragment.adultDefault =false;
	    else 
	      this.fragment.adultDefault =true;
	   
    	this.fragment.app.saveAdultDefault(this.fragment.adultDefault ? true : false);    	
    } 
}
