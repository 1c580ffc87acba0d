/*
 * Drives the ChatDoctor plugin end to end: each test wipes the plugins/ChatDoctor folder, may
 * write a config.yml, builds a fresh ConsoleServer and feeds it console lines, then asserts on the
 * captured standard output. Each message a sender gets is printed as one line "[name] text", with
 * "console" for the console, so tests match whole lines or substrings. start must run first in
 * each test, because it clears the server field and builds the new server while output is
 * captured. Later type calls reuse that server, so joined players and mutes carry over between
 * them.
 */
package me.trevor1134.chatdoctor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.Test;

/**
 * Runs the plugin in the console server from stubs/, the way plugin.yml loads it, types lines in
 * and reads back what each player got.
 */
class ChatDoctorTest {
	/**
	 * Relative to the working directory, matching the folder ConsoleServer gives the plugin:
	 * "plugins" plus the name in plugin.yml.
	 */
	private static final File DIR = new File("plugins/ChatDoctor");
	/**
	 * The message prefix with its & codes already turned into § codes, as the plugin prints it
	 * before most of its own messages.
	 */
	private static final String PREFIX = "§8[§6Chat§3Doctor§8] §7";
	/**
	 * Null until type builds a server; start sets it back to null so each test gets a new server
	 * and a new plugin instance.
	 */
	private ConsoleServer server;

	/**
	 * Starts the server on an empty data folder, with a config.yml of these lines if given, and
	 * gives what enabling printed.
	 */
	private String start(String... config) throws Exception {
		// Only plain files directly in the folder are deleted, so the config.yml and messages.yml
		// left by an earlier test are gone before the plugin enables again.
		if (DIR.exists())
			for (File f : DIR.listFiles())
				f.delete();
		// The file is written before the server is built, so saveDefaultConfig finds it and does
		// not overwrite it with the jar's copy. mkdirs is needed because the folder may not exist
		// yet.
		if (config.length > 0) {
			DIR.mkdirs();
			Files.writeString(Path.of("plugins/ChatDoctor/config.yml"), String.join("\n", config));
		}
		server = null;
		// Building the server inside type means the output printed by onEnable is captured and
		// returned.
		return type();
	}

