/*
 * Runs one quiz level of 30 questions. The level id from the launching intent picks string arrays
 * of questions, answers and two hints, and the stored progress picks the current question. A
 * correct answer adds 100 points minus the deductions for hints and wrong answers, advances the
 * position and writes progress, score and coins to the "level_informations" preferences. A skip
 * costs 5 coins and gives no points. After the thirtieth question a dialog unlocks the next level
 * and closes the activity, and server events go out by starting the ServerConnection service with
 * a command number.
 */
package de.talvetix.aenigma;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.talvetix.aenigma.server.ServerConnection;

import java.util.StringTokenizer;

public class Quiz_Activity extends Activity{
	
	private static final String COMPLETED_PREF_STRING = "all_completed";
	private TextView scoreTv, progressTv, levelNameTv, questionTv, wrongAnswerTv, coinsTv;
	private EditText answerEt;
	private Button hintBt, checkBt, skipBt;
	private SharedPreferences mSharedPreferences;
	
	private String[] questions, answers, hintOne, hintTwo;
	private LinearLayout hintLl;
	private LinearLayout adLL;
	
	private int levelId;
	private int levelScore;
	private int hintCount = 0;
	private int questionPosition = 0;
	/**
	 * Points deducted from the current question's 100: hints add 15 and wrong answers add 5,
	 * capped at maxPoints. Because it is static, every instance of this activity shares it.
	 */
	private static int pointDif = 0;
	/**
	 * Set after the second hint's charge; once true, PayHint stops charging.
	 */
	private static boolean hintPaid = false;
	private final String LEVELS = "level_informations";
	/**
	 * Points a question is worth; 30 questions give the 3000 shown as the level maximum.
	 */
	private int maxPoints = 100;
	/**
	 * Highest zero-based level id; finishing it leads to the all-levels message instead of
	 * unlocking a next level.
	 */
	private int maxLevelId = 4;
	private boolean allCompleted = false;
	private LinearLayout adLl;
	private AdView adView;
	  
    /*
     * Your ad unit id. Replace with your actual ad unit id.
     */
    private final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		
		mSharedPreferences = getSharedPreferences(LEVELS, Context.MODE_PRIVATE);
		
