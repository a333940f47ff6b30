/*
 * Starts the clan plugin and holds the shared services that the rest of the code reaches through
 * the static getInstance accessor. onEnable builds everything in a fixed order: default config,
 * languages, the Vault economy, the MySQL database and its two tables, storage, then the clan
 * manager (which loads its data), the confirm and inventory managers, the clan command and the
 * listeners. The Legendchat listeners are registered only when a plugin named Legendchat is
 * present. Managers are created once per enable and handed out by the getters below.
 */
package io.caltero;

import io.caltero.commands.ClanCommand;
import io.caltero.listeners.InventoryListeners;
import io.caltero.listeners.LegendchatListeners;
import io.caltero.listeners.Listeners;
import io.caltero.managers.ClanManager;
import io.caltero.managers.ConfirmManager;
import io.caltero.managers.InventoriesManager;
import io.caltero.managers.LanguageManager;
import io.caltero.storage.Database;
import io.caltero.storage.Storage;

import java.sql.Connection;
import java.sql.PreparedStatement;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class CalteRo extends JavaPlugin {
	
	/**
	 * Assigned at the start of onEnable, so getInstance returns null for any caller that runs
	 * before the plugin is enabled.
	 */
	private static CalteRo instance;
    /**
     * Stays null when no Economy provider is registered with the Bukkit services manager, and
     * getEconomy then returns null.
     */
    private static Economy economy;
    private Database database;
    
    private Storage storage;
    
    private ClanManager clanManager;
    private LanguageManager languageManager;
    private InventoriesManager inventoriesManager;
    private ConfirmManager confirmManager;
    
	@Override
	public void onEnable() {
		// Set first so that the managers, command and listeners constructed below can already
		// reach the plugin through getInstance.
		instance = this;
		
		/*
		 * Config
		 */
		saveDefaultConfig();
		
		/*
		 * Load Languages
		 */
		languageManager = new LanguageManager(this);
		
		/*
		 * Utils 
		 */
		setupEconomy();
        
        /*
         * Database
         */
		database = new Database(getConfig().getString("MySQL.Host"),
				getConfig().getString("MySQL.Database"),
				getConfig().getString("MySQL.User"),
				getConfig().getString("MySQL.Password"));
		
		// Runs before Storage and ClanManager are built, so both tables exist before loadDatas is
		// called.
		generateTables();
        
		storage = new Storage(this);
        
		/*
		 * Clans Manager
		 */
		clanManager = new ClanManager(this);
		// Called only after storage has been assigned, so the manager's load step can use
		// getStorage.
		clanManager.loadDatas();
		
        /*
         * Confirm Manager
         */
        confirmManager = new ConfirmManager();
        
        /*
         * Inventories Manager
         */
		inventoriesManager = new InventoriesManager(this);
		
        /*
         * Commands
         */
		new ClanCommand(this);
		
		/*
		 * Listeners
		 */
		new Listeners(this);
		// Listeners are registered last, after every manager they might read from has been
		// assigned.
		new InventoryListeners(this);
		
		/*
		 * LegendChat
		 */
		if(getServer().getPluginManager().getPlugin("Legendchat") != null)
			new LegendchatListeners(this);
	}
	
	/**
	 * Looks up the Economy registration; if none is found the static field keeps whatever value it
	 * already had, which is null on a first enable.
	 */
	private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            economy = economyProvider.getProvider();
        }
        return (economy != null);
    }
	
	public static CalteRo getInstance() {
		return instance;
	}
	
	public static Economy getEconomy() {
		return economy;
	}
	
	public Database getDataBase() {
		return database;
	}
	
	private Database simpleClans;
	public Database getSimpleClans() {
		return simpleClans;
	}
	
	public Storage getStorage() {
		return storage;
	}
	
	public ClanManager getClanManager() {
		return clanManager;
	}
	
	public LanguageManager getLanguageManager() {
		return languageManager;
	}
	
	public InventoriesManager getInventoriesManager() {
		return inventoriesManager;
	}
	
	public ConfirmManager getConfirmManager() {
		return confirmManager;
	}
    
    /**
     * CREATE TABLE IF NOT EXISTS leaves existing tables and their rows untouched on later starts.
     * Column names come from Storage.Columns, so renaming a column there changes the schema
     * created here. Any exception is printed, and startup goes on.
     */
    private boolean generateTables() {
        try {
            Connection conn = database.getConnection();
            // Clan table: apart from id, only BANK and HOME may be NULL; BANK holds values with
            // two decimal places.
            PreparedStatement stmt = conn.prepareStatement(new StringBuilder("CREATE TABLE IF NOT EXISTS plus_clans (")
                    .append("id INT(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, ")
                    .append(Storage.Columns.NAME.getColumn() + " VARCHAR(50) NOT NULL, ")
                    .append(Storage.Columns.TAG.getColumn() + " VARCHAR(25) NOT NULL, ")
                    .append(Storage.Columns.RAW_TAG.getColumn() + " VARCHAR(25) NOT NULL, ")
                    .append(Storage.Columns.FOUNDER.getColumn() + " VARCHAR(25) NOT NULL, ")
                    .append(Storage.Columns.FOUNDED.getColumn() + " VARCHAR(50) NOT NULL, ")
                    .append(Storage.Columns.BANK.getColumn() + " DOUBLE(64,2), ")
                    .append(Storage.Columns.HOME.getColumn() + " VARCHAR(100), ")
                    .append(Storage.Columns.BB.getColumn() + " TEXT NOT NULL);").toString());

            // Member table: PLAYER is the only column besides id declared NOT NULL, so CLAN,
            // LEADER, the counters and RANK may all be stored empty.
            PreparedStatement stmt2 = conn.prepareStatement(new StringBuilder("CREATE TABLE IF NOT EXISTS plus_clan_players (")
                    .append("id INT(11) NOT NULL AUTO_INCREMENT PRIMARY KEY, ")
                    .append(Storage.Columns.PLAYER.getColumn() + " VARCHAR(25) NOT NULL, ")
                    .append(Storage.Columns.CLAN.getColumn() + " VARCHAR(25), ")
                    .append(Storage.Columns.LEADER.getColumn() + " BOOLEAN, ")
                    .append(Storage.Columns.FRIENDLY_FIRE.getColumn() + " BOOLEAN, ")
                    .append(Storage.Columns.KILLS.getColumn() + " INT(11), ")
                    .append(Storage.Columns.DEATHS.getColumn() + " INT(11), ")
                    .append(Storage.Columns.RANK.getColumn() + " VARCHAR(50));").toString());
            
            // If the first execute throws, the member table is not created in this call; the catch
            // prints the trace and onEnable continues.
            stmt.execute(); stmt2.execute();
            stmt.close(); stmt2.close();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
