// Stand-in for the Bukkit API (see README.md): a value a plugin attaches to a block.
package org.bukkit.metadata;

public interface MetadataValue {

	Object value();
}
