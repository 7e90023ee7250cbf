package com.belratix.app.model;

import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.base.StormHashMap;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.BoardManagerBase;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserInfo;
import com.belratix.dolphin.model.UserItem;

import java.util.ArrayList;

/**
 * The city's rules, applied to the current board (own or visited) and the player's UserInfo.
 * Every method taking a point rounds it to its square.
 */
public class BoardManager extends BoardManagerBase {
	private static BoardManager instance = null;

	public static BoardManager instance() {
		if (instance == null) {
			instance = new BoardManager();
		}
		return instance;
	}

	private static UserInfo user() {
		return GameContext.instance().userInfo;
	}

	public int allowedWidth() {
		return Board.currentBoard().allowedWidth;
	}

	// Inside the board's squares, and no cell there other than ignore
	public boolean canOccupyCell(Vertex point, int itemId, Cell ignore) {
		int n = allowedWidth() / 120, x = Math.round(point.x), z = Math.round(point.z);
		if (Item.loadById(itemId) == null || x < 0 || z < 0 || x >= n || z >= n) {
			return false;
		}
		Cell cell = Board.currentBoard().getCell(point);
		return cell == null || cell == ignore;
	}

	public boolean addCellWithPoint(Vertex point, int itemId) {
		return addCell(point, itemId) != null;
	}

	// Builds a new cell, paying the item's cost; null when there is no room or cash
	public Cell addCell(Vertex point, int itemId) {
		Item item = Item.loadById(itemId);
		if (!canOccupyCell(point, itemId, null) || user().cash < item.cost) {
			return null;
		}
		pay(item);
		return place(point, itemId);
	}

	// A new cell on the point's square, in the board and the scene
	private Cell place(Vertex point, int itemId) {
		Cell cell = new Cell(Vertex.make(Math.round(point.x), 0, Math.round(point.z)), itemId);
		build(cell);
		Board.currentBoard().addCell(cell);
		GameController.instance().addCellToWorld(cell);
		refreshPopulation();
		return cell;
	}

	// Builds on a lot in place: the same Cell takes the new item
	public boolean updateCell(Cell cell, int itemId) {
		Item item = Item.loadById(itemId);
		if (cell.itemId != 2 || !canOccupyCell(cell.getPoint(), itemId, cell) || user().cash < item.cost) {
			return false;
		}
		pay(item);
		cell.itemId = itemId;
		build(cell);
		GameController.instance().addCellToWorld(cell);
		refreshPopulation();
		return true;
	}

	private void pay(Item item) {
		user().cash -= item.cost;
		user().displayExperience += item.experience;
	}

	private void build(Cell cell) {
		cell.startTime = GameContext.instance().now();
		cell.flags = cell.getItem().showsConstruction() ? 8 : 0;
	}

	public boolean canHarvestCell(Cell cell) {
		return cell.getItem().isHarvestable() && cell.percentCompleted() == 1;
	}

	public boolean harvestCell(Cell cell) {
		if (!canHarvestCell(cell)) {
			return false;
		}
		Item item = cell.getItem();
		user().cash += item.income;
		user().displayExperience += item.experience;
		cell.startTime = GameContext.instance().now();
		cell.flags &= ~8;
		return true;
	}

	public boolean canFertilizeCell(Cell cell) {
		return cell.getItem().isHarvestable() && cell.percentCompleted() < 1 && user().favorAmount >= cell.getFertilizeCost();
	}

	// Pays favors and takes half the item's time off
	public boolean fertilizeCell(Cell cell) {
		if (!canFertilizeCell(cell)) {
			return false;
		}
		user().favorAmount -= cell.getFertilizeCost();
		cell.startTime -= cell.getItem().maturity / 2;
		return true;
	}

	public boolean startContractCell(Cell cell, int contractId) {
		Item contract = Item.loadById(contractId);
		if (!cell.getItem().isFactory() || cell.secondaryItemId != 0 || contract == null || !contract.isContract() || user().cash < contract.cost) {
			return false;
		}
		user().cash -= contract.cost;
		cell.secondaryItemId = contractId;
		cell.state = 0;
		cell.startTime = GameContext.instance().now();
		return true;
	}

	// One preparation stage: pre stages any time, the others once production is complete
	public boolean prepareContractCell(Cell cell) {
		if (!cell.isFactoryWithContract()) {
			return false;
		}
		ArrayList<StormHashMap> stages = cell.getSecondaryItem().preparationStages;
		if (cell.state >= stages.size() || (cell.isPreprocessingCompleted() && cell.percentCompleted() < 1)) {
			return false;
		}
		user().displayExperience += stages.get(cell.state).getInt("experience");
		cell.state++;
		if (cell.state == cell.numberOfPrePrepStages()) {
			cell.startTime = GameContext.instance().now();
		}
		return true;
	}

