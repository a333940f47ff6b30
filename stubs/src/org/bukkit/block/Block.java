// Stand-in for the Bukkit API (see README.md): a block's type, its sign text and its metadata.
package org.bukkit.block;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.metadata.MetadataValue;

public class Block {

	private Material type = Material.AIR;
	private String[] lines = { "", "", "", "" };
	private final Map<String, MetadataValue> metadata = new HashMap<>();

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	/** A copy of the block's state: a Sign for sign blocks, written back by update(). */
	public BlockState getState() {
		return type == Material.SIGN_POST ? new Sign(this, lines.clone()) : new BlockState(this);
	}

	void setLines(String[] lines) {
		this.lines = lines.clone();
	}

	public void setMetadata(String key, MetadataValue value) {
		metadata.put(key, value);
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}
}
