/*
 * Assembles protocol messages as plain strings by concatenation, without an XML library. Every
 * public builder starts with getHeader, which opens message and names the command, opens content
 * with getContentOpen and ends with getFooter, which closes content and then message. The field
 * tags go in between, and game is placed before content, inside it or left out, depending on the
 * builder. User text in nickname, riddle, answer and both hints passes through escape, while id,
 * game, level and from are inserted unchanged. For example getGetIDXML("a&b", "aenigma") yields
 * <message><command>getID</command><game>aenigma</game><content><nickname>a&amp;b</nickname></content></message>.
 */
package de.talvetix.aenigma.server;

/**
 * Diese Klasse übernimmt das Erstellen des XML Strings, damit er vom Server korrekt erhalten wird.
 *
 *| Name| Gültigkeit | Beschreibung 				 										  |
 *| --- | ---------- | --------------------------------									    |
 *| id  | Integer    | User ID										 				          | 
 *| game | String | Auf welches Spiel bezieht sich diese Nachricht
 * |
 *
 */
public class XMLBuilder {

	/**
	 * Tag names shared by the field helpers; changing one changes the tag written into every
	 * message that uses it.
	 */
	private static final String QUESTION = "question";
	private static final String QUESTION_ANSWER = "questionanswer";
	private static final String QUESTION_SCORE = "questionscore";
	private static final String ID = "id";
	private static final String GAME = "game";
	private static final String SCORE = "score";
	private static final String NICKNAME = "nickname";
	private static final String FROM = "from";
	private static final String LEVEL = "level";
	private static final String HINT_ONE = "hintone";
	private static final String HINT_TWO = "hinttwo";

	/**
	 * 
	 * Spezifikation: sendAenigmaRiddle
	 * Diese Nachricht wird immer geschickt, sobald eine neue Frage zur Verfügung steht. Sie enthält alle
	 * Frageninformationen, so dass ein Empfangsgerät diese Frageninformation Problemlos weiterverarbeiten kann.
	 * ________________
	 * | question | String  | Die Spielfrage				   |
	 * 
	 * @param id
	 * @param riddle
	 * @param answer
	 * @param hintOne
	 * @param hintTwo
	 * @param game
	 * @return
	 */

	public String getQuestionXML(String id, String riddle, String answer, String hintOne, String hintTwo, String game) {
		// Game appears twice here: before content and again as the last field inside it, after the
		// two hints.
		String xmlMessage = getHeader("sendAenigmaRiddle");
		xmlMessage += getGame(game);
		xmlMessage += getContentOpen();

		xmlMessage += getID(id);
		xmlMessage += getRiddle(riddle);
		xmlMessage += getAnswers(answer);
		xmlMessage += getHintOne(hintOne);
		xmlMessage += getHintTwo(hintTwo);
		xmlMessage += getGame(game);
		xmlMessage += getFooter();
		return xmlMessage;
	}

	/**
	 * 
	 * Spezifikation: GetID
	 * Ein Client schickt diesen Befehl, damit der Server entweder eine ID zu dem angewählten Nickname zurück gibt,
	 * oder diesen neu registriert und dann zurückgibt.
	 * __________________
	 * | nickname | String  | Benutzername, der eventuell gewählt werden will   |
	 * 
	 * 
	 * @param nickname
	 * @param game
	 * @return
	 */

	public String getGetIDXML(String nickname, String game) {
		// GetID places game before content and sends the nickname as the only field.
		String xmlMessage = getHeader("getID");
		xmlMessage += getGame(game);

		xmlMessage += getContentOpen();
		xmlMessage += getNickname(nickname);
		xmlMessage += getFooter();
		return xmlMessage;
	}
	
