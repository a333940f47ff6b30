package io.caltero.utils;

import java.util.Arrays;
import java.util.List;

public class NumberUtils {
	
	/**
	 * The 21 inner slots of a six-row inventory, filled in this order: 10–16, 19–25, 28–34.
	 */
	public static final List<Integer> slotsFill = Arrays.asList(10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34);
	
}
