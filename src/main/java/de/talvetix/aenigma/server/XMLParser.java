/*
 * Turns a server reply string into a DOM tree and reads single tag texts out of it, so callers
 * never touch the parser API.
 */
package de.talvetix.aenigma.server;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Liest die XML Strings des Servers ein und gibt die Werte ihrer Tags zurück.
 */
public class XMLParser {

	/**
	 * Parst den XML String und gibt sein Wurzelelement zurück.
	 */
	public Element getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		} catch (Exception e) {
			// A null string fails inside the try because new StringReader(null) throws, so it also
			// comes out as IllegalArgumentException, like malformed XML.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Gibt den Text des ersten Tags mit diesem Namen unterhalb des Elements zurück, oder "", wenn es ihn nicht gibt.
	 */
	public String getValue(Element item, String name) {
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so a nested tag of the same name can match.
		NodeList nl = item.getElementsByTagName(name);
		// getTextContent joins the text of every node below the tag, so a tag with child tags
		// returns their texts run together.
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent();
	}
}
