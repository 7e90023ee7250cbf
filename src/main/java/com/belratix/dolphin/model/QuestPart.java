package com.belratix.dolphin.model;

public class QuestPart {
	// What the part asks for, e.g. "setName"
	public String action;
}
