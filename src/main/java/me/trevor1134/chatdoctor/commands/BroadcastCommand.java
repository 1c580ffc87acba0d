/*
 * Handles /broadcast: after a permission check and an argument check, it joins the arguments,
 * converts the & color codes in them, and sends the result to every player inside the
 * broadcast-format text.
 */
package me.trevor1134.chatdoctor.commands;

import me.trevor1134.chatdoctor.ChatDoctor;
import me.trevor1134.chatdoctor.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class BroadcastCommand implements CommandExecutor {
	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
		if (!s.hasPermission(Permissions.BROADCAST)) {
			s.sendMessage(ChatDoctor.getString("no-permission"));
			return false;
		}

		if (args.length == 0) {
			s.sendMessage(ChatDoctor.getUsage("/broadcast <message>"));
			return false;
		}

		// For args ["Hi", "&aall"] this gives "Hi " followed by a green "all " with a trailing
		// space, because arrayToString adds a space after each word.
		String message = ChatColor.translateAlternateColorCodes('&', arrayToString(args));

		Bukkit.broadcastMessage(ChatDoctor.getString("broadcast-format").replace("%msg%", message));
		return true;
	}

	private String arrayToString(String[] array) {
		StringBuilder sb = new StringBuilder();
		for (String s : array) {
			sb.append(s + " ");
		}
		return sb.toString();
	}
}
