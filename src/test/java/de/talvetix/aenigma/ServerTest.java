package de.talvetix.aenigma;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import de.talvetix.aenigma.server.ServerConnection;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServerTest extends AppTest {

	private SharedPreferences settings() {
		return app.getSharedPreferences("settings", 0);
	}

	@Test
	public void aSentRiddleReachesTheServerAsTyped() {
		Phone phone = new Phone().launch();
		phone.tap("Rätsel einsenden");
		// The < and & would break the XML message unless the app escapes them, so this text
		// arriving unchanged shows that it does.
		phone.type("Rätsel", "Was ist <grün> & rund?");
		phone.type("Antwort", "Erbse;Kugel");
		phone.type("Tipp 1", "Gemüse");
		phone.tap("Senden");
		Map<String, String> riddle = gameServer.riddles.get(0);
		assertEquals("Was ist <grün> & rund?", riddle.get("question"));
		assertEquals("Erbse;Kugel", riddle.get("questionanswer"));
		assertEquals("Gemüse", riddle.get("hintone"));
		// An empty hint field still arrives as an empty tag.
		assertEquals("", riddle.get("hinttwo"));
		// Id 1 is the id the launch registered.
		assertEquals("1", riddle.get("id"));
		assertTrue(phone.screen(), phone.screen().contains("-- toast: Danke für dein Rätsel!"));
		assertEquals(Main_Menu_Activity.class, phone.top().getClass());
	}

	@Test
	public void theFirstStartRegistersAndTheNextLogsIn() {
		new Phone().launch();
		assertEquals(1, settings().getInt("id", -1));
		assertEquals("", gameServer.nicks.get(1));

		new Phone().launch();
		// The second launch sends just one more message, a login with the stored id.
		assertEquals(2, gameServer.received.size());
		assertTrue(gameServer.received.get(1), gameServer.received.get(1).matches("<message><command>login</command>.*<id>1</id>.*"));
	}

	@Test
	public void twoCommandsInQuickSuccessionEachActOnTheirOwn() throws Exception {
		// Built directly rather than through Phone, so both start commands go straight in with
		// their own start ids.
		ServerConnection service = Robolectric.buildService(ServerConnection.class).create().get();
		synchronized (gameServer) { // the server answers neither until both are sent
			service.onStartCommand(new Intent().putExtra("command", 1), 0, 1);
			service.onStartCommand(new Intent().putExtra("command", 100), 0, 2);
		}
		// The replies are handled off the test thread, so real time is polled, for up to 5
		// seconds.
		for (long end = System.currentTimeMillis() + 5000; settings().getInt("id", -1) == -1 && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		assertEquals(1, settings().getInt("id", -1));
	}

	@Test
	public void rightAnswersAndSkipsAreReportedWithIdAndPosition() {
		Phone phone = new Phone().launch();
		phone.tap("Anfänger");
		phone.type("Antwort", "Kamm");
		phone.tap("Prüfen");
		phone.waitSeconds(2);
		levels().edit().putInt("coins", 5).commit();
		phone.tap("Überspringen");
		// The level field is "level-position": the answer was the first question of level 0, and
		// the skip came at position 1.
		assertArrayEquals(new String[] { "sendAenigmaScore", "1", "0-0" }, gameServer.reports.get(0));
		assertArrayEquals(new String[] { "aenigmaSkippedQuestion", "1", "0-1" }, gameServer.reports.get(1));
	}

	@Test
	public void aNicknameChangesUnlessAnotherUserHasIt() {
		Phone phone = new Phone().launch();
		app.startService(new Intent(app, ServerConnection.class).putExtra("command", 3).putExtra("nick", "Rita"));
		// settle runs the started service to completion.
		phone.settle();
		assertEquals("Rita", gameServer.nicks.get(1));
		assertEquals("Rita", settings().getString("nick", null));

		gameServer.nicks.put(2, "Max");
		app.startService(new Intent(app, ServerConnection.class).putExtra("command", 3).putExtra("nick", "Max"));
		phone.settle();
		assertEquals("Rita", gameServer.nicks.get(1));
	}
}
