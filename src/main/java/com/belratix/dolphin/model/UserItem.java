package com.belratix.dolphin.model;

// A stored item and how many of it the player keeps
public class UserItem {
	public int itemId;
	public int count;
}
