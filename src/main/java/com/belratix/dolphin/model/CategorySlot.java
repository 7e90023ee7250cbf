package com.belratix.dolphin.model;

// A market category as the content lists it
public class CategorySlot {
	public int category, subcategory;
	public String name;
}
