package de.talvetix.aenigma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.talvetix.aenigma.server.ServerConnection;

public class Statistic_Activity extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistic);
		loadItemsFromServer();
		
		
		
	}

	private void loadItemsFromServer() {
		Intent service = new Intent(this, ServerConnection.class);
		// server command for loading the statistic
		service.putExtra("command", 100);
		startService(service);
		
	}
	

}
