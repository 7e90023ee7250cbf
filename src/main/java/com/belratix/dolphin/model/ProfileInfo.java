package com.belratix.dolphin.model;

/**
 * A neighbour as the server sends it with a visit; water is what the visit may still pour.
 */
public class ProfileInfo {
	public String id, name;
	public int level;
	public int population;
	public int happiness;
	public int water;
}
