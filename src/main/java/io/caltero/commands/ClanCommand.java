/*
 * Handles the clan chat command. The constructor registers the instance under the label clan by
 * reading the server's command map through reflection, and execute routes on the first argument to
 * one branch per subcommand. Each branch checks, in order, that the sender is not the console,
 * that the argument count fits, that the sender has a loaded ClanPlayer record, and the clan role
 * it needs, answering each failed check with a language-manager message. Changes go onto the
 * in-memory Clan and ClanPlayer objects first and are then written through the plugin storage,
 * followed by bulletins and clan-wide messages. The clan manager holds the shared state: player
 * records, clans, pending invites and chat spies.
 */
package io.caltero.commands;

import io.caltero.CalteRo;
import io.caltero.inventories.Menu;
import io.caltero.objetos.Clan;
import io.caltero.objetos.ClanPlayer;
import io.caltero.utils.PaginatedResult;
import io.caltero.utils.Table;
import io.caltero.utils.Text;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A Bukkit Command whose single execute method dispatches every subcommand. The instance registers
 * itself as soon as it is constructed, so constructing a second one calls register again for the
 * same label.
 */
public class ClanCommand extends Command {
	
	/**
	 * Gives access to the clan manager, language manager, config, storage and inventories manager;
	 * execute reads and changes all clan state through it.
	 */
	private CalteRo plugin;
	
	/**
	 * Passes "clan" to Command as the command name, then registers at once. If registration fails,
	 * the exception is only printed, the object is still built, and the label stays unbound.
	 */
	public ClanCommand(CalteRo plugin) {
		super("clan");
		this.plugin = plugin;
		register();
	}
	