	/**
	 * 
	 * Spezifikation: changeNickname
	 * Ein Client schickt diesen Befehl, damit der Server versucht den Nickname zu ändern. Existiert dieser Nickname schon
	 * soll ein Fehler geschickt werden. Ansonsten einfach nur die Antwort, dass alles gepasst hat.
	 * ___________
	 * | id  | Integer   | User ID    |
	 * | nickname | String  | Benutzername, der eventuell gewählt werden will   |
	 * 
	 * 
	 * @param id
	 * @param nickname
	 * @return
	 */
	
	
	public String getChangeNicknameXML(String id, String nickname) {
		// This message carries no game tag at all, only id and nickname.
		String xmlMessage = getHeader("changeNickname");
		xmlMessage += getContentOpen();

		xmlMessage += getID(id);
		xmlMessage += getNickname(nickname);

		xmlMessage += getFooter();
		return xmlMessage;
	}
	
	/**
	 * 
	 * Spezifikation: getScore
	 * Ein Client schickt diesen Befehl, damit je nach Parameter from ein Toplist geschickt wird entweder:
	 * from = 0 -> TopList
	 * from = 1 -> FriendsList
	 * ___________
	 * | id  | Integer   | User ID    |
	 * | from | String  | 0 = liefere TopList, 1 = liefere FreundesListe   |
	 * 
	 * 
	 * @param id
	 * @param game
	 * @param from
	 * @return
	 */
	
	public String getScoreXML(String id, String game, String from) {
		// from is passed through unchanged; ServerConnection always supplies "0" here.
		String xmlMessage = getHeader("getScore");
		xmlMessage += getGame(game);

		xmlMessage += getContentOpen();
		xmlMessage += getID(id);
		xmlMessage += getFrom(from);
		xmlMessage += getFooter();
		return xmlMessage;
	}
	
	/**
	 * 
	 * Spezifikation: sendAenigmaScore
	 * Ein Client schickt diesen Befehl damit der Server den Score des einzelnen Levels registriert.
	 * ___________
	 * | id  | Integer   | User ID    |
	 * | level | String  | Levelinformationen mit Score und Levelposition
	 * 
	 * 
	 * @param id
	 * @param level
	 * @param game
	 * @return
	 */
	
	public String getSendScoreXML(String id, String level, String game) {
		// Here game is written inside content, ahead of id and level, unlike getScoreXML, where it
		// comes before content.
		String xmlMessage = getHeader("sendAenigmaScore");
		xmlMessage += getContentOpen();
		xmlMessage += getGame(game);
		
		xmlMessage += getID(id);
		xmlMessage += getLevel(level);
		xmlMessage += getFooter();
		return xmlMessage;
	}
	
	/** 
	 * Spezifikation: aenigmaSkippedQuestion
	 * Ein Client schickt diesen Befehl, wenn er eine Frage übersprungen hat.
	 * Level: Die Position im Level ab 0
	 * 
	 * @param id
	 * @param level
	 * @param game
	 * @return
	 */
	public String getSkippedQuestionXML(String id, String level, String game) {
		// Same layout as getSendScoreXML; only the command name differs.
		String xmlMessage = getHeader("aenigmaSkippedQuestion");
		xmlMessage += getContentOpen();
		xmlMessage += getGame(game);
		
		xmlMessage += getID(id);
		xmlMessage += getLevel(level);
		xmlMessage += getFooter();
		return xmlMessage;
	}
	
	/**
	 * Erzeugt den Tag level.
	 * 
	 * @param level
	 * @return
	 */
	
	private String getLevel(String level) {
		// level is inserted without escaping, so any markup characters in it end up in the message
		// unchanged.
		return "<level>" + level + "</level>";
	}

	/**
	 * 
	 * Spezifikation: login
	 * Ein Client schickt diesen Befehl damit der Server prüfen kann, ob der Nutzer gültig ist.
	 * _______________
	 * | id | Integer   | User ID									|
	 * 
	 * @param id
	 * @return
	 */
	
	public String getLoginXML(String id) {
		// Login sends only the id; it has neither a game nor a nickname tag.
		String xmlMessage = getHeader("login");

		xmlMessage += getContentOpen();
		xmlMessage += getID(id);
		xmlMessage += getFooter();
		return xmlMessage;
	}
	
