package io.caltero.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

/**
 * Rows of cells lined up in columns in the client's chat, whose font is not monospaced: each column
 * is padded with spaces to its widest cell, measured in pixels.
 */
public class Table {
	
	public enum Alignment {
		LEFT, CENTER
	}
	
	public enum Receiver {
		CLIENT
	}
	
	private Alignment[] alignments;
	private List<String[]> rows = new ArrayList<>();
	
	public Table(Alignment... alignments) {
		this.alignments = alignments;
	}
	
	public void addRow(String... cells) {
		rows.add(cells);
	}
	
	/**
	 * One line a row, for the receiver's font. ignoreColors: colour codes take no width; keepColors:
	 * the cells keep their colours.
	 */
	public List<String> generate(Receiver receiver, boolean ignoreColors, boolean keepColors) {
		int[] widths = new int[alignments.length];
		for(String[] row : rows)
			for(int i = 0; i < widths.length && i < row.length; i++)
				widths[i] = Math.max(widths[i], width(row[i], ignoreColors));
		
		List<String> lines = new ArrayList<>();
		for(String[] row : rows) {
			StringBuilder line = new StringBuilder();
			for(int i = 0; i < widths.length && i < row.length; i++) {
				int free = widths[i] - width(row[i], ignoreColors);
				int before = alignments[i] == Alignment.CENTER ? free / 2 : 0;
				line.append(spaces(before)).append(keepColors ? row[i] : ChatColor.stripColor(row[i])).append(spaces(free - before)).append(' ');
			}
			lines.add(line.toString().replaceAll(" +$", ""));
		}
		return lines;
	}
	
	private static int width(String cell, boolean ignoreColors) {
		return Text.width(ignoreColors ? cell : cell.replace('§', '&'));
	}
	
	/**
	 * A space takes 4 pixels, so a column lines up to within 2.
	 */
	private static String spaces(int pixels) {
		StringBuilder spaces = new StringBuilder();
		for(int i = 0; i < (pixels + 2) / 4; i++) spaces.append(' ');
		return spaces.toString();
	}
	
}
