/*
 * Builds toasts that use a custom layout with the message centered vertically on screen; the
 * resource variant looks the string up and passes it to the text variant.
 */
package com.obbeno.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obbeno.android.R;

public final class CustomToast extends Toast{
	
	
	private CustomToast(Context context) {
		super(context);
	}
	
	@SuppressWarnings("unused")
	private static Toast makeToastFromResource(Context context,int resource,int time){
		return makeCustomToastFromResource(context,resource,time);
	}
	
	@SuppressWarnings("unused")
	private static Toast makeToastFromText(Context context,CharSequence text,int time){
		return makeCustomToast(context,text,time);
	}
	
	/**
	 * time goes to setDuration, so callers pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG; the toast
	 * is only built here and appears once the caller calls show().
	 */
	public static CustomToast makeCustomToast(Context context,CharSequence text,int time){
		CustomToast toast=new CustomToast(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_toast, null);
		
		((TextView)layout.findViewById(R.id.message)).setText(text);
		toast.setView(layout);
		toast.setDuration(time);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		return toast;
	}
	
	/**
	 * getString throws Resources.NotFoundException when the id has no string.
	 */
	public static CustomToast makeCustomToastFromResource(Context context,int resource,int time){
		return makeCustomToast(context,context.getString(resource),time);
	}
}
