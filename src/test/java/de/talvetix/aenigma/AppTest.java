package de.talvetix.aenigma;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test with the game server stand-in on this machine, which the app's services talk to. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected final Application app = RuntimeEnvironment.getApplication();
	protected GameServer gameServer;

	@Before
	public void startGameServer() throws IOException {
		// Binds the fixed port, so the previous test's server must already be closed or this start
		// fails.
		gameServer = GameServer.start();
	}

	@After
	public void stopGameServer() throws IOException {
		gameServer.close();
	}

	/** The preferences with progress, scores, coins and unlocked levels. */
	protected SharedPreferences levels() {
		// Mode 0 is MODE_PRIVATE; tests seed progress here before launching and check it
		// afterwards.
		return app.getSharedPreferences("level_informations", 0);
	}

	protected String text(Phone phone, int id) {
		// The id must name a TextView on the top activity; otherwise the cast or the lookup
		// throws.
		return ((TextView) phone.top().findViewById(id)).getText().toString();
	}
}
