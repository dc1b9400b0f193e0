package de.talvetix.aenigma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.talvetix.aenigma.adapter.MenuListAdapter;
import de.talvetix.aenigma.datatypes.MenuItem;
import de.talvetix.aenigma.datatypes.MenuItemsLoader;
import de.talvetix.aenigma.server.ServerConnection;

import java.util.Date;
import java.util.List;

/**
 * This is the startpage, where all level can be chosen
 */
public class Main_Menu_Activity extends Activity implements View.OnClickListener {
	// CONSTANTS
	private static final String COMPLETED_PREF_STRING = "all_completed";

	// LIST
	private List<MenuItem> values;
	private MenuListAdapter adapter;
	private ListView menu_list;

	// OTHER
	private boolean allCompleted = false;
	private Button sendRiddleBt;

	// Ad
	private LinearLayout adLL;
	private AdView adView;
	// Put in your secret key here
	private final String PREFERENCES = "level_informations";
	private final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private final String LEVELS="level_informations";
	private Button statisticBt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_menu);
		// init must run before addAdMob and openVoteDialog, because it loads the list values and
		// the ad layout that both of them use.
		init();
		
		addAdMob();
		
		openVoteDialog();
		checkID();
		/* give one coin on each new day */
		SharedPreferences mPreferences = getSharedPreferences(LEVELS, Context.MODE_PRIVATE);
	    SharedPreferences.Editor mEditor = mPreferences.edit();
	    
	    Date curDate = new Date();
	    int curDay =getDay(curDate.getTime());
	    // lastT defaults to today, so the very first start only records the day and gives no coin.
	    int lastDay=mPreferences.getInt("lastT", curDay);
	    int dayDif=curDay-lastDay;
	    if(dayDif==0) {
	    	mEditor.putInt("lastT", curDay);
		    mEditor.commit();
	    }else if(dayDif>=1){
	    	// A new day adds exactly one coin whatever the gap, so three days away still adds just
	    	// one. A negative difference, from the clock going back, changes nothing.
	    	int coins= mPreferences.getInt("coins", 0);
	    	int newCoins=coins+1;
	    	mEditor.putInt("coins", newCoins);
		    mEditor.putInt("lastT", curDay);
		    mEditor.commit();
	    } 
	 
	  
	}
	
	/**
	 * Returns whole days since the epoch in UTC by integer division by 86,400,000 ms. For example,
	 * 172,800,000 ms gives day 2.
	 */
	private int getDay(long time){
		int days=(int) (time/(1000*60*60*24));
		return days;
	}
	
	public void checkID(){
		// An id of -1 means none is stored yet, so the service is sent command 1 to register with
		// an empty nickname. Otherwise it is sent command 2.
		int id = getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("id", -1);
		
		if(id==-1){
			registerNickname();
		}else{
			lastOnline();
		}
	}
	
	public void lastOnline(){
		Intent service=new Intent(this,ServerConnection.class);
		service.putExtra("command", 2);
		startService(service);
		
	}
	
	public void registerNickname(){
		Intent service=new Intent(this,ServerConnection.class);
		service.putExtra("command", 1);
		service.putExtra("nick", "");
		startService(service);
	}
	
	/**
	 * Opens a dialog to motivate the user to vote
	 */
	private void openVoteDialog() {
		// Needs values to be loaded and to hold at least two entries, since this reads the entry
		// at index 1.
		boolean levelOneSucces = values.get(1).getStatus();
		SharedPreferences settings = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		boolean vote = settings.getBoolean("vote", false);
		if (levelOneSucces && (!vote)) {
			// The flag is stored before the dialog is shown, so cancelling still counts. The
			// dialog therefore appears at most once, even though onCreate and onResume both call
			// this method.
			changeVotePreferences(settings);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage(R.string.vote_message);

			builder.setPositiveButton(R.string.vote_button,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String appPackageName = "de.talvetix.aenigma"; // getPackageName()
																			// from
																			// Context
																			// or
																			// Activity
																			// object
							Intent marketIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+ appPackageName));
							marketIntent
									.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
											| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							startActivity(marketIntent);

						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();

		}
	}

	private void changeVotePreferences(SharedPreferences settings) {
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("vote", true);
		edit.commit();
	}

	private void init() {
		initListView();
		// Riddle send Bt
		sendRiddleBt = (Button) findViewById(R.id.main_send_riddle_bt);
		sendRiddleBt.setOnClickListener(this);
		statisticBt = (Button) findViewById(R.id.main_statistic_bt);
		statisticBt.setOnClickListener(this);
		loadPreferences();

		initCoins();
		// Ad
		initAdLL();
	}

	/**
	 * Add coins to the account from previously solved first time
	 */
	private void initCoins() {
		SharedPreferences settings = getSharedPreferences(PREFERENCES,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		boolean firstStart = settings.getBoolean("firstStart", true);

		// Runs once per install, because firstStart is cleared in the same commit that stores the
		// coins.
		if (firstStart) {
			editor.putBoolean("firstStart", false);
			int coins = 0;
			for (int i = 0; i < values.size(); i++) {
				boolean levelEnabled = values.get(i).getStatus();
				if (levelEnabled) {
					int progress = values.get(i).getProgress();
					// Each enabled level gives its progress in coins, and gives 35 once progress
					// reaches 30. Progress values of 10 and 30 give 10 + 35 = 45.
					if (progress >= 30) {
						coins += 35;
					} else {
						coins += progress;
					}
				}
			}
			editor.putInt("coins", coins);
			editor.commit();
		}
 
	}

	// ////////////////////////// LIST
	/** Init, store and set adapter from list */
	private void initListView() {
		menu_list = (ListView) findViewById(R.id.main_menu_list_view);
		initListItems();
		menu_list.setAdapter(adapter);
		initListListener();
	}

	/**
	 * Init on click listener for list items
	 * */
	private void initListListener() {
		menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Intent intent = createIntent(position);
				checkLevelProgress(position, intent);
			}

			/**
			 * Create new intent an transmit the level id
			 * 
			 * @param position
			 *            level id
			 * @return new intent
			 */
			private Intent createIntent(int position) {
				Intent intent = new Intent(Main_Menu_Activity.this,
						Quiz_Activity.class);
				intent.putExtra("level", position);
				return intent;
			}

			/**
			 * valueItem - Contains information to the LevelItem the id - This
			 * is the position of the levelItem
			 * 
			 * @param intent
			 */
			private void checkLevelProgress(int position, Intent intent) {
				// Levels below 30 open directly. A level at 30 or above opens only the reset
				// popup, and only when allCompleted is set, so otherwise the click does nothing.
				if (values.get(position).getProgress() < 30) {// TODO constant fuer
														// Progress
					startActivity(intent);
				} else {
					if (allCompleted) {
						openPopup(position, intent);
					}
				}
			}
		});
	}

	/**
	 * init item list
	 */
	private void initListItems() {
		values = getMenuItems();
		adapter = new MenuListAdapter(this, values);

	}

	private List<MenuItem> getMenuItems() {

		MenuItemsLoader loader = new MenuItemsLoader(this);
		List<MenuItem> values = loader.getMenuList();
		return values;
	}

	/**
	 * Load preferences and update list
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadPreferences();
		// update item list
		values = getMenuItems();
		adapter.updateValues(values);
		// update end
		openVoteDialog();

	}

	// /////////////////////////// AD
	/**
	 * Init layout linear layout from ad
	 */
	private void initAdLL() {
		adLL = (LinearLayout) findViewById(R.id.main_menu_ad_ll);
	}

	/**
	 * Add add mob to layout
	 */
	private void addAdMob() {
		// Create the adView
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

		// Initiate a generic request to load it with an ad
		AdRequest request = new AdRequest();
		request.addTestDevice(AdRequest.TEST_EMULATOR); // emulator test

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		adLL.addView(adView);

		// Start loading the ad in the background.
		adView.loadAd(request);
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
	}

	// ////////////////////////////////////// SHARED PREFERENCE

	private void loadPreferences() {
		allCompleted = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getBoolean(COMPLETED_PREF_STRING, false);
	}

	// /////////////////////////////// POPUPS
	/**
	 * Open pop up to ask reset level
	 * 
	 * @param levelId
	 *            id from the level
	 * @param intent
	 *            Intent to start the level
	 */
	private void openPopup(int levelId, final Intent intent) {
		AlertDialog.Builder builder = getAlertDialogBuilder(levelId, intent);

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * create and customize alert dialog builder
	 * 
	 * @param levelId
	 * @param intent
	 * @return
	 */
	private AlertDialog.Builder getAlertDialogBuilder(int levelId,
			final Intent intent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.level_reset_title);
		// The list position is zero-based, so adding one shows position 0 as level 1.
		builder.setMessage(getString(R.string.level_reset, levelId += 1));

		setPopUpListener(intent, builder);
		return builder;
	}

	/**
	 * Init onClick Listener for the popup
	 * 
	 * @param intent
	 *            Get the intent to reset the level and start the level
	 * @param builder
	 */
	private void setPopUpListener(final Intent intent,
			AlertDialog.Builder builder) {
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(intent);

					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
	}

	/**
	 * Check clicks
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_send_riddle_bt: {
			Intent intent = new Intent(this, Send_Riddle_Activity.class);
			startActivity(intent);

			break;
		}
		case R.id.main_statistic_bt: {
			startActivity(new Intent(this, Statistic_Activity.class));
			break;
		}
		}
	}


	
}
