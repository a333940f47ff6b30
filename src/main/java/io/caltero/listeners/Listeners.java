/*
 * Holds the plugin's general game listeners, each of which looks up the player's ClanPlayer in the
 * clan manager. On join, the player's clan data is loaded and sendBB is called on their clan. A
 * player kill counts a kill and a death, stores both, and refreshes the two KDR rankings. Damage
 * between members of the same clan is cancelled unless the victim has friendly fire on. Chat
 * drives clan creation over three messages, with progress kept in the ConfirmManager entry that
 * starts with "criar>". "/." sends clan chat, and a finished sign GUI turns into a search for the
 * typed tag.
 */
package io.caltero.listeners;

import io.caltero.CalteRo;
import io.caltero.inventories.Menu;
import io.caltero.objetos.Clan;
import io.caltero.objetos.ClanPlayer;
import io.caltero.utils.SignGUICloseEvent;
import io.caltero.utils.Text;

import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Listeners implements Listener {

    private CalteRo plugin;

    public Listeners(CalteRo plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void joinEvent(PlayerJoinEvent e) {

        Player p = e.getPlayer();

        // Players without loaded clan data are parsed first so the lookup below can find them. cp
        // may still be null, and then the join handling ends.
        if(!plugin.getClanManager().isClanPlayer(p)) {
            plugin.getClanManager().parseClanPlayer(p);
        }

        ClanPlayer cp = plugin.getClanManager().getClanPlayer(p);

        if(cp == null) {
            return;
        }

        Clan clan = cp.getClan();

        if(clan == null) {
            return;
        }

        clan.sendBB(p);

    }

    @EventHandler
    public void playerDeath(EntityDeathEvent e) {

        // Only kills of a player by a player count, because getKiller gives a Player or null.
        if(e.getEntity() instanceof Player && e.getEntity().getKiller() instanceof Player) {

            Player killer = e.getEntity().getKiller();
            Player killed = (Player) e.getEntity();

            ClanPlayer cp = plugin.getClanManager().getClanPlayer(killer);
            ClanPlayer cp2 = plugin.getClanManager().getClanPlayer(killed);

            // Both players need clan data, or neither count changes.
            if(cp == null || cp2 == null) return;

            cp.setKills(cp.getKills() + 1);
            cp2.setDeaths(cp2.getDeaths() + 1);

            // Both players' counts are written to storage at once, and then the player and clan
            // KDR ranking inventories are refreshed.
            plugin.getStorage().updateKillsDeaths(cp2);
            plugin.getStorage().updateKillsDeaths(cp);

            plugin.getInventoriesManager().getPlayersKDR().update(2);
            plugin.getInventoriesManager().getClansKDR().update(1);

        }

    }

    /**
     * Runs at LOW priority and skips damage that earlier handlers already cancelled.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onEntityDamage(EntityDamageEvent event) {

        if(event.isCancelled()) {
            return;
        }

        Player attacker = null;
        Player victim = null;

        // An attacker is found for direct hits and for arrows shot by a player. Any other source
        // leaves attacker null, so the damage is not touched.
        if(event instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent sub = (EntityDamageByEntityEvent) event;

            if(sub.getEntity() instanceof Player && sub.getDamager() instanceof Player) {
                attacker = (Player)sub.getDamager();
                victim = (Player)sub.getEntity();
            }

            if(sub.getEntity() instanceof Player && sub.getDamager() instanceof Arrow) {
                Arrow ar = (Arrow)sub.getDamager();

                if(ar.getShooter() instanceof Player) {
                    attacker = (Player)ar.getShooter();
                    victim = (Player)sub.getEntity();
                }
            }
        }

        if(attacker != null && victim != null) {

            ClanPlayer acp = plugin.getClanManager().getClanPlayer(attacker);
            ClanPlayer vcp = plugin.getClanManager().getClanPlayer(victim);

            if(acp == null || vcp == null) return;

            Clan vclan = vcp == null ? null : vcp.getClan();
            Clan aclan = acp == null ? null : acp.getClan();

            // A player with no clan, or hit by someone with no clan, can always be hurt.
            if(aclan == null || vclan == null) return;

            // Friendly fire is read from the victim only. If the victim has it on, clan mates can
            // hurt them whatever the attacker's setting.
            if(vcp.isFriendlyFire()) return;

            // Damage is cancelled only when both belong to the same clan, compared with equals.
            if(vclan.equals(aclan)) {
                event.setCancelled(true);
            }

        }

    }

    @EventHandler
    public void chatEvent(AsyncPlayerChatEvent e) {
        // Only players with a pending confirm entry are handled here, and any other chat passes
        // untouched.
        if(!plugin.getConfirmManager().hasConfirm(e.getPlayer().getName())) return;

        Player p = e.getPlayer();

        String action = plugin.getConfirmManager().getCommand(p.getName());

        // creation state is kept as "criar>tag", then "criar>tag\nname", filled in step by step
        if(action.startsWith("criar>")) {

            // Every message during creation is cancelled, so the tag, the name and the confirm
            // word are not shown in public chat.
            e.setCancelled(true);

            // "criar>" splits into no part, "criar>Tag" into two, "criar>Tag\nName" into three;
            // missing parts stay null. Chat text never holds a line break, so the tag and the name
            // may hold ">".
            String[] parts = action.split("^criar>|\n");

            String tag = null;
            String name = null;

            // A missing part throws, and the exception is swallowed. tag and name then stay null,
            // which marks the step reached.
            try {
                tag = parts[1];
                name = parts[2];
            } catch (Exception ex) {}

            ClanPlayer cp = plugin.getClanManager().getClanPlayer(p);

            // "cancelar", in any case, ends creation at any step before that step's checks run.
            if(e.getMessage().equalsIgnoreCase("cancelar")) {
                plugin.getConfirmManager().remove(p.getName());
                p.sendMessage(plugin.getLanguageManager().getString("cancelou_criar"));
                return;
            }

            if(tag == null) {

                // In the first step the message becomes the tag, with colors applied. Length and
                // uniqueness use the stripped tag, but blocked codes are searched in the colored
                // one.
                tag = Text.colorize(e.getMessage());
                String cleanTag = ChatColor.stripColor(tag);

                if(cp == null) {
                    plugin.getConfirmManager().remove(p.getName());
                    p.sendMessage(Text.colorize("&cRelogue no servidor!"));
                    return;
                }

                // On this and the later failed checks, the pending entry is kept, so the next
                // message is tried as a tag again.
                if(cp.hasClan()) {
                    p.sendMessage(plugin.getLanguageManager().getString("possui_clan"));
                    return;
                }

                // Balance is checked here first; the price is withdrawn on confirmation.
                if(CalteRo.getEconomy().getBalance(p) < plugin.getConfig().getDouble("preco_clan")) {
                    p.sendMessage(plugin.getLanguageManager().getString("dinheiro_insuficiente").replace("{money}", NumberFormat.getInstance().format(plugin.getConfig().getDouble("preco_clan"))));
                    return;
                }

                // The limits count only visible characters: a tag whose stripped form is "ABC" has
                // length 3 whatever its colors.
                if(cleanTag.length() > plugin.getConfig().getInt("tag_tamanho_max")) {
                    p.sendMessage(plugin.getLanguageManager().getString("tag_max"));
                    return;
                }

                if(cleanTag.length() < plugin.getConfig().getInt("tag_tamanho_min")) {
                    p.sendMessage(plugin.getLanguageManager().getString("tag_min"));
                    return;
                }

                if(plugin.getClanManager().isClan(cleanTag)) {
                    p.sendMessage(plugin.getLanguageManager().getString("tag_utilizada"));
                    return;
                }

                // Builds a character class from the configured blocked codes, with spaces removed.
                // For a value of "k l" the pattern is (?i)§[kl], so a tag holding §k or §L is
                // refused.
                Pattern pattern = Pattern.compile("(?i)§[" + plugin.getConfig().getString("tag_codigos_bloqueados").replace(" ", "") + "]");
                Matcher matcher = pattern.matcher(tag);
                if(matcher.find()) {
                    p.sendMessage(plugin.getLanguageManager().getString("tag_invalida"));
                    return;
                }

                // Stores the colored tag, so the next message is read as the name.
                plugin.getConfirmManager().insert(p.getName(), "criar>" + tag);
                p.sendMessage(plugin.getLanguageManager().getString("digite_nome_clan"));

            } else if(name == null) {

                name = e.getMessage();

                // The name may not hold "&", the sign used for colors, and may be at most 30
                // characters long.
                if(name.contains("&")) {
                    p.sendMessage(Text.colorize("&cNão utilize cores no nome do clan!"));
                    return;
                }

                if(name.length() > 30) {
                    p.sendMessage(Text.colorize("&cO nome do clan tem que ser menor!"));
                    return;
                }

                // Tag and name are joined by a line break, which the split above uses to tell them
                // apart.
                plugin.getConfirmManager().insert(p.getName(), "criar>" + tag + "\n" + name);
                p.sendMessage(plugin.getLanguageManager().getString("digite_confirmar"));

            } else {

                if(e.getMessage().equalsIgnoreCase("confirmar")) {
                    // The entry is removed before the task is queued, so another "confirmar" is
                    // not read as a second creation.
                    plugin.getConfirmManager().remove(p.getName());
                    // These copies let the lambda capture tag and name, which are reassigned above
                    // and so are not effectively final.
                    String clanTag = tag, clanName = name;
                    // Chat comes on its own thread: the clan is paid for and created on the main
                    // thread, and only when the price can still be withdrawn.
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // The price is read again when the task runs, and the clan is created only
                        // if the withdrawal succeeds.
                        double price = plugin.getConfig().getDouble("preco_clan");
                        if(!CalteRo.getEconomy().withdrawPlayer(p, price).transactionSuccess()) {
                            p.sendMessage(plugin.getLanguageManager().getString("dinheiro_insuficiente").replace("{money}", NumberFormat.getInstance().format(price)));
                            return;
                        }
                        plugin.getClanManager().createClan(clanName, clanTag, cp);
                        // The broadcast shows the name in the tag's final color codes, which
                        // ChatColor.getLastColors takes from the colored tag.
                        Bukkit.broadcastMessage(plugin.getLanguageManager().getString("clan_criado").replace("{clan}", ChatColor.getLastColors(clanTag) + clanName));
                    });
                } else {
                    // Any word other than "confirmar" repeats the prompt and keeps the entry.
                    p.sendMessage(plugin.getLanguageManager().getString("digite_confirmar"));
                }

            }

        }

    }

    /**
     * LOWEST priority runs this before other handlers. Cancelling "/." keeps it from being handled
     * as a server command.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void clanChat(PlayerCommandPreprocessEvent e) {

        String[] args = e.getMessage().split(" ");

        // A message made only of spaces splits into an empty array.
        if(args.length == 0) return;

        String base = args[0];

        if(base.equalsIgnoreCase("/.")) {

            e.setCancelled(true);

            Player p = e.getPlayer();

            ClanPlayer cp = plugin.getClanManager().getClanPlayer(p);

            // Players without clan data are cancelled silently, while players without a clan are
            // told so.
            if(cp == null) return;

            if(cp.getClan() == null) {
                p.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
                return;
            }

            // "/." alone sends the usage text.
            if(args.length == 1) {
                p.sendMessage(plugin.getLanguageManager().getString("clan_chat"));
                return;
            }

            Clan c = cp.getClan();

            StringBuilder sb = new StringBuilder();

            // The words after "/." are rejoined with a space after each, so the text ends in a
            // space.
            IntStream.range(1, args.length).forEach(i -> {
                sb.append(args[i]).append(" ");
            });

            // The founder is matched by name ignoring case and comes before leader. Color and rank
            // text follow the same order.
            String color = c.getFounder().equalsIgnoreCase(p.getName()) ? "&b" : cp.isLeader() ? "&6" : "&e";
            String rank = c.getFounder().equalsIgnoreCase(p.getName()) ? "&bFundador" : cp.isLeader() ? "&6Líder" : "&eMembro";

            // Builds the prefix with tag and rank, then the colored name with a hover showing rank
            // and KDR, then the text. FormatRetention.NONE stops each part from taking the format
            // of the one before it.
            BaseComponent[] msg = new ComponentBuilder(Text.colorize(String.format("&8[C] %s &8[%s&8] %s", c.getTag(), cp.getRank(), color ))).append(Text.colorize(String.format("%s", p.getName())), ComponentBuilder.FormatRetention.NONE).event(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    new ComponentBuilder(Text.colorize(String.format("&7Rank: %s", rank) + "\n&7KDR: &f" + cp.getKDR())).create())).append(Text.colorize(String.format("&7: &f%s", sb.toString())), ComponentBuilder.FormatRetention.NONE).create();

            c.sendMessage(msg);

            // Spies get the same message as the clan's members.
            plugin.getClanManager().getSpies().forEach(x -> x.spigot().sendMessage(msg));

        }
    }

    @EventHandler
    public void onSignChange(SignChangeEvent e) {
        Block b = e.getBlock();
        // Only blocks marked with "signgui" metadata are handled. Their lines go out as a
        // SignGUICloseEvent, and the block is set to air 20 ticks later.
        if(b.hasMetadata("signgui")) {
            Bukkit.getPluginManager().callEvent(new SignGUICloseEvent(e.getPlayer(), e.getLines()));
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                b.setType(Material.AIR);
            }, 20);
        }
    }

    @EventHandler
    public void signUpdate(SignGUICloseEvent e) {
        // Line one of the sign is taken as the clan tag. The result of getClan, whatever it is,
        // goes straight to the search menu.
        e.getPlayer().openInventory(Menu.search(plugin.getClanManager().getClan(e.getSignText()[0])));
    }

}
