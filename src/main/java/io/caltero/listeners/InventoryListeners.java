/*
 * Handles clicks in the plugin's menus and tells them apart by the holder of the inventory. Every
 * click in a menu or ranking inventory is cancelled, and only a plain click on a real item in the
 * top inventory goes on. Menu clicks branch on the holder's Type. The main menu picks by slot or
 * by the item's stripped display name, and opens rankings, members, invites or the confirm menu,
 * or runs clan commands. The confirm menu reads the command stored under the player's name by an
 * earlier click, then runs it or drops it. Ranking clicks find the matching paged inventory, turn
 * pages from arrow items and run the clicked icon's handlers.
 */
package io.caltero.listeners;

import io.caltero.CalteRo;
import io.caltero.inventories.Menu;
import io.caltero.inventories.PagedInventory;
import io.caltero.inventories.holder.MenuHolder;
import io.caltero.inventories.holder.RankingHolder;
import io.caltero.inventories.icon.ActionHandler;
import io.caltero.inventories.icon.Icon;
import io.caltero.objetos.Clan;
import io.caltero.objetos.ClanPlayer;
import io.caltero.utils.SignGUI;
import io.caltero.utils.Text;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryListeners implements Listener {

    private CalteRo plugin;

    /**
     * Registers itself with the server as it is built, so creating the object is enough to receive
     * clicks.
     */
    public InventoryListeners(CalteRo plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void inventoryClickEvent(InventoryClickEvent e) {

        // Only players are sent these menus and run their commands, so clicks by any other entity
        // are left as they are.
        if(!(e.getWhoClicked() instanceof Player)) {
            return;
        }

        Player p = (Player) e.getWhoClicked();

        if(e.getInventory().getHolder() instanceof MenuHolder) {

            ItemStack item = e.getCurrentItem();

            // Cancelled before any other check, so items cannot be taken out or put in even when
            // the click then does nothing.
            e.setCancelled(true);

            // Empty slots do nothing, but they stay cancelled by the line above.
            if(item == null || item.getType() == Material.AIR) return;

            // Shift and number-key clicks, and clicks in the player's own inventory, are cancelled
            // but run no action.
            if(e.isShiftClick()) return;
            if(e.getClick().isKeyboardClick()) return;
            if(e.getClickedInventory() != e.getInventory()) return;

            ClanPlayer cp = plugin.getClanManager().getClanPlayer(p);

            // Every menu branch below can need the player's clan data. A player without it has the
            // menu closed.
            if(cp == null) {
                p.closeInventory();
                return;
            }

            MenuHolder holder = (MenuHolder) e.getInventory().getHolder();


            if(holder.getType() == MenuHolder.Type.NORMAL) {

                // Slots 15 and 16 are checked before any item name, so whatever item sits there
                // opens a ranking at page 1.
                if(e.getSlot() == 15) {

                    plugin.getInventoriesManager().getClansKDR().open(p, 1);

                } else if(e.getSlot() == 16) {

                    plugin.getInventoriesManager().getPlayersKDR().open(p, 1);


                } else if(ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals("Deletar")) {

                    // Deleting and leaving are not run here. The command is stored as the player's
                    // pending confirm, and the CONFIRM branch runs it when slot 11 is clicked.
                    plugin.getConfirmManager().insert(p.getName(), "clan deletar");
                    p.openInventory(Menu.confirm());

                } else if(ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals("Sair")) {

                    plugin.getConfirmManager().insert(p.getName(), "clan sair");
                    p.openInventory(Menu.confirm());

                } else if(ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals("Base")) {
                    // A right click sets the base, and any other click goes to it. Both close the
                    // menu.
                    if(e.getClick().isRightClick()) {
                        p.performCommand("clan setbase");
                        p.closeInventory();
                        return;
                    }
                    p.performCommand("clan base");
                    p.closeInventory();

                } else if(ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals("Membros")) {

                    Clan clan = cp.getClan();

                    // A player with clan data but no clan has nothing to list, so the menu is
                    // closed.
                    if(clan == null) {
                        p.closeInventory();
                        return;
                    }

                    // The clan's members inventory is loaded before it is opened, and it always
                    // opens at page 1.
                    clan.loadInventory();

                    clan.getMembersInventory().open(p, 1);

                } else if(ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals("Convites")) {

                    p.openInventory(Menu.invites(p));

                } else if(ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals("Criar clan")) {
                    // Starts clan creation by chat. The value "criar>" with no tag after it tells
                    // Listeners.chatEvent that the next chat line is the tag.
                    p.closeInventory();
                    plugin.getConfirmManager().insert(p.getName(), "criar>");
                    p.sendMessage(plugin.getLanguageManager().getString("digite_tag_clan"));

                } else if(ChatColor.stripColor(item.getItemMeta().getDisplayName()).equals("Procurar clan")) {

                    // Opens a sign editor with line one left empty. When the sign is done,
                    // Listeners.signUpdate searches for the clan whose tag is on line one.
                    SignGUI gui = new SignGUI();

                    String[] text = { "", "/\\ /\\ /\\", "Digite a tag", "do clan" };

                    gui.openSignGUI(p, text);

                }

            } else if(holder.getType() == MenuHolder.Type.INVITES) {

                // Any item in the invites menu leads to the same pending command, "clan aceitar".
                // Nothing from the clicked item is stored with it.
                p.openInventory(Menu.confirm());
                plugin.getConfirmManager().insert(p.getName(), "clan aceitar");

            } else if(holder.getType() == MenuHolder.Type.CONFIRM) {

                // This is the command stored by the click that opened this menu. It is read for
                // both slot 11 and slot 15.
                String cmd = CalteRo.getInstance().getConfirmManager().getCommand(p.getName());

                // Slot 11 confirms. The menu closes, the stored command runs as the player, and
                // only then is the pending entry removed.
                if(e.getSlot() == 11) {

                    p.closeInventory();
                    p.performCommand(cmd);

                    CalteRo.getInstance().getConfirmManager().remove(p.getName());

                } else if(e.getSlot() == 15) {

                    // Slot 15 declines and goes back to the player's clan profile. If the pending
                    // command is "clan aceitar", compared ignoring case, "clan recusar" is also
                    // run.
                    p.openInventory(Menu.getProfile(cp));

                    if(cmd.equalsIgnoreCase("clan aceitar")) {
                        p.performCommand("clan recusar");
                    }

                    CalteRo.getInstance().getConfirmManager().remove(p.getName());

                }

            } else if(holder.getType() == MenuHolder.Type.CLAN_PROFILE) {

                // Slot 31 of a clan profile opens that clan's members at page 1.
                if(e.getSlot() == 31) {

                    // The clan profile's title starts with the clan tag in brackets.
                    String tag = ChatColor.stripColor(e.getInventory().getTitle()).substring(1).split("] ")[0];

                    // Take the stripped title "[ABC] Name". substring(1) gives "ABC] Name", and
                    // the part before "] " is "ABC", which is the tag looked up here.
                    Clan clan = plugin.getClanManager().getClan(tag);

                    clan.loadInventory();

                    clan.getMembersInventory().open(p, 1);

                }

            }

        } else if(e.getInventory().getHolder() instanceof RankingHolder) {

            ItemStack item = e.getCurrentItem();

            // Ranking inventories are cancelled and filtered the same way as the menus above.
            e.setCancelled(true);

            if(item == null || item.getType() == Material.AIR) return;

            if(e.isShiftClick()) return;
            if(e.getClick().isKeyboardClick()) return;
            if(e.getClickedInventory() != e.getInventory()) return;

            RankingHolder holder = (RankingHolder) e.getInventory().getHolder();

            // inv stays null only if the holder's type matches none of the branches below.
            PagedInventory inv = null;

            if(holder.getType() == RankingHolder.Type.CLAN_KDR) {

                inv = plugin.getInventoriesManager().getClansKDR();

            } else if(holder.getType() == RankingHolder.Type.COINS) {

                inv = plugin.getInventoriesManager().getClansCoins();

            } else if(holder.getType() == RankingHolder.Type.PLAYER_KDR) {

                inv = plugin.getInventoriesManager().getPlayersKDR();

            } else if(holder.getType() == RankingHolder.Type.MEMBERS) {

                // The members ranking belongs to the viewer's own clan. A player without clan data
                // or without a clan has it closed.
                ClanPlayer cp = plugin.getClanManager().getClanPlayer(p);

                if(cp == null) {
                    p.closeInventory();
                    return;
                }

                Clan clan = cp.getClan();

                if(clan == null) {
                    p.closeInventory();
                    return;
                }

                inv = clan.getMembersInventory();

            }

            // Page arrows carry the target page in their name. The number is read from the
            // stripped name, and that page of the chosen ranking opens.
            if(item.getType() == Material.ARROW && ChatColor.stripColor(item.getItemMeta().getDisplayName()).startsWith("Página")) {

                int current = Integer.parseInt(Text.onlyNumbers(ChatColor.stripColor(item.getItemMeta().getDisplayName())));

                inv.open(p, current);

            }

            if(inv == null) return;

            // The icon is looked up by the slot that was clicked. Each of its handlers gets the
            // top inventory, the player and the event.
            Icon icon = inv.getIcon(e.getSlot());

            if(icon == null) return;

            for(ActionHandler a : icon.getClickActions()) {

                a.handle(e.getInventory(), p, e);

            }

        }

    }

}
