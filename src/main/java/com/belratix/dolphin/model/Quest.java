/*
 * A quest's id, name, completion flag and parts.
 */
package com.belratix.dolphin.model;

import java.util.ArrayList;

public class Quest {
	public int id;
	public String name;
	public boolean completed;
	// QuestParts
	public ArrayList<Object> parts;
}
