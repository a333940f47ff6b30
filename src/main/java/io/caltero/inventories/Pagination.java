package io.caltero.inventories;

import java.util.ArrayList;
import java.util.List;

/**
 * A list cut into pages of a fixed size.
 */
public class Pagination<T> extends ArrayList<T> {
	
	private static final long serialVersionUID = -2384725087238459641L;
	
	private int pageSize;
	
	public Pagination(int pageSize) {
		this.pageSize = pageSize;
	}
	
	public int totalPages() {
		return (size() + pageSize - 1) / pageSize;
	}
	
	/**
	 * index counts from 0.
	 */
	public List<T> getPage(int index) {
		return new ArrayList<T>(subList(index * pageSize, Math.min(size(), (index + 1) * pageSize)));
	}
	
}
