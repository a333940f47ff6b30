/*
 * A Bukkit event carrying a player and the lines of text from a closed sign editor. Bukkit needs
 * the static getHandlerList next to getHandlers, and both return the same shared list.
 */
package io.caltero.utils;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SignGUICloseEvent extends Event {

	public static HandlerList handlers = new HandlerList();
	private Player player;
	private String[] signText;

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	public static HandlerList getHandlerList() {
		return handlers;
	}
	public SignGUICloseEvent(Player player, String[] signText) {
		this.player = player;
		this.signText = signText;
	}
	public Player getPlayer() {
		return this.player;
	}
	public String[] getSignText() {
		return this.signText;
	}
}