	public boolean canHarvestContractCell(Cell cell) {
		return cell.canHarvestContract();
	}

	public boolean harvestContractCell(Cell cell) {
		if (!cell.canHarvestContract()) {
			return false;
		}
		Item contract = cell.getSecondaryItem();
		user().cash += contract.income;
		user().displayExperience += contract.experience;
		idle(cell);
		return true;
	}

	public boolean clearContractCell(Cell cell) {
		if (!cell.canClearContract()) {
			return false;
		}
		idle(cell);
		return true;
	}

	private void idle(Cell cell) {
		cell.secondaryItemId = 0;
		cell.state = 0;
	}

	public boolean hasMaxFactories() {
		int count = 0;
		for (Cell cell : Board.currentBoard().getCells()) {
			if (cell.getItem().isFactory()) {
				count++;
			}
		}
		return count >= user().maxFactories();
	}

	// Only on a visited city, with water left in the visit
	public boolean canWaterCell(Cell cell) {
		GameContext context = GameContext.instance();
		return context.isCurrentBoardForeign() && cell.canWater() && context.foreignProfileInfo.water > 0;
	}

	public boolean waterCell(Cell cell) {
		if (!canWaterCell(cell)) {
			return false;
		}
		GameContext context = GameContext.instance();
		cell.watered = true;
		context.foreignProfileInfo.water--;
		user().karmaAmount += context.appConstants.karmaForWatering;
		user().displayExperience += context.appConstants.experienceForWatering;
		return true;
	}

	public boolean sellCell(Cell cell) {
		if (!Board.currentBoard().getCells().contains(cell)) {
			return false;
		}
		user().cash += cell.getItem().sellValue;
		remove(cell);
		return true;
	}

	public boolean canRotateCell(Cell cell) {
		return !cell.phantom && Item.loadById(cell.getItem().rotatedItemId) != null;
	}

	public boolean rotateCell(Cell cell) {
		if (!canRotateCell(cell)) {
			return false;
		}
		cell.itemId = cell.getItem().rotatedItemId;
		GameController.instance().addCellToWorld(cell);
		return true;
	}

	public boolean canStoreCell(Cell cell) {
		int category = cell.getItem().category;
		return (category == 1 || category == 2 || category == 4) && !cell.phantom;
	}

	// Takes the cell off the board into storage, keyed by the unrotated item id as text
	public boolean storeCell(Cell cell) {
		if (!canStoreCell(cell)) {
			return false;
		}
		int id = cell.getItem().getUnrotatedItemId();
		String key = String.valueOf(id);
		StormHashMap stored = GameContext.instance().storedItems();
		UserItem userItem = (UserItem)stored.get(key);
		if (userItem == null) {
			userItem = new UserItem();
			userItem.itemId = id;
			stored.put(key, userItem);
		}
		userItem.count++;
		remove(cell);
		return true;
	}

	// Places a stored item for free
	public boolean unstoreAtPoint(Vertex point, int itemId) {
		UserItem userItem = (UserItem)GameContext.instance().storedItems().get(String.valueOf(itemId));
		if (userItem == null || userItem.count <= 0 || !canOccupyCell(point, itemId, null)) {
			return false;
		}
		place(point, itemId);
		userItem.count--;
		return true;
	}

	private void remove(Cell cell) {
		Board.currentBoard().removeCell(cell);
		GameController.instance().removeCellFromWorld(cell);
		refreshPopulation();
	}

	// The player's population and happiness: the sums over the items on the own board
	public void refreshPopulation() {
		GameContext context = GameContext.instance();
		int population = 0, happiness = 0;
		for (Cell cell : context.board.getCells()) {
			population += cell.getItem().population;
			happiness += cell.getItem().happiness;
		}
		context.userInfo.population = population;
		context.userInfo.happiness = happiness;
	}

	// Label pairs (amount, drawable): cash, experience, and mastery once the level reaches it
	public static ArrayList<Long> setupHarvestAnimationDataWithItemId(int itemId, long cash, int experience, int level, int mastery) {
		ArrayList<Long> list = new ArrayList<Long>();
		list.add(cash);
		list.add((long)R.drawable.cash_2);
		list.add((long)experience);
		list.add((long)R.drawable.xp_icon);
		if (level >= GameContext.instance().appConstants.minimumLevelForItemMastery && Item.loadById(itemId).hasItemMastery()) {
			list.add((long)mastery);
			list.add((long)R.drawable.mastery_2);
		}
		return list;
	}
}
