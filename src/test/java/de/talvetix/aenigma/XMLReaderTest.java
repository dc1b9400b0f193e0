package de.talvetix.aenigma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.talvetix.aenigma.server.XMLReader;

import org.junit.Test;

public class XMLReaderTest {

	private final XMLReader reader = new XMLReader();

	@Test
	public void readsSuccessErrorAndTheUserId() {
		assertTrue(reader.getSuccess("<answer><message><command>success</command><content></content></message></answer>"));
		assertFalse(reader.getSuccess("<answer><message><command>error</command></message></answer>"));
		assertEquals(7, reader.getID("<answer><message><command>success</command><content><userid>7</userid></content></message></answer>"));
		assertEquals(-1, reader.getID("<answer><message><command>error</command><content><userid></userid></content></message></answer>"));
	}
}
