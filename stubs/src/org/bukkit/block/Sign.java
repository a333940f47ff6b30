// Stand-in for the Bukkit API (see README.md): a sign's four lines.
package org.bukkit.block;

public class Sign extends BlockState {

	private final String[] lines;

	Sign(Block block, String[] lines) {
		super(block);
		this.lines = lines;
	}

	public String[] getLines() {
		return lines.clone();
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	@Override
	public boolean update() {
		block.setLines(lines);
		return true;
	}
}
