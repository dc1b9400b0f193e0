package de.talvetix.aenigma.server;

/**
 * Die Einträge der Statistik vom Server.
 */
public class Highscore {
}
