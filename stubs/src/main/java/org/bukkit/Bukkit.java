// Stands in for the Bukkit server API: the server's static entry point, holding the online players.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static final CommandSender console = new CommandSender("CONSOLE", true);
	static final Map<String, Player> players = new LinkedHashMap<>();
	static PluginManager pluginManager = new PluginManager();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	/**
	 * Sends the message to every online player and to the console.
	 */
	public static void broadcastMessage(String message) {
		for (Player p : getOnlinePlayers())
			p.sendMessage(message);
		console.sendMessage(message);
	}

	/**
	 * Gives the online player of that name, else the first whose name starts with it, ignoring case.
	 */
	public static Player getPlayer(String name) {
		Player found = null;
		for (Player p : players.values()) {
			if (p.getName().equalsIgnoreCase(name))
				return p;
			if (found == null && p.getName().toLowerCase().startsWith(name.toLowerCase()))
				found = p;
		}
		return found;
	}
}
