// Stand-in for Legendchat's ChatMessageEvent (see README.md): a chat line's format tags, which
// listeners fill before the line is shown.
package br.com.devpaulo.legendchat.api.events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChatMessageEvent extends Event {

	private static final HandlerList handlers = new HandlerList();
	private final Player sender;
	private final Map<String, String> tags = new LinkedHashMap<>();

	public ChatMessageEvent(Player sender, List<String> tags) {
		this.sender = sender;
		for(String tag : tags) this.tags.put(tag, "");
	}

	public Player getSender() {
		return sender;
	}

	public List<String> getTags() {
		return new ArrayList<>(tags.keySet());
	}

	public void setTagValue(String tag, String value) {
		tags.put(tag, value);
	}

	public String getTagValue(String tag) {
		return tags.get(tag);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
