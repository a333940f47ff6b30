// Stand-in for the Bukkit API (see README.md): Minecraft's § colour and format codes.
package org.bukkit;

public final class ChatColor {

	private static final String CODES = "0123456789abcdefklmnor";

	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("(?i)§[0-9a-fk-or]", "");
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for(int i = 0; i < chars.length - 1; i++) {
			if(chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = '§';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	/** The codes in force at the end of input: the last colour (or reset) and the formats after it. */
	public static String getLastColors(String input) {
		String result = "";
		for(int i = input.length() - 2; i >= 0; i--) {
			char code = Character.toLowerCase(input.charAt(i + 1));
			if(input.charAt(i) != '§' || CODES.indexOf(code) < 0) continue;
			result = "§" + code + result;
			if(code < 'k' || code == 'r') break;
		}
		return result;
	}
}
