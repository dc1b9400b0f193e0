/*
 * Interprets the one-line server replies. Each method turns the string into a DOM element through
 * XMLParser and reads text values by tag name. getSuccess checks whether the message's command is
 * "success", getID reads userid from the first content element, and getHighscoreList collects nick
 * and points from every score element.
 */
package de.talvetix.aenigma.server;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Diese Klasse soll das Interpretieren der Serverantworten im XML Format übernehmen.
 * 
 * 
 */

public class XMLReader {

	private XMLParser parser = new XMLParser();

	public boolean getSuccess(String xmlMessage) {
		Element e0 = parser.getDomElement(xmlMessage);
		NodeList nl0 = e0.getElementsByTagName("message");
		boolean state = false;
		Element e = (Element) nl0.item(0);
		String command = parser.getValue(e, "command");
		// Any command text other than exactly "success" gives false.
		if (command.equals("success"))
			state = true;
		return state;
	}

	/**
	 * Liest die ID aus dem XML String aus, wenn der Server eine ID returned. Es
	 * wird für diese ID ein Schlüssel in der XML Datei eingetragen, der es
	 * ermöglicht später mit der Serverplattform zu kommunizieren. Bei
	 * Fehlschlag kommt eine -1 zurück.
	 * 
	 * @param xmlMessage
	 * @return
	 */

	public int getID(String xmlMessage) {

		// Starts at -1, so a userid that is not a number returns -1 instead of throwing.
		int id = -1;

		Element e = parser.getDomElement(xmlMessage);
		NodeList nl = e.getElementsByTagName("content");
		Element childElement = (Element) nl.item(0);
		System.out.println(parser.getValue(childElement, "userid"));
		try {
			id = Integer.parseInt(parser.getValue(childElement, "userid"));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}

		return id;
	}

	public Highscore getHighscoreList(String xmlMessage) {

		Highscore highscore = new Highscore();
		Element e = parser.getDomElement(xmlMessage);
		NodeList nl = e.getElementsByTagName("score");
		for (int i = 0; i < nl.getLength(); i++) {
			Element childElement = (Element) nl.item(i);
			// Only score entries whose gamemodus is "levelOne" are kept; all others are skipped.
			if (parser.getValue(childElement, "gamemodus").equals("levelOne")) {
				String nick = parser.getValue(childElement, "nick");
				// points is parsed without a catch, so a non-numeric value throws out of this
				// method.
				Integer score = Integer.parseInt(parser.getValue(childElement, "points"));
				highscore.add(nick, score);
			}

		}

		return highscore;
	}
}
