/*
 * Holds one player's clan link, leader and friendly-fire flags, rank text, and kill and death
 * counts, and resolves the online Player by name through Bukkit. The rank string, not the leader
 * flag, decides hasPermission. Equality and hash use the exact stored name, which is
 * case-sensitive, while ClanManager keys lowercase it.
 */
package io.caltero.objetos;

import io.caltero.utils.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ClanPlayer {
	
	private String player;
	private Clan clan;
	private boolean leader, friendlyFire;
	private int kills, deaths;
	private String rank;
	
	public ClanPlayer(String player) {
		this.player = player;
		this.leader = false;
		this.friendlyFire = false;
		this.kills = 0;
		this.deaths = 0;
		// Without a clan the rank text is &cNenhuma; otherwise the chain picks founder, leader or
		// member text.
		this.rank = clan == null ? "&cNenhuma" : clan.getFounder().equalsIgnoreCase(player) ? "&bFundador" : isLeader() ? "&6Líder" : "&eMembro";
	}
	
	public String getName() {
		return player;
	}
	
	public void setPlayer(String player) {
		this.player = player;
	}
	
	public Clan getClan() {
		return clan;
	}
	
	public void setClan(Clan clan) {
		this.clan = clan;
	}
	
	public boolean hasClan() {
		if(clan != null) return true;
		return false;
	}
	
	public boolean isLeader() {
		return leader;
	}
	
	public void setLeader(boolean leader) {
		this.leader = leader;
	}
	
	public boolean isFriendlyFire() {
		return friendlyFire;
	}
	
	public void setFriendlyFire(boolean friendlyFire) {
		this.friendlyFire = friendlyFire;
	}
	
	public int getKills() {
		return kills;
	}
	
	public void setKills(int kills) {
		this.kills = kills;
	}
	
	public int getDeaths() {
		return deaths;
	}
	
	public float getKDR() {
		// Zero deaths returns the kill count, e.g. 3 kills gives 3.0; otherwise 5 kills over 2
		// deaths gives 2.5.
		if(deaths == 0) return kills;
		return (float) kills / deaths;
	}
	
	public void setDeaths(int deaths) {
		this.deaths = deaths;
	}
	
	public String getRank() {
		return rank;
	}
	
	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public ItemStack getHead() {
		// Durability 3 makes the skull a player head, and Status shows whether Bukkit finds an
		// online player with that name.
		return new ItemBuilder(Material.SKULL_ITEM).durability(3).name("&e" + player).lore("&7Abates: " + getKills(), "&7Mortes: " + getDeaths(), "&7KDR: &e" + getKDR(), "&7Status: " + (Bukkit.getPlayer(player) == null ? "&cOffline" : "&aOnline")).owner(player).build();
	}
	
	public boolean isOnline() {
		// Online means Bukkit's server returns a Player for the stored name.
		if(toPlayer() == null) return false;
		return true;
	}
	
	public boolean hasPermission() {
		// Only the founder and leader rank strings grant permission, compared ignoring case.
		if(rank.equalsIgnoreCase("&bFundador") || rank.equalsIgnoreCase("&6Líder")) return true;
		return false;
	}
	
	public Player toPlayer() {
		return Bukkit.getServer().getPlayer(player);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((player == null) ? 0 : player.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ClanPlayer))
			return false;
		ClanPlayer other = (ClanPlayer) obj;
		if (player == null) {
			if (other.player != null)
				return false;
		} else if (!player.equals(other.player))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "ClanPlayer [player=" + player + ", clan=" + clan + ", leader=" + leader + ", friendlyFire="
				+ friendlyFire + "]";
	}
	
}
