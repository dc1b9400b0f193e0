/*
 * Runs as a started service that turns one request intent into one line of XML sent over a socket,
 * then reacts to the one-line reply. onStartCommand copies the numeric "command" extra, plus the
 * extras that command needs, into fields. startAction then builds the matching message with
 * XMLBuilder and hands it to a new sendAMessage thread. That thread parses the reply with
 * XMLReader and, depending on the command, stores the id or nick in the "settings" preferences or
 * sends a broadcast. Every command except 1, the one that obtains the user id, reads it through
 * getId, and each thread stops the service when it ends.
 */
package de.talvetix.aenigma.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Diese Klasse ist ein Dienst, welche Daten (XML Strings) an den Server schicken soll.
 * Nachdem die Daten versendet und eine Antwort erhalten wurde, wird je nach Befehl ein Broadcast gesendet.
 * Um mit Hilfe der Serverplattform zu kommunizieren muss ein XML String gemacht werden,
 * der über den Strom angekommen auch so geparsed werden kann.
 */
public class ServerConnection extends Service {

	public static String QUESTION_BROADCAST = "de.talvetix.nerdquiz.sendquestion";
	public static String SCORE_BROADCAST = "de.talvetix.nerdquiz.getscore";

	private String nick;
	private String riddle;
	private String answer;
	private String hintOne,hintTwo;
	private int command;
	private String level;
	private String from;
	private String broadcastString;
	private final String GAME = "aenigma";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing "command" extra counts as 0, the question upload.
		command = intent.getExtras().getInt("command", 0);
		System.out.println(command);
		if (command == 0) {
			riddle = intent.getExtras().getString("riddle");
			answer = intent.getExtras().getString("answers");
			hintOne = intent.getExtras().getString("hintone");
			hintTwo = intent.getExtras().getString("hinttwo");
			broadcastString = "question_state";
		}

		if (command ==1 || command == 3) {
			nick = intent.getExtras().getString("nick");
			System.out.println("register NIck");
		}
		
		// The score request always asks for "0", which XMLBuilder documents as the top list.
		if(command == 100) {
			from = "0";
		}
		
		if (command == 101 || command == 102) {
			level = intent.getExtras().getString("level");
		}
		// The fields above must be set before this call, because startAction reads them instead of
		// taking them as arguments.
		startAction(command);

