/*
 * Keeps one pending command per player, keyed by lowercased name, for a later confirmation step.
 * Inserting again replaces the earlier command, and getConfirm exposes the live map.
 */
package io.caltero.managers;

import java.util.HashMap;

public class ConfirmManager {

	private HashMap<String, String> confirm = new HashMap<>();
	
	public void insert(String player, String command) {
		confirm.put(player.toLowerCase(), command);
	}
	
	public void remove(String player) {
		confirm.remove(player.toLowerCase());
	}
	
	public boolean hasConfirm(String player) {
		return confirm.containsKey(player.toLowerCase());
	}
	
	public String getCommand(String player) {
		return confirm.get(player.toLowerCase());
	}
	
	public HashMap<String, String> getConfirm(){
		return confirm;
	}
	
}
