/*
 * Stand-in for the game server, which is not rebuilt here: a plain program on this machine's
 * loopback, port 65480, that reads each connection's one XML line, prints it, and answers one line
 * from what it has been told. Run it alone with: java stubs/server/gameserver/GameServer.java
 */
package gameserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GameServer implements Runnable {

	public static final int PORT = 65480;

	/** Each line received, in order. */
	public final List<String> received = new ArrayList<>();
	/** The users by id, each with its nickname. */
	public final Map<Integer, String> nicks = new LinkedHashMap<>();
	/** Each riddle sent in, as the tags and texts of its message. */
	public final List<Map<String, String>> riddles = new ArrayList<>();
	/** Each reported answer or skip: command, user id, level-position. */
	public final List<String[]> reports = new ArrayList<>();

	private final ServerSocket server = new ServerSocket();

	public GameServer() throws IOException {
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
	}

	public static void main(String[] args) throws IOException {
		new GameServer().run();
	}

	/** Starts a stand-in on a thread of its own. */
	public static GameServer start() throws IOException {
		GameServer gameServer = new GameServer();
		Thread thread = new Thread(gameServer);
		thread.setDaemon(true);
		thread.start();
		return gameServer;
	}

	public void close() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket client = server.accept()) {
				String line = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
				String answer = answer(line);
				System.out.println("game server got: " + line + "\ngame server answers: " + answer);
				new PrintWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.ISO_8859_1), true).println(answer);
			} catch (Exception e) {
				if (!server.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private synchronized String answer(String line) throws Exception {
		received.add(line);
		Map<String, String> message = new LinkedHashMap<>();
		NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(line))).getElementsByTagName("*");
		for (int i = 0; i < tags.getLength(); i++) {
			message.put(tags.item(i).getNodeName(), tags.item(i).getTextContent());
		}
		String command = message.get("command");
		int id = Integer.parseInt(message.getOrDefault("id", "-1"));
		String nick = message.get("nickname");
		switch (command) {
		case "getID":
			Integer known = nick.isEmpty() ? null : idOf(nick);
			int userId = known != null ? known : nicks.size() + 1;
			nicks.put(userId, nick);
			return success("<userid>" + userId + "</userid>");
		case "login":
			return nicks.containsKey(id) ? success("") : error();
		case "changeNickname":
			Integer holder = idOf(nick);
			if (!nicks.containsKey(id) || holder != null && holder != id) {
				return error();
			}
			nicks.put(id, nick);
			return success("<nickname>" + nick.replace("&", "&amp;").replace("<", "&lt;") + "</nickname>");
		case "sendAenigmaRiddle":
			riddles.add(message);
			return success("");
		case "sendAenigmaScore":
		case "aenigmaSkippedQuestion":
			reports.add(new String[] { command, message.get("id"), message.get("level") });
			return success("");
		case "getScore":
			// Per level with reported right answers: the level's number and how many users reported on it.
			Map<Integer, Set<String>> users = new TreeMap<>();
			for (String[] report : reports) {
				if (report[0].equals("sendAenigmaScore")) {
					users.computeIfAbsent(Integer.parseInt(report[2].split("-")[0]) + 1, level -> new HashSet<>()).add(report[1]);
				}
			}
			StringBuilder scores = new StringBuilder();
			users.forEach((level, ids) -> scores.append("<score><gamemodus>levelOne</gamemodus><nick>" + level
					+ "</nick><points>" + ids.size() + "</points></score>"));
			return success(scores.toString());
		default:
			return error();
		}
	}

	private Integer idOf(String nick) {
		for (Map.Entry<Integer, String> user : nicks.entrySet()) {
			if (user.getValue().equals(nick)) {
				return user.getKey();
			}
		}
		return null;
	}

	private String success(String content) {
		return "<answer><message><command>success</command><content>" + content + "</content></message></answer>";
	}

	private String error() {
		return "<answer><message><command>error</command></message></answer>";
	}
}