	/**
	 * Reaches the server's private commandMap field by reflection and registers this command with
	 * its own name "clan" as the fallback prefix, which also makes it reachable as clan:clan.
	 * getDeclaredField looks only at fields declared on the server's exact runtime class, not its
	 * superclasses, so a missing field lands in the catch below.
	 */
	private void register() {
		try {
			final Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
			// Flips accessibility so the field can be read. The same call after registering flips
			// it back to its previous state.
			field.setAccessible(!field.isAccessible());
			// field.get with the server instance reads the map the server dispatches commands
			// from; the cast expects that field to hold a CommandMap.
			CommandMap cmap = (CommandMap) field.get(Bukkit.getServer());
			// CommandMap.register takes the fallback prefix first and the command second; the
			// command's own name serves as the prefix.
			cmap.register(this.getName(), this);
			field.setAccessible(!field.isAccessible());
		} catch (Exception ex) {
			// The exception is printed and swallowed, so the caller gets no signal that the
			// command was left unregistered.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Called with args holding the words typed after the label; args[0] picks the subcommand and
	 * is compared ignoring case. Every path, including each early return, returns false, so the
	 * return value never reports success; results reach the user only through messages,
	 * inventories and teleports.
	 */
	@Override
	public boolean execute(CommandSender sender, String alias, String[] args) {
		// No arguments opens the sender's own profile inventory, built from their ClanPlayer.
		if(args.length == 0) {
			// Console senders get no reply here or in any other branch; the check is needed
			// because the next line casts the sender to Player.
			if(sender == Bukkit.getConsoleSender()) return false;
			Player player = (Player) sender;
			// getClanPlayer(Player) gives null when no record is loaded for the player. Every
			// branch that needs the sender's own record answers null the same way, with the fixed
			// red relog notice and an early return.
			ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
			if(clanPlayer == null) {
				player.sendMessage(Text.colorize("&cRelogue no servidor!"));
                return false;
			}
			player.openInventory(Menu.getProfile(clanPlayer));
		}else {
	        // Creates a clan from /clan criar <tag> <name...>. Example: args criar, &cABC, Os,
	        // Reis give a tag with its colour code translated, a cleanTag of ABC and a name of Os
	        // Reis.
	        if(args[0].equalsIgnoreCase("criar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length < 3) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_criar"));
	                return false;
	            }
	        	// tag keeps the translated colour codes for storage and display, while cleanTag,
	        	// with colours stripped, is what the length limits and the uniqueness check
	        	// measure.
	        	String tag = ChatColor.translateAlternateColorCodes('&', args[1]);
	            String cleanTag = ChatColor.stripColor(tag);
	            StringBuffer name = new StringBuffer();
	            // Joins args[2] onward with single spaces; the last index appends an empty string
	            // instead of a space, so the name has no trailing space.
	            for(int i = 2; i < args.length; i++)
	            	name.append(args[i]+((i == args.length-1) ? "" : " "));
	            ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	            if(clanPlayer == null) {
                    player.sendMessage(Text.colorize("&cRelogue no servidor!"));
                    return false;
                }
	            // All checks run before any state changes, in this order: existing clan, balance
	            // against preco_clan, tag maximum, tag minimum, tag already used, blocked colour
	            // codes, colour in the name, name length.
	            if(clanPlayer.hasClan()) {
	            	player.sendMessage(plugin.getLanguageManager().getString("possui_clan"));
	                return false;
	            }
	            // The balance must be at least preco_clan; a balance exactly equal to the price
	            // passes. The same config value is read again for the message and for the
	            // withdrawal below.
	            if(CalteRo.getEconomy().getBalance(player) < plugin.getConfig().getDouble("preco_clan")) {
	            	player.sendMessage(plugin.getLanguageManager().getString("dinheiro_insuficiente").replace("{money}", NumberFormat.getInstance().format(plugin.getConfig().getDouble("preco_clan"))));
	                return false;
	            }
	            // Both bounds come from config and are inclusive: with tag_tamanho_min 3 and
	            // tag_tamanho_max 5, clean tags of 3, 4 or 5 characters pass, while 2 or 6 are
	            // refused.
	            if(cleanTag.length() > plugin.getConfig().getInt("tag_tamanho_max")) {
	            	player.sendMessage(plugin.getLanguageManager().getString("tag_max"));
	                return false;
	            }
	            if(cleanTag.length() < plugin.getConfig().getInt("tag_tamanho_min")) {
	            	player.sendMessage(plugin.getLanguageManager().getString("tag_min"));
	                return false;
	            }
	            // isClan receives the colour-stripped tag, so colour codes play no part in what is
	            // compared.
	            if(plugin.getClanManager().isClan(cleanTag)) {
	            	player.sendMessage(plugin.getLanguageManager().getString("tag_utilizada"));
	                return false;
	            }
	            // Builds a regex character class from tag_codigos_bloqueados with spaces removed:
	            // a value of "k l m" gives (?i)&[klm], which matches &k or &K anywhere in the tag.
	            // The raw args[1] is matched rather than the translated tag, because translation
	            // replaces & with the section sign and the pattern would no longer find it. The
	            // config text is placed inside the brackets as is, so it is read with
	            // character-class syntax.
	            Pattern pattern = Pattern.compile("(?i)&["+plugin.getConfig().getString("tag_codigos_bloqueados").replace(" ", "")+"]");
	            Matcher matcher = pattern.matcher(args[1]);
	            if(matcher.find()) {
	            	player.sendMessage(plugin.getLanguageManager().getString("tag_invalida"));
	                return false;
	            }
	            // Any & in the name is refused, whether or not it forms a valid colour code.
	            if(name.toString().contains("&")) {
	            	player.sendMessage(Text.colorize("&cNão utilize cores no nome do clan!"));
	                return false;
	            }
	            // The 15-character limit counts the joined name, spaces included: Os Reis counts
	            // 7.
	            if(name.toString().length() > 15) {
	            	player.sendMessage(Text.colorize("&cO nome do clan tem que ser menor!"));
	                return false;
	            }
	            // The clan is created before the price is withdrawn; both happen only once every
	            // check above has passed.
	            plugin.getClanManager().createClan(name.toString(), tag, clanPlayer);
	            CalteRo.getEconomy().withdrawPlayer(player, plugin.getConfig().getDouble("preco_clan"));
	            // The announcement puts the last colour codes found in the tag in front of the
	            // name, so the name shows in the tag's final colour; a tag without colour codes
	            // adds nothing.
	            Bukkit.broadcastMessage(plugin.getLanguageManager().getString("clan_criado").replace("{clan}", ChatColor.getLastColors(tag)+name.toString()));
	        }else if(args[0].equalsIgnoreCase("deletar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length == 2) {
	        		if(!player.hasPermission("clan.admin")) return false;
	        		// getClan receives the clan text exactly as typed.
	        		Clan clan = plugin.getClanManager().getClan(args[1]);
	        		if(clan == null) {
	        			player.sendMessage(plugin.getLanguageManager().getString("clan_nao_existe"));
	                    return false;
	        		}
	        		// The broadcast reads the name from the same Clan object after disbandClan has
	        		// run on it.
	        		plugin.getClanManager().disbandClan(clan);
	        		Bukkit.broadcastMessage(plugin.getLanguageManager().getString("clan_deletado_staff").replace("{clan}", clan.getName()));
	        	}else if(args.length == 1) {
	        		ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        		if(clanPlayer == null) {
	        			player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                    return false;
	        		}
	        		if(!clanPlayer.hasClan()) {
	        			player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                    return false;
	        		}
	        		Clan clan = clanPlayer.getClan();
	        		// Founder checks here and in most branches compare the stored founder name
	        		// with equals, which is case-sensitive; kick, tag and perfil compare with
	        		// equalsIgnoreCase.
	        		if(!clan.getFounder().equals(player.getName())) {
	        			player.sendMessage(plugin.getLanguageManager().getString("nao_fundador"));
	                    return false;
	        		}
	        		plugin.getClanManager().disbandClan(clan);
	        		Bukkit.broadcastMessage(plugin.getLanguageManager().getString("clan_deletado").replace("{clan}", clan.getName()));
	        	}else player.sendMessage(plugin.getLanguageManager().getString("clan_deletar"));
	        }else if(args[0].equalsIgnoreCase("convidar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 2) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_convidar"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	// Either the leader flag or being the founder by exact name passes, so a founder
	        	// needs no leader flag.
	        	if(!clanPlayer.isLeader() && !clan.getFounder().equals(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_lider"));
	                return false;
	        	}
	        	String invited = args[1];
	        	// The invited player only needs a stored record, not to be online. The notice below
	        	// is sent only when they are online.
	        	ClanPlayer clanInvited = plugin.getClanManager().getClanPlayer(invited);
	        	if(clanInvited == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("jogador_sem_info"));
	                return false;
	        	}
	        	if(clanInvited.getClan() != null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("convidado_tem_clan"));
	                return false;
	        	}
	        	// Invites are keyed by a name string: here the name as typed in the command, while
	        	// aceitar and recusar look them up by the player's own name.
	        	if(plugin.getClanManager().hasInvite(invited)) {
	        		player.sendMessage(plugin.getLanguageManager().getString("convidado_tem_convite"));
	                return false;
	        	}
	        	plugin.getClanManager().addInvite(invited, clan);
	        	// The first Bukkit.getPlayer call only decides whether the online notice is sent;
	        	// an offline invitee still gets the invite stored above.
	        	if(Bukkit.getPlayer(invited) != null) Bukkit.getPlayer(invited).sendMessage(plugin.getLanguageManager().getString("convidado").replace("{clan}", clan.getTag()));
	        	player.sendMessage(plugin.getLanguageManager().getString("convite_enviado").replace("{jogador}", invited));
	        }else if(args[0].equalsIgnoreCase("kick")) {
	        	if (sender == Bukkit.getConsoleSender()) return false;
	            Player player = (Player) sender;
	            if (args.length != 2) {
	                player.sendMessage(plugin.getLanguageManager().getString("clan_kick"));
	                return false;
	            }
	
	            ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	            if (clanPlayer == null) {
	                player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	            }
	            if (clanPlayer.getClan() == null) {
	                player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	            }
	
	            Clan clan = clanPlayer.getClan();
	            if (!clanPlayer.isLeader() && !clan.getFounder().equals(player.getName())) {
	                player.sendMessage(plugin.getLanguageManager().getString("nao_lider"));
	                return false;
	            }
	
	            // The target is found by stored record, so offline members can be kicked.
	            ClanPlayer clanTarget = plugin.getClanManager().getClanPlayer(args[1]);
	            if (clanTarget == null) {
	                player.sendMessage(plugin.getLanguageManager().getString("jogador_sem_info"));
	                return false;
	            }
	
	            if (!clan.isMember(clanTarget)) {
	                player.sendMessage(plugin.getLanguageManager().getString("nao_seu_clan"));
	                return false;
	            }
	            // This founder comparison ignores case, so any spelling of the founder's name is
	            // protected.
	            if (clan.getFounder().equalsIgnoreCase(clanTarget.getName())) {
	                player.sendMessage(plugin.getLanguageManager().getString("nao_kickar_fundador"));
	                return false;
	            }
	            if (clanTarget.isLeader() && !clan.getFounder().equals(player.getName())) {
	                player.sendMessage(plugin.getLanguageManager().getString("nao_kickar_lider"));
	                return false;
	            }
	
	            // The clan's member list and bulletin change and are saved first, then the
	            // target's clan link is cleared and saved; the notice goes out last, after the
	            // target has been removed from the clan.
	            clan.removeMember(clanTarget);
	            clan.addBulletin(String.format("&c%s foi kickado por %s", clanTarget.getName(), player.getName()));
	            plugin.getStorage().updateClan(clan);
	            clanTarget.setClan(null);
	            plugin.getStorage().updateClanPlayer(clanTarget);
	
	            clan.sendMessage(plugin.getLanguageManager().getString("membro_kickado").replace("{lider}", player.getName()).replace("{membro}", clanTarget.getName()));
	        }else if(args[0].equalsIgnoreCase("aceitar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 1) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_aceitar"));
	                return false;
	        	}
	        	if(!plugin.getClanManager().hasInvite(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("sem_convite"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() != null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("possui_clan"));
	                return false;
	        	}
	        	Clan clan = plugin.getClanManager().getInvitedClan(player.getName());
	        	// Fullness is checked when the invite is accepted, not when it was sent.
	        	if(clan.isFull()) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_cheio"));
	                return false;
	        	}
	        	// The member is added and the clan saved before the player's own fields are set
	        	// and saved.
	        	clan.addMember(clanPlayer);
	        	clan.addBulletin(String.format("&a%s entrou no clan", player.getName()));
	            plugin.getStorage().updateClan(clan);
	        	clanPlayer.setClan(clan);
	        	// Joining clears the leader flag and sets the rank text to a fixed default, so
	        	// nothing from an earlier clan carries over.
	        	clanPlayer.setLeader(false);
	        	clanPlayer.setRank("&cNenhuma");
	            plugin.getStorage().updateClanPlayer(clanPlayer);
	        	clan.sendMessage(plugin.getLanguageManager().getString("entrou_clan").replace("{jogador}", player.getName()));
	        	plugin.getClanManager().removeInvite(player.getName());
	        }else if(args[0].equalsIgnoreCase("recusar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 1) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_recusar"));
	                return false;
	        	}
	        	if(!plugin.getClanManager().hasInvite(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("sem_convite"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() != null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("possui_clan"));
	                return false;
	        	}
	        	Clan clan = plugin.getClanManager().getInvitedClan(player.getName());
	        	plugin.getClanManager().removeInvite(player.getName());
	        	player.sendMessage(plugin.getLanguageManager().getString("convite_recusado").replace("{clan}", clan.getTag()));
	        }else if(args[0].equalsIgnoreCase("banco")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 1) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_banco"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	player.sendMessage(plugin.getLanguageManager().getString("banco").replace("{money}", NumberFormat.getInstance().format(clan.getBank())));
	        }else if(args[0].equalsIgnoreCase("depositar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 2) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_depositar"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	// isNumber stops plain text such as abc with apenas_numeros; a signed value such
	        	// as -5 passes here and is stopped by the sign check below.
	        	if(!NumberUtils.isNumber(args[1])) {
	        		player.sendMessage(plugin.getLanguageManager().getString("apenas_numeros"));
	                return false;
	        	}
	        	double value = Double.parseDouble(args[1]);
	        	// only positive amounts can be moved into the bank
	        	if(value <= 0) {
	        		player.sendMessage(plugin.getLanguageManager().getString("apenas_numeros"));
	                return false;
	        	}
	        	// The amount may equal the whole balance: a balance of 50 and a deposit of 50
	        	// passes.
	        	if(value > CalteRo.getEconomy().getBalance(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("dinheiro_insuficiente").replace("{money}", NumberFormat.getInstance().format(value)));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	// Bank first, then withdrawal, then save. Example: a bank of 100 and a deposit of
	        	// 50 leave the bank at 150 and the player's balance 50 lower.
	        	clan.setBank(clan.getBank()+value);
	        	CalteRo.getEconomy().withdrawPlayer(player.getName(), value);
	        	plugin.getStorage().updateClan(clan);
	        	clan.sendMessage(plugin.getLanguageManager().getString("dinheiro_depositado").replace("{membro}", player.getName()).replace("{money}", NumberFormat.getInstance().format(value)));
	        	// Refreshes the clans-coins inventory, passing 0, after the bank total changes.
	        	plugin.getInventoriesManager().getClansCoins().update(0);
	        }else if(args[0].equalsIgnoreCase("sacar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 2) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_sacar"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	if(!clan.getFounder().equals(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_fundador"));
	                return false;
	        	}
	        	if(!NumberUtils.isNumber(args[1])) {
	        		player.sendMessage(plugin.getLanguageManager().getString("apenas_numeros"));
	                return false;
	        	}
	        	double value = Double.parseDouble(args[1]);
	        	// only positive amounts can be taken out of the bank
	        	if(value <= 0) {
	        		player.sendMessage(plugin.getLanguageManager().getString("apenas_numeros"));
	                return false;
	        	}
	        	// The amount may equal the full bank: a bank of 150 allows a withdrawal of 150,
	        	// while 150.01 is refused here.
	        	if(value > clan.getBank()) {
	        		player.sendMessage(plugin.getLanguageManager().getString("banco_nao_possui"));
	                return false;
	        	}
	        	// Example: a bank of 150 and a withdrawal of 40 leave 110, and the founder's
	        	// balance gains 40.
	        	clan.setBank(clan.getBank()-value);
	        	CalteRo.getEconomy().depositPlayer(player.getName(), value);
	        	plugin.getStorage().updateClan(clan);
	        	clan.sendMessage(plugin.getLanguageManager().getString("dinheiro_sacado").replace("{fundador}", player.getName()).replace("{money}", NumberFormat.getInstance().format(value)));
	        	plugin.getInventoriesManager().getClansCoins().update(0);
	        }else if(args[0].equalsIgnoreCase("tag")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 3) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_tag"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	// The target is found by stored record, so offline members can have their rank
	        	// text changed.
	        	ClanPlayer target = plugin.getClanManager().getClanPlayer(args[1]);
	        	if(target == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("jogador_sem_info"));
	                return false;
	        	}
	        	if(!clan.isMember(target)) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_seu_clan"));
	                return false;
	        	}
	        	// Permission comes from the sender's ClanPlayer.hasPermission and is checked after
	        	// the target lookups, so an unknown target or a non-member is reported before a
	        	// missing permission.
	        	if(!clanPlayer.hasPermission()) {
	        		player.sendMessage(plugin.getLanguageManager().getString("sem_permissao"));
	                return false;
	        	}
	        	// Only the founder may change the founder's own rank text.
	        	if(clan.getFounder().equalsIgnoreCase(target.getName()) && !player.getName().equalsIgnoreCase(clan.getFounder())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("sem_permissao"));
	                return false;
	        	}
	        	// Length is measured after translating and stripping colour codes: &aVIP counts 3
	        	// against jogador_tag_max.
	        	String tag = ChatColor.translateAlternateColorCodes('&', args[2]);
	        	if(ChatColor.stripColor(tag).length() > plugin.getConfig().getInt("jogador_tag_max")) {
	        		player.sendMessage(plugin.getLanguageManager().getString("jogador_tag_max"));
	        		return false;
	        	}
	        	// The confirmation is sent before the rank is set and saved; the stored value is
	        	// the raw args[2] with its & codes, not the translated text.
	        	player.sendMessage(plugin.getLanguageManager().getString("jogador_tag_mudou"));
	        	target.setRank(args[2]);
	        	plugin.getStorage().updateClanPlayer(target);
	        }else if(args[0].equalsIgnoreCase("info")) {
	        	if (sender == Bukkit.getConsoleSender()) return false;
	            Player player = (Player) sender;
	
	            if(args.length == 2) {
	                Clan clan = plugin.getClanManager().getClan(args[1]);
	                if (clan == null) {
	                    player.sendMessage(plugin.getLanguageManager().getString("clan_nao_existe"));
	                    return false;
	                }
	                // Each leader's name is followed by a comma and a space, the last one
	                // included. An empty buffer means no member carries the leader flag, and the
	                // Nenhum text is shown instead; the founder is listed only if flagged as
	                // leader.
	                StringBuffer leaders = new StringBuffer();
	                clan.getMembers().stream().filter(member -> member.isLeader()).forEach(leader -> {
	                    leaders.append(leader.getName() + ", ");
	                });
	
	                player.sendMessage(Text.colorize(
	                        "Clan: &7[" + clan.getTag() + "&7] &f" + clan.getName(),
	                        "",
	                        "&fFundador(a): &4" + clan.getFounder(),
	                        "&fLíderes: &c" + (leaders.length() == 0 ? "&cNenhum" : leaders.toString()),
	                        "&fMembros Online: &e" + clan.getOnlineMembers().size() + "/" + clan.getMembers().size(),
	                        "",
	                        "&fFundado em: &e" + clan.getFoundedString(),
	                        "",
	                        "&fBanco: &2" + clan.getBank()
	                ));
	
	            }else if(args.length == 1) {
	                // The own-clan form needs the sender's record, whereas the named form above
	                // works without one.
	                ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	                if (clanPlayer == null) {
	                    player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                    return false;
	                }
	                Clan clan = clanPlayer.getClan();
	                if (clan == null) {
	                    player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                    return false;
	                }
	                // Same leader list as the named form, built by string concatenation instead of
	                // a stream.
	                String leaders = "";
	                for (ClanPlayer cp : clan.getMembers())
	                    if (cp.isLeader())
	                        leaders += cp.getName() + ", ";
	
	                player.sendMessage(Text.colorize(
	                        plugin.getLanguageManager().getString("servidor_prefixo") + " - Clan: &7[" + clan.getTag() + "&7] &f" + clan.getName(),
	                        "",
	                        "&fFundador(a): &4" + clan.getFounder(),
	                        "Líderes: &c" + (leaders.equals("") ? "&cNenhum" : leaders),
	                        "&fMembros Online: &e" + clan.getOnlineMembers().size() + "/" + clan.getMembers().size(),
	                        "",
	                        "&fFundado em: &e" + clan.getFoundedString(),
	                        "",
	                        "&fBanco: &2" + clan.getBank()
	                ));
	            }else player.sendMessage(plugin.getLanguageManager().getString("clan_info"));
	        }else if(args[0].equalsIgnoreCase("membros")) {
	        	// Lists a clan's members as a four-column paginated table. Forms: no argument
	        	// gives page 1 of the own clan; one numeric argument gives that page of the own
	        	// clan; one other argument gives page 1 of the named clan; two arguments give a
	        	// named clan and a page.
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	// The table is created once before branching; each branch adds a header row and
	        	// then one row per member.
	        	Table table = new Table(Table.Alignment.LEFT, Table.Alignment.LEFT, Table.Alignment.LEFT, Table.Alignment.LEFT);
	        	if(args.length == 1) {
	        		ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        		if(clanPlayer == null) {
	        			player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                    return false;
	        		}
	        		Clan clan = clanPlayer.getClan();
	        		if(clan == null) {
	        			player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                    return false;
	        		}
	        		// The several strings passed to Text.colorize go straight to addRow, one
	        		// coloured string per column.
	        		table.addRow(Text.colorize("&7Nick", "&7Rank", "&7Status", "&7Tag"));
	        		for(ClanPlayer member : clan.getMembers()) {
	        			// Rank column: Fundador if the member's name equals the founder exactly,
	        			// else Líder if flagged as leader, else Membro. A null rank text shows
	        			// Nenhuma in the last column.
	        			String rank = clan.getFounder().equals(member.getName()) ? "&bFundador" : (member.isLeader() ? "&6Líder" : "&eMembro");
	        			// This form reads online status from member.isOnline(); the other three
	        			// forms ask the server for an online player with the member's name.
	        			table.addRow(Text.colorize("&f"+member.getName(), rank, (member.isOnline() ? "&aOnline" : "&cOffline"), (member.getRank() == null ? "&cNenhuma" : member.getRank())));
	        		}
	        		player.sendMessage(Text.colorize("", "&7["+clan.getTag()+"&7] &fMembros:", ""));
	        		// The anonymous PaginatedResult returns each line unchanged from format;
	        		// display receives the sender, the generated table lines and the page to show.
	        		int page = 1;
	        		new PaginatedResult<String>() {
	        			public String format(String string) {
	        				return string;
	        			}
	        		}.display(sender, table.generate(Table.Receiver.CLIENT, true, true), page);
	        	}else if(args.length == 2 && NumberUtils.isNumber(args[1])) {
	        		ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        		if(clanPlayer == null) {
	        			player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                    return false;
	        		}
	        		Clan clan = clanPlayer.getClan();
	        		if(clan == null) {
	        			player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                    return false;
	        		}
	        		table.addRow(Text.colorize("&7Nick", "&7Rank", "&7Status", "&7Tag"));
	        		for(ClanPlayer member : clan.getMembers()) {
	        			String rank = clan.getFounder().equals(member.getName()) ? "&bFundador" : (member.isLeader() ? "&6Líder" : "&eMembro");
	        			table.addRow(Text.colorize("&f"+member.getName(), rank, (Bukkit.getServer().getPlayer(member.getName()) != null ? "&aOnline" : "&cOffline"), (member.getRank() == null ? "&cNenhuma" : member.getRank())));
	        		}
	        		player.sendMessage(Text.colorize("", "&7["+clan.getTag()+"&7] &fMembros:", ""));
	        		// createNumber followed by intValue drops any fraction: 2.9 gives page 2.
	        		int page = NumberUtils.createNumber(args[1]).intValue();
	        		new PaginatedResult<String>() {
	        			public String format(String string) {
	        				return string;
	        			}
	        		}.display(sender, table.generate(Table.Receiver.CLIENT, true, true), page);
	        	}else if(args.length == 2) {
	        		Clan clan = plugin.getClanManager().getClan(args[1]);
	        		if(clan == null) {
	        			player.sendMessage(plugin.getLanguageManager().getString("clan_nao_existe"));
	                    return false;
	        		}
	        		table.addRow(Text.colorize("&7Nick", "&7Rank", "&7Status", "&7Tag"));
	        		for(ClanPlayer member : clan.getMembers()) {
	        			String rank = clan.getFounder().equals(member.getName()) ? "&bFundador" : (member.isLeader() ? "&6Líder" : "&eMembro");
	        			table.addRow(Text.colorize("&f"+member.getName(), rank, (Bukkit.getServer().getPlayer(member.getName()) != null ? "&aOnline" : "&cOffline"), (member.getRank() == null ? "&cNenhuma" : member.getRank())));
	        		}
	        		player.sendMessage(Text.colorize("", "&7["+clan.getTag()+"&7] &fMembros:", ""));
	        		int page = 1;
	        		new PaginatedResult<String>() {
	        			public String format(String string) {
	        				return string;
	        			}
	        		}.display(sender, table.generate(Table.Receiver.CLIENT, true, true), page);
	        	}else if(args.length == 3) {
	        		// The clan is resolved before the page argument is checked, so an unknown clan
	        		// is reported even when the page is also not a number.
	        		Clan clan = plugin.getClanManager().getClan(args[1]);
	        		if(clan == null) {
	        			player.sendMessage(plugin.getLanguageManager().getString("clan_nao_existe"));
	                    return false;
	        		}
	        		table.addRow(Text.colorize("&7Nick", "&7Rank", "&7Status", "&7Tag"));
	        		for(ClanPlayer member : clan.getMembers()) {
	        			String rank = clan.getFounder().equals(member.getName()) ? "&bFundador" : (member.isLeader() ? "&6Líder" : "&eMembro");
	        			table.addRow(Text.colorize("&f"+member.getName(), rank, (Bukkit.getServer().getPlayer(member.getName()) != null ? "&aOnline" : "&cOffline"), (member.getRank() == null ? "&cNenhuma" : member.getRank())));
	        		}
	        		if(!NumberUtils.isNumber(args[2])) {
	        			player.sendMessage(plugin.getLanguageManager().getString("apenas_numeros"));
	                    return false;
	        		}
	        		player.sendMessage(Text.colorize("", "&7["+clan.getTag()+"&7] &fMembros:", ""));
	        		int page = NumberUtils.createNumber(args[2]).intValue();
	        		new PaginatedResult<String>() {
	        			public String format(String string) {
	        				return string;
	        			}
	        		}.display(sender, table.generate(Table.Receiver.CLIENT, true, true), page);
	        	}else player.sendMessage(plugin.getLanguageManager().getString("clan_membros"));
	        }else if(args[0].equalsIgnoreCase("lista")) {
	        	// Ranks all clans by KDR in a table and shows page 1 or the page given as the one
	        	// optional argument; the table is built before the page argument is read.
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	List<Clan> clans = plugin.getClanManager().getClans();
	        	// Orders clans from highest to lowest KDR so the row index gives the ranking
	        	// position.
	        	clans.sort((left, right) -> Double.compare(right.getKDR(), left.getKDR()));
	        	Table table = new Table(Table.Alignment.CENTER, Table.Alignment.LEFT, Table.Alignment.CENTER, Table.Alignment.CENTER);
	        	table.addRow(Text.colorize("&7Posição", "&7Clan", "&7KDR", "&6Membros"));
	        	// The position column is i+1, so the clan with the highest KDR is 1.
	        	for(int i = 0; i < clans.size(); i++)
	        		table.addRow(Text.colorize("&f"+(i+1)+".", "&8["+clans.get(i).getTag()+"&8] &f"+clans.get(i).getName(), "&e"+clans.get(i).getKDR(), "&f"+clans.get(i).getMembers().size()));
	        	if(args.length == 1) {
	        		int page = 1;
	        		new PaginatedResult<String>() {
	        			public String format(String string) {
	        				return string;
	        			}
	        		}.display(sender, table.generate(Table.Receiver.CLIENT, true, true), page);
	        	}else if(args.length == 2) {
	        		if(!NumberUtils.isNumber(args[1])) {
	        			player.sendMessage(plugin.getLanguageManager().getString("apenas_numeros"));
	                    return false;
	        		}
	        		// Same conversion as in membros: a fraction is dropped, so 3.5 gives page 3.
	        		int page = NumberUtils.createNumber(args[1]).intValue();
	        		new PaginatedResult<String>() {
	        			public String format(String string) {
	        				return string;
	        			}
	        		}.display(sender, table.generate(Table.Receiver.CLIENT, true, true), page);
	        	}else player.sendMessage(plugin.getLanguageManager().getString("clan_lista"));
	        }else if(args[0].equalsIgnoreCase("perfil")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 2) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_perfil"));
	                return false;
	        	}
	        	String target = args[1];
	        	ClanPlayer clanTarget = plugin.getClanManager().getClanPlayer(target);
	        	if(clanTarget == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("jogador_sem_info"));
	                return false;
	        	}
	        	String clan = (clanTarget.getClan() == null ? "&cSem clan" : "&8["+clanTarget.getClan().getTag()+"&8] &f"+clanTarget.getClan().getName());
	        	// The founder comparison uses the name as typed, ignoring case. For a target with
	        	// no clan, both the clan and the rank field show the Sem clan text.
	        	String rank = (clanTarget.getClan() == null ? "&cSem clan" : (clanTarget.getClan().getFounder().equalsIgnoreCase(target) ? "&bFundador" : (clanTarget.isLeader() ? "&6Líder" : "&eMembro")));
	        	player.sendMessage(Text.colorize("&7Perfil &f"+target, "",
	                "&7Clan: "+clan,
	                "&7Rank: "+rank,
	                "&7Kills: &f"+clanTarget.getKills(),
	                "&7Deaths: &f"+clanTarget.getDeaths(),
	                "&7KDR: &f"+clanTarget.getKDR()));
	        }else if(args[0].equalsIgnoreCase("promover")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 2) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_promover"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	if(!clan.getFounder().equals(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_fundador"));
	                return false;
	        	}
	        	Player target = Bukkit.getPlayer(args[1]);
	        	if(target == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("jogador_offline"));
	                return false;
	        	}
	        	// Self-promotion is refused by name, ignoring case.
	        	if(target.getName().equalsIgnoreCase(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_promover"));
	                return false;
	        	}
	        	ClanPlayer clanTarget = plugin.getClanManager().getClanPlayer(target);
	        	// With no loaded record, parseClanPlayer builds one from the online player, so the
	        	// membership check below still has an object to test.
	        	if(clanTarget == null) {
	        		clanTarget = plugin.getClanManager().parseClanPlayer(target);
	        	}
	        	if(!clan.isMember(clanTarget)) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_seu_clan"));
	                return false;
	        	}
	        	if(clanTarget.isLeader()) {
	        		player.sendMessage(plugin.getLanguageManager().getString("ja_lider"));
	                return false;
	        	}
	        	// The bulletin is added and the clan saved before the target's flag is set and
	        	// saved.
	        	clan.addBulletin(String.format("&a%s foi promovido para líder", clanTarget.getName()));
	        	plugin.getStorage().updateClan(clan);
	        	clanTarget.setLeader(true);
	        	plugin.getStorage().updateClanPlayer(clanTarget);
	        	clan.sendMessage(plugin.getLanguageManager().getString("promovido").replace("{membro}", clanTarget.getName()));
	        }else if(args[0].equalsIgnoreCase("rebaixar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 2) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_rebaixar"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	if(!clan.getFounder().equals(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_fundador"));
	                return false;
	        	}
	        	String target = args[1];
	        	// Self-demotion is refused by the typed name, ignoring case.
	        	if(target.equalsIgnoreCase(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("auto_rebaixar"));
	                return false;
	        	}
	        	ClanPlayer clanTarget = plugin.getClanManager().getClanPlayer(target);
	        	if(clanTarget == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("jogador_sem_info"));
	                return false;
	        	}
	        	if(!clan.isMember(clanTarget)) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_seu_clan"));
	                return false;
	        	}
	        	if(!clanTarget.isLeader()) {
	        		player.sendMessage(plugin.getLanguageManager().getString("jogador_nao_lider"));
	                return false;
	        	}
	        	// Same save order as promover: the clan with its bulletin first, then the target's
	        	// record.
	        	clan.addBulletin(String.format("&c%s foi demovido para membro", clanTarget.getName()));
	        	plugin.getStorage().updateClan(clan);
	        	clanTarget.setLeader(false);
	        	plugin.getStorage().updateClanPlayer(clanTarget);
	        	clan.sendMessage(plugin.getLanguageManager().getString("rebaixado"));
	        }else if(args[0].equalsIgnoreCase("sair")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 1) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_sair"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	if(clan.getFounder().equals(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("fundador_sair"));
	                return false;
	        	}
	        	// Same save order as kick: the clan side is changed and saved first, then the
	        	// player's own record; the notice to the clan follows.
	        	clan.removeMember(clanPlayer);
	        	clan.addBulletin(String.format("&c%s saiu do clan", player.getName()));
	        	plugin.getStorage().updateClan(clan);
	        	clanPlayer.setClan(null);
	        	plugin.getStorage().updateClanPlayer(clanPlayer);
	        	clan.sendMessage(plugin.getLanguageManager().getString("saiu_clan").replace("{membro}", player.getName()));
	        }else if(args[0].equalsIgnoreCase("ff")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 2) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_ff"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	if(args[1].equalsIgnoreCase("on")) {
	        		if(clanPlayer.isFriendlyFire()) {
	        			player.sendMessage(Text.colorize("&cO seu fogo-amigo já está ligado."));
	                    return false;
	        		}
	        		clanPlayer.setFriendlyFire(true);
	        		player.sendMessage(Text.colorize("&eVocê ATIVOU o fogo-amigo, tenha cuidado!"));
	        	}else if(args[1].equalsIgnoreCase("off")) {
	        		if(clanPlayer.isFriendlyFire()) {
	        			clanPlayer.setFriendlyFire(false);
	        			player.sendMessage(Text.colorize("&eVocê DESATIVOU o fogo-amigo, você está mais seguro!"));
	        		}else{
	        			player.sendMessage(Text.colorize("&cO seu fogo-amigo já está desligado."));
	                    return false;
	        		}
	        	}else player.sendMessage(plugin.getLanguageManager().getString("clan_ff"));
	        	plugin.getStorage().updateClanPlayer(clanPlayer);
	        }else if(args[0].equalsIgnoreCase("setbase")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 1) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_setbase"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	if(!clan.getFounder().equals(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_fundador"));
	                return false;
	        	}
            	clan.setHome(player.getLocation());
            	player.sendMessage(plugin.getLanguageManager().getString("base_setada"));
            	plugin.getStorage().setHome(clan);
	        }else if(args[0].equalsIgnoreCase("base")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	            Player player = (Player) sender;
	            if (args.length != 1) {
	                player.sendMessage(plugin.getLanguageManager().getString("clan_base"));
	                return false;
	            }
	            ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	            if (clanPlayer == null) {
	            	player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	            	return false;
	            }
	            if (clanPlayer.getClan() == null) {
	            	player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	            	return false;
	            }
	            Clan clan = clanPlayer.getClan();
	            if(clan.getHome() == null) {
	            	player.sendMessage(plugin.getLanguageManager().getString("base_nao_setada"));
	            	return false;
	            }
	            player.teleport(clan.getHome());
	            player.sendMessage(plugin.getLanguageManager().getString("base_teleporte"));
	        }else if(args[0].equalsIgnoreCase("mudartag")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(args.length != 2) {
	        		player.sendMessage(plugin.getLanguageManager().getString("clan_mudartag"));
	                return false;
	        	}
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	if(!clan.getFounder().equals(player.getName())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_fundador"));
	                return false;
	        	}
	        	String tag = ChatColor.translateAlternateColorCodes('&', args[1]);
	        	if(!ChatColor.stripColor(tag).equalsIgnoreCase(clan.getCleanTag())) {
	        		player.sendMessage(plugin.getLanguageManager().getString("tag_nome"));
	                return false;
	        	}
	        	// Same blocked-code pattern as in criar, matched on the raw argument before & is
	        	// translated.
	        	Pattern pattern = Pattern.compile("(?i)&["+plugin.getConfig().getString("tag_codigos_bloqueados").replace(" ", "")+"]");
	            Matcher matcher = pattern.matcher(args[1]);
	            if(matcher.find()) {
	            	player.sendMessage(plugin.getLanguageManager().getString("tag_invalida"));
	                return false;
	            }
	        	// The stored tag has its colour codes translated, as criar stores it.
	        	clan.setTag(tag);
	        	plugin.getStorage().updateClan(clan);
	        	player.sendMessage(plugin.getLanguageManager().getString("tag_atualizada"));
	        }else if(args[0].equalsIgnoreCase("bb")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("nao_possui_clan"));
	                return false;
	        	}
	        	Clan clan = clanPlayer.getClan();
	        	if(args.length >= 2) {
	        		if(!clan.getFounder().equals(player.getName()) && !clanPlayer.isLeader()) {
	        			// The sem_permissao text is passed through Text.colorize here, unlike the
	        			// other branches that send it directly.
	        			player.sendMessage(Text.colorize(plugin.getLanguageManager().getString("sem_permissao")));
	                    return false;
	        		}
	        		
	        		StringBuffer msg = new StringBuffer();
	        		// Each word is followed by a space, so the stored bulletin ends with one: bb
	        		// ola mundo stores "ola mundo ".
	        		for(int i = 1; i < args.length; i++) {
	                	msg.append(args[i]+" ");
	                }
	        		clan.addBulletin(msg.toString());
	        		plugin.getStorage().updateClan(clan);
	        		clan.sendBB(player);
	        	}else if(args.length == 1)
	        		clan.sendBB(player);
	        	else player.sendMessage(plugin.getLanguageManager().getString("clan_bb"));
	        }else if(args[0].equalsIgnoreCase("espionar")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	if(!sender.hasPermission("clan.espionar")) return false;
	        	if(args.length != 2) {
	        		sender.sendMessage(plugin.getLanguageManager().getString("clan_espiar"));
	                return false;
	        	}
	        	if(args[1].equalsIgnoreCase("on")) {
	        		if(plugin.getClanManager().isSpy(sender)) {
	        			sender.sendMessage(Text.colorize("&cVocê já está espiando os chats de clans."));
	        			return false;
	        		}
	        		// insertSpy takes the Player while isSpy and removeSpy take the CommandSender;
	        		// both refer to the same sender object.
	        		plugin.getClanManager().insertSpy(player);
	        		sender.sendMessage(Text.colorize("&eVocê agora está espiando os chats dos clans."));
	        	}else if(args[1].equalsIgnoreCase("off")) {
	        		if(!plugin.getClanManager().isSpy(sender)) {
	        			sender.sendMessage(Text.colorize("&cVocê não está espiando os chats de clans."));
	        			return false;
	        		}
	        		plugin.getClanManager().removeSpy(sender);
	        		sender.sendMessage(Text.colorize("&eVocê não está mais espiando os chats dos clans."));
	        	}else sender.sendMessage(plugin.getLanguageManager().getString("clan_espiar"));
	        }else if(args[0].equalsIgnoreCase("ajuda")) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("padrao"));
	        	}else{
	        		player.sendMessage(plugin.getLanguageManager().getString("padrao_clan"));
	        	}
	        }else if(args.length == 1) {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	ClanPlayer clanTarget = plugin.getClanManager().getClanPlayer(args[0]);
	        	if(clanTarget == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("jogador_sem_info"));
	                return false;
	        	}
	        	if(player.getName().equalsIgnoreCase(clanTarget.getName())) {
	        		player.openInventory(Menu.getProfile(clanTarget));
	        		return false;
	        	}
	        	player.openInventory(Menu.getProfile(clanPlayer, clanTarget));
	        }else {
	        	if(sender == Bukkit.getConsoleSender()) return false;
	        	Player player = (Player) sender;
	        	ClanPlayer clanPlayer = plugin.getClanManager().getClanPlayer(player);
	        	if(clanPlayer == null) {
	        		player.sendMessage(Text.colorize("&cRelogue no servidor!"));
	                return false;
	        	}
	        	if(clanPlayer.getClan() == null) {
	        		player.sendMessage(plugin.getLanguageManager().getString("padrao"));
	        	}else{
	        		player.sendMessage(plugin.getLanguageManager().getString("padrao_clan"));
	        	}
            }
	    }
		// Reached by every branch that did not return early; the result is false here too.
		return false;
	}
}
