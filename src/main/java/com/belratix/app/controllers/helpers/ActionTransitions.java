package com.belratix.app.controllers.helpers;

import com.belratix.app.model.Board;
import com.belratix.app.model.BoardManager;
import com.belratix.app.model.Cell;
import com.belratix.app.model.Item;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.controllers.InputHandling.SelectionHandlerDelegate;
import com.belratix.dolphin.controllers.InputHandling.SelectionHelper;
import com.belratix.dolphin.controllers.helpers.ActionWrapper;
import com.belratix.dolphin.drive.geometry.Vertex;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;

/**
 * Maps modes to actions and back, and decides which action a tap means and whether it may run
 * (only where the tutorial allows it).
 * Modes: 3 harvest, 4 actions panel, 5 prepare, 6 place, 7 clear, 9 place from storage,
 * 11 fertilize, 12 water. Actions: 2/7 place (on a lot / on empty ground), 5 start a contract,
 * 6 prepare, 8 clear, 10 unstore; the others keep the mode's number.
 */
class ActionTransitions {

	static int getActionForMode(int mode) {
		switch (mode) {
			case 2: case 3: case 4: case 11: case 12:
				return mode;
			case 5: return 6;
			case 6: return 7;
			case 7: return 8;
			case 9: return 10;
			default: return 0;
		}
	}

	static int getModeForAction(int action) {
		switch (action) {
			case 2: case 3: case 4: case 11: case 12:
				return action;
			case 6: return 5;
			case 7: return 6;
			case 8: return 7;
			case 10: return 9;
			default: return 0;
		}
	}

	/**
	 * The action a tap at the point runs at once in the mode, or 0 when it only suggests.
	 */
	static int actionAtPoint(Vertex point, int mode) {
		Cell cell = Board.currentBoard().getCell(point);
		switch (mode) {
			case 7:
				return (cell == null ? fits(point, 2, null) : cell.canClean()) ? 8 : 0;
			case 6:
				return cell == null ? 7 : 0;
			case 9:
				return cell == null ? 10 : 0;
			case 3: case 11: case 12:
				SelectionHandlerDelegate handler = handler();
				return (cell != null && handler != null && handler.isActionValidOnCell(mode, cell)) ? mode : 0;
			default:
				return 0;
		}
	}

	static int suggestedModeAtPoint(Vertex point, int mode) {
		Cell cell = Board.currentBoard().getCell(point);
		int itemId = CallCenter.getGameActivity().getCurrentItemId();
		// A lot where the chosen item fits and is paid for keeps placing: the item replaces the lot.
		if ((mode == 6) && (lotFor(cell, itemId) != null) && fits(point, itemId, cell) && affordable(itemId)) {
			return 6;
		}
		SelectionHandlerDelegate handler = handler();
		return (handler == null) ? 0 : handler.suggestedModeAtPoint(point, mode);
	}

	static boolean isValidAction(ActionWrapper wrapper) {
		SelectionHandlerDelegate handler = handler();
		if (handler == null) {
			return false;
		}
		Vertex point = wrapper.getTargetPoint();
		Cell cell = getTargetCellForWrapper(wrapper);
		switch (wrapper.action) {
			case 2:
			case 7:
				return TutorialParser.instance().marketAllowed() && affordable(wrapper.itemId) && fits(point, wrapper.itemId, lotFor(cell, wrapper.itemId));
			case 8:
				if (!TutorialParser.instance().patchAllowed(cell)) {
					return false;
				}
				if (cell == null) {
					return fits(point, 2, null) && affordable(2);
				}
				return handler.isActionValidOnCell(8, cell);
			case 10: {
				UserItem stored = (UserItem) GameContext.instance().storedItems().get(String.valueOf(wrapper.itemId));
				return fits(point, wrapper.itemId, null) && (stored != null) && (stored.count > 0);
			}
			case 5:
				return (cell != null) && handler.isActionValidOnCell(5, cell) && (cell.secondaryItemId == 0) && affordable(wrapper.itemId);
			default:
				return (cell != null) && handler.isActionValidOnCell(wrapper.action, cell);
		}
	}

	/**
	 * Runs the action at once, without the queue.
	 */
	static void performAction(ActionWrapper wrapper) {
		SelectionHelper.instance().managerDelegate.performAction(wrapper);
	}

	static Cell getTargetCellForWrapper(ActionWrapper wrapper) {
		return Board.currentBoard().getCell(wrapper.getTargetPoint());
	}

	private static SelectionHandlerDelegate handler() {
		return SelectionHelper.instance().managerDelegate.selectionHandler();
	}

	// The lot that the item may replace. A factory goes down as a new cell, where the factory
	// limit is checked.
	private static Cell lotFor(Cell cell, int itemId) {
		Item item = Item.loadById(itemId);
		return ((cell != null) && (cell.itemId == 2) && (item != null) && !item.isFactory()) ? cell : null;
	}

	private static boolean fits(Vertex point, int itemId, Cell replacedCell) {
		return BoardManager.instance().canOccupyCell(point, itemId, replacedCell);
	}

	private static boolean affordable(int itemId) {
		Item item = Item.loadById(itemId);
		return (item != null) && (GameContext.instance().userInfo.cash >= item.cost);
	}
}