		// START_NOT_STICKY means that if the process is killed, the system does not recreate the
		// service without a new start request.
		return START_NOT_STICKY;
	}

	private void shutDownService() {
		stopSelf();
	}

	/**
	 * Commands other than 0 to 3 and 100 to 102 match no case, so no thread starts and nothing
	 * stops the service for that request.
	 */
	private void startAction(int command) {
		XMLBuilder mBuilder = new XMLBuilder();
		
		switch (command) {

		case 0:
			String questionXML = mBuilder.getQuestionXML(getId(), riddle, answer, hintOne,hintTwo, GAME);
			new Thread(new sendAMessage(questionXML)).start();
			break;
		case 1:
			String nickXML = mBuilder.getGetIDXML(nick, GAME);
			new Thread(new sendAMessage(nickXML)).start();
			break;
		case 2:
			String id = getId();
			String loginXML = mBuilder.getLoginXML(id);
			new Thread(new sendAMessage(loginXML)).start();
			break;
		case 3:
			id = getId();
			String changeNicknameXML = mBuilder.getChangeNicknameXML(id, nick);
			new Thread(new sendAMessage(changeNicknameXML)).start();
			break;
		case 100:
			id = getId();
			String getScoreXML = mBuilder.getScoreXML(id, GAME, from);
			new Thread(new sendAMessage(getScoreXML)).start();
			break;
		case 101:
			id = getId();
			String sendScoreXML = mBuilder.getSendScoreXML(id, level, GAME);
			new Thread(new sendAMessage(sendScoreXML)).start();
			break;
		case 102:
			id = getId();
			String sendSkippedQuestionXML = mBuilder.getSkippedQuestionXML(id, level, GAME);
			new Thread(new sendAMessage(sendSkippedQuestionXML)).start();
			break;

		}

	}
	
	/** 
	 * Sendet einen Broadcast der den Erhalt der Antwort vom Server repräsentiert.
	 * Gibt zudem mit, ob die Frage an den Server geschickt werden konnte oder nicht.
	 * 
	 * @param broadcastString
	 * @param state
	 */
	
	public void sendBroadcast(String broadcastString, boolean state) {
		Intent intent = new Intent();
		// The extra's key is the field set to "question_state" for command 0, while the action is
		// the parameter; receivers read the boolean under that key.
		intent.putExtra(this.broadcastString, state);
		intent.setAction(broadcastString);
		sendBroadcast(intent);
	}
	
	/** 
	 * Sendet einen Broadcast der den Erhalt des Highscores vom Server repräsentiert.
	 * 
	 * @param serverAnswer
	 */
	
	public void sendScoreBroadcast(String serverAnswer) {
		XMLReader mReader = new XMLReader();
		
		Intent intent = new Intent();
        intent.setAction(SCORE_BROADCAST);
        // The reply is parsed on the sending thread, and the resulting Highscore travels as the
        // "highscore" extra.
        intent.putExtra("highscore", mReader.getHighscoreList(serverAnswer));
        sendBroadcast(intent);
	}

	private class sendAMessage implements Runnable {

		private String message = null;
		// Each message keeps its own command and connection: the next command can come before this
		// one is answered.
		private final int command = ServerConnection.this.command;
		private PrintWriter serverOut;
		private BufferedReader serverIn;
		private String serverAnswer;
		private Socket sock;

		public sendAMessage(String message) {
			this.message = message;
		}

		@Override
		public void run() {

			boolean state = false;
			XMLReader mReader = new XMLReader();
			try {
				// The host comes from the "aenigma.server" system property with a fixed fallback,
				// and every message opens its own connection to port 65480.
				sock = new Socket(System.getProperty("aenigma.server", "203.0.113.10"), 65480);
				serverOut = new PrintWriter(sock.getOutputStream(), true);
				// println with autoflush sends the whole message as one line at once; the reply is
				// decoded as ISO-8859-1.
				serverIn = new BufferedReader(new InputStreamReader(
						sock.getInputStream(), "iso-8859-1"));
				serverOut.println(message);
				// Only the first reply line is read, so the protocol is one line each way.
				serverAnswer = serverIn.readLine();
				
				// Commands 1 and 100 answer with data instead of a success command, so for them
				// state stays false.
				if (command != 100 && command != 1)
					state = mReader.getSuccess(serverAnswer);
				
				if (command == 1) {
					// The new id is stored together with the nick from this request; a userid that
					// cannot be parsed is saved as -1.
					saveID(mReader.getID(serverAnswer));
				}
				
				if (command == 3) {
					// The nick is written whatever state holds for this reply.
					saveNick();
				}
				
				if (command == 100)
					sendScoreBroadcast(serverAnswer);
				
				if(command == 0) {
					sendBroadcast(QUESTION_BROADCAST, state);
				}
					
				serverOut.close();
				serverIn.close();
				sock.close();

			} catch (Exception e) {
				e.printStackTrace();
				// A failed question upload still sends the broadcast with state false, so the
				// sender of command 0 gets an answer even on failure.
				if(command == 0)
					sendBroadcast(QUESTION_BROADCAST, state);
			} finally {
				try {
					if (sock != null)
						sock.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// stopSelf ends the service after each message; it does not interrupt other
				// sendAMessage threads that are still running.
				shutDownService();
			}
		}
	}

	private void saveID(int id) {
		SharedPreferences mPreferences = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putInt("id", id);
		mEditor.commit();
		saveNick();
	}

	private void saveNick() {
		SharedPreferences mPreferences = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putString("nick", nick);
		mEditor.commit();
	}

	private String getId() {
		SharedPreferences mPreferences = getSharedPreferences("settings",
				Context.MODE_PRIVATE);
		// With no stored id this yields the string "-1", which is then sent as the user id.
		String id = mPreferences.getInt("id", -1) + "";
		return id;
	}

}
