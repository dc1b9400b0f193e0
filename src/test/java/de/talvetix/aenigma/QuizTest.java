/*
 * Plays the first level's quiz to check the scoring. A right answer gives 100 points minus 5 for
 * each wrong try and 15 for each hint, plus one coin. Skipping costs five coins. Every fifth
 * answer restarts the quiz, and the last answer unlocks the next level.
 */
package de.talvetix.aenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

public class QuizTest extends AppTest {

	private Phone openLevel(String level) {
		Phone phone = new Phone().launch();
		phone.tap(level);
		return phone;
	}

	@Test
	public void aWrongAnswerCostsFiveAndARightOneScoresWithCheckOrEnter() {
		Phone phone = openLevel("Anfänger");
		phone.type("Antwort", "Bürste");
		phone.tap("Prüfen");
		// The verdict is the first child of the hint layout and is shown in red.
		TextView wrong = (TextView) ((LinearLayout) phone.top().findViewById(R.id.quiz_tipp_ll)).getChildAt(0);
		assertEquals("Leider falsch: -5 Punkte", wrong.getText().toString());
		assertEquals(Color.RED, wrong.getCurrentTextColor());

		// The answer is trimmed and compared without regard to case, so " KAMM " counts as right.
		phone.type("Antwort", " KAMM ");
		phone.tap("Prüfen");
		assertEquals(Question_Correct_Activity.class, phone.top().getClass());
		// 100 minus the 5 for the wrong try.
		assertEquals("Richtig! +95 Punkte", text(phone, R.id.question_correct_tv));
		// The correct screen stays for two seconds of looper time and then returns to the quiz.
		phone.waitSeconds(2);
		assertEquals(Quiz_Activity.class, phone.top().getClass());
		assertEquals("95/3000", text(phone, R.id.quiz_score_tv));
		assertEquals("Münzen: 1", text(phone, R.id.quiz_coins_tv));

		phone.type("Antwort", "Acht");
		// Enter in the answer field acts like the check button.
		phone.enter();
		phone.waitSeconds(2);
		assertEquals("2/30", text(phone, R.id.quiz_progress_tv));
		// 95 plus 100 gives 195, and one more coin.
		assertEquals("195/3000", text(phone, R.id.quiz_score_tv));
		assertEquals("Münzen: 2", text(phone, R.id.quiz_coins_tv));
		assertEquals(2, levels().getInt("level_0_progress", -1));
	}

	@Test
	public void twoHintsShowBothCostFifteenEachAndDisableTheButton() {
		Phone phone = openLevel("Anfänger");
		phone.tap("Tipp");
		phone.tap("Tipp");
		// Both hints are listed in order, and the button is disabled after the second one.
		assertTrue(phone.screen().contains("  Man braucht ihn morgens.\n  Er ordnet die Haare.\n"));
		assertFalse(phone.top().findViewById(R.id.quiz_hint_bt).isEnabled());
		phone.type("Antwort", "Kamm");
		phone.tap("Prüfen");
		// 100 minus 2 × 15 gives 70.
		assertEquals("Richtig! +70 Punkte", text(phone, R.id.question_correct_tv));
	}

	@Test
	public void aQuizOpenedAgainStartsWithoutThePenaltiesOfTheQuestionLeft() {
		Phone phone = openLevel("Anfänger");
		phone.type("Antwort", "Bürste");
		phone.tap("Prüfen");
		phone.tap("Tipp");
		phone.tap("Tipp");
		// Leaving the quiz drops the -5 and -30 already counted against this question.
		phone.back();
		phone.tap("Anfänger");
		phone.tap("Tipp");
		phone.type("Antwort", "Kamm");
		phone.tap("Prüfen");
		// Only the new hint counts: 100 minus 15 gives 85.
		assertEquals("Richtig! +85 Punkte", text(phone, R.id.question_correct_tv));
	}

	@Test
	public void skippingCostsFiveCoinsAndNeedsThem() {
		Phone phone = openLevel("Anfänger");
		// The coins are set after the quiz is open, so they are read when skip is tapped.
		levels().edit().putInt("coins", 4).commit();
		phone.tap("Überspringen");
		// With 4 coins, fewer than 5, the skip is refused with a toast and progress stays
		// unchanged.
		assertTrue(phone.screen(), phone.screen().contains("-- toast: Überspringen kostet 5 Münzen, du hast 4."));
		assertEquals("0/30", text(phone, R.id.quiz_progress_tv));

		levels().edit().putInt("coins", 5).commit();
		phone.tap("Überspringen");
		// Skipping moves progress on, adds no points and takes the 5 coins, leaving 0.
		assertEquals("1/30", text(phone, R.id.quiz_progress_tv));
		assertEquals("0/3000", text(phone, R.id.quiz_score_tv));
		assertEquals("Münzen: 0", text(phone, R.id.quiz_coins_tv));
	}

	@Test
	public void everyFifthRightAnswerRestartsTheQuizWithoutTheCorrectScreen() {
		// Progress 4 means the next right answer is the fifth.
		levels().edit().putInt("level_0_progress", 4).commit();
		Phone phone = openLevel("Anfänger");
		Object before = phone.top();
		phone.type("Antwort", "Nase");
		phone.tap("Prüfen");
		assertEquals(Quiz_Activity.class, phone.top().getClass());
		// A new quiz instance takes the old one's place, with no correct screen in between.
		assertTrue(before != phone.top());
		assertEquals("5/30", text(phone, R.id.quiz_progress_tv));
		assertEquals("100/3000", text(phone, R.id.quiz_score_tv));
	}

	@Test
	public void theLastAnswerGivesSixCoinsAndUnlocksTheNextLevel() {
		// Progress 29 makes the next question the last one.
		levels().edit().putInt("level_0_progress", 29).commit();
		Phone phone = openLevel("Anfänger");
		int coins = levels().getInt("coins", -1);
		phone.type("Antwort", "Kerze");
		phone.tap("Prüfen");
		assertEquals(coins + 6, levels().getInt("coins", -1));
		assertTrue(phone.screen(), phone.screen().contains("Level 2 ist jetzt freigeschaltet."));
		phone.tap("OK");
		assertEquals(Main_Menu_Activity.class, phone.top().getClass());
		// The score shows only this answer's 100, because the seeded progress came without points.
		assertTrue(phone.screen(), phone.screen().contains("  - Anfänger | 30/30 | 100/3000\n  - Lehrling | 0/30 | 0/3000\n"));
		// Other levels remain unfinished, so all_completed stays false.
		assertFalse(levels().getBoolean("all_completed", false));
	}

	@Test
	public void backOnTheCompletionDialogAlsoUnlocksTheNextLevel() {
		levels().edit().putInt("level_0_progress", 29).commit();
		Phone phone = openLevel("Anfänger");
		phone.type("Antwort", "Kerze");
		phone.tap("Prüfen");
		// Cancelling the dialog with back still unlocks the next level.
		phone.back();
		assertEquals(Main_Menu_Activity.class, phone.top().getClass());
		assertTrue(levels().getBoolean("level_1_status", false));
	}

	@Test
	public void finishingTheLastLevelCompletesThemAll() {
		// The vote flag keeps the vote dialog from covering the screen; index 4 is the last level.
		levels().edit().putBoolean("level_4_status", true).putInt("level_4_progress", 29).putBoolean("vote", true).commit();
		Phone phone = openLevel("Großmeister");
		phone.type("Antwort", "Schläfst du?");
		phone.tap("Prüfen");
		assertTrue(phone.screen(), phone.screen().contains("Du hast alle Level geschafft!"));
		assertTrue(levels().getBoolean("all_completed", false));
	}
}
