package io.caltero.utils;

import io.caltero.CalteRo;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * A sign the player writes on. What is written comes back through SignChangeEvent, which
 * Listeners.onSignChange turns into a SignGUICloseEvent for the blocks marked "signgui".
 */
public class SignGUI {
	
	public void openSignGUI(Player player, String[] lines) {
		Block block = player.getLocation().getBlock();
		block.setType(Material.SIGN_POST);
		Sign sign = (Sign) block.getState();
		for(int i = 0; i < lines.length; i++) sign.setLine(i, lines[i]);
		sign.update();
		block.setMetadata("signgui", new FixedMetadataValue(CalteRo.getInstance(), true));
		player.openSign(sign);
	}
	
}
