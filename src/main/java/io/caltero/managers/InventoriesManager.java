/*
 * Builds the three paged ranking menus (clans by KDR, players by KDR, clans by bank) and fills
 * them from ClanManager's ordered lists. The clan menus share a back arrow in slot 49 and carry
 * two sort buttons in slots 48 and 50 that switch to each other; the player menu has only the back
 * arrow. Because contents are read once in the constructor, the clan manager must already exist
 * and have loaded its data. Other code reaches the menus through the getters to refresh them.
 */
package io.caltero.managers;

import io.caltero.CalteRo;
import io.caltero.inventories.Menu;
import io.caltero.inventories.PagedInventory;
import io.caltero.inventories.holder.RankingHolder;
import io.caltero.inventories.icon.ClickAction;
import io.caltero.inventories.icon.Icon;
import io.caltero.objetos.ClanPlayer;
import io.caltero.utils.ItemBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class InventoriesManager {
	
	private PagedInventory clansKDR, playersKDR, clansCoins;
	
	public InventoriesManager(CalteRo plugin) {
		clansKDR = new PagedInventory("Ranking Clans - KDR", 54, RankingHolder.Type.CLAN_KDR);
		playersKDR = new PagedInventory("Ranking Players - KDR", 54, RankingHolder.Type.PLAYER_KDR);
		clansCoins = new PagedInventory("Ranking Clans - Coins", 54, RankingHolder.Type.COINS);
		
		List<Icon> icons = new ArrayList<>();
		Icon back = new Icon(new ItemBuilder(Material.ARROW).name("&cVoltar").build(), 49);
		back.addClickAction(new ClickAction() {
			
			@Override
			public void execute(Player player) {
				// A player with no clan record gets the inventory closed instead of a profile.
				ClanPlayer cp = plugin.getClanManager().getClanPlayer(player);
				if(cp == null) {
					player.closeInventory();
					return;
				}
				player.openInventory(Menu.getProfile(cp));
			}
		});
		// In this menu the KDR button has no action because it is the current view; durability 10
		// marks the active sort and 8 the other.
		Icon kdr = new Icon(new ItemBuilder(Material.INK_SACK).durability(10).name("&eOrdenar por KDR").build(), 48);
		Icon coins = new Icon(new ItemBuilder(Material.INK_SACK).durability(8).name("&eOrdenar por Coins").build(), 50);
		coins.addClickAction(new ClickAction() {
			
			@Override
			public void execute(Player player) {
				InventoriesManager.this.clansCoins.open(player, 1);
			}
		});
		
		icons.add(kdr);
		icons.add(coins);
		icons.add(back);
		clansKDR.setIcons(icons);
		
		List<Icon> icons2 = new ArrayList<>();
		// The durabilities are swapped relative to the KDR menu, so here the coins button shows
		// the active dye.
		Icon coins2 = new Icon(new ItemBuilder(Material.INK_SACK).durability(10).name("&eOrdenar por Coins").build(), 50);
		Icon kdr2 = new Icon(new ItemBuilder(Material.INK_SACK).durability(8).name("&eOrdenar por KDR").build(), 48);
		kdr2.addClickAction(new ClickAction() {
			
			@Override
			public void execute(Player player) {
				InventoriesManager.this.clansKDR.open(player, 1);
			}
		});
		
		icons2.add(kdr2);
		icons2.add(coins2);
		icons2.add(back);
		clansCoins.setIcons(icons2);
		playersKDR.setIcons(Arrays.asList(back));
		
		// One list is reused for all three rankings and is cleared after each loadPages call.
		List<ItemStack> items = new ArrayList<>();
		
		plugin.getClanManager().getOrderedClans(1).forEach(clan -> {
			items.add(clan.getIcon());
		});
		clansKDR.loadPages(items);
		items.clear();
		
		plugin.getClanManager().getOrderedClans(0).forEach(clan -> {
			items.add(clan.getIcon());
		});
		clansCoins.loadPages(items);
		items.clear();
		
		plugin.getClanManager().getOrderedClanPlayers().forEach(clanPlayer -> {
			items.add(clanPlayer.getHead());
		});
		playersKDR.loadPages(items);
		items.clear();
	}
	
	/**
	 * @return the clansKDR
	 */
	public PagedInventory getClansKDR() {
		return clansKDR;
	}
	
	/**
	 * @return the playersKDR
	 */
	public PagedInventory getPlayersKDR() {
		return playersKDR;
	}
	
	/**
	 * @return the clansCoins
	 */
	public PagedInventory getClansCoins() {
		return clansCoins;
	}
	
}
