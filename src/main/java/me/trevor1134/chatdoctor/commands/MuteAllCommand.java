/*
 * Handles /muteall by flipping a global chat-mute flag and announcing the new state to all
 * players.
 */
package me.trevor1134.chatdoctor.commands;

import me.trevor1134.chatdoctor.ChatDoctor;
import me.trevor1134.chatdoctor.Permissions;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MuteAllCommand implements CommandExecutor {
	/**
	 * Static and in memory only, so it starts false each time the class loads.
	 */
	public static boolean muted = false;

	public boolean onCommand(CommandSender s, Command command, String label, String[] args) {
		if (!s.hasPermission(Permissions.MUTE_ALL)) {
			s.sendMessage(ChatDoctor.getString("no-permission"));
			return false;
		}

		if (args.length == 0) {
			if (muted) {
				muted = false;
				Bukkit.broadcastMessage(ChatDoctor.getString("muted-off"));
				return true;
			} else {
				muted = true;
				Bukkit.broadcastMessage(ChatDoctor.getString("muted-on"));
				return true;
			}
		}

		// Any argument skips the toggle, and returning false lets Bukkit show the command's usage.
		return false;
	}
}
