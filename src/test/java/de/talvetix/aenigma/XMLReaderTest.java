/*
 * Checks the XML reply reader against replies shaped like the game server's: the success flag, the
 * user id, and the highscore entries.
 */
package de.talvetix.aenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.talvetix.aenigma.server.Highscore;
import de.talvetix.aenigma.server.XMLReader;

import org.junit.Test;

public class XMLReaderTest {

	private final XMLReader reader = new XMLReader();

	@Test
	public void readsSuccessErrorAndTheUserId() {
		assertTrue(reader.getSuccess("<answer><message><command>success</command><content></content></message></answer>"));
		assertFalse(reader.getSuccess("<answer><message><command>error</command></message></answer>"));
		assertEquals(7, reader.getID("<answer><message><command>success</command><content><userid>7</userid></content></message></answer>"));
		// An empty userid reads as -1.
		assertEquals(-1, reader.getID("<answer><message><command>error</command><content><userid></userid></content></message></answer>"));
	}

	@Test
	public void theHighscoreListSkipsEntriesOfOtherGameModes() {
		// The middle entry is levelTwo, so it is dropped and positions 0 and 1 hold the first and
		// third entries, in their order.
		Highscore highscore = reader.getHighscoreList("<answer><message><command>success</command><content>"
				+ "<score><gamemodus>levelOne</gamemodus><nick>1</nick><points>2</points></score>"
				+ "<score><gamemodus>levelTwo</gamemodus><nick>5</nick><points>9</points></score>"
				+ "<score><gamemodus>levelOne</gamemodus><nick>3</nick><points>1</points></score></content></message></answer>");
		assertEquals(2, highscore.size());
		assertEquals("1", highscore.getNick(0));
		assertEquals(2, highscore.getPoints(0));
		assertEquals("3", highscore.getNick(1));
		assertEquals(1, highscore.getPoints(1));
	}
}
