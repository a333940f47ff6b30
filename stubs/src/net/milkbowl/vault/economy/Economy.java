// Stand-in for Vault's Economy (see README.md): an in-memory balance per player name.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Economy {

	private final Map<String, Double> balances = new HashMap<>();

	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName.toLowerCase(), 0.0);
	}

	public double getBalance(OfflinePlayer player) {
		return getBalance(player.getName());
	}

	/** Refused, with the balance unchanged, when the player has less than amount. */
	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		if(getBalance(playerName) < amount) return new EconomyResponse(0, getBalance(playerName), EconomyResponse.ResponseType.FAILURE, "Insufficient funds");
		return depositPlayer(playerName, -amount);
	}

	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		return withdrawPlayer(player.getName(), amount);
	}

	public EconomyResponse depositPlayer(String playerName, double amount) {
		balances.put(playerName.toLowerCase(), getBalance(playerName) + amount);
		return new EconomyResponse(Math.abs(amount), getBalance(playerName), EconomyResponse.ResponseType.SUCCESS, null);
	}
}
