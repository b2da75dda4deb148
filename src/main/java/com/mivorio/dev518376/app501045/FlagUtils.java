/*
 * Tests bit value 8: for example, 12 gives true and 4 gives false.
 */
package com.mivorio.dev518376.app501045;

public final class FlagUtils
{
	public static boolean hasEightFlag(int value)
	{
		return (value & 8) != 0;
	}
}
