// Stand-in for the Bukkit API (see README.md): a banner's base colour and pattern layers.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;

/**
 * Bukkit declares BannerMeta as an interface; here it is a class extending ItemMeta.
 */
public class BannerMeta extends ItemMeta {

	private DyeColor baseColor;
	private List<Pattern> patterns = new ArrayList<>();

	public DyeColor getBaseColor() {
		return baseColor;
	}

	public void setBaseColor(DyeColor color) {
		this.baseColor = color;
	}

	public List<Pattern> getPatterns() {
		return new ArrayList<>(patterns);
	}

	public void addPattern(Pattern pattern) {
		patterns.add(pattern);
	}

	@Override
	public BannerMeta clone() {
		BannerMeta copy = (BannerMeta) super.clone();
		copy.patterns = getPatterns();
		return copy;
	}
}
