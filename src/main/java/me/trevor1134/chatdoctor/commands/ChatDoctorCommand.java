/*
 * Handles /chatdoctor: with no arguments it prints a colored help list, with "reload" it re-reads
 * config.yml and messages.yml, and with anything else it prints the usage. Every branch first
 * requires the help permission.
 */
package me.trevor1134.chatdoctor.commands;

import me.trevor1134.chatdoctor.ChatDoctor;
import me.trevor1134.chatdoctor.Permissions;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

public class ChatDoctorCommand implements CommandExecutor {
	private final String HEADER = ChatColor.DARK_GRAY + "----------< " + ChatColor.GOLD + "Chat" + ChatColor.DARK_AQUA
			+ "Doctor" + ChatColor.DARK_GRAY + " >---------";

	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {

		if (!s.hasPermission(Permissions.HELP)) {
			s.sendMessage(ChatDoctor.getString("no-permission"));
			return false;
		}

		if (args.length == 0) {
			s.sendMessage(HEADER);
			s.sendMessage(ChatColor.GRAY + "By: Quillmark");
			s.sendMessage(ChatColor.GOLD + "Commands:");

			s.sendMessage(helpLine("/chatdoctor [reload]", "Reload language files/config files."));
			s.sendMessage(helpLine("/broadcast <message>", "Broadcast a message to the server."));
			s.sendMessage(helpLine("/clearchat [all/<player>]", "Clear self, global, or target player chat."));
			s.sendMessage(helpLine("/mute <player> [-s] [reason]", "Mute a target player for an optional reason."));
			s.sendMessage(helpLine("/unmute <player> [-s]", "Unmute a target player."));
			s.sendMessage(helpLine("/muteall", "Toggle global chat mute."));
			return true;
		}

		if (args[0].equalsIgnoreCase("reload")) {
			ChatDoctor.get().reloadConfig();
			// The fresh object has none of the defaults added in onEnable, so from here on every
			// key read through getString must exist in the file itself, which onEnable's save
			// wrote unless that save failed.
			ChatDoctor.langConfig = YamlConfiguration.loadConfiguration(ChatDoctor.langFile);
			s.sendMessage(ChatDoctor.getString("reload-complete"));
			return true;
		}

		s.sendMessage(ChatDoctor.getUsage("/cd [reload]"));
		return false;
	}

	/**
	 * For example, helpLine("/muteall", "Toggle global chat mute.") gives the command in aqua, a
	 * dark gray " | " and the description in gray.
	 */
	private String helpLine(String cmd, String desc) {
		return ChatColor.AQUA + cmd + ChatColor.DARK_GRAY + " | " + ChatColor.GRAY + desc;
	}
}
