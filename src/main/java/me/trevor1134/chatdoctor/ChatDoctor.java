/*
 * Sets up the plugin when it is enabled and holds the shared message store that the command
 * classes read. onEnable stores the running instance for get() and makes sure messages.yml exists.
 * It then registers a default text for every message key and writes any missing keys back to the
 * file. Only after that does it register the six command executors, the chat listener and the chat
 * filter. Command classes call getString to fetch a key with %prefix% filled in and & color codes
 * turned into real ones, while getUsage and getTitle build fixed colored text.
 */
package me.trevor1134.chatdoctor;

import java.io.File;
import java.io.IOException;

import me.trevor1134.chatdoctor.commands.BroadcastCommand;
import me.trevor1134.chatdoctor.commands.ChatDoctorCommand;
import me.trevor1134.chatdoctor.commands.ClearChatCommand;
import me.trevor1134.chatdoctor.commands.MuteAllCommand;
import me.trevor1134.chatdoctor.commands.MuteCommand;
import me.trevor1134.chatdoctor.commands.UnmuteCommand;
import me.trevor1134.chatdoctor.listeners.ChatListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatDoctor extends JavaPlugin {
	/**
	 * Set in onEnable, so get() returns null before the plugin has been enabled.
	 */
	private static ChatDoctor inst;
	/**
	 * This path is relative to the server's working directory, not taken from getDataFolder().
	 */
	public static File langFile = new File("plugins/ChatDoctor/messages.yml");
	/**
	 * Null until onEnable loads it, and ChatDoctorCommand replaces it on reload, so readers must
	 * go through this field each time rather than keep their own copy.
	 */
	public static YamlConfiguration langConfig;

	public void onEnable() {
		inst = this;

		saveDefaultConfig();

		if (!langFile.exists()) {
			try {
				// Create file
				langFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		langConfig = YamlConfiguration.loadConfiguration(langFile);
		langConfig.addDefault("prefix", "&8[&6Chat&3Doctor&8] &7");

		// Misc
		langConfig.addDefault("no-console", "&cYou must be a player to use this command!");
		langConfig.addDefault("no-permission", "&cYou do not have permission to use this command!");
		langConfig.addDefault("player-exempt", "&cPlayer %player% is exempt from that command!");
		langConfig.addDefault("invalid-player", "&cPlayer not found!");
		langConfig.addDefault("broadcast-format", "&8[&cBroadcast&8] &7%msg%");

		// Clear chat messages
		langConfig.addDefault("chat-cleared-own", "%prefix%&6You have cleared your chat.");
		langConfig.addDefault("chat-cleared-global", "%prefix%&6Global chat has been cleared by &c%player%&6.");
		langConfig.addDefault("chat-cleared-other", "%prefix%&6Player &c%player%&6 has cleared your chat!");

		// Mute messages
		langConfig.addDefault("mute-victim", "%prefix%&cYou have been muted!");
		langConfig.addDefault("mute-player", "%prefix%&6You have muted &c%player%&6.");
		langConfig.addDefault("mute-broadcast",
				"&6Player &c%muter%&6 has muted player &c%victim%&6 for '&c%reason%&6'.");
		langConfig.addDefault("already-muted", "%prefix%&cThat player is already muted!");
		langConfig.addDefault("silent-mute-op", "%prefix%&6A player has been silently muted.");

		// Reload message
		langConfig.addDefault("reload-complete", "%prefix%&6All configuration files reloaded!");

		// Chat filter and global mute messages
		langConfig.addDefault("message-blocked", "&cYour message was blocked!");
		langConfig.addDefault("chat-muted", "&cChat is muted!");
		langConfig.addDefault("muted-on", "&cChat has been muted!");
		langConfig.addDefault("muted-off", "&6Chat has been unmuted!");

		// Unmute messages
		langConfig.addDefault("unmute-victim", "%prefix%&6You have been unmuted!");
		langConfig.addDefault("unmute-player", "%prefix%&6You have unmuted &c%player%&6.");
		langConfig.addDefault("unmute-broadcast", "&6Player &c%muter%&6 has unmuted player &c%victim%&6.");
		langConfig.addDefault("already-unmuted", "%prefix%&cThat player is not muted!");
		langConfig.addDefault("silent-unmute-op", "%prefix%&6A player has been silently unmuted.");

		// With copyDefaults on, the save below writes each default whose key the file lacks and
		// keeps the values already in the file, so a server owner's edits survive restarts.
		langConfig.options().copyDefaults(true);

		try {
			langConfig.save(langFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Registering commands
		getCommand("chatdoctor").setExecutor(new ChatDoctorCommand());
		getCommand("broadcast").setExecutor(new BroadcastCommand());
		getCommand("clearchat").setExecutor(new ClearChatCommand());
		getCommand("mute").setExecutor(new MuteCommand());
		getCommand("muteall").setExecutor(new MuteAllCommand());
		getCommand("unmute").setExecutor(new UnmuteCommand());

		// Registering listeners
		Bukkit.getPluginManager().registerEvents(new ChatListener(), this);
		new ChatFilter(this).initialize();
	}

	public static String getString(String key) {
		// Example with the default prefix: chat-cleared-own becomes "&8[&6Chat&3Doctor&8] &7&6You
		// have cleared your chat.", and each & followed by a code letter is then converted to a
		// color code; keys without %prefix% are only color-converted.
		return ChatColor.translateAlternateColorCodes('&',
				langConfig.getString(key).replaceAll("%prefix%", langConfig.getString("prefix")));
	}

	/**
	 * The plugin's name in the colors of the help header.
	 */
	public static String getTitle() {
		return ChatColor.GOLD + "Chat" + ChatColor.DARK_AQUA + "Doctor";
	}

	public static ChatDoctor get() {
		return inst;
	}

	/**
	 * Takes the bare syntax, so getUsage("/broadcast <message>") gives a red "Usage: " followed by
	 * the syntax in gray.
	 */
	public static String getUsage(String usage) {
		return ChatColor.RED + "Usage: " + ChatColor.GRAY + usage;
	}
}
