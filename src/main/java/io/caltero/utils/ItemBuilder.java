/*
 * Builds an ItemStack through chained calls that each change one meta object and return the
 * builder, and build() writes that meta back onto the stack with setItemMeta. Names, lore and the
 * banner text go through Text.colorize first, so '&' codes become colour codes. setAlphabet draws
 * a single letter or digit on a banner by stacking the pattern layers listed for it in LAYERS.
 * owner and setAlphabet cast meta, so they need a builder made from a player head or a banner.
 */
package io.caltero.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Names and lore take '&' colour codes.
 */
public class ItemBuilder {
	
	/**
	 * LAYERS must keep one entry for each character here, in the same order, because setAlphabet
	 * uses a character's position in this string as its index into LAYERS: 'A' is 0 and '0' is 26.
	 */
	private static final String GLYPHS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	/**
	 * The banner layers that draw each of GLYPHS, in the letter colour, or in the base colour where
	 * marked with '*'. A border in the base colour closes every one.
	 */
	private static final String[] LAYERS = {
		"STRIPE_RIGHT STRIPE_LEFT STRIPE_TOP STRIPE_MIDDLE",
		"STRIPE_RIGHT STRIPE_BOTTOM STRIPE_TOP CURLY_BORDER* STRIPE_LEFT STRIPE_MIDDLE",
		"STRIPE_TOP STRIPE_BOTTOM STRIPE_LEFT",
		"STRIPE_RIGHT STRIPE_BOTTOM STRIPE_TOP CURLY_BORDER* STRIPE_LEFT",
		"STRIPE_LEFT STRIPE_TOP STRIPE_MIDDLE STRIPE_BOTTOM",
		"STRIPE_LEFT STRIPE_TOP STRIPE_MIDDLE",
		"STRIPE_RIGHT HALF_HORIZONTAL* STRIPE_BOTTOM STRIPE_LEFT STRIPE_TOP",
		"STRIPE_LEFT STRIPE_RIGHT STRIPE_MIDDLE",
		"STRIPE_CENTER STRIPE_TOP STRIPE_BOTTOM",
		"STRIPE_LEFT HALF_HORIZONTAL* STRIPE_BOTTOM STRIPE_RIGHT",
		"STRIPE_DOWNRIGHT HALF_HORIZONTAL* STRIPE_DOWNLEFT STRIPE_LEFT",
		"STRIPE_BOTTOM STRIPE_LEFT",
		"TRIANGLES_TOP STRIPE_LEFT STRIPE_RIGHT",
		"STRIPE_LEFT TRIANGLE_TOP* STRIPE_DOWNRIGHT STRIPE_RIGHT",
		"STRIPE_LEFT STRIPE_RIGHT STRIPE_TOP STRIPE_BOTTOM",
		"STRIPE_RIGHT HALF_HORIZONTAL_MIRROR* STRIPE_MIDDLE STRIPE_TOP STRIPE_LEFT",
		"STRIPE_LEFT STRIPE_RIGHT STRIPE_TOP STRIPE_BOTTOM SQUARE_BOTTOM_RIGHT",
		"STRIPE_TOP STRIPE_MIDDLE STRIPE_LEFT STRIPE_DOWNRIGHT",
		"STRIPE_TOP STRIPE_BOTTOM STRIPE_DOWNRIGHT",
		"STRIPE_TOP STRIPE_CENTER",
		"STRIPE_BOTTOM STRIPE_LEFT STRIPE_RIGHT",
		"STRIPE_LEFT TRIANGLE_BOTTOM* STRIPE_DOWNLEFT",
		"TRIANGLES_BOTTOM STRIPE_LEFT STRIPE_RIGHT",
		"STRIPE_DOWNLEFT STRIPE_DOWNRIGHT",
		"STRIPE_DOWNRIGHT HALF_HORIZONTAL_MIRROR* STRIPE_DOWNLEFT",
		"STRIPE_TOP STRIPE_DOWNLEFT STRIPE_BOTTOM",
		"STRIPE_LEFT STRIPE_RIGHT STRIPE_TOP STRIPE_BOTTOM STRIPE_DOWNLEFT",
		"STRIPE_CENTER SQUARE_TOP_LEFT STRIPE_BOTTOM",
		"STRIPE_TOP RHOMBUS_MIDDLE* STRIPE_BOTTOM STRIPE_DOWNLEFT",
		"STRIPE_BOTTOM STRIPE_MIDDLE STRIPE_TOP STRIPE_RIGHT",
		"STRIPE_LEFT HALF_HORIZONTAL_MIRROR* STRIPE_RIGHT STRIPE_MIDDLE",
		"STRIPE_LEFT HALF_HORIZONTAL_MIRROR* STRIPE_RIGHT SQUARE_TOP_RIGHT* STRIPE_TOP STRIPE_MIDDLE STRIPE_BOTTOM",
		"STRIPE_BOTTOM STRIPE_RIGHT HALF_HORIZONTAL* STRIPE_MIDDLE STRIPE_TOP STRIPE_LEFT",
		"STRIPE_TOP STRIPE_DOWNLEFT",
		"STRIPE_TOP STRIPE_LEFT STRIPE_RIGHT STRIPE_BOTTOM STRIPE_MIDDLE",
		"STRIPE_LEFT HALF_HORIZONTAL_MIRROR* STRIPE_TOP STRIPE_MIDDLE STRIPE_RIGHT STRIPE_BOTTOM"
	};
	
