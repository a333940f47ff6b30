/*
 * Builds the chest menus for the clan system: a player's own profile, a profile viewed by someone
 * else, a confirm dialog, the invite list and a clan search result. Each menu is a fresh inventory
 * tagged with a MenuHolder whose Type tells click handlers which menu it is. Ranking buttons and
 * the invite view read live data from the plugin's ClanManager at the moment the menu is built.
 * Slot numbers are fixed layout positions that callers and listeners must agree on.
 */
package io.caltero.inventories;

import io.caltero.CalteRo;
import io.caltero.inventories.holder.MenuHolder;
import io.caltero.objetos.Clan;
import io.caltero.objetos.ClanPlayer;
import io.caltero.utils.ItemBuilder;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Menu {
	
	/**
	 * Own profile: without a clan the menu has 45 slots with create, invites and search buttons;
	 * with a clan it has 54 slots with members, base, the clan icon and a leave or delete button.
	 */
	public static Inventory getProfile(ClanPlayer clanPlayer) {
		Inventory inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.NORMAL), 45, clanPlayer.getName());
		
		// Plain skull items are the fallback ranking buttons, used when the ordered lists are
		// empty.
		ItemStack clansRanking = new ItemBuilder(Material.SKULL_ITEM).durability(3).name("&eRaking de Clans").build();
		ItemStack playersRanking = new ItemBuilder(Material.SKULL_ITEM).durability(3).name("&eRaking de Jogadores").build();
		
		List<Clan> clans = CalteRo.getInstance().getClanManager().getOrderedClans(1);
		// The first clan's icon is cloned before the builder strips its lore and renames it, so
		// the clan's own icon item is not the object that gets changed.
		if(clans.size() > 0) clansRanking = new ItemBuilder(clans.get(0).getIcon().clone()).removeLore().name("&eRaking de Clans").lore("&7Clique para ver os", "&7melhores clans.").build();
		
		List<ClanPlayer> clanPlayers = CalteRo.getInstance().getClanManager().getOrderedClanPlayers();
		// Same fallback rule for players: the top player's head is cloned, relabelled and its
		// owner set to that player's name.
		if(clanPlayers.size() > 0) playersRanking = new ItemBuilder(clanPlayers.get(0).getHead().clone()).removeLore().name("&eRaking de Jogadores").lore("&7Clique para ver os", "&7os melhores jogadores.").owner(clanPlayers.get(0).getName()).build();
		
		if(clanPlayer.getClan() == null) {
			inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.NORMAL), 45, clanPlayer.getName());
			
			inventory.setItem(10, clanPlayer.getHead());
			inventory.setItem(15, clansRanking);
			inventory.setItem(16, playersRanking);
			inventory.setItem(30, new ItemBuilder(Material.NAME_TAG).name("&eCriar clan").removeAttributes().lore("&7Crie seu próprio clan.").build());
			// The invite count from ClanManager.getInvites is passed to the ItemBuilder together
			// with the paper material.
			inventory.setItem(31, new ItemBuilder(Material.PAPER, CalteRo.getInstance().getClanManager().getInvites(clanPlayer.getName())).name("&eConvites").build());
			inventory.setItem(32, new ItemBuilder(Material.SIGN).name("&eProcurar clan").lore("&7Procure um clan", "&7pela tag ou nome.").build());
		} else {
			Clan clan = clanPlayer.getClan();
			
			// The title puts the clan tag in brackets before the player name, with §8 colouring
			// the closing bracket.
			inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.NORMAL), 54, "[" + clan.getTag() + "§8] " + clanPlayer.getName());
			
			inventory.setItem(10, clanPlayer.getHead());
			inventory.setItem(15, clansRanking);
			inventory.setItem(16, playersRanking);
			inventory.setItem(28, new ItemBuilder(Material.SKULL_ITEM).durability(3).name("&eMembros").build());
			inventory.setItem(29, new ItemBuilder(Material.GRASS).name("&eBase").lore("&7Base do seu clan", "", "&fBotão direito: Definir base.").build());
			inventory.setItem(34, clan.getIcon());
			// The founder check ignores case, so a founder whose name differs only in letter case
			// still gets the delete label instead of leave.
			inventory.setItem(43, new ItemBuilder(Material.DARK_OAK_DOOR_ITEM).name(clan.getFounder().equalsIgnoreCase(clanPlayer.getName()) ? "&cDeletar" : "&cSair").build());
		}
		return inventory;
	}
	
	/**
	 * Profile of clanTarget as seen by clanPlayer: the viewer's head sits above the target's head,
	 * and the clan icon is added only when the target belongs to a clan.
	 */
	public static Inventory getProfile(ClanPlayer clanPlayer, ClanPlayer clanTarget) {
		Inventory inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.NORMAL), 45, clanTarget.getName());
		
		if(clanTarget.getClan() == null) {
			inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.NORMAL), 45, clanTarget.getName());
			
			inventory.setItem(13, clanPlayer.getHead());
			inventory.setItem(31, clanTarget.getHead());
		} else {
			Clan clan = clanTarget.getClan();
			
			inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.NORMAL), 54, "[" + clan.getTag() + "§8] " + clanTarget.getName());
			
			inventory.setItem(12, clanPlayer.getHead());
			inventory.setItem(30, clanTarget.getHead());
			inventory.setItem(16, clan.getIcon());
		}
		return inventory;
	}
	
	/**
	 * Confirm dialog: slot 11 confirms and slot 15 cancels; the CONFIRM holder type identifies it.
	 */
	public static Inventory confirm() {
		Inventory inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.CONFIRM), 27, "Confirmar");
		
		inventory.setItem(11, new ItemBuilder(Material.WOOL).durability(5).name("&aConfirmar").build());
		inventory.setItem(15, new ItemBuilder(Material.WOOL).durability(14).name("&cCancelar").build());
		
		return inventory;
	}
	
	public static Inventory invites(Player player) {
		Inventory inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.INVITES), 27, "Convites");
		
		inventory.setItem(13, new ItemBuilder(Material.BARRIER).name("&cNenhum").lore("&7Você não tem nenhum", "&7convite de clan.").build());
		
		// The "none" barrier in slot 13 is placed first and stays only when the player has no
		// invite; otherwise it is replaced by the inviting clan's icon.
		if(!CalteRo.getInstance().getClanManager().hasInvite(player.getName())) return inventory;
		
		// Only one inviting clan is shown, the one getInvitedClan returns for this player's name.
		Clan clan = CalteRo.getInstance().getClanManager().getInvitedClan(player.getName());
		
		inventory.setItem(13, new ItemBuilder(clan.getIcon()).removeLore().lore("&7Clique para aceitar ou recusar", "&7o convite do clan.").build());
		
		return inventory;
	}
	
	public static Inventory search(Clan clan) {
		Inventory inventory;
		
		// A null clan yields a 45-slot "not found" menu with a barrier in slot 22; both branches
		// use the CLAN_PROFILE holder type, so that type alone does not tell whether a clan was
		// found.
		if(clan == null) {
			inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.CLAN_PROFILE), 45, "Clan não encontrado");
			
			inventory.setItem(22, new ItemBuilder(Material.BARRIER).name("&cNenhum!").build());
			
			return inventory;
		}
		
		// Found clan: title is "[tag] name", the icon goes in slot 13 and a members button in slot
		// 31.
		inventory = Bukkit.createInventory(new MenuHolder(MenuHolder.Type.CLAN_PROFILE), 45, String.format("[%s] %s", clan.getTag(), clan.getName()));
		inventory.setItem(13, clan.getIcon());
		inventory.setItem(31, new ItemBuilder(Material.SKULL_ITEM).durability(3).name("&eMembros").build());
		
		return inventory;
	}

}
