package com.mivorio.dev518376.app501045;

/**
 * A value that an ItemStore keeps by position.
 */
public class Item {
}
