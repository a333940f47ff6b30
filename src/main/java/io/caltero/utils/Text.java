package io.caltero.utils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Text {
	
	/**
	 * The middle of the client's chat, in pixels of the default font.
	 */
	private static final int CHAT_CENTER = 154;
	
	public static String colorize(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	public static String[] colorize(String... text) {
		String[] colored = new String[text.length];
		for(int i = 0; i < text.length; i++) colored[i] = colorize(text[i]);
		return colored;
	}
	
	/**
	 * Spaces of 4 pixels put the middle of the message in the middle of the chat.
	 */
	public static void sendCenteredMessage(Player player, String message) {
		StringBuilder line = new StringBuilder();
		for(int i = 0; i < (CHAT_CENTER - width(message) / 2) / 4; i++) line.append(' ');
		player.sendMessage(line.append(message).toString());
	}
	
	/**
	 * Keeps the digits only: "Página 3" gives "3".
	 */
	public static String onlyNumbers(String text) {
		return text.replaceAll("[^0-9]", "");
	}
	
	/**
	 * Width in the client's chat, in pixels of the default font: each character and the pixel after
	 * it, one more when bold. Colour codes take no width.
	 */
	static int width(String text) {
		int width = 0;
		boolean bold = false;
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if(c == '§' && i + 1 < text.length()) {
				char code = Character.toLowerCase(text.charAt(++i));
				// a colour or reset ends the formats, another format keeps bold
				bold = code == 'l' || (bold && code >= 'k' && code <= 'o');
				continue;
			}
			width += charWidth(c) + 1 + (bold ? 1 : 0);
		}
		return width;
	}
	
	private static int charWidth(char c) {
		if("i!,.:;|'".indexOf(c) >= 0) return 1;
		if("l`".indexOf(c) >= 0) return 2;
		if("It[] \"".indexOf(c) >= 0) return 3;
		if("fk<>(){}*".indexOf(c) >= 0) return 4;
		if("@~".indexOf(c) >= 0) return 6;
		return 5;
	}
	
}
