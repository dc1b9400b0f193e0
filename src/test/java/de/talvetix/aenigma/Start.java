package de.talvetix.aenigma;

import gameserver.GameServer;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs the app in Robolectric as Android would, with the game server stand-in
 * on this machine (its own, or one already running, whose users and reports then last across starts). It launches the launcher activity, then plays the steps given in -Dsteps, split by
 * "|": "tap TEXT", "type HINT=TEXT", "enter", "wait SECONDS", "back"; after each it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		GameServer gameServer = null;
		try {
			// A BindException means another process already holds the port, so the app talks to
			// that server and this one is not closed at the end.
			gameServer = GameServer.start();
		} catch (BindException e) {
			System.out.println("The game server stand-in already runs on port " + GameServer.PORT + ": the app uses that one.");
		}
		Phone phone = new Phone().launch();
		System.out.print(phone.screen());
		// split takes a regex, so the bar must be escaped; an empty property gives one empty step,
		// which is then skipped.
		for (String step : System.getProperty("steps", "").split("\\|")) {
			// Only the first space separates the step name, so the rest, such as tap text, may
			// contain spaces.
			String[] words = step.trim().split(" ", 2);
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + step.trim());
			switch (words[0]) {
			case "tap":
				phone.tap(words[1]);
				break;
			case "type":
				// Only the first '=' separates hint from text, so the text may contain '=' and the
				// hint may not.
				phone.type(words[1].substring(0, words[1].indexOf('=')), words[1].substring(words[1].indexOf('=') + 1));
				break;
			case "enter":
				phone.enter();
				break;
			case "wait":
				phone.waitSeconds(Integer.parseInt(words[1]));
				break;
			case "back":
				phone.back();
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.print(phone.screen());
		}
		// Prints -1 if no id was ever stored.
		System.out.println("settings: id=" + phone.top().getSharedPreferences("settings", 0).getInt("id", -1));
		if (gameServer != null) {
			gameServer.close();
		}
	}
}
