package de.talvetix.aenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

public class StatisticTest extends AppTest {

	@Test
	public void theStatisticShowsEachReportedLevelWithItsUserCount() {
		Phone phone = new Phone().launch();
		phone.tap("Statistik");
		// With no reports yet, the list is empty.
		assertEquals(0, ((ListView) phone.top().findViewById(R.id.listView1)).getAdapter().getCount());
		phone.back();

		// Only the score reports count, per level, by distinct user: level 0 has users 1 and 2,
		// level 1 has user 2, and the skip on level 2 gives no row.
		gameServer.reports.add(new String[] { "sendAenigmaScore", "1", "0-3" });
		gameServer.reports.add(new String[] { "sendAenigmaScore", "2", "0-0" });
		gameServer.reports.add(new String[] { "sendAenigmaScore", "2", "0-1" });
		gameServer.reports.add(new String[] { "sendAenigmaScore", "2", "1-0" });
		gameServer.reports.add(new String[] { "aenigmaSkippedQuestion", "3", "2-0" });
		phone.tap("Statistik");
		assertEquals(Statistic_Activity.class, phone.top().getClass());
		assertTrue(phone.screen(), phone.screen().contains("  - Level 1 | 2 Spieler\n  - Level 2 | 1 Spieler\n  Rätselquiz"));
	}
}
