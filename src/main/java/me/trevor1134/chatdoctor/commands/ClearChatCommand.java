package me.trevor1134.chatdoctor.commands;

import me.trevor1134.chatdoctor.ChatDoctor;
import me.trevor1134.chatdoctor.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Clears chat by sending blank lines: the sender's own chat with no arguments, everyone's with
 * "all", or a named player's.
 */
public class ClearChatCommand implements CommandExecutor {
	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
		// Check if command sender is a player
		if (!(s instanceof Player)) {
			s.sendMessage(ChatDoctor.getString("no-console"));
			return false;
		}

		if (args.length == 0) {
			// Check if player has permission to clear local chat
			if (!s.hasPermission(Permissions.CLEAR_LOCAL)) {
				s.sendMessage(ChatDoctor.getString("no-permission"));
				return false;
			}

			clearChat((Player) s, false);
			s.sendMessage(ChatDoctor.getString("chat-cleared-own"));
			return true;
		}

		// Check if player has one of the other two permissions
		if (!s.hasPermission(Permissions.CLEAR_GLOBAL) && !s.hasPermission(Permissions.CLEAR_OTHER)) {
			s.sendMessage(ChatDoctor.getString("no-permission"));
			return false;
		}

		// Exactly one argument given
		if (args.length == 1) {
			// "all" is checked before any name lookup, so a player named "all" cannot be targeted
			// by name.
			if (args[0].equalsIgnoreCase("all")) {
				// Check for clear global permission
				if (!s.hasPermission(Permissions.CLEAR_GLOBAL)) {
					s.sendMessage(ChatDoctor.getString("no-permission"));
					return false;
				}

				clearChat((Player) s, true);
				Bukkit.broadcastMessage(ChatDoctor.getString("chat-cleared-global").replaceAll("%player%", s.getName()));
				return true;
			}

			// Clear other player chat
			// Check for permission
			if (!s.hasPermission(Permissions.CLEAR_OTHER)) {
				s.sendMessage(ChatDoctor.getString("no-permission"));
				return false;
			}

			// Get player object
			Player p = Bukkit.getPlayer(args[0]);

			// Check if player is not null and is online
			if (p != null && p.isOnline()) {
				// Check for exemption permission
				if (p.hasPermission(Permissions.CLEAR_OTHER_EXEMPT)) {
					s.sendMessage(ChatDoctor.getString("player-exempt").replaceAll("%player%", p.getName()));
					return false;
				}

				// Clear target player chat
				clearChat(p, false);
				p.sendMessage(ChatDoctor.getString("chat-cleared-other").replaceAll("%player%", s.getName()));
				return true;
			}
			// Player is null or is offline
			s.sendMessage(ChatDoctor.getString("invalid-player"));
			return false;
		}

		// More than one argument
		s.sendMessage(ChatDoctor.getUsage("/cc [all/<player>]"));
		return false;
	}

	/**
	 * Sends 100 blank lines, which push earlier messages out of the visible chat. When global is
	 * true, s is not used.
	 */
	private void clearChat(Player s, boolean global) {
		// Clear global chat
		if (global) {
			for (int i = 0; i < 100; i++)
				Bukkit.broadcastMessage(" ");
			return;
		}

		// Clear chat of s
		for (int i = 0; i < 100; i++)
			s.sendMessage(" ");
	}
}