	/** 
	 * from = 0 -> TopList
	 * from = 1 -> FriendsList
	 * 
	 * @param from
	 * @return
	 */
	private String getFrom(String from) {
		return "<from>" + from + "</from>";
	}

	private String getFooter() {
		// Closes content before message, so the result nests correctly only if getContentOpen was
		// appended after getHeader.
		return "</content></message>";
	}

	/**
	 * Erzeugt den Inhaltsanfang der eigentlichen Nachricht.
	 * 
	 * @return
	 */
	private String getContentOpen() {
		return "<content>";
	}

	/**
	 * Erzeugt den Dateianfang des XML Strings. Enthält command.
	 * _____________
	 * | message | Der Inhalt der Nachricht |
	 * 
	 * @return
	 */

	private String getHeader(String command) {
		// Leaves message open; getFooter closes it at the end of every builder.
		return "<message><command>" + command + "</command>";
	}

	/**
	 * Erzeugt den Tag Nickname.
	 * 
	 * @param nickname
	 * @return
	 */

	private String getNickname(String nickname) {
		// The nickname is user input, so it goes through escape before being wrapped.
		return "<" + NICKNAME + ">" + escape(nickname) + "</" + NICKNAME + ">";
	}
	
	/**
	 * Erzeugt den Tag game.
	 * _______
	 * | game | Das Spiel, welches sich auf die Nachricht bezieht |
	 * 
	 * 
	 * @param game
	 * @return
	 */

	private String getGame(String game) {
		// game is inserted unescaped; every caller in ServerConnection passes its fixed "aenigma"
		// constant.
		return "<" + GAME + ">" + game + "</" + GAME + ">";
	}
	
	/**
	 * 
	 * Erzeugt den Tag questionscore
	 * 
	 * @param score
	 * @return
	 */

	private String getQuestionScore(String score) {
		return "<" + QUESTION_SCORE + ">" + score + "</" + QUESTION_SCORE + ">";
	}

	/**
	 * 
	 * Erzeugt den Tag Score.
	 * 
	 * @param score
	 * @return
	 */

	private String getScore(String score) {
		return "<" + SCORE + ">" + score + "</" + SCORE + ">";
	}

	

	private String getHintTwo(String hintTwo) {
		return "<" + HINT_TWO + ">" + escape(hintTwo) + "</" + HINT_TWO + ">";
	}
	
	private String getHintOne(String hintOne) {
		return "<" + HINT_ONE + ">" + escape(hintOne) + "</" + HINT_ONE + ">";
	}
	
	/**
	 * Erzeugt den Tag questionanswer.
	 * 
	 * @param answer
	 * @return
	 */
	private String getAnswers(String answer) {
		// The answer text is escaped the same way as the riddle and hints.
		return "<" + QUESTION_ANSWER + ">" + escape(answer)
				+ "</" + QUESTION_ANSWER + ">";
	}

	/**
	 * Erzeugt den Tag Frage.
	 * 
	 * @param riddle
	 * @return
	 */
	private String getRiddle(String riddle) {
		return "<" + QUESTION + ">" + escape(riddle)
				+ "</" + QUESTION + ">";
	}


	/**
	 * Erzeugt den Tag ID
	 * 
	 * @param id
	 * @return
	 */
	private String getID(String id) {
		// The id arrives as a string, for example "-1" when none is stored, and is written as it
		// is.
		return "<" +ID + ">" + id + "</" + ID + ">";
	}

	/**
	 * Maskiert XML-Sonderzeichen in Benutzereingaben.
	 * 
	 * @param value
	 * @return
	 */
	private String escape(String value) {
		// null comes back as null, so string concatenation in the callers writes the text "null"
		// inside the tag.
		if (value == null)
			return null;
		// The ampersand is replaced first, because doing it later would turn the "&lt;" just
		// produced into "&amp;lt;". Example: a<b&c becomes a&lt;b&amp;c.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
}
