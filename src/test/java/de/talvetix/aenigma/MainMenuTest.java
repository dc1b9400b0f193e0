/*
 * Checks the main menu: the level rows with their progress, score and lock state, the reset dialog
 * for finished levels, coins given for earlier progress and daily visits, and the vote dialog that
 * links to the store page.
 */
package de.talvetix.aenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

public class MainMenuTest extends AppTest {

	@Test
	public void listsTheLevelsOpensTheNextOnceUnlockedAndStartsTheFirst() {
		Phone phone = new Phone().launch();
		// Each row reads "name | progress/30 | score/3000", and rows the adapter reports as
		// disabled get " (locked)"; on a fresh install only the first level is open.
		assertTrue(phone.screen(), phone.screen().contains("  - Anfänger | 0/30 | 0/3000\n  - Lehrling | 0/30 | 0/3000 (locked)\n"
				+ "  - Geselle | 0/30 | 0/3000 (locked)\n  - Meister | 0/30 | 0/3000 (locked)\n  - Großmeister | 0/30 | 0/3000 (locked)\n"));
		// A locked row takes no tap, so the menu stays on top.
		phone.tap("Lehrling");
		assertEquals(Main_Menu_Activity.class, phone.top().getClass());

		// Unlocks the second level (index 1); a new launch is needed because the menu reads the
		// flag when it starts.
		levels().edit().putBoolean("level_1_status", true).commit();
		phone = new Phone().launch();
		phone.tap("Abbrechen"); // the vote dialog that level 2 brings
		assertTrue(phone.screen(), phone.screen().contains("  - Lehrling | 0/30 | 0/3000\n  - Geselle | 0/30 | 0/3000 (locked)\n"));

		phone.tap("Anfänger");
		// The first row opens the quiz with level index 0.
		assertEquals(0, phone.top().getIntent().getIntExtra("level", -1));
		assertEquals("Was hat Zähne, kann aber nicht beißen?", text(phone, R.id.quiz_question_tv));
	}

	@Test
	public void aFinishedLevelOpensTheResetDialogOnlyOnceAllAreCompleted() {
		// Progress 30 of 30 marks level 0 finished; without all_completed, tapping it does
		// nothing.
		levels().edit().putInt("level_0_progress", 30).putInt("level_0_score", 2900).commit();
		Phone phone = new Phone().launch();
		phone.tap("Anfänger");
		assertEquals(Main_Menu_Activity.class, phone.top().getClass());
		assertFalse(phone.screen(), phone.screen().contains("dialog"));

		levels().edit().putBoolean("all_completed", true).commit();
		phone = new Phone().launch();
		phone.tap("Anfänger");
		assertTrue(phone.screen(), phone.screen().contains("Level 1 von vorn spielen?"));
		phone.tap("OK");
		// OK resets both the shown values and the stored score to 0.
		assertEquals("0/30", text(phone, R.id.quiz_progress_tv));
		assertEquals("0/3000", text(phone, R.id.quiz_score_tv));
		assertEquals("Was hat Zähne, kann aber nicht beißen?", text(phone, R.id.quiz_question_tv));
		assertEquals(0, levels().getInt("level_0_score", -1));
	}

	@Test
	public void earlierProgressTurnsIntoCoinsOnceAndEachNewDayAddsOne() {
		levels().edit().putInt("level_0_progress", 10).putBoolean("level_1_status", true).putInt("level_1_progress", 30).commit();
		new Phone().launch();
		// The conversion happens once, so the second launch leaves the coin count at 45.
		assertEquals(45, levels().getInt("coins", -1));
		new Phone().launch();
		assertEquals(45, levels().getInt("coins", -1));

		// Whole days since the epoch, the unit in which lastT is checked below.
		int today = (int) (System.currentTimeMillis() / (1000 * 60 * 60 * 24));
		levels().edit().putInt("lastT", today - 3).commit();
		new Phone().launch();
		// A gap of three days still adds only one coin, and lastT moves to today.
		assertEquals(46, levels().getInt("coins", -1));
		assertEquals(today, levels().getInt("lastT", -1));
	}

	@Test
	public void theVoteDialogShowsOnceLevelTwoIsOpenAndOpensTheStorePage() {
		// A fresh install has level 2 locked, so there is no vote dialog.
		assertFalse(new Phone().launch().screen().contains("Bewerten"));

		levels().edit().putBoolean("level_1_status", true).commit();
		Phone phone = new Phone().launch();
		phone.tap("Bewerten");
		// The store intent names no component, so Phone records it instead of opening it.
		Intent store = phone.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=de.talvetix.aenigma"), store.getData());

		// After voting, later launches no longer show the dialog.
		assertFalse(new Phone().launch().screen().contains("Bewerten"));
	}
}
