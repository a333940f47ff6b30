/*
 * Holds one clan's data: name and tags, founder, member list, home, bank, bulletin board and the
 * items shown in menus. Kills, deaths and KDR are computed from the members each time they are
 * read, and getIcon builds a fresh lore from those totals. loadInventory fills the paged members
 * inventory with the founder first. equals and hashCode use cleanTag alone.
 */
package io.caltero.objetos;

import io.caltero.CalteRo;
import io.caltero.inventories.Menu;
import io.caltero.inventories.PagedInventory;
import io.caltero.inventories.holder.RankingHolder;
import io.caltero.inventories.icon.ClickAction;
import io.caltero.inventories.icon.Icon;
import io.caltero.utils.ItemBuilder;
import io.caltero.utils.Table;
import io.caltero.utils.Text;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Clan {
	
	private String name;
	private String tag;
	private String cleanTag;
	private String founder;
	private List<ClanPlayer> members;
	private Location home;
	private long founded;
	private double bank;
	private List<String> bulletin;
	private ItemStack icon;
	private PagedInventory membersInventory;
	
	public Clan(String name, String tag, String founder) {
		this.name = name;
		this.tag = tag;
		// cleanTag is derived only here: setTag does not update it, while ClanManager keys and
		// equality both use cleanTag.
		this.cleanTag = ChatColor.stripColor(tag);
		this.founder = founder;
		this.members = new ArrayList<>();
		// Creation time in epoch milliseconds.
		this.founded = new Date().getTime();
		this.bank = 0;
		this.bulletin = new ArrayList<>();
		bulletin.add("&aClan criado!");
		// Base banner item; getIcon clones it before adding lore.
		this.icon = new ItemBuilder(Material.BANNER).setAlphabet(DyeColor.WHITE, DyeColor.BLACK, tag).removeAttributes().name("&e" + name).build();
		this.membersInventory = new PagedInventory(name + " - Membros", 54, RankingHolder.Type.MEMBERS);
		
		// The back button in slot 49 reopens the viewer's profile, or closes the inventory for a
		// player without a record.
		Icon back = new Icon(new ItemBuilder(Material.ARROW).name("&cVoltar").build(), 49);
		back.addClickAction(new ClickAction() {
			
			@Override
			public void execute(Player player) {
				ClanPlayer cp = CalteRo.getInstance().getClanManager().getClanPlayer(player);
				if(cp == null) {
					player.closeInventory();
					return;
				}
				player.openInventory(Menu.getProfile(cp));
			}
		});
		membersInventory.setIcons(Arrays.asList(back));
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getCleanTag() {
		return cleanTag;
	}
	
	public void setCleanTag(String cleanTag) {
		this.cleanTag = cleanTag;
	}
	
	public String getFounder() {
		return founder;
	}
	
	public List<String> getBulletin() {
		return bulletin;
	}
	
	public String getStringBulletin() {
		StringBuffer output = new StringBuffer();
		for(String string : bulletin) {
			// Every entry is followed by a semicolon, e.g. entries a and b give a;b;.
			output.append(string + ";");
		}
		return output.toString();
	}
	
	public void setBulletin(List<String> bulletin) {
		this.bulletin = bulletin;
	}
	
	public void addBulletin(String msg) {
		// Keeps at most five entries: with five already present, the oldest at index 0 is dropped
		// before the new one is appended.
		if(bulletin == null) bulletin = new ArrayList<>();
		if(bulletin.size() < 5)
			bulletin.add(msg);
		else {
			bulletin.remove(0);
			bulletin.add(msg);
		}
	}
	
	public void sendBB(Player player) {
		// Prints a blank line, a centered tag and name header, a centered title, then the entries
		// as a left-aligned table.
		Table table = new Table(Table.Alignment.LEFT);
		bulletin.forEach(msg -> {
			table.addRow(Text.colorize("&8* " + msg));
		});
		
		player.sendMessage("");
		Text.sendCenteredMessage(player, Text.colorize(String.format("%s &8- &7%s", tag, name)));
		Text.sendCenteredMessage(player, Text.colorize("&fQuadro de Avisos"));
		table.generate(Table.Receiver.CLIENT, true, true).forEach(msg -> player.sendMessage(msg));
		player.sendMessage("");
	}
	
	public void setFounder(String founder) {
		this.founder = founder;
	}
	
	public void addMember(ClanPlayer clanPlayer) {
		members.add(clanPlayer);
	}
	
	public void removeMember(ClanPlayer clanPlayer) {
		members.remove(clanPlayer);
	}
	
	public boolean isMember(ClanPlayer clanPlayer) {
		return members.contains(clanPlayer);
	}
	
	public List<ClanPlayer> getMembers(){
		return members;
	}
	
	public List<ClanPlayer> getOnlineMembers() {
		List<ClanPlayer> online = new ArrayList<ClanPlayer>();
		for(ClanPlayer cp : members) if(cp.isOnline()) online.add(cp);
		return online;
	}
	
	public void loadInventory() {
		List<ItemStack> items = new ArrayList<>();
		
		members.stream().sorted(Comparator.comparingInt(member -> {
			// The sort keys are -1 for the founder, 0 for leaders and 1 for the rest; the stream
			// sort is stable, so order within each group follows the members list.
			return member.getName().equalsIgnoreCase(founder) ? -1 : member.isLeader() ? 0 : 1;
		})).forEach(member -> {
			items.add(member.getHead());
		});
		
		membersInventory.loadPages(items);
	}
	
	public PagedInventory getMembersInventory() {
		return membersInventory;
	}
	
	public boolean isFull() {
		// If clan_membros_max is absent, getInt yields 0 and every clan counts as full.
		if(members.size() >= CalteRo.getInstance().getConfig().getInt("clan_membros_max")) return true;
		return false;
	}
	
	public void setMembers(List<ClanPlayer> members) {
		this.members = members;
	}
	
	public long getFounded() {
		return founded;
	}
	
	public String getFoundedString() {
		// Formats the founded millis as day/month/year in the default time zone.
		return new SimpleDateFormat("dd/MM/yyyy").format(founded);
	}
	
	public void setFounded(long founded) {
		this.founded = founded;
	}
	
	public double getBank() {
		return bank;
	}
	
	public void setBank(double bank) {
		this.bank = bank;
	}
	
	public void setHome(Location home) {
		this.home = home;
	}
	
	public Location getHome() {
		return home;
	}

	public int getKills() {
		int kills = 0;
		for(ClanPlayer clanPlayer : members) kills += clanPlayer.getKills();
		return kills;
	}

	public int getDeaths() {
		int deaths = 0;
		for(ClanPlayer clanPlayer : members) deaths += clanPlayer.getDeaths();
		return deaths;
	}

	public double getKDR() {
		// With no deaths, KDR equals kills, e.g. 7 kills gives 7.0; otherwise 9 kills over 4
		// deaths gives 2.25.
		if(getDeaths() == 0) return getKills();
		return (double) getKills() / getDeaths();
	}
	
	public ItemStack getIcon() {
		StringBuffer leaders = new StringBuffer();
    	// Each leader name is followed by a comma and space; an empty buffer shows &cNenhum
    	// instead.
    	getMembers().stream().filter(member -> member.isLeader()).forEach(leader -> {
    		leaders.append(leader.getName() + ", ");
    	});
		// The stored icon is cloned so each call starts from the bare banner.
		return new ItemBuilder(icon.clone()).lore("&fFundador: &7" + getFounder(),
												  "&fLíderes: &7" + (leaders.length() == 0 ? "&cNenhum" : leaders.toString()),
												  "&fOnline: &7" + getOnlineMembers().size() + "/" + getMembers().size(),
												  "&fFundado: &7" + getFoundedString(),
												  "&fBanco: &2$" + NumberFormat.getInstance().format(getBank()),
												  "&fKDR: &e" + getKDR()).build();
	}
	
	public void setIcon(ItemStack icon) {
		this.icon = icon;
	}
	
	public void sendMessage(String...message) {
		// Only members that currently resolve to an online Player receive the message.
		for(ClanPlayer member : members) {
			if(member.isOnline()) {
				member.toPlayer().sendMessage(Text.colorize(message));
			}
		}
	}
	
	public void sendMessage(BaseComponent[] message) {
		for(ClanPlayer member : members) {
			if(member.isOnline()) {
				member.toPlayer().spigot().sendMessage(message);
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only cleanTag enters the hash, matching equals.
		result = prime * result + ((cleanTag == null) ? 0 : cleanTag.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Clan))
			return false;
		Clan other = (Clan) obj;
		if (cleanTag == null) {
			if (other.cleanTag != null)
				return false;
		} else if (!cleanTag.equals(other.cleanTag))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Clan [name=" + name + ", tag=" + tag + ", cleanTag=" + cleanTag + ", founder=" + founder + ", members="
				+ members + ", founded=" + founded + ", bank=" + bank + "]";
	}
	
}
