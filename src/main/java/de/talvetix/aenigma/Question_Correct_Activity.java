/*
 * Shows the points earned for a correct answer, read from the starting intent's "points" extra,
 * then closes itself after two seconds by posting a Countdown to a Handler that calls finish().
 */
package de.talvetix.aenigma;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Show the answer is correct
 * 
 */
public class Question_Correct_Activity extends Activity {

	private Handler handler=new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_correct);
		init();
		startShutdown();
	}
	
	private void init(){
		// The starting intent must carry extras; if the "points" key is absent, getInt returns 0.
		int points=getIntent().getExtras().getInt("points");
		TextView tv=(TextView) findViewById(R.id.question_correct_tv);
		tv.setText(getResources().getString(R.string.points_correct_answer, points));
	}
	
	private void startShutdown(){
		handler.postDelayed(new Countdown(), 2000);
	}
	
	
	private class Countdown implements Runnable{
		@Override
		public void run() {
			Question_Correct_Activity.this.finish();
			
		}
		
	}

}
