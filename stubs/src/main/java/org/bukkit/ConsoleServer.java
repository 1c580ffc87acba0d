// Stands in for the Bukkit server: loads the plugin named by plugin.yml, then reads players'
// joins, commands and chat from standard input, printing each message that someone gets.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer {
	/**
	 * Commands by name and alias, lowercase.
	 */
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/**
	 * Starts a server with no one online and enables the plugin.
	 */
	@SuppressWarnings("unchecked")
	public ConsoleServer() throws ReflectiveOperationException {
		Bukkit.players.clear();
		Bukkit.pluginManager = new PluginManager();
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> e : declared.entrySet()) {
			PluginCommand command = new PluginCommand((String) e.getValue().get("usage"));
			commands.put(e.getKey().toLowerCase(), command);
			for (Object alias : (List<Object>) e.getValue().getOrDefault("aliases", List.of()))
				commands.put(alias.toString().toLowerCase(), command);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File("plugins", (String) yml.get("name")), commands);
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			server.handle(line);
	}

	/**
	 * Takes one console line: "join NAME [op] [NODE ...]", "NAME: /command args", "/command args"
	 * or "NAME: text".
	 */
	public void handle(String line) {
		try {
			String[] words = line.trim().split(" +");
			if (words[0].equals("join") && words.length > 1) {
				boolean op = words.length > 2 && words[2].equals("op");
				String[] nodes = Arrays.copyOfRange(words, op ? 3 : 2, words.length);
				Bukkit.players.put(words[1], new Player(words[1], op, nodes));
				return;
			}
			CommandSender sender = Bukkit.console;
			String text = line.trim();
			int colon = text.indexOf(": ");
			if (!text.startsWith("/") && colon > 0) {
				sender = Bukkit.players.get(text.substring(0, colon));
				text = text.substring(colon + 2).trim();
			}
			if (sender == null) {
				System.out.println("No such player online: " + line);
			} else if (text.startsWith("/")) {
				runCommand(sender, text.substring(1).split(" +"));
			} else if (sender instanceof Player player) {
				AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
				// Called on the caller's thread, whereas Bukkit usually fires this event
				// asynchronously. The console gets no chat line here, while a real server logs
				// chat to its console.
				Bukkit.pluginManager.callEvent(event);
				if (!event.isCancelled())
					for (Player p : Bukkit.getOnlinePlayers())
						p.sendMessage("<" + player.getName() + "> " + event.getMessage());
			} else {
				System.out.println("Lines: join NAME [op] [NODE ...], NAME: /command args, /command args, NAME: text");
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	private void runCommand(CommandSender sender, String[] words) {
		String label = words[0];
		PluginCommand command = commands.get(label.toLowerCase());
		// A command without an executor answers "Unknown command" here; in Bukkit a
		// PluginCommand's executor defaults to its owning plugin.
		if (command == null || command.executor == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (!command.executor.onCommand(sender, command, label, args) && command.usage != null)
			sender.sendMessage(command.usage.replace("<command>", label));
	}
}