	/**
	 * Types the lines into the console and gives all that was printed.
	 */
	private String type(String... lines) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// sendMessage prints to System.out, so output is redirected into the buffer for the length
		// of the call.
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			if (server == null)
				server = new ConsoleServer();
			for (String line : lines)
				server.handle(line);
		} finally {
			// Restored in finally so that a failing constructor does not leave System.out pointing
			// at the buffer.
			System.setOut(out);
		}
		// Also holds stack traces, since handle prints caught exceptions to System.out.
		return buf.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Counts only whole lines equal to line. For example, each cleared chat line "[Admin]  " is
	 * the prefix followed by a message of one space.
	 */
	private static long count(String out, String line) {
		return out.lines().filter(line::equals).count();
	}

	@Test
	void enableWritesFilesAndRegistersCommands() throws Exception {
		assertTrue(start().contains("Chat Filter is set as disabled"));
		assertTrue(Files.readString(Path.of("plugins/ChatDoctor/config.yml")).contains("link-filter:"));
		assertTrue(Files.readString(Path.of("plugins/ChatDoctor/messages.yml")).contains("silent-unmute-op:"));
		String out = type("join Admin op", "Admin: /chatdoctor", "Admin: /cd");
		// A count of 2 expects each of the two typed commands to print the help once, so /cd must
		// reach the same command as /chatdoctor.
		assertEquals(2, count(out, "[Admin] §6Commands:"), out);
		assertEquals(2, count(out, "[Admin] §b/muteall§8 | §7Toggle global chat mute."), out);
	}

	@Test
	void reloadAppliesEditedFiles() throws Exception {
		start();
		Path messages = Path.of("plugins/ChatDoctor/messages.yml");
		// Changes the prefix text on disk after enable, so the assertion below only holds if
		// reload reads messages.yml again.
		Files.writeString(messages, Files.readString(messages).replace("Chat&3Doctor", "Doc"));
		// Only filter.replace is set; every other key falls back to the jar's config.yml through
		// the defaults set in reloadConfig.
		Files.writeString(Path.of("plugins/ChatDoctor/config.yml"), "filter:\n  replace: true\n");
		String out = type("join Admin op", "join Guest", "Admin: /cd reload", "Guest: a badword");
		assertTrue(out.contains("[Admin] §8[§6Doc§8] §7§6All configuration files reloaded!"), out);
		assertTrue(out.contains("[Admin] <Guest> a ****"), out);
	}

	@Test
	void broadcastSendsColouredTextToEveryone() throws Exception {
		start();
		// The $5 checks that a dollar sign and the digit after it reach every player and the
		// console unchanged.
		String out = type("join Admin op", "join Guest", "Admin: /broadcast &aHello $5");
		assertTrue(out.contains("[Guest] §8[§cBroadcast§8] §7§aHello $5"), out);
		assertTrue(out.contains("[console] §8[§cBroadcast§8] §7§aHello $5"), out);
	}

	@Test
	void clearChatClearsOwnChat() throws Exception {
		start();
		String out = type("join Admin op", "join Guest", "Admin: /clearchat");
		// 100 blank lines, each a single-space message, go to the sender only; the Guest gets
		// none.
		assertEquals(100, count(out, "[Admin]  "));
		assertEquals(0, count(out, "[Guest]  "));
		// endsWith shows the confirmation comes after all 100 blank lines.
		assertTrue(out.endsWith("[Admin] " + PREFIX + "§6You have cleared your chat.\n"), out);
	}

	@Test
	void clearAllClearsEveryonesChat() throws Exception {
		start();
		String out = type("join Admin op", "join Guest", "Admin: /cc all");
		assertEquals(100, count(out, "[Guest]  "));
		assertTrue(out.contains("[Guest] " + PREFIX + "§6Global chat has been cleared by §cAdmin§6."), out);
	}

	@Test
	void clearPlayerClearsOnlyTheirChat() throws Exception {
		start();
		String out = type("join Admin op", "join Guest", "Admin: /cc Guest");
		assertEquals(100, count(out, "[Guest]  "));
		assertEquals(0, count(out, "[Admin]  "));
		assertTrue(out.contains("[Guest] " + PREFIX + "§6Player §cAdmin§6 has cleared your chat!"), out);
	}

	@Test
	void muteBlocksThePlayersChat() throws Exception {
		start();
		// The reason holds "$$" and must come through literally in the broadcast below.
		String out = type("join Admin op", "join Guest", "Admin: /mute Guest spamming $$", "Guest: hello");
		assertTrue(out.contains("[Guest] " + PREFIX + "§cYou have been muted!"), out);
		assertTrue(out.contains("[Admin] " + PREFIX + "§6You have muted §cGuest§6."), out);
		assertTrue(out.contains("[Guest] §6Player §cAdmin§6 has muted player §cGuest§6 for '§c spamming $$ §6'."), out);
		// A muted player's chat gives these two lines in a row, with nothing printed between them.
		assertTrue(out.contains("[Guest] §cChat is muted!\n[Guest] §cYour message was blocked!"), out);
		assertFalse(out.contains("<Guest> hello"), out);
	}

	@Test
	void silentMuteAlertsOpsInstead() throws Exception {
		start();
		// "Gu" names the Guest only through the prefix match in Bukkit.getPlayer.
		String out = type("join Admin op", "join Guest", "Admin: /mute Gu -s", "Guest: hello");
		assertTrue(out.contains("[Guest] " + PREFIX + "§cYou have been muted!"), out);
		assertTrue(out.contains("[Admin] " + PREFIX + "§6A player has been silently muted."), out);
		assertFalse(out.contains("has muted player") || out.contains("<Guest> hello"), out);
		// A restart with alert-ops-silent false: a silent mute must then send ops no alert at all.
		start("alert-ops-silent: false");
		out = type("join Admin op", "join Guest", "Admin: /mute Guest -s");
		assertFalse(out.contains("silently"), out);
	}

	@Test
	void unmuteLetsThePlayerChat() throws Exception {
		start();
		String out = type("join Admin op", "join Guest", "Admin: /mute Guest", "Admin: /unmute Guest", "Guest: hello");
		assertTrue(out.contains("[Guest] " + PREFIX + "§6You have been unmuted!"), out);
		assertTrue(out.contains("[Guest] §6Player §cAdmin§6 has unmuted player §cGuest§6."), out);
		assertTrue(out.contains("[Admin] <Guest> hello"), out);
		// Runs on the same server as the first batch, so Guest starts this batch unmuted.
		out = type("Admin: /mute Guest", "Admin: /unmute Guest -s", "Guest: again");
		assertTrue(out.contains("[Admin] " + PREFIX + "§6A player has been silently unmuted."), out);
		assertFalse(out.contains("has unmuted player"), out);
		assertTrue(out.contains("[Admin] <Guest> again"), out);
	}

	@Test
	void muteAllBlocksAllButOps() throws Exception {
		start();
		// Admin is an op and is not blocked, so the Guest still sees Admin's line.
		String out = type("join Admin op", "join Guest", "Admin: /muteall", "Guest: hello", "Admin: hi");
		assertTrue(out.contains("[Guest] §cChat has been muted!"), out);
		assertTrue(out.contains("[Guest] §cChat is muted!"), out);
		assertFalse(out.contains("<Guest> hello"), out);
		assertTrue(out.contains("[Guest] <Admin> hi"), out);
		// A second /muteall turns the global mute off.
		out = type("Admin: /muteall", "Guest: back");
		assertTrue(out.contains("[Guest] §6Chat has been unmuted!"), out);
		assertTrue(out.contains("[Admin] <Guest> back"), out);
	}

	@Test
	void filtersBlockOrReplaceWordsAndLinks() throws Exception {
		start();
		// Free has only the bypass node, so both filters let Free's line through, but a mute still
		// blocks Free. The Guest's badword line and link line give the 2 blocked notices.
		String out = type("join Admin op", "join Guest", "join Free chatdoctor.filter.bypass", "Guest: a badword",
				"Guest: see example.com", "Free: a badword see example.com", "Admin: /mute Free", "Free: muted");
		assertEquals(2, count(out, "[Guest] §cYour message was blocked!"), out);
		assertTrue(out.contains("[Guest] <Free> a badword see example.com"), out);
		assertFalse(out.contains("<Free> muted"), out);
		start("filter:", "  replace: true");
		// With replace on, the mixed-case BadWord and the link are each replaced by four
		// asterisks.
		out = type("join Guest", "Guest: a BadWord see example.com");
		assertTrue(out.contains("[Guest] <Guest> a **** see ****"), out);
	}

	@Test
	void chatFilterWorksWhenEnabledAtStart() throws Exception {
		// The word-filter and link-filter sections are off and the filter and links sections are
		// on, with link replacement. A word is blocked with the ChatDoctor notice and a link
		// becomes "[link]".
		String out = start("word-filter:", "  enabled: false", "link-filter:", "  enabled: false", "filter:", "  enabled: true",
				"links:", "  enabled: true", "  replace: true");
		assertTrue(out.contains("Chat Filter is set as enabled"), out);
		out = type("join Guest", "Guest: a badword", "Guest: see example.com");
		assertTrue(out.contains("[Guest] §cYour message has been blocked by §6Chat§3Doctor"), out);
		assertTrue(out.contains("[Guest] <Guest> see [link]"), out);
	}

	@Test
	void errorsAnswerWithTheirMessage() throws Exception {
		start();
		String out = type("join Admin op", "join Guest", "join Exempt chatdoctor.mute.exempt chatdoctor.clear.exempt",
				"Guest: /cd", "Guest: /broadcast hi", "Guest: /clearchat", "Guest: /cc all", "Guest: /mute Admin",
				"Guest: /unmute Admin", "Guest: /muteall");
		// Guest is not an op and has no nodes, so all seven commands are refused with the same
		// line.
		assertEquals(7, count(out, "[Guest] §cYou do not have permission to use this command!"), out);
		// "/clearchat" has no "NAME: " part, so the console sends it. Zed is not online, which
		// accounts for the 2 not-found lines, and Exempt refuses both /mute and /cc. The second
		// /mute Guest hits the already-muted case.
		out = type("/clearchat", "Admin: /mute Zed", "Admin: /unmute Zed", "Admin: /mute Exempt", "Admin: /cc Exempt",
				"Admin: /unmute Guest", "Admin: /mute Guest", "Admin: /mute Guest");
		assertTrue(out.contains("[console] §cYou must be a player to use this command!"), out);
		assertEquals(2, count(out, "[Admin] §cPlayer not found!"), out);
		assertEquals(2, count(out, "[Admin] §cPlayer Exempt is exempt from that command!"), out);
		assertTrue(out.contains("[Admin] " + PREFIX + "§cThat player is not muted!"), out);
		assertTrue(out.contains("[Admin] " + PREFIX + "§cThat player is already muted!"), out);
		// Each command gets a wrong number of arguments and must answer with its usage line
		// exactly once.
		out = type("Admin: /cd x", "Admin: /broadcast", "Admin: /cc a b", "Admin: /mute", "Admin: /unmute a b c",
				"Admin: /muteall x");
		for (String usage : new String[] { "/cd [reload]", "/broadcast <message>", "/cc [all/<player>]",
				"/mute <player> [-s] [reason]", "/unmute <player> [-s]" })
			assertEquals(1, count(out, "[Admin] §cUsage: §7" + usage), out);
		// This plain line comes from ConsoleServer, not the plugin: the executor returned false,
		// and the plugin.yml usage is printed with the label put in for <command>.
		assertEquals(1, count(out, "[Admin] /muteall"), out);
	}
}