		// Zero-based level id; loadArrays only fills the arrays for ids 0 to 4.
		levelId = getIntent().getExtras().getInt("level", 0);
		
		
		init();
		// A quiz opened anew starts its question without the penalties of a question left before;
		// one that Android recreates keeps them.
		if(savedInstanceState == null) {
			resetHintAndPointDif();
		}
		initButtonListener();
		// Must run before setTextViews, which indexes the question array with the position loaded
		// here.
		initPreferences();
		setTextViews();
		addAdMob();
	}
	
	private void initPreferences() {
		setQuestionPosition();
		setScore();
		loadArrays();
		setAllCompleted();
	}
	
	private void initAdLL() {
		adLL = (LinearLayout) findViewById(R.id.quiz_ad_ll);
	}
	
	private void addAdMob() {
	    // Create the adView.
	    adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

	    // Create an ad request that serves test ads on the emulator.
	    AdRequest adRequest = new AdRequest();
	    adRequest.addTestDevice(AdRequest.TEST_EMULATOR);

	    // Add the adView to it's container, and start load the ad.
	    adLL.addView(adView);
	    adView.loadAd(adRequest);	 
	}

	@Override
	public void onDestroy() {
	  // Releases the banner created in addAdMob.
	  if (adView != null) {
	    adView.destroy();
	  }
	  super.onDestroy();
	}
	
	private void setAllCompleted() {
		allCompleted = mSharedPreferences.getBoolean(COMPLETED_PREF_STRING, false);
		
	}

	private void loadArrays() {
		Resources res = this.getResources();
		switch(levelId) {
			case 0:
				questions = res.getStringArray(R.array.level_1_fragen);
				answers = res.getStringArray(R.array.level_1_antworten);
				hintOne = res.getStringArray(R.array.level_1_tipp_1);
				hintTwo = res.getStringArray(R.array.level_1_tipp_2);
				break;
			case 1:
				questions = res.getStringArray(R.array.level_2_fragen);
				answers = res.getStringArray(R.array.level_2_antworten);
				hintOne = res.getStringArray(R.array.level_2_tipp_1);
				hintTwo = res.getStringArray(R.array.level_2_tipp_2);
				break;
			case 2:
				questions = res.getStringArray(R.array.level_3_fragen);
				answers = res.getStringArray(R.array.level_3_antworten);
				hintOne = res.getStringArray(R.array.level_3_tipp_1);
				hintTwo = res.getStringArray(R.array.level_3_tipp_2);
				break;
			case 3:
				questions = res.getStringArray(R.array.level_4_fragen);
				answers = res.getStringArray(R.array.level_4_antworten);
				hintOne = res.getStringArray(R.array.level_4_tipp_1);
				hintTwo = res.getStringArray(R.array.level_4_tipp_2);
				break;
			case 4:
				questions = res.getStringArray(R.array.level_5_fragen);
				answers = res.getStringArray(R.array.level_5_antworten);
				hintOne = res.getStringArray(R.array.level_5_tipp_1);
				hintTwo = res.getStringArray(R.array.level_5_tipp_2);
				break;
		}	
	}

	private void setScore() {
		levelScore = mSharedPreferences.getInt(getLevelScoreString(), 0); // 3000 Points maximum
		
	}

	/**
	 * Preference keys are per level, so level id 2 reads and writes "level_2_score".
	 */
	private String getLevelScoreString() {
		return "level_"+levelId +"_score";
	}

	private void init() {
		initButtons();
		initTextViews();
		initLinearLayouts();
		initEditText();
		initAdLL();
	}
	
	private void initButtons() {
		hintBt = (Button) findViewById(R.id.quiz_hint_bt);
		checkBt = (Button) findViewById(R.id.quiz_check_button);
		skipBt = (Button) findViewById(R.id.quiz_skip_bt);
	}
	
	private void initTextViews() {
		scoreTv = (TextView) findViewById(R.id.quiz_score_tv);
		progressTv = (TextView) findViewById(R.id.quiz_progress_tv);
		levelNameTv = (TextView) findViewById(R.id.quiz_level_name_tv);
		questionTv = (TextView) findViewById(R.id.quiz_question_tv);
		coinsTv = (TextView) findViewById(R.id.quiz_coins_tv);
		
	}
	
	private void initLinearLayouts() {
		hintLl = (LinearLayout) findViewById(R.id.quiz_tipp_ll);
		adLl = (LinearLayout) findViewById(R.id.quiz_ad_ll);
		
	}
	
	private void initEditText() {
		answerEt = (EditText) findViewById(R.id.quiz_answer_et);
	}
	
	private void initButtonListener() {
		hintBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A question has only two hints; getHint also disables the button after the
				// second.
				if(hintCount < 2) {
					showHint();
				}
			}
		});

		checkBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer();
			}
		});
		
		answerEt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter checks the answer and is consumed; its key-up and all
				// other keys fall through to the default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					  switch (keyCode) {
					    case KeyEvent.KEYCODE_ENTER:
					      checkAnswer();
					      return true;
					    default:
					      break;
					    }
					  }
					return false;
				}
		});
		
		skipBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipQuestion();
			}
		});
		
		
	}
	
	private void showHint() {
		String hint = getHint();
		
		TextView hintTv = new TextView(this);
		hintTv.setText(hint);
		hintTv.setLayoutParams(getLayoutParams());
		hintTv.setBackgroundResource(R.drawable.textviewborder);
		
		hintLl.addView(hintTv);

	}
	
	private LinearLayout.LayoutParams getLayoutParams() {
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(0, 0, 0, 5);
		return linearParams;
	}
	
	private String getHint() {
		// The charge happens before hintCount rises, and hintPaid is set only after the second
		// hint is charged, so both hints cost 15. Two hints and one wrong answer give a deduction
		// of 35 and a 65-point answer.
		PayHint();
		hintCount++;
		String s = "";
		if(hintCount == 1) {
			 s = hintOne[questionPosition];
		} else {
			hintPaid = true;
			disableHintButton();
			s = hintTwo[questionPosition];
		}
		
		return s;
		
	}
	
	private void PayHint() {
		if(!hintPaid) {
			pointDif = pointDif +15;
		}
		
		if(pointDif > maxPoints) {
			pointDif = maxPoints;
		}
		
	}

	private void disableHintButton() {
		hintBt.setEnabled(false);
		
	}

	private void enableHintButton() {
		hintBt.setEnabled(true);
		
	}

	private void setQuestionPosition() {
		questionPosition = mSharedPreferences.getInt(getLevelProgressString(), 0);
		// A stored position of 30 means the level was finished before; progress and score are
		// cleared so it is played again from the first question.
		if(questionPosition == 30) {
			resetLevelProgress();
		}
		
	}
	
	private void resetLevelProgress() {
		questionPosition = 0;
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt(getLevelProgressString(), questionPosition);
		edit.putInt(getLevelScoreString(), 0);
		edit.commit();
		
	}
	
	private String getLevelProgress() {
		return questionPosition+"/30";
	}
	
	private String getLevelProgressString() {
		return "level_"+levelId+"_progress";
	}

	private void checkAnswer() {
		
		String answer = answerEt.getText().toString().trim();
		boolean checked;
		
		checked = checkThis(answer);
		
		if(checked) {
			answerTrue();
		} else {
			answerFalse();
		}

	}
	
	/**
	 * check if the given String is equal to one of the correct answers
	 * @param answer that the user gave
	 * @return true if the given String is equal to one of the correct answers
	 */
	private boolean checkThis(String answer) {
		// An entry holds the accepted answers separated by ";", and the trimmed input must equal
		// one of them ignoring case, so an entry "a;b" accepts "A" or " b ". Tokens are never
		// empty, so empty input never matches.
		StringTokenizer strTok = new StringTokenizer(answers[questionPosition], ";");
		boolean correct = false;
		while(strTok.hasMoreTokens()) {
			String token = strTok.nextToken();
			if(answer.equalsIgnoreCase(token)) {
				correct = true;
				break;
			}
		}
		return correct;
	}
	
	private void skipQuestion() {
		int coins = mSharedPreferences.getInt("coins", 0);
		// A skip needs at least 5 coins, the amount payCoins takes.
		if(coins > 4) {
			// server command for a skipped question
			commitLevelStatus(102);
			questionPosition++;
			// payCoins gets the count read above and stores it minus 5.
			payCoins(coins);
			setLevelProgress();
			// Index 29 is the last question; moving past it ends the level.
			if(questionPosition > 29) {
				openPopup();
			} else {
				loadNextQuestion();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.not_enough_coins, coins), Toast.LENGTH_LONG).show();
		}
		
	}
	
	private void payCoins(int coins) {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt("coins", coins-5);
		edit.commit();
	}

	private void answerFalse() {
		pointDif += 5;
		
		if(pointDif > maxPoints) {
			pointDif = maxPoints;
		}
		
		// Each question gets one wrong-answer line: it is created on the first miss and only
		// rewritten afterwards, and resetHintAndPointDif drops it along with the hint views.
		if(wrongAnswerTv == null) {
			wrongAnswerTv = new TextView(this);
			wrongAnswerTv.setBackgroundResource(R.drawable.wronganswertextviewborder);
			wrongAnswerTv.setLayoutParams(getLayoutParams());
			hintLl.addView(wrongAnswerTv);
		}

		// Shows the whole deduction so far, such as "-10" after two misses without hints.
		wrongAnswerTv.setText(getResources().getString(R.string.wrong_answer)+" -"+pointDif+" "+getResources().getString(R.string.points));
		wrongAnswerTv.setTextColor(Color.RED);
		
	}
	
	private void answerTrue() {
		// server command for a correct answer
		commitLevelStatus(101);
		questionPosition++;
		// addPoints must run before loadNextQuestion resets pointDif. setScore then rereads the
		// stored total so the display includes the new points.
		addPoints();
		setLevelProgress();
		setScore();
		// Each correct answer earns 1 coin, and the last one earns 5 more, 6 in all.
		addCoins(1);
		
		if(questionPosition > 29) {
			addCoins(5);
			openPopup();
		} else {
			int points = maxPoints - pointDif;
			// Every fifth correct answer skips the Question_Correct_Activity screen, because
			// loadNextQuestion restarts this activity at those positions.
			if(questionPosition % 5 != 0) {
				Intent intent = new Intent(this, Question_Correct_Activity.class);
				intent.putExtra("points", points);
				startActivity(intent);
			}
			loadNextQuestion();
		}
		
	}
	
	private void commitLevelStatus(int command) {
		Intent service = new Intent(this, ServerConnection.class);
		service.putExtra("command", command);
		service.putExtra("level", getLevel());
		startService(service);
	}

	private String getLevel() {
		// Level id 1 at position 7 gives "1-7".
		String str = levelId+"-"+questionPosition;
		return str;
	}

	private void addCoins(int coinsToAdd) {
		int coins = mSharedPreferences.getInt("coins", 0);
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt("coins", coins+coinsToAdd);
		edit.commit();
	}
	
	private void loadNextQuestion() {
		cleanEditText();
		setTextViews();
		resetHintAndPointDif();
		// At positions 5, 10, 15, 20 and 25 the activity finishes and relaunches with its own
		// intent. onCreate then runs with no saved state and reloads position and score from the
		// preferences.
		if(questionPosition >0) {
			if(questionPosition % 5 == 0) {
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		}
		
		
	}
	
	private void addPoints() {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		// After one hint and one wrong answer the deduction is 20, so 80 points are added to the
		// stored score.
		int addPoints = maxPoints- pointDif;
		int oldScore = mSharedPreferences.getInt(getLevelScoreString(), 0);
		int point = addPoints+oldScore;
		edit.putInt(getLevelScoreString(), point);
		edit.commit();
	}

	private void setLevelProgress() {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt(getLevelProgressString(), questionPosition);
		edit.commit();
		
	}

	private void setTextViews() {
		progressTv.setText(getLevelProgress());
		scoreTv.setText(getLevelScore());
		levelNameTv.setText(getLevelName());
		questionTv.setText(getQuestion());
		coinsTv.setText(getCoinsText());
		
	}
	
	private CharSequence getCoinsText() {
		int coins = getCoinsValue();
		String s = getResources().getString(R.string.coins, coins);
		return s;
	}

	private int getCoinsValue() {
		int coins = mSharedPreferences.getInt("coins", 0);
		return coins;
	}

	private CharSequence getQuestion() {
		return questions[questionPosition];
	}

	private String getLevelScore() {
		return levelScore + "/3000";
	}

	private String getLevelName() {
		String[] levelNames = getResources().getStringArray(R.array.level_namen);
		return levelNames[levelId];
	}
	
	private void cleanEditText() {
		answerEt.setText("");
		
	}

	/**
	 * Clears all state that belongs to one question: the shared deduction, the hint count and
	 * charge flag, and the hint and wrong-answer views. It also turns the hint button back on.
	 */
	private void resetHintAndPointDif() {
		pointDif = 0;
		hintCount = 0;
		wrongAnswerTv = null;
		hintPaid = false;
		enableHintButton();
		hintLl.removeAllViews();
		
	}
	
	private void finishLevel() {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		// Marks the next level's status key true, so finishing id 0 stores "level_1_status".
		edit.putBoolean(getNextLevelStatusString(), true);
		edit.commit();
		finish();
	}
	
	private String getNextLevelStatusString() {
		return "level_"+(levelId+1)+"_status";			 
	}

	private void openPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.level_completed_title);
		// allCompleted was read in onCreate, so once every level is done any replay gets the
		// repeat message and the flag is set only the first time.
		if(allCompleted) {
			builder.setMessage(R.string.level_completed_again);
		} else {
			if(levelId < maxLevelId) {
				// getNextLevelNumber gives a one-based number, so finishing id 0 names level 2.
				builder.setMessage(getString(R.string.level_completed, getNextLevelNumber()));
			} else {
				builder.setMessage(R.string.all_level_completed);
				setAllLevelCompletedTrue();
			}
		}

		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finishLevel();
			}
		});
		// Back on the dialog finishes the level as OK does.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				finishLevel();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
	}

	private int getNextLevelNumber() {
		return levelId+2;
	}
	
	private void setAllLevelCompletedTrue() {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putBoolean(COMPLETED_PREF_STRING, true);
		edit.commit();
	}
	
}
