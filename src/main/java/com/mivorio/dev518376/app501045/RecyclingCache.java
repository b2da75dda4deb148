package com.mivorio.dev518376.app501045;

import java.util.Arrays;

/**
 * Keeps elements by position; when fewer slots than positions exist,
 * slots are shared by position modulo capacity and old elements are recycled.
 */
public abstract class RecyclingCache<E>
{
	private E elements[];
	private int positions[];
	private int chunkSize;
	private int minSize;

	private int size;

	protected RecyclingCache(int chunkSize, int minSize)
	{
		this.chunkSize = chunkSize;
		this.minSize = minSize;
	}

	protected abstract E[] newArray(int length);
	protected abstract E createElement();
	protected abstract void recycleElement(E element);

	/**
	 * Grows storage in steps of chunkSize. For example, with chunkSize 8 and newSize 10, the
	 * capacity becomes 8*(10/8+1)=16. When a position table exists, entries move to position
	 * modulo the new capacity, and an entry that another one displaces there is recycled.
	 * Elements with no position are recycled. A direct array that size outgrows gets a position
	 * table, slot i holding position i.
	 */
	public final void ensureCapacity(int newSize, int size)
	{
		if (elements != null)
		{
			if (newSize > elements.length)
			{
				int newCapacity = chunkSize * (newSize / chunkSize + 1);
				if (positions != null)
				{
					if (elements != null && elements.length >= positions.length)
					{
						E newElements[] = newArray(newCapacity);
						int newPositions[] = new int[newCapacity];
						Arrays.fill(newPositions, -1);
						for (int i = 0; i < positions.length; i++)
						{
							if (positions[i] != -1)
							{
								int slot = positions[i] % newCapacity;
								if (newElements[slot] != null)
								{
									recycleElement(newElements[slot]);
								}
								newElements[slot] = elements[i];
								newPositions[slot] = positions[i];
							}
							else if (elements[i] != null)
							{
								recycleElement(elements[i]);
							}
						}
						elements = newElements;
						positions = newPositions;
					}
					else
					{
						throw new IllegalStateException("positions.length > elements.length");
					}
				}
				else
				{
					if (elements != null)
					{
						E newElements[] = newArray(newCapacity);
						System.arraycopy(elements, 0, newElements, 0, elements.length);
						elements = newElements;
					}
				}
			}
		}

		if (elements == null)
		{
			// If every position fits, it uses a direct array with one slot per position and no
			// position table. Otherwise it uses shared slots of at least chunkSize with every
			// position set to -1.
			if (size <= Math.max(newSize, minSize))
			{
				elements = newArray(Math.max(size, newSize));
				positions = null;
			}
			else
			{
				int capacity = Math.max(newSize, chunkSize);
				elements = newArray(capacity);
				positions = new int[capacity];
				Arrays.fill(positions, -1);
			}
		}
		if (positions == null && size > elements.length)
		{
			positions = new int[elements.length];
			for (int i = 0; i < positions.length; i++)
			{
				positions[i] = elements[i] != null ? i : -1;
			}
		}
		this.size = size;
	}

	/**
	 * This always returns null. It makes sure the slot for the key holds an element: directly by
	 * key when capacity covers size, or else at key modulo capacity, recycling an element that
	 * held another key.
	 */
	public final E acquire(int key)
	{
		ensureCapacity(elements != null ? elements.length : chunkSize, this.size);

		if (elements != null)
		{
			if (elements.length >= this.size)
			{
				if (elements[key] == null)
				{
					elements[key] = createElement();
				}
			}
			else
			{
				int slot = key % elements.length;
				if (elements[slot] == null)
				{
					elements[slot] = createElement();
				}
				else
				{
					if (positions == null || positions[slot] != key)
					{
						recycleElement(elements[slot]);
					}
				}
				if (positions != null)
				{
					positions[slot] = key;
				}
			}
		}
		return null;
	}
}
