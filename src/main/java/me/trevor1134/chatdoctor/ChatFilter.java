/*
 * Checks each chat message against configured bad words and link endings, and either cancels the
 * message or swaps in the configured replacement text. initialize must run first, since it
 * registers the listener only when at least one of the two features is enabled.
 */
package me.trevor1134.chatdoctor;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatFilter implements Listener {
	
	private ChatDoctor pl;
	
	public ChatFilter(ChatDoctor pl) {
		this.pl = pl;
	}
	
	public void initialize() {
		if(!pl.getConfig().getBoolean("filter.enabled") && !pl.getConfig().getBoolean("links.enabled")) {
			System.out.println("Chat Filter is set as disabled and will not work.");
		} else {
			Bukkit.getPluginManager().registerEvents(this, pl);
			System.out.println("Chat Filter is set as enabled and will work.");
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {		
		if(e.getPlayer().hasPermission(Permissions.BYPASS_FILTER)) {
			return;
		}
		
		List<String> bad = pl.getConfig().getStringList("filter.bad-words");
		boolean replace = pl.getConfig().getBoolean("filter.replace");
		String replacer = pl.getConfig().getString("filter.replacer");
		
		List<String> enders = pl.getConfig().getStringList("links.patterns");
		
		// Words are split on single spaces and lowercased before lookup, so "Bad" matches the
		// entry "bad", but only lowercase config entries can ever match.
		for(String s : e.getMessage().split(" ")) {
			if(bad.contains(s.toLowerCase())) {
				if(!replace) {
					e.setCancelled(true);
					break;
				} else {
					// String.replace swaps every occurrence of the word's exact text anywhere in
					// the message, including inside longer words.
					e.setMessage(e.getMessage().replace(s, replacer));
				}
			} for(String ender : enders) {
				// Link patterns are matched as word endings with '?' stripped
				if(s.endsWith(ender.replace("?", ""))) {
					boolean linkReplace = pl.getConfig().getBoolean("links.replace");
					
					if(!linkReplace) {
						e.setCancelled(true);
						// This break leaves only the pattern loop, so later words are still
						// checked after the message is cancelled.
						break;
					} else {
						e.setMessage(e.getMessage().replace(s, pl.getConfig().getString("links.replacer")));
					}
				}
			}
		}
		
		// Replaced messages pass without notice; only cancelled ones tell the sender.
		if(e.isCancelled()) {
			e.getPlayer().sendMessage(ChatColor.RED + "Your message has been blocked by " + ChatDoctor.getTitle());
		}
	}
}
