package com.belratix.app.model;

import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A city as the server sends it: allowedWidth (120 per square) and the raw cell maps, turned into
 * Cells on first use.
 */
public class Board {
	public int allowedWidth;
	public ArrayList<Object> cells;
	private List<Cell> cellList;
	private Land land;

	public static Board currentBoard() {
		return GameContext.instance().currentBoard();
	}

	public List<Cell> getCells() {
		if (cellList == null) {
			cellList = new ArrayList<Cell>();
			if (cells != null) {
				for (Object data : cells) {
					cellList.add(new Cell((StormHashMap)data));
				}
			}
		}
		return cellList;
	}

	// The cell standing on the square nearest to the point, or null
	public Cell getCell(Vertex p) {
		int x = Math.round(p.x), z = Math.round(p.z);
		for (Cell cell : getCells()) {
			if (Math.round(cell.getPoint().x) == x && Math.round(cell.getPoint().z) == z) {
				return cell;
			}
		}
		return null;
	}

	public void addCell(Cell cell) {
		getCells().add(cell);
	}

	public void removeCell(Cell cell) {
		getCells().remove(cell);
	}

	public Land getLand() {
		if (land == null) {
			land = new Land();
		}
		return land;
	}
}
