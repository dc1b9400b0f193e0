/*
 * Collects a player's riddle, two hints and accepted answers and, on the send button, hands them
 * to the ServerConnection service as command 0, then thanks the player and closes.
 */
package de.talvetix.aenigma;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import de.talvetix.aenigma.server.ServerConnection;

public class Send_Riddle_Activity extends Activity implements View.OnClickListener{

	private EditText answersEt, riddleEt, hintOneEt, hintTwoEt;
	private Button sendBt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_riddle);
		answersEt = (EditText) findViewById(R.id.send_riddle_answers_et);
		riddleEt = (EditText) findViewById(R.id.send_riddle_riddle_et);
		hintOneEt = (EditText) findViewById(R.id.send_riddle_hint_one_et);
		hintTwoEt = (EditText) findViewById(R.id.send_riddle_hint_two_et);
		
		sendBt = (Button) findViewById(R.id.send_riddle_send_bt);
		
		sendBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The listener is set only on the send button, so this case covers every click. The texts
		// go out as typed, empty fields included, and the activity closes right after starting the
		// service without waiting for a result.
		switch(v.getId()) {
			case R.id.send_riddle_send_bt:
				Intent service = new Intent(this, ServerConnection.class);
				// server command for sending a riddle
				service.putExtra("command", 0);
				service.putExtra("riddle", riddleEt.getText().toString());
				service.putExtra("hintone", hintOneEt.getText().toString());
				service.putExtra("hinttwo", hintTwoEt.getText().toString());
				service.putExtra("answers", answersEt.getText().toString());
				startService(service);
				Toast.makeText(this, getResources().getString(R.string.thanks), Toast.LENGTH_LONG).show();
				finish();
				break;
		}
		
	}

}
