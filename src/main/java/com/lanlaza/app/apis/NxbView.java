/*
 * Shows a titled list of NxbInfo entries and, when a row is tapped, starts NexPlayerSample with
 * that row's URL, the whole list and the row position. On first creation the list is read from
 * NxbDBOpenHelper. After recreation it is read from the saved-instance bundle, and mIsConfigOption
 * records which source was used. The database data is cleared on back press or in onDestroy, but
 * only when this instance loaded it from the database. The options menu opens NexPlayerPrefs or
 * the about handler.
 */
package com.lanlaza.app.apis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlaza.app.nbx.info.NxbDBOpenHelper;
import com.lanlaza.app.nbx.info.NxbInfo;
import com.lanlaza.app.nbx.info.NxbListAdapter;
import com.obbeno.android.R;

import java.util.ArrayList;

public class NxbView extends Activity
{
    private final int OPTION_MENU_ID_PREFERENCE         = 0;
    private final int OPTION_MENU_ID_ABOUT              = 1;
    
    /**
     * Becomes true only when state is restored from a saved bundle; it then skips both the
     * database load in init and the clearing on back press and in onDestroy.
     */
    Boolean mIsConfigOption = false;
    private static final String LOG_TAG = "NxbView";
    private TextView mTitleView;
    private ListView mListview;
    private Button mbackButton;
    private NxbListAdapter mListAdapter;
    ArrayList<NxbInfo> mNxbInfoArray;
    private NxbDBOpenHelper mDBOpenHelper;
    private StreamingDBOpenHelper mDBStreamingOpenHelper;

    private Bundle mBundle;
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        // The bundle is non-null only on recreation, and restoring before init is what lets init
        // skip the database load.
        if(savedInstanceState != null) {
        	restoreNxbData(savedInstanceState);
        }
    	
    	setContentView(R.layout.nxbview_activity);

		init();
	}
    
    private void restoreNxbData(
			Bundle savedInstanceState) {
    	// Reads the nested bundle that onSaveInstanceState writes under the same keys, "save_data"
    	// and "test".
    	Bundle bundle = savedInstanceState.getBundle("save_data");
    	mNxbInfoArray = bundle.getParcelableArrayList("test");
    	mIsConfigOption = true;
	}

	@Override
	protected void onSaveInstanceState(
			Bundle outState) {
		// The list goes into its own bundle under "save_data" so that restoreNxbData can read it
		// back on recreation.
		mBundle  = new Bundle();
		mBundle.putParcelableArrayList("test", mNxbInfoArray);
		outState.putBundle("save_data", mBundle);
		super.onSaveInstanceState(outState);
	}

	private void init()
	{
		// Must run first because it sets mCurrentName, which the title shows; the title is set
		// here and set again by guiComponent.
		getIntentExtra();
		if(!mIsConfigOption)
			loadNxbData();
		
		guiComponent();
    }
    
    private void loadNxbData() {
    	mDBOpenHelper = new NxbDBOpenHelper(this);
    	mDBOpenHelper.open();
    	mNxbInfoArray = mDBOpenHelper.getArray();
    }
    
    private String mCurrentName;
    private void getIntentExtra()
    {
    	Intent callingIntent = getIntent();
    	if(callingIntent != null)
    	{
    		mCurrentName = callingIntent.getStringExtra("currentname");
    	}
    	
    	setTheTitleView();
    }

	private void guiComponent()
	{
		setTheBackButton();
		setTheTitleView();
		// Runs after the load or restore so the adapter receives the filled mNxbInfoArray.
		setListView();
	}

    private void setListView()
    {
    	mListview = (ListView)findViewById(R.id.nxb_listview);
        mListAdapter = new NxbListAdapter(this, R.layout.nxb_row, mNxbInfoArray);
        mListview.setAdapter(mListAdapter);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

					// The adapter is built on this same list, so position picks the tapped entry.
					if(mNxbInfoArray != null)
					{
						String theUrl = mNxbInfoArray.get(position).getUrl();
						play(theUrl, mNxbInfoArray, position);
					}
			}
		});
    }

    private TextView mUrlTextView;
    private TextView mTitleTextView;
	private void setTheTitleView()
    {
    	mTitleView = (TextView)findViewById(R.id.nxb_Title);
    	mTitleView.setText(mCurrentName);
    }

	private void setTheBackButton()
    {
    	mbackButton = (Button)findViewById(R.id.nxb_back_button);
    	mbackButton.setOnClickListener(mBackButtonOnClickListener);
    }
    
    View.OnClickListener mBackButtonOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(!mIsConfigOption)
				clearAllData();
			
			finish();
		}
	};
	
	/**
	 * Reopens the helper before clearing; the callers call this only when mIsConfigOption is
	 * false, which means loadNxbData has created mDBOpenHelper.
	 */
	final void clearAllData()
	{
		mDBOpenHelper.open();
		mDBOpenHelper.clearData();
	}

	@Override
	protected void onDestroy() {
		// Uses the same guard as the back button, so an instance restored from a bundle leaves the
		// database untouched.
		if(!mIsConfigOption)
			clearAllData();
		super.onDestroy();
	}

	
    /**
     * A null URL starts nothing; otherwise the target activity, named by string in this package,
     * reads the extras "theSimpleUrl", "wholelist" and "selectedItem".
     */
    final void play(String theSimpleUrl, ArrayList<NxbInfo> mNxbInfoArray, int selectedItem)
	{
		if (theSimpleUrl != null) {
			startActivity(new Intent().setClassName(getPackageName(),
					"com.lanlaza.app.apis.NexPlayerSample")
					.putExtra("theSimpleUrl", theSimpleUrl)
					.putParcelableArrayListExtra("wholelist", mNxbInfoArray)
					.putExtra("selectedItem", selectedItem));
		}
	}
    
    private void videoOnOffPlay(String theSimpleUrl, ArrayList<NxbInfo> mNxbInfoArray, int selectedItem)
	{
		if (theSimpleUrl != null) {
			startActivity(new Intent().setClassName(getPackageName(),
					"com.lanlaza.app.apis.VideoOnOffPlayerActivity")
					.putExtra("theSimpleUrl", theSimpleUrl)
					.putParcelableArrayListExtra("wholelist", mNxbInfoArray)
					.putExtra("selectedItem", selectedItem));
		}
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// These ids are the constants that onOptionsItemSelected switches on.
		menu.add(0, OPTION_MENU_ID_PREFERENCE, 0, getResources().getString(R.string.preference));
		menu.add(0, OPTION_MENU_ID_ABOUT,      0, getResources().getString(R.string.title_activity_about));
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		switch (menuItem.getItemId())
		{
			case OPTION_MENU_ID_PREFERENCE:
	            startActivity(new Intent(NxbView.this, NexPlayerPrefs.class));
				break;
			
			case OPTION_MENU_ID_ABOUT:
				goToAbout();
				break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	private void goToAbout()
	{
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	
}
