/*
 * Highscore keeps the statistic in two lists that only add fills together, so one position gives a
 * nickname and its points.
 */
package de.talvetix.aenigma.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Die Einträge der Statistik vom Server, in ihrer Reihenfolge: je ein Nickname mit seinen Punkten.
 */
public class Highscore implements Serializable {

	/**
	 * Both lists always have the same length, so size can count either one.
	 */
	private List<String> nicks = new ArrayList<String>();
	private List<Integer> points = new ArrayList<Integer>();

	public void add(String nick, Integer score) {
		nicks.add(nick);
		points.add(score);
	}

	public int size() {
		return nicks.size();
	}

	public String getNick(int position) {
		return nicks.get(position);
	}

	public int getPoints(int position) {
		// The stored Integer is unboxed here, so a null score passed to add throws a
		// NullPointerException on read.
		return points.get(position);
	}
}
