/*
 * Handles /unmute by removing an online player's UUID from the list that MuteCommand keeps. The
 * checks run in order: permission, argument count, target online, target actually muted, target
 * not exempt, and the first that fails sends its message and returns false. A "-s" argument makes
 * the unmute silent: the target and the sender are still told, but instead of a server-wide
 * broadcast, ops are alerted only when alert-ops-silent is true.
 */
package me.trevor1134.chatdoctor.commands;

import me.trevor1134.chatdoctor.ChatDoctor;
import me.trevor1134.chatdoctor.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnmuteCommand implements CommandExecutor {
	/**
	 * Instance field reused across calls on the single registered executor, so it is reset before
	 * each scan.
	 */
	private boolean silent = false;

	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
		if (!s.hasPermission(Permissions.MUTE)) {
			s.sendMessage(ChatDoctor.getString("no-permission"));
			return false;
		}

		if (args.length != 1 && args.length != 2) {
			s.sendMessage(ChatDoctor.getUsage("/unmute <player> [-s]"));
			return false;
		}

		Player p = Bukkit.getPlayer(args[0]);
		// Invalid target
		if (p == null || !p.isOnline()) {
			s.sendMessage(ChatDoctor.getString("invalid-player"));
			return false;
		}

		// Check if player is not muted
		if (!MuteCommand.muted.contains(p.getUniqueId())) {
			s.sendMessage(ChatDoctor.getString("already-unmuted"));
			return false;
		}

		// Check for exemption permission
		if (p.hasPermission(Permissions.MUTE_EXEMPT)) {
			s.sendMessage(ChatDoctor.getString("player-exempt").replaceAll("%player%", p.getName()));
			return false;
		}

		// Check for silent unmute
		silent = false;
		for (String s1 : args)
			if (s1.equalsIgnoreCase("-s")) {
				silent = true;
				break;
			}

		if (silent) {
			// UUID is an object, so this calls List.remove(Object) and drops the entry equal to
			// it, not an index.
			MuteCommand.muted.remove(p.getUniqueId());
			p.sendMessage(ChatDoctor.getString("unmute-victim"));
			s.sendMessage(ChatDoctor.getString("unmute-player").replaceAll("%player%", p.getName()));

			// Alert ops silent unmute command was used
			if (ChatDoctor.get().getConfig().getBoolean("alert-ops-silent")) {
				// Iterate all online players
				for (Player p1 : Bukkit.getOnlinePlayers()) {
					// Sending msg if player is op
					if (p1.isOp())
						p1.sendMessage(ChatDoctor.getString("silent-unmute-op"));
				}
			}

			return true;
		}

		// Normal unmute
		MuteCommand.muted.remove(p.getUniqueId());
		p.sendMessage(ChatDoctor.getString("unmute-victim"));
		s.sendMessage(ChatDoctor.getString("unmute-player").replaceAll("%player%", p.getName()));
		Bukkit.broadcastMessage(ChatDoctor.getString("unmute-broadcast").replaceAll("%muter%", s.getName())
				.replaceAll("%victim%", p.getName()));
		return true;
	}
}
