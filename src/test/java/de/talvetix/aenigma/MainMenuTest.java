package de.talvetix.aenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private GameServer gameServer;

	@Before
	public void startServer() throws Exception {
		gameServer = GameServer.start();
	}

	@After
	public void stopServer() throws Exception {
		gameServer.close();
	}

	@Test
	public void listsTheLevelsOpensTheNextOnceUnlockedAndStartsTheFirst() {
		Phone phone = new Phone().launch();
		assertTrue(phone.screen(), phone.screen().contains("  - Anfänger | 0/30 | 0/3000\n  - Lehrling | 0/30 | 0/3000 (locked)\n"
				+ "  - Geselle | 0/30 | 0/3000 (locked)\n  - Meister | 0/30 | 0/3000 (locked)\n  - Großmeister | 0/30 | 0/3000 (locked)\n"));
		phone.tap("Lehrling");
		assertEquals(Main_Menu_Activity.class, phone.top().getClass());

		phone.top().getSharedPreferences("level_informations", 0).edit().putBoolean("level_1_status", true).commit();
		phone = new Phone().launch();
		phone.tap("Abbrechen"); // the vote dialog that level 2 brings
		assertTrue(phone.screen(), phone.screen().contains("  - Lehrling | 0/30 | 0/3000\n  - Geselle | 0/30 | 0/3000 (locked)\n"));

		phone.tap("Anfänger");
		assertEquals(0, phone.top().getIntent().getIntExtra("level", -1));
		assertEquals("Was hat Zähne, kann aber nicht beißen?", ((TextView) phone.top().findViewById(R.id.quiz_question_tv)).getText().toString());
	}
}