	private ItemStack item;
	/**
	 * Read once at construction; every setter changes this object, and the item only takes the
	 * changes when build() writes it back.
	 */
	private ItemMeta meta;
	
	public ItemBuilder(Material material) {
		this(material, 1);
	}
	
	public ItemBuilder(Material material, int amount) {
		this(new ItemStack(material, amount));
	}
	
	public ItemBuilder(ItemStack item) {
		this.item = item;
		this.meta = item.getItemMeta();
	}
	
	public ItemBuilder name(String name) {
		meta.setDisplayName(Text.colorize(name));
		return this;
	}
	
	/**
	 * Adds the lines after those the item has.
	 */
	public ItemBuilder lore(String... lore) {
		// With no lore yet, getLore() gives null and a new list is started; otherwise the new
		// lines follow the old ones, so lore ["a"] plus lore("&cb") gives ["a", "§cb"].
		List<String> lines = meta.getLore() == null ? new ArrayList<>() : meta.getLore();
		lines.addAll(Arrays.asList(Text.colorize(lore)));
		meta.setLore(lines);
		return this;
	}
	
	public ItemBuilder removeLore() {
		meta.setLore(null);
		return this;
	}
	
	public ItemBuilder durability(int durability) {
		// The cast to short wraps values outside -32768..32767, so 32768 is stored as -32768.
		item.setDurability((short) durability);
		return this;
	}
	
	/**
	 * For a player head: whose skin it shows.
	 */
	public ItemBuilder owner(String owner) {
		((SkullMeta) meta).setOwner(owner);
		return this;
	}
	
	/**
	 * Hides the attribute lines of the tooltip, and a banner's pattern lines.
	 */
	public ItemBuilder removeAttributes() {
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_POTION_EFFECTS);
		return this;
	}
	
	/**
	 * Draws the first letter or digit of text, colour codes left out, in the colour letter on a banner
	 * of the colour base.
	 */
	public ItemBuilder setAlphabet(DyeColor base, DyeColor letter, String text) {
		BannerMeta banner = (BannerMeta) meta;
		banner.setBaseColor(base);
		// Codes are translated and then stripped so they are never drawn: "&aABC" becomes "§aABC"
		// and then "ABC", where the 'a' of the code would otherwise count as a letter.
		// Upper-casing lets "abc" use A's layers.
		for(char c : ChatColor.stripColor(Text.colorize(text)).toUpperCase().toCharArray()) {
			// Characters outside GLYPHS, such as spaces or '>', are skipped; if none is found, the
			// banner keeps only its base colour.
			if(GLYPHS.indexOf(c) < 0) continue;
			// Layers are added in the listed order, with later ones painted over earlier ones; the
			// '*' is removed before PatternType.valueOf, which throws IllegalArgumentException for
			// a name it doesn't know.
			for(String layer : LAYERS[GLYPHS.indexOf(c)].split(" "))
				banner.addPattern(new Pattern(layer.endsWith("*") ? base : letter, PatternType.valueOf(layer.replace("*", ""))));
			banner.addPattern(new Pattern(base, PatternType.BORDER));
			// Only the first drawable character is used: for "&aABC" that is A, so LAYERS[0]'s
			// four stripes go on, followed by the border.
			break;
		}
		return this;
	}
	
	public ItemStack build() {
		// Each call writes meta onto the same stack and returns it, so calling build() again after
		// more changes updates the stack that was already returned.
		item.setItemMeta(meta);
		return item;
	}
	
}
