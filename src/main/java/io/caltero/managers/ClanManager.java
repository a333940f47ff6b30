/*
 * Keeps the in-memory registry of clans and clan players, plus pending invites and the list of
 * spying players, and mirrors changes to storage and the ranking inventories. loadDatas fills both
 * maps from storage at start. createClan, disbandClan and parseClanPlayer then change the maps,
 * write through plugin.getStorage() and call update on the ranking inventories. Clans are keyed by
 * lowercased clean tag, and players and invites by lowercased name, so lookups ignore case. Each
 * player holds at most one invite, since a new addInvite replaces the old one.
 */
package io.caltero.managers;

import io.caltero.CalteRo;
import io.caltero.objetos.Clan;
import io.caltero.objetos.ClanPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClanManager {
	
	private CalteRo plugin;
	/**
	 * Keyed by lowercased cleanTag; getClan and isClan build the same key form.
	 */
	private HashMap<String, Clan> clans = new HashMap<>();
	private HashMap<String, ClanPlayer> clanPlayers = new HashMap<>();
	/**
	 * Maps a lowercased invited player name to the inviting clan, with one entry per player.
	 */
	private HashMap<String, Clan> invites = new HashMap<>();
	/**
	 * Holds Player objects; remove and contains rely on Player equality.
	 */
	private List<Player> spy = new ArrayList<>();
	
	
	public ClanManager(CalteRo plugin) {
		
		this.plugin = plugin;
	
	}
	
	/**
	 * Clans load before players, and a null list from storage is skipped rather than treated as an
	 * error.
	 */
	public void loadDatas() {
		
		List<Clan> clanData = plugin.getStorage().getClans();
		
		if(clanData != null) {
			
			clanData.forEach(clan -> {
				
				insertClan(clan);
				
			});
			
		}
		
		List<ClanPlayer> clanPlayerData = plugin.getStorage().getClanPlayers();
		
		if(clanPlayerData != null) {
			
			clanPlayerData.forEach(clanPlayer -> {
				
				insertClanPlayer(clanPlayer);
				
			});
			
		}
		
	}
	
	public List<Clan> getClans(){
		
		return new ArrayList<Clan>(clans.values());
		
	}
	
	public List<Clan> getOrderedClans(int type) {
		
		// Both orderings put the highest value first: type 1 sorts by KDR and any other value
		// sorts by bank, e.g. banks 500 and 1200 come out as 1200, 500.
		if(type == 1)
			return new ArrayList<Clan>(clans.values()).stream().sorted((a, b) -> Double.compare(b.getKDR(), a.getKDR())).collect(Collectors.toList());
		else
			return new ArrayList<Clan>(clans.values()).stream().sorted((a, b) -> Double.compare(b.getBank(), a.getBank())).collect(Collectors.toList());
		
	}
	
	public List<ClanPlayer> getClanPlayers(){
		
		return new ArrayList<ClanPlayer>(clanPlayers.values());
		
	}
	
	public List<ClanPlayer> getOrderedClanPlayers() {
		
		// Puts the highest KDR first, using each player's float KDR.
		return new ArrayList<ClanPlayer>(clanPlayers.values()).stream().sorted((a, b) -> Float.compare(b.getKDR(), a.getKDR())).collect(Collectors.toList());
		
	}
	
	public void insertClan(Clan clan){
		
		// A clan whose clean tag differs only by case replaces the earlier entry.
		clans.put(clan.getCleanTag().toLowerCase(), clan);
		
	}
	
	public void insertClanPlayer(ClanPlayer clanPlayer) {
		
		clanPlayers.put(clanPlayer.getName().toLowerCase(), clanPlayer);
		
	}
	
	public void removeClan(Clan clan) {
		
		clans.remove(clan.getCleanTag().toLowerCase());
		
	}
	
	public void removeClanPlayer(ClanPlayer clanPlayer) {
		
		// The players ranking is refreshed before the entry is removed from the map.
		plugin.getInventoriesManager().getPlayersKDR().update(2);
		clanPlayers.remove(clanPlayer.getName().toLowerCase());
		
	}
	
	public void createClan(String name, String tag, ClanPlayer founder) {
		
		// The founder is added as the first member and the clan is stored; only then is the
		// founder linked to it and saved.
		Clan clan = new Clan(name, tag, founder.getName());
		clan.getMembers().add(founder);
		insertClan(clan);
		plugin.getStorage().insertClan(clan);
		founder.setClan(clan);
		founder.setRank("&bFundador");
		// The founder's authority comes from the &bFundador rank, which ClanPlayer.hasPermission
		// checks, not from the leader flag.
		founder.setLeader(false);
		plugin.getStorage().updateClanPlayer(founder);
		plugin.getInventoriesManager().getClansKDR().update(1);
		plugin.getInventoriesManager().getClansCoins().update(0);
	}
	
	/**
	 * Unlinks and saves every player whose clan is this same instance and drops the invites to it.
	 * Only then are the clan and its stored row removed and the rankings refreshed.
	 */
	public void disbandClan(Clan clan) {
		
		// removeIf on the values view deletes the map entries themselves; the comparison is by
		// identity, not equals.
		invites.values().removeIf(invited -> invited == clan);
		for(ClanPlayer clanPlayer : clanPlayers.values()) {
			
			if(clanPlayer.getClan() == clan) {
				
				clanPlayer.setClan(null);
				plugin.getStorage().updateClanPlayer(clanPlayer);
				
			}
			
		}
		
		removeClan(clan);
		
		plugin.getStorage().deleteClan(clan);
		plugin.getInventoriesManager().getClansKDR().update(1);
		plugin.getInventoriesManager().getClansCoins().update(0);
		
	}
	
	public Clan getClan(String tag) {
		
		// Lowercases and strips colors so the lookup matches the key form used by insertClan.
		return clans.get(ChatColor.stripColor(tag.toLowerCase()));
		
	}
	
	public Clan getClanByName(String name) {
		
		// Compares display names ignoring case; Optional.get throws NoSuchElementException when no
		// clan matches, so callers must know the name exists.
		return clans.values().stream().filter(clan -> clan.getName().equalsIgnoreCase(name)).findFirst().get();
		
	}
	
	public ClanPlayer parseClanPlayer(Player player) {
		
		return parseClanPlayer(player.getName());
		
	}
	
	public ClanPlayer parseClanPlayer(String player) {
		
		// Always creates a fresh record, overwrites any map entry for that name, and inserts it
		// into storage.
		ClanPlayer clanPlayer = new ClanPlayer(player);
		insertClanPlayer(clanPlayer);
		plugin.getStorage().insertClanPlayer(clanPlayer);
		plugin.getInventoriesManager().getPlayersKDR().update(2);
		
		return clanPlayer;
		
	}
	
	public ClanPlayer getClanPlayer(Player player) {
		
		return getClanPlayer(player.getName().toLowerCase());
		
	}
	
	public ClanPlayer getClanPlayer(String player) {
		
		return clanPlayers.get(player.toLowerCase());
		
	}
	
	public int getInvites(String player) {
		
		// Keys are lowercased and unique, so this count is either 0 or 1.
		return (int) invites.keySet().stream().filter(requested -> requested.equalsIgnoreCase(player)).count();
		
	}
	
	public boolean isClanPlayer(Player player) {
		
		return clanPlayers.containsKey(player.getName().toLowerCase());
		
	}
	
	public boolean isClan(String tag) {
		
		return clans.containsKey(ChatColor.stripColor(tag.toLowerCase()));
		
	}
	
	public void insertSpy(Player sender) {
		
		spy.add(sender);
		
	}
	
	public void removeSpy(CommandSender sender) {
		
		spy.remove(sender);
		
	}
	
	public boolean isSpy(CommandSender sender) {
		
		return spy.contains(sender);
		
	}
	
	public void addInvite(String player, Clan clan) {
		
		invites.put(player.toLowerCase(), clan);
		
	}
	
	public void removeInvite(String player) {
		
		invites.remove(player.toLowerCase());
		
	}
	
	public boolean hasInvite(String player) {
		
		return invites.containsKey(player.toLowerCase());
		
	}
	
	public Clan getInvitedClan(String player) {
		
		return invites.get(player.toLowerCase());
		
	}
	
	public List<Player> getSpies(){
		// Returns the live list, so changes made by callers alter the spy state directly.
		return spy;
	}

}
