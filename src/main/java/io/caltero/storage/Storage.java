/*
 * Saves clans and clan players to two SQL tables, plus_clans and plus_clan_players, and loads them
 * back, using the connection from the plugin's database. Each statement builds its column list
 * from the Columns enum and fills its values from a Clan or ClanPlayer. A player's clan is stored
 * as the clan's tag, and loading a player looks that tag up in the plugin's clan manager, so clans
 * must be loaded and registered before players. Every failure is printed and swallowed, so callers
 * never see an exception; the load methods return null instead.
 */
package io.caltero.storage;

import io.caltero.CalteRo;
import io.caltero.objetos.Clan;
import io.caltero.objetos.ClanPlayer;
import io.caltero.utils.LocationUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Storage {

    /**
     * Maps each stored field to its SQL column name. All statements take their column names from
     * here through String.format, so changing a value here changes every query, while the table
     * names stay written into the SQL.
     */
    public enum Columns {

        NAME("name"),
        TAG("tag"),
        /**
         * The clean_tag column is the key that updateClan, setHome and deleteClan match on.
         */
        RAW_TAG("clean_tag"),
        FOUNDER("founder"),
        FOUNDED("founded"),
        BANK("bank"),
        HOME("home"),
        PLAYER("player"),
        CLAN("clan"),
        LEADER("leader"),
        FRIENDLY_FIRE("friendly_fire"),
        KILLS("kills"),
        DEATHS("deaths"),
        RANK("rank_tag"),
        BB("bulletin");

        private String column;

        Columns(String column) {
            this.column = column;
        }

        public String getColumn() {
            return column;
        }
    }

    private CalteRo plugin;

    public Storage(CalteRo plugin) {
        this.plugin = plugin;
    }

    /**
     * Writes one new clan row: the home goes through LocationUtils.toStringSimple and the bulletin
     * through getStringBulletin, and getClans reads both back. Only SQLException is caught, and it
     * is printed rather than rethrown.
     */
    public void insertClan(Clan clan) {
        try {
            final Connection conn = plugin.getDataBase().getConnection();
            final PreparedStatement stmt = conn.prepareStatement(String.format("INSERT INTO plus_clans (%s, %s, %s, %s, %s, %s, %s, %s) VALUES "
                    + "(?, ?, ?, ?, ?, ?, ?, ?);", Columns.NAME.getColumn(), Columns.TAG.getColumn(), Columns.RAW_TAG.getColumn(),
                    Columns.FOUNDER.getColumn(), Columns.FOUNDED.getColumn(), Columns.BANK.getColumn(), Columns.HOME.getColumn(),
                    Columns.BB.getColumn()));
            stmt.setString(1, clan.getName());
            stmt.setString(2, clan.getTag());
            stmt.setString(3, clan.getCleanTag());
            stmt.setString(4, clan.getFounder());
            // Only the day is kept, so the time of day in the founded timestamp is lost; getClans
            // parses it back as midnight of that day in the default time zone.
            stmt.setString(5, new SimpleDateFormat("dd/MM/yyyy").format(new Date(clan.getFounded())));
            stmt.setDouble(6, clan.getBank());
            stmt.setString(7, LocationUtils.toStringSimple(clan.getHome()));
            stmt.setString(8, clan.getStringBulletin());
            stmt.execute();
            // Only the statement is closed here; the connection is fetched again from the plugin's
            // database on each call.
            stmt.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes one new player row with kills, deaths and rank; the clan column holds the clan's tag,
     * not its clean tag, and getClanPlayers passes that value to the clan manager.
     */
    public void insertClanPlayer(ClanPlayer clanPlayer) {
        try {
            final Connection conn = plugin.getDataBase().getConnection();
            final PreparedStatement stmt = conn.prepareStatement(String.format("INSERT INTO plus_clan_players (%s, %s, %s, %s, %s, %s, %s) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?);", Columns.PLAYER.getColumn(), Columns.CLAN.getColumn(), Columns.LEADER.getColumn(),
                    Columns.FRIENDLY_FIRE.getColumn(), Columns.KILLS.getColumn(), Columns.DEATHS.getColumn(), Columns.RANK.getColumn()));
            stmt.setString(1, clanPlayer.getName());
            // players without a clan are stored with the literal "null"
            stmt.setString(2, clanPlayer.getClan() == null ? "null" : clanPlayer.getClan().getTag());
            stmt.setBoolean(3, clanPlayer.isLeader());
            stmt.setBoolean(4, clanPlayer.isFriendlyFire());
            stmt.setInt(5, clanPlayer.getKills());
            stmt.setInt(6, clanPlayer.getDeaths());
            stmt.setString(7, clanPlayer.getRank());
            stmt.execute();
            stmt.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads every clan row into new Clan objects without registering them anywhere. Returns an
     * empty list for an empty table, and null when there is no connection or a SQLException
     * occurs.
     */
    public ArrayList<Clan> getClans() {
        try {
            final ArrayList<Clan> clans = new ArrayList<Clan>();
            final Connection conn = plugin.getDataBase().getConnection();
            if (conn == null) {
                return null;
            }
            final PreparedStatement stmt = conn.prepareStatement("SELECT * FROM plus_clans;");
            final ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                final Clan clan = new Clan(rs.getString(Columns.NAME.getColumn()), rs.getString(Columns.TAG.getColumn()), rs.getString(Columns.FOUNDER.getColumn()));
                clan.setBank(rs.getDouble(Columns.BANK.getColumn()));
                clan.setHome(LocationUtils.fromStringSimple(rs.getString(Columns.HOME.getColumn())));
                try {
                    // A date that cannot be parsed is only printed; the clan is still added,
                    // keeping whatever founded value its constructor set.
                    clan.setFounded(new SimpleDateFormat("dd/MM/yyyy").parse(rs.getString(Columns.FOUNDED.getColumn())).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                final List<String> bulletin = new ArrayList<String>();
                // The stored bulletin is split on semicolons, so "a;b" gives two messages;
                // String.split drops trailing empty strings, and an empty column gives one empty
                // message.
                for (final String msg : rs.getString(Columns.BB.getColumn()).split(";")) {
                    bulletin.add(msg);
                }
                clan.setBulletin(bulletin);
                clans.add(clan);
            }
            rs.close();
            stmt.close();
            return clans;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds every player and links each one to its clan in both directions, setting the player's
     * clan and adding the player to that clan's members. Returns null on no connection or a
     * SQLException.
     */
    public ArrayList<ClanPlayer> getClanPlayers() {
        try {
            final ArrayList<ClanPlayer> clanPlayers = new ArrayList<ClanPlayer>();
            final Connection conn = plugin.getDataBase().getConnection();
            if (conn == null) {
                return null;
            }
            final PreparedStatement stmt = conn.prepareStatement("SELECT * FROM plus_clan_players;");
            final ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                final ClanPlayer clanPlayer = new ClanPlayer(rs.getString(Columns.PLAYER.getColumn()));
                clanPlayer.setKills(rs.getInt(Columns.KILLS.getColumn()));
                clanPlayer.setDeaths(rs.getInt(Columns.DEATHS.getColumn()));
                clanPlayer.setLeader(rs.getBoolean(Columns.LEADER.getColumn()));
                clanPlayer.setFriendlyFire(rs.getBoolean(Columns.FRIENDLY_FIRE.getColumn()));
                clanPlayer.setRank(rs.getString(Columns.RANK.getColumn()));
                // Rows holding the "null" marker, matched ignoring case, skip the clan lookup and
                // stay clanless.
                if (!rs.getString(Columns.CLAN.getColumn()).equalsIgnoreCase("null")) {
                    final Clan clan = plugin.getClanManager().getClan(rs.getString(Columns.CLAN.getColumn()));
                    // A tag the clan manager does not know leaves the player clanless in memory;
                    // the stored row is not changed.
                    if (clan != null) {
                        clanPlayer.setClan(clan);
                        clan.addMember(clanPlayer);
                    }
                }
                clanPlayers.add(clanPlayer);
            }
            rs.close();
            stmt.close();
            return clanPlayers;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Writes only bank, tag and bulletin, matching clean_tag ignoring case on both sides; the home
     * is written by setHome, and name, founder and founded are not rewritten after insert. Any
     * Exception is caught here, not just SQLException.
     */
    public void updateClan(Clan clan) {
        try {
            final Connection conn = plugin.getDataBase().getConnection();
            final PreparedStatement stmt = conn.prepareStatement(String.format("UPDATE plus_clans SET %s= ?, %s= ?, %s= ? WHERE LOWER(`%s`)=LOWER(?);", Columns.BANK.getColumn(),
                    Columns.TAG.getColumn(), Columns.BB.getColumn(), Columns.RAW_TAG.getColumn()));
            stmt.setDouble(1, clan.getBank());
            stmt.setString(2, clan.getTag());
            stmt.setString(3, clan.getStringBulletin());
            stmt.setString(4, clan.getCleanTag());
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes only the home column of the clan whose clean_tag matches ignoring case.
     */
    public void setHome(Clan clan) {
        try {
            final Connection conn = plugin.getDataBase().getConnection();
            final PreparedStatement stmt = conn.prepareStatement(String.format("UPDATE plus_clans SET %s= ? WHERE LOWER(`%s`)=LOWER(?);", Columns.HOME.getColumn(), Columns.RAW_TAG.getColumn()));
            stmt.setString(1, LocationUtils.toStringSimple(clan.getHome()));
            stmt.setString(2, clan.getCleanTag());
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes clan, leader, friendly fire and rank, but not kills or deaths, which
     * updateKillsDeaths writes. The player name is matched ignoring case, so "Steve" and "steve"
     * update the same row.
     */
    public void updateClanPlayer(ClanPlayer clanPlayer) {
        try {
            final Connection conn = plugin.getDataBase().getConnection();
            final PreparedStatement stmt = conn.prepareStatement(String.format("UPDATE plus_clan_players SET %s= ?, %s= ?, %s= ?, %s= ? WHERE LOWER(`%s`)=LOWER(?);", Columns.CLAN.getColumn(),
                    Columns.LEADER.getColumn(), Columns.FRIENDLY_FIRE.getColumn(), Columns.RANK.getColumn(), Columns.PLAYER.getColumn()));
            stmt.setString(1, clanPlayer.getClan() == null ? "null" : clanPlayer.getClan().getTag());
            stmt.setBoolean(2, clanPlayer.isLeader());
            stmt.setBoolean(3, clanPlayer.isFriendlyFire());
            stmt.setString(4, clanPlayer.getRank());
            stmt.setString(5, clanPlayer.getName());
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes only the kill and death counters of the row whose player name matches ignoring case.
     */
    public void updateKillsDeaths(ClanPlayer clanPlayer) {
        try {
            final Connection conn = plugin.getDataBase().getConnection();
            final PreparedStatement stmt = conn.prepareStatement(String.format("UPDATE plus_clan_players SET %s= ?, %s= ? "
                    + "WHERE LOWER(`%s`)=LOWER(?);", Columns.KILLS.getColumn(), Columns.DEATHS.getColumn(), Columns.PLAYER.getColumn()));
            stmt.setInt(1, clanPlayer.getKills());
            stmt.setInt(2, clanPlayer.getDeaths());
            stmt.setString(3, clanPlayer.getName());
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteClan(Clan clan) {
        try {
            final Connection conn = plugin.getDataBase().getConnection();
            // Only the parameter is lowercased; the clean_tag column is compared as stored, unlike
            // the updates, which lowercase both sides. Player rows holding this clan's tag are not
            // touched here.
            final PreparedStatement stmt = conn.prepareStatement(String.format("DELETE FROM plus_clans WHERE %s=LOWER(?);", Columns.RAW_TAG.getColumn()));
            stmt.setString(1, clan.getCleanTag());
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
