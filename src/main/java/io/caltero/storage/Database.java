package io.caltero.storage;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The MySQL server named in config.yml. One connection is kept and opened again once it is closed or
 * broken.
 */
public class Database {
	
	private String host;
	private String database;
	private String user;
	private String password;
	
	private Connection connection;
	
	public Database(String host, String database, String user, String password) {
		this.host = host;
		this.database = database;
		this.user = user;
		this.password = password;
	}
	
	/**
	 * Null when the server can't be reached; the reason is printed.
	 */
	public Connection getConnection() {
		try {
			if(connection == null || !connection.isValid(2))
				connection = DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, user, password);
			return connection;
		} catch (SQLException ex) {
			System.err.println("[CalteRo] Não foi possível conectar ao MySQL: " + ex.getMessage());
			return null;
		}
	}
	
}
