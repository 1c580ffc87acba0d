/*
 * Cancels chat from players caught by a global or per-player mute, then runs a word blacklist and
 * a link-pattern blacklist from config unless the sender has the filter bypass permission. Each
 * filter either cancels the message or swaps matching words for the configured replacer, depending
 * on the replace setting.
 */
package me.trevor1134.chatdoctor.listeners;

import java.util.List;

import me.trevor1134.chatdoctor.ChatDoctor;
import me.trevor1134.chatdoctor.Permissions;
import me.trevor1134.chatdoctor.commands.MuteAllCommand;
import me.trevor1134.chatdoctor.commands.MuteCommand;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		// The per-player mute list is only checked when the global mute is off.
		if(MuteAllCommand.muted) {
			if(!(e.getPlayer().hasPermission(Permissions.MUTE_EXEMPT) || e.getPlayer().isOp())) {
				e.setCancelled(true);
				if(ChatDoctor.get().getConfig().getBoolean("alert-muted")) e.getPlayer().sendMessage(ChatDoctor.getString("chat-muted"));
			}
		} else if(MuteCommand.muted.contains(e.getPlayer().getUniqueId())) {
			e.setCancelled(true);
			if(ChatDoctor.get().getConfig().getBoolean("alert-muted")) e.getPlayer().sendMessage(ChatDoctor.getString("chat-muted"));
		}
		if(e.getPlayer().hasPermission(Permissions.BYPASS_FILTER)) return;
		List<String> badWords = ChatDoctor.get().getConfig().getStringList("word-filter.blacklist");
		boolean replace = ChatDoctor.get().getConfig().getBoolean("filter.replace");
		String replacer = ChatDoctor.get().getConfig().getString("filter.replacer");
		List<String> patterns = ChatDoctor.get().getConfig().getStringList("link-filter.blacklist");
		if(ChatDoctor.get().getConfig().getBoolean("word-filter.enabled")) {
			for(String word : e.getMessage().split(" ")) {
				// Only the lowercased word is compared, so "Bad" matches a blacklist entry "bad".
				if(badWords.contains(word.toLowerCase())) {
					if(!replace) {e.setCancelled(true); break;}
					e.setMessage(e.getMessage().replace(word, replacer));
				}
			}
		}
		if(ChatDoctor.get().getConfig().getBoolean("link-filter.enabled")) {
			// The message is split again, so this filter sees text already rewritten by the word
			// filter.
			for(String word : e.getMessage().split(" ")) {
				for(String pattern : patterns) {
					// '?' characters in a pattern are ignored; a word matches if it ends with the rest
					if(word.endsWith(pattern.replace("?", ""))) {
						// This break leaves only the pattern loop, so the remaining words are
						// still scanned.
						if(!replace) {e.setCancelled(true); break;}
						e.setMessage(e.getMessage().replace(word, replacer));
					}
				}
			}
		}
		// This also fires for muted senders, because muting does not return early.
		if(e.isCancelled()) e.getPlayer().sendMessage(ChatDoctor.getString("message-blocked"));
	}
}
