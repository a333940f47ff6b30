/*
 * Builds ranking menus split over several chest pages linked by arrow buttons. update gathers the
 * ranked items from ClanManager, and loadPages lays them out over slots taken from
 * NumberUtils.slotsFill, opening a new page whenever slot 34 of the current one is filled. Each
 * page carries a RankingHolder of the stored type, and fixed icons set with setIcons are stamped
 * onto every page after layout. open shows a page by its 1-based number.
 */
package io.caltero.inventories;

import io.caltero.CalteRo;
import io.caltero.inventories.holder.RankingHolder;
import io.caltero.inventories.icon.Icon;
import io.caltero.utils.ItemBuilder;
import io.caltero.utils.NumberUtils;
import io.caltero.utils.Text;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class PagedInventory extends Pagination<Inventory> {
	
	private static final long serialVersionUID = 4688854320563155714L;
	
	private RankingHolder.Type type;
	private List<Icon> icons;
	
	private List<ItemStack> items;
	
	private int size;
	private String title;
	
	private Inventory inventory;
	
	public PagedInventory(String title, int size, RankingHolder.Type type) {
		// 21 matches the point where loadPages wraps its slot counter back to 0.
		super(21);
		this.title = title;
		this.size = size;
		this.type = type;
		this.items = new ArrayList<>();
		this.icons = new ArrayList<>();
		
		this.inventory = Bukkit.createInventory(new RankingHolder(type), size, Text.colorize(title));
	}
	
	/**
	 * Page numbers start at 1, so page 1 is index 0 of the list returned by getPage(0).
	 */
	public void open(Player player, int page) {
		player.openInventory(this.getPage(0).get(page - 1));
	}
	
	/**
	 * Rebuilds every page from scratch: earlier pages and stored items are cleared, and a first
	 * page is always added, even when the list is empty.
	 */
	public void loadPages(List<ItemStack> items) {
		this.clear();
		this.items.clear();
		this.items.addAll(items);
		
		AtomicInteger page = new AtomicInteger(1);
		AtomicInteger slot = new AtomicInteger(0);
		
		inventory = Bukkit.createInventory(new RankingHolder(type), size, Text.colorize(title));
		this.add(inventory);
		
		this.items.forEach(item -> {
			// The counter cycles 0 to 20, one index into slotsFill per item, and restarts for each
			// new page.
			if(slot.get() == 21) slot.set(0);
			
			// Current page is full: link it to a new page and continue there
			if(inventory.getItem(34) != null) {
				// The full page gets a forward arrow in slot 26, and the new page a back arrow in
				// slot 18, before the next item is placed on it.
				inventory.setItem(26, new ItemBuilder(Material.ARROW).name("&aPágina " + (page.get() + 1)).build());
				page.incrementAndGet();
				// The new page copies the previous page's size and its already colourised title.
				inventory = Bukkit.createInventory(new RankingHolder(type), inventory.getSize(), inventory.getTitle());
				inventory.setItem(NumberUtils.slotsFill.get(slot.get()), item);
				if(page.get() > 1) inventory.setItem(18, new ItemBuilder(Material.ARROW).name("&aPágina " + (page.get() - 1)).build());
				this.add(inventory);
			} else {
				inventory.setItem(NumberUtils.slotsFill.get(slot.get()), item); 
			}
			
			// Clears slot 18 on page 1, which never needs a back arrow.
			if(page.get() == 1) inventory.setItem(18, null);
			
			slot.incrementAndGet();
		});
		
		if(totalPages() > 0)
			getPage(0).forEach(invt -> icons.forEach(icon -> invt.setItem(icon.getSlot(), icon.getItem())));
	}
	
	/**
	 * The int parameter shadows the RankingHolder.Type field; 0 and 1 pass that value to
	 * getOrderedClans, 2 ranks players by head, and any other value yields a single error item.
	 */
	public void update(int type) {
		this.clear();
		this.items.clear();
		List<ItemStack> items = new ArrayList<>();
		
		if(type == 1)
			CalteRo.getInstance().getClanManager().getOrderedClans(1).forEach(clan -> items.add(clan.getIcon()));
		else if(type == 0)
			CalteRo.getInstance().getClanManager().getOrderedClans(0).forEach(clan -> items.add(clan.getIcon()));
		else if(type == 2)
			CalteRo.getInstance().getClanManager().getOrderedClanPlayers().forEach(clanPlayer -> items.add(clanPlayer.getHead()));
		else {
			items.add(new ItemBuilder(Material.WOOL).durability(14).name("Erro!").lore("&7Algo de errado aconteceu!").build());
		}
		
		this.loadPages(items);
	}
	
	public Icon getIcon(int slot) {
		for(Icon icon : icons)
			if(icon.getSlot() == slot)
				return icon;
		
		return null;
	}
	
	/**
	 * Appends rather than replaces, so repeated calls add icons, and getIcon returns the first one
	 * found for a slot.
	 */
	public void setIcons(List<Icon> icons) {
		this.icons.addAll(icons);
	}

	public List<ItemStack> getItems() {
		return items;
	}

	public int getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

}
