/*
 * Builds an engineering settings screen in which two buttons open context menus for choosing a
 * region and an ABR profile, and a row of on/off images mirrors global AppConfig flags, each image
 * wired to its own click listener. A choice flows from onCreateContextMenu through
 * onContextItemSelected into the static selectedRegion or selectedAbrs, so it outlives the
 * fragment and is shown again when the view is rebuilt. onCreateView must fill both option maps
 * before the label refreshers or the context menus read them. Building the view also writes the
 * web and search API base addresses into the application's auth values.
 */
package com.obbeno.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbeno.android.R;
import com.obbeno.android.ObbenoApplication;
import com.obbeno.util.AppConfig;
import com.obbeno.util.CommonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EngineeringModeFragment extends Fragment
{

	private static final String TAG = "FragmentEngineeringMode";
		
	private Button regionButton ;
	/**
	 * Maps each region label to its menu item id; insertion order is kept, so the menu and the
	 * label lookup both follow the order of the puts in onCreateView, and every id stays below
	 * 100.
	 */
	LinkedHashMap<String, Integer> regionOptions ;
	
	private Button abrsButton ;
	/**
	 * Maps each ABR label to an id from 100 to 105; the offset of 100 is what lets
	 * onContextItemSelected tell these items apart from region items.
	 */
	LinkedHashMap<String, Integer> abrsOptions ;
			
	private ObbenoApplication activityApplication;
			
	/**
	 * Static, so the choice survives recreation of the view and the fragment; the starting value
	 * -1 matches the "Your Region" entry.
	 */
	public static int selectedRegion=-1;
	
	/**
	 * Shared across instances like selectedRegion; holds the ABR id less 100, so 0 matches "Auto".
	 */
	public static int selectedAbrs=0;
	
	public static boolean debugEnabled = false;
	
	public RelativeLayout rootLayout ;
	/**
	 * Set in onCreateView and used there to reach the auth values map.
	 */
	public ObbenoApplication application;
		
	/**
	 * Runs for either registered button; each map entry becomes an item whose id is its map value,
	 * so that id alone later tells onContextItemSelected which choice was made, and since every
	 * item has order 0 they appear in map order.
	 */
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if(v==regionButton)
		{
		
			for(Map.Entry<String, Integer> entry:regionOptions.entrySet())
			{
				menu.add(Menu.NONE, entry.getValue(), 0, entry.getKey());
			}
		}
		else if (v==abrsButton) {
			
			for(Map.Entry<String, Integer> entry:abrsOptions.entrySet())
			{
				menu.add(Menu.NONE, entry.getValue(), 0, entry.getKey());
			}
			
		}
		
	}
	
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		// Ids below 100 are regions, ids from 100 on are ABR profiles
		if(item.getItemId()<100)
		{
			selectRegion(item.getItemId());
		}
		else {
			// Removes the offset so the stored value is on the selectedAbrs scale; for example,
			// picking P3 (103) stores 3.
			selectAbrs(item.getItemId()-100);
		}
		
		// Returning true consumes the selection, so no other handler receives it.
		return true;
	}
	
	private void selectRegion(int value) {
		EngineeringModeFragment.selectedRegion = value;
		refreshRegionLabel();
		// Only a region change shows a toast; an ABR change just updates its label.
		CustomToast.makeCustomToast(getActivity(), getString(R.string.regionchanged), Toast.LENGTH_LONG).show();
		
	}
	
	private void selectAbrs(int value) {
		EngineeringModeFragment.selectedAbrs = value;
		refreshAbrsLabel();
		
	}
	
	/**
	 * Sets the button text to the first label whose id equals selectedRegion; when nothing
	 * matches, the text stays as it was, and the int is compared with the unboxed Integer, so the
	 * comparison is numeric.
	 */
	private void refreshRegionLabel() {
		for(Map.Entry<String , Integer> entry:regionOptions.entrySet())
		{
			if(selectedRegion == entry.getValue())
			{
				String text = entry.getKey();
				regionButton.setText(text);
				break;
			}
		}
		
	}
	
	private void refreshAbrsLabel() {
		// Shows the ABR option whose shifted id equals selectedAbrs
		for(Map.Entry<String , Integer> entry:abrsOptions.entrySet())
		{
			int value = entry.getValue();
			// For example, the default selectedAbrs of 0 matches Auto, because 100 - 100 = 0.
			if(value - 100 == selectedAbrs)
			{
				String text = entry.getKey();
				abrsButton.setText(text);
				break;
			}
		}
		
	}




	/**
	 * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		
		application = (ObbenoApplication) getActivity().getApplication();
          
		// Inflated with no parent, so the layout parameters on the root element of the layout are
		// not applied against the container.
		View engineeringView =  inflater.inflate(R.layout.fragment_engineeringmode, null);
        
		
		  regionButton = (Button) engineeringView.findViewById(R.id.changeregion);
		  // Registering makes a long press on the button open the menu built in
		  // onCreateContextMenu.
		  registerForContextMenu(regionButton);
	       // Rebuilt on every view creation; it must be filled before refreshRegionLabel below,
	       // which iterates it.
	       regionOptions = new LinkedHashMap<String, Integer>();
	       regionOptions.put("Your Region", -1);
	       regionOptions.put("Default", 0);
	       regionOptions.put("India", 2);
	       regionOptions.put("Europe", 5);
	       regionOptions.put("Middle East", 8);
	       regionOptions.put("Africa", 9);
	       regionOptions.put("Indonesia", 10);
	       regionOptions.put("Malaysia", 16);
	       regionOptions.put("Thailand", 17);
	       regionOptions.put("Philippines", 18);
	      
	       // Restores the label from the static selection; for example, a region of 5 chosen
	       // earlier shows Europe again.
	       refreshRegionLabel();
	       
	       abrsButton = (Button) engineeringView.findViewById(R.id.abrs_selection);
	       registerForContextMenu(abrsButton);
	       abrsOptions = new LinkedHashMap<String , Integer>();
	       abrsOptions.put("Auto", 100);
	       abrsOptions.put("P2", 101);
	       abrsOptions.put("P2a", 102);
	       abrsOptions.put("P3", 103);
	       abrsOptions.put("p4", 104);
	       abrsOptions.put("p5", 105);
	       
	       refreshAbrsLabel();
	      
	      TextView settings_Version = (TextView) engineeringView.findViewById(R.id.setting_ver);
	      
	      String appVersion = CommonUtils.getVersionName(getActivity());
          // An empty ccode leaves the version name alone; otherwise a name N with ccode C reads
          // N(C).
          String ccode = ((ObbenoApplication)getActivity().getApplication()).getKeyValue("ccode", "");
          if (!ccode.isEmpty()) 
          {
        	  appVersion = appVersion + "(" + ccode + ")";
          }
         
          settings_Version.setText(appVersion);
          
          
      	final Button copyId = (Button) engineeringView.findViewById(R.id.setting_btn);
      	// The listener keeps this fragment and uses its activity only when the button is clicked.
      	copyId.setOnClickListener(new CopyIdClickListener(this));
      	
      	final ImageView debugbar = (ImageView) engineeringView.findViewById(R.id.debugbar);
      	debugbar.setOnClickListener(new DebugBarClickListener(this));
      	
      	// Each image starts in step with its flag, kai for on and guan for off, and its listener
      	// then flips the flag and the image together.
      	if (AppConfig.debugEnabled) 
      	{
      		debugbar.setImageResource(R.drawable.kai);
      	}
      	else 
      	{
      		debugbar.setImageResource(R.drawable.guan);
      	}


      	final ImageView  nativePlayer = (ImageView) engineeringView.findViewById(R.id.engineeringmode_native_player);
      	nativePlayer.setOnClickListener(new NativePlayerClickListener(this));
      	
      	// This image reflects AppConfig.loggingEnabled, the flag NativePlayerClickListener flips.
      	if (AppConfig.loggingEnabled) 
      	{
      		nativePlayer.setImageResource(R.drawable.kai);
      	}
      	else 
      	{
      		nativePlayer.setImageResource(R.drawable.guan);
      	}
      	


      	final ImageView wifi = (ImageView) engineeringView.findViewById(R.id.engineeringmode_disable_wifi);
      	wifi.setOnClickListener(new WifiToggleListener(this));
      	
      	// This image reflects AppConfig.adsEnabled, the flag WifiToggleListener flips.
      	if (AppConfig.adsEnabled) 
      	{
      		wifi.setImageResource(R.drawable.kai);
      	}
      	else 
      	{
      		wifi.setImageResource(R.drawable.guan);
      	}
      	
      	final ImageView conservative_abr = (ImageView)engineeringView.findViewById(R.id.engineeringmode_allow_conservative);
      	conservative_abr.setOnClickListener(new SoundToggleListener(this));
      	
      	// This image reflects AppConfig.analyticsEnabled.
      	if (AppConfig.analyticsEnabled) 
      	{
      		conservative_abr.setImageResource(R.drawable.kai);
      	}
      	else 
      	{
      		conservative_abr.setImageResource(R.drawable.guan);
      	}


      	final ImageView testchannel = (ImageView)engineeringView.findViewById(R.id.engineeringmode_testchannel);
      	testchannel.setOnClickListener(new ServerToggleListener(this));
      	
      	// Point the API endpoints at the test or the production server
      	if (AppConfig.offlineEnabled) 
      	{
      		testchannel.setImageResource(R.drawable.kai);
    		// Both keys are built from the same base, so the /wapi and /sapi endpoints switch
    		// together; this runs on every view creation and uses the flag's value at that moment.
    		application.getAuth().getValues().put("wapisap", AppConfig.getTestServerBase() + "/wapi");
    		application.getAuth().getValues().put("searchsap", AppConfig.getTestServerBase() + "/sapi");
    
      		
      	}
      	else 
      	{
      		testchannel.setImageResource(R.drawable.guan);
      		// The other branch uses the same keys and suffixes, built on
      		// AppConfig.getServerBase().
      		application.getAuth().getValues().put("wapisap", AppConfig.getServerBase() + "/wapi");
    		application.getAuth().getValues().put("searchsap", AppConfig.getServerBase() + "/sapi");
      		
      	}
           
        
		
		return engineeringView;
	}


	/**
	 * @see Fragment#onActivityCreated(Bundle)
	 */
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


	}
	/**
	 * @see Fragment#onAttach(Activity)
	 */
	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
	}
	

	/**
	 * @see Fragment#onCreate(Bundle)
	 */
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		


		// The cast requires the hosting activity's application to be an ObbenoApplication,
		// otherwise it throws ClassCastException.
		activityApplication = (ObbenoApplication) getActivity().getApplication();

        
		com.flurry.android.b_2.b();
        
	}


	/**
	 * @see Fragment#onDestroy()
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}


	/**
	 * @see Fragment#onDestroyView()
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}


	/**
	 * @see Fragment#onStart()
	 */
	@Override
	public final void onStart() {
		super.onStart();
	}


	/**
	 * @see Fragment#onStop()
	 */
	@Override
	public final void onStop() {
		super.onStop();
	}
	
}
