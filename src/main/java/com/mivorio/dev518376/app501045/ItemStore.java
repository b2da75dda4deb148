/*
 * Reads and writes Item values by integer position.
 */
package com.mivorio.dev518376.app501045;

public interface ItemStore
{
	Item getItem(int position);
	void setItem(int position, Item value);
}
