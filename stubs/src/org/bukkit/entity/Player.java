// Stand-in for the Bukkit API (see README.md): an online player. What the player sees is printed
// as "[NAME] ...", colour codes stripped.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Sign;
import org.bukkit.block.banner.Pattern;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {

	private final Server server;
	private final String name;
	private boolean op;
	private InventoryView view;
	private Sign sign;

	public Player(Server server, String name, Location location) {
		super(location);
		this.server = server;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		for(String line : message.split("\n", -1)) server.print("[" + name + "] " + ChatColor.stripColor(line));
	}

	@Override
	public void sendMessage(String[] messages) {
		for(String message : messages) sendMessage(message);
	}

	/** Operators have every permission; nobody else has any. */
	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean isOnline() {
		return server.getPlayer(name) == this;
	}

	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	@Override
	public boolean teleport(Location location) {
		super.teleport(location);
		server.print("[" + name + "] is at " + location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
		return true;
	}

	public InventoryView openInventory(Inventory inventory) {
		view = new InventoryView(inventory);
		server.print("[" + name + "] opens \"" + ChatColor.stripColor(inventory.getTitle()) + "\" (" + inventory.getSize() + ")");
		for(int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if(item != null) server.print("  " + slot + ": " + describe(item));
		}
		return view;
	}

	private static String describe(ItemStack item) {
		StringBuilder text = new StringBuilder(item.getType().name());
		if(item.getDurability() != 0) text.append(":").append(item.getDurability());
		text.append(" x").append(item.getAmount());
		ItemMeta meta = item.getItemMeta();
		if(meta.getDisplayName() != null) text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append("\"");
		if(meta.getLore() != null) for(String line : meta.getLore()) text.append(" | ").append(ChatColor.stripColor(line));
		if(meta instanceof BannerMeta) {
			List<String> layers = new ArrayList<>();
			for(Pattern pattern : ((BannerMeta) meta).getPatterns()) layers.add(pattern.getColor() + " " + pattern.getPattern());
			text.append(" [").append(((BannerMeta) meta).getBaseColor()).append(": ").append(String.join(", ", layers)).append("]");
		}
		return text.toString();
	}

	/** The inventory open for this player, or null. */
	public InventoryView getOpenInventory() {
		return view;
	}

	public void closeInventory() {
		if(view != null) server.print("[" + name + "] closes the inventory");
		view = null;
	}

	/** Opens the sign for this player to write on (later Bukkit versions name it so; 1.12 has none). */
	public void openSign(Sign sign) {
		this.sign = sign;
		server.print("[" + name + "] opens a sign: " + String.join(" | ", sign.getLines()));
	}

	/** The sign open for this player, or null; the stand-in's start clears it once written. */
	public Sign getOpenSign() {
		return sign;
	}

	public void closeSign() {
		sign = null;
	}

	public Spigot spigot() {
		return new Spigot();
	}

	public class Spigot {

		/** Prints the components' plain text, then " {hover: TEXT}" for each that has a hover. */
		public void sendMessage(BaseComponent... components) {
			StringBuilder text = new StringBuilder(BaseComponent.toPlainText(components));
			for(BaseComponent component : components) {
				if(component.getHoverEvent() != null) text.append(" {hover: ").append(BaseComponent.toPlainText(component.getHoverEvent().getValue()).replace("\n", " | ")).append("}");
			}
			Player.this.sendMessage(text.toString());
		}
	}
}
