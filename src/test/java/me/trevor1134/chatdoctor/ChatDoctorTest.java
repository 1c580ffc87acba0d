package me.trevor1134.chatdoctor;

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
	private static final File DIR = new File("plugins/ChatDoctor");
	private ConsoleServer server;

	/**
	 * Starts the server on an empty data folder, with a config.yml of these lines if given, and
	 * gives what enabling printed.
	 */
	private String start(String... config) throws Exception {
		if (DIR.exists())
			for (File f : DIR.listFiles())
				f.delete();
		if (config.length > 0) {
			DIR.mkdirs();
			Files.writeString(Path.of("plugins/ChatDoctor/config.yml"), String.join("\n", config));
		}
		server = null;
		return type();
	}

	/**
	 * Types the lines into the console and gives all that was printed.
	 */
	private String type(String... lines) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			if (server == null)
				server = new ConsoleServer();
			for (String line : lines)
				server.handle(line);
		} finally {
			System.setOut(out);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	@Test
	void enableWritesFilesAndRegistersCommands() throws Exception {
		start();
		assertTrue(Files.readString(Path.of("plugins/ChatDoctor/config.yml")).contains("link-filter:"));
		assertTrue(Files.readString(Path.of("plugins/ChatDoctor/messages.yml")).contains("unmute-broadcast:"));
		String out = type("join Admin op", "Admin: /cd");
		assertTrue(out.contains("[Admin] \u00a76Commands:"), out);
		assertTrue(out.contains("[Admin] \u00a7b/muteall"), out);
	}
}
