/*
 * Builds an activity's options menu from one of three fixed sets of entries, chosen by playback
 * state. While playing, it adds five titled items with no click handlers. When live but not
 * playing, it adds preferences and about. Otherwise it adds preferences, cache clearing and about.
 * Each attached listener returns false, so the click is not reported as consumed.
 */
package com.lanlaza.app.apis;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.obbeno.util.FileUtils;
import com.obbeno.android.R;

public class CommonMenuItems {
	@SuppressWarnings("unused")
	private static final int DIALOG_GO_TO_URL = 1000;
private static void addPreference(Menu menu, final Activity activity) 
{
	MenuItem menuItem = menu.add(R.string.preference); 
	menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Starts the preference screen activity from the base context of the activity that
			// owns the menu.
			Intent i = new Intent(activity.getBaseContext(), NexPlayerPrefs.class);
			activity.startActivity(i);
			return false;
		}
	});
}

private static void addAbout(Menu menu, final Activity activity)
{
	MenuItem menuItem = menu.add(R.string.title_activity_about);
	menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The about entry has a listener, but it does nothing beyond declining the click.
			return false;
		}
	});
}

private static void addClearCash(Menu menu, final Activity activity)
{
	MenuItem menuItem = menu.add(R.string.clear_cache);
	menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			
			// Reads the directory from the "offlineCacheLocation" key of the default shared
			// preferences. If the key is unset, it falls back to a fixed default directory, and
			// that directory is deleted recursively.
			FileUtils.deleteRecursively(PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext()).getString("offlineCacheLocation", "/sdcard/NexPlayerCache/"));
			return false;
		}
	});
}

public static void addCommonMenuItems(Menu menu, Activity activity, boolean isPlaying, boolean isLive)
	{

		// isPlaying is tested first, so isLive only chooses between the two idle sets.
		if (isPlaying)
		{
			addMultiTrack(menu, activity);
			addScaleMode(menu,activity);
			addBandWidth(menu, activity);
			addCaptionStyle(menu, activity);
			addVolume(menu, activity);
		}
		else if (isLive)
		{
			addPreference(menu,activity);
			addAbout(menu,activity);
		}
		else
		{
			addPreference(menu, activity);			
			addClearCash (menu , activity);
			addAbout(menu, activity);			
		}
		
}
	
	public static void addCommonMenuItem(Menu m, Activity activity, String desc) 
	{
		// Only the exact text "Dolby Sound" adds an item, and any other desc adds nothing; a null
		// desc throws NullPointerException.
		if (desc.equals("Dolby Sound")) {
			addDolbySound(m,activity);
		}
	}
	
	private static void addDolbySound(Menu menu, Activity activity)
	{
		menu.add("Dolby Sound");
	}
	
	private static void addVolume(Menu menu, Activity activity)
	{
		menu.add("Volume");
	}
	
	private static void addCaptionStyle(Menu menu, Activity activity)
	{
		menu.add("Caption Style");
	}
	
	private static void addBandWidth(Menu menu, Activity activity)
	{
		menu.add("Band Width");
	}
	
	private static void addScaleMode(Menu menu, Activity activity)
	{
		menu.add("Scale Mode");
	}
	
	private static void addMultiTrack(Menu menu, Activity activity)
	{
		menu.add("Multi Stream");
	}
	
	
}
