package me.trevor1134.chatdoctor.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import me.trevor1134.chatdoctor.ChatDoctor;
import me.trevor1134.chatdoctor.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Mutes an online player by UUID and broadcasts it, unless -s is given.
 */
public class MuteCommand implements CommandExecutor {
	/**
	 * Shared with UnmuteCommand and kept in memory only. Being a List, contains and remove scan
	 * every entry. It is synchronized, as ChatListener reads it from chat threads.
	 */
	public static List<UUID> muted = Collections.synchronizedList(new ArrayList<UUID>());

	/**
	 * One executor instance serves every sender, so this is reset at the start of each call.
	 */
	private boolean silent = false;

	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
		if (!s.hasPermission(Permissions.MUTE)) {
			s.sendMessage(ChatDoctor.getString("no-permission"));
			return false;
		}

		if (args.length == 0) {
			s.sendMessage(ChatDoctor.getUsage("/mute <player> [-s] [reason]"));
			return false;
		}

		// Prefix matching means args[0] need not be the full name.
		Player p = Bukkit.getPlayer(args[0]);
		// Invalid target
		if (p == null || !p.isOnline()) {
			s.sendMessage(ChatDoctor.getString("invalid-player"));
			return false;
		}

		// Check if player is already muted
		if (muted.contains(p.getUniqueId())) {
			s.sendMessage(ChatDoctor.getString("already-muted"));
			return false;
		}

		// Check for exemption permission
		if (p.hasPermission(Permissions.MUTE_EXEMPT)) {
			s.sendMessage(ChatDoctor.getString("player-exempt").replaceAll("%player%", p.getName()));
			return false;
		}

		// Check for silent mute
		silent = false;
		// -s is found at any position, e.g. "/mute Bob spam -s".
		for (String s1 : args)
			if (s1.equalsIgnoreCase("-s")) {
				silent = true;
				break;
			}

		// A silent mute still notifies the target and the sender. Ops are alerted only when
		// alert-ops-silent is true in config.yml.
		if (silent) {
			muted.add(p.getUniqueId());
			p.sendMessage(ChatDoctor.getString("mute-victim"));
			s.sendMessage(ChatDoctor.getString("mute-player").replaceAll("%player%", p.getName()));

			// Alert ops silent mute command was used
			if (ChatDoctor.get().getConfig().getBoolean("alert-ops-silent")) {
				// Iterate all online players
				for (Player p1 : Bukkit.getOnlinePlayers()) {
					// Sending msg if player is op
					if (p1.isOp())
						p1.sendMessage(ChatDoctor.getString("silent-mute-op"));
				}
			}

			return true;
		}

		// Normal mute
		muted.add(p.getUniqueId());
		p.sendMessage(ChatDoctor.getString("mute-victim"));
		s.sendMessage(ChatDoctor.getString("mute-player").replaceAll("%player%", p.getName()));
		// The reason is every argument after the name as typed. For example, "/mute Bob spam" gives
		// "Bob spam ", which becomes " spam ". With no reason given, it is just " ".
		String reason = arrayToString(args).substring(args[0].length());
		Bukkit.broadcastMessage(ChatDoctor.getString("mute-broadcast").replaceAll("%muter%", s.getName())
				.replaceAll("%victim%", p.getName()).replace("%reason%", reason));
		return true;
	}

	/**
	 * Each word is followed by a space, including the last one.
	 */
	private String arrayToString(String[] array) {
		StringBuilder sb = new StringBuilder();
		for (String s : array) {
			sb.append(s + " ");
		}
		return sb.toString();
	}
}
