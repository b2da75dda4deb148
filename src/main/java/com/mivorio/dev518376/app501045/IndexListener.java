package com.mivorio.dev518376.app501045;

/**
 * Told the position of the item a user picked in an index.
 */
public interface IndexListener {
	void onIndexChanged(int index);
}
