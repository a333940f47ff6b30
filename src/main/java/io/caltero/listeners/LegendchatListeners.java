/*
 * Fills Legendchat's "clan" tag with the sender's clan tag followed by a space. Senders without
 * clan data or without a clan leave the tag untouched.
 */
package io.caltero.listeners;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import io.caltero.CalteRo;
import io.caltero.objetos.ClanPlayer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class LegendchatListeners implements Listener {

    CalteRo plugin;

    /**
     * Registers itself with the server as it is built.
     */
    public LegendchatListeners(CalteRo plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void legendChatEvent(ChatMessageEvent e) {
        if(plugin.getClanManager().getClanPlayer(e.getSender()) == null) return;

        ClanPlayer cp = plugin.getClanManager().getClanPlayer(e.getSender());

        if(plugin.getClanManager().getClanPlayer(e.getSender()).getClan() == null) return;

        // Only messages whose tags include "clan" get a value.
        if(e.getTags().contains("clan")) {
            e.setTagValue("clan", cp.getClan().getTag() + " ");
        }
    }
}
