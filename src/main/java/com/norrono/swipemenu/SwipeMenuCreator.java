package com.norrono.swipemenu;

/**
 * Interface definition for a callback to be invoked to create menu for each
 * item.
 * 
 */
public interface SwipeMenuCreator {

	/**
	 * Implementations add their entries to the given menu.
	 */
	void create(SwipeMenu menu);

}
