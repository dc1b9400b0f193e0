/*
 * Shows server statistics in a list. onCreate registers a receiver for
 * ServerConnection.SCORE_BROADCAST and then asks the service for the statistic with command 100.
 * Each broadcast carries a Highscore extra whose entries become rows, and onDestroy unregisters
 * the receiver.
 */
package de.talvetix.aenigma;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import de.talvetix.aenigma.server.Highscore;
import de.talvetix.aenigma.server.ServerConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Statistic_Activity extends Activity {

	private ListView listView;
	private BroadcastReceiver scoreReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showHighscore((Highscore) intent.getSerializableExtra("highscore"));
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic);
		listView = (ListView) findViewById(R.id.listView1);
		// Registered before loadItemsFromServer sends the request, so the reply broadcast is not
		// missed.
		registerReceiver(scoreReceiver, new IntentFilter(ServerConnection.SCORE_BROADCAST));
		loadItemsFromServer();
		
		
		
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(scoreReceiver);
		super.onDestroy();
	}

	/**
	 * One row per entry: the level and how many users reported answers for it.
	 */
	private void showHighscore(Highscore highscore) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Each broadcast builds a fresh row list and adapter, so a later one replaces the rows
		// shown; an empty Highscore shows an empty list.
		for (int i = 0; i < highscore.size(); i++) {
			Map<String, String> row = new HashMap<String, String>();
			// getNick supplies the level text and getPoints the user count, bound by the keys
			// below to the row layout's two text views.
			row.put("level", getString(R.string.level, highscore.getNick(i)));
			row.put("user_count", getString(R.string.user_count, highscore.getPoints(i)));
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(this, rows, R.layout.statistic_menu_item, new String[] { "level", "user_count" },
				new int[] { R.id.statistic_list_item_level_tv, R.id.statistic_list_item_user_count_tv }));
	}

	private void loadItemsFromServer() {
		Intent service = new Intent(this, ServerConnection.class);
		// server command for loading the statistic
		service.putExtra("command", 100);
		startService(service);
		
	}
	

}
