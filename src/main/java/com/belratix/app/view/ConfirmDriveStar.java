/*
 * Picks the confirmation texture for a drive-star action mode. getListOfConfirmTextures gives the
 * full set of texture names used, with the market texture listed twice. textureForMode maps each
 * mode number to one name. Modes 1 and 7 vary with the attached category, and mode 6 varies with
 * whether the cursor's cell item is held in storage.
 */
package com.belratix.app.view;

import com.belratix.app.controllers.InputHandling.Cursor;
import com.belratix.app.model.Cell;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.model.GameContext;
import com.belratix.dolphin.model.UserItem;
import com.belratix.dolphin.view.ConfirmDriveStarBase;

public class ConfirmDriveStar extends ConfirmDriveStarBase {
	public ConfirmDriveStar(DriveModel model) {
		super(model);
	}

	/**
	 * A new array is built on each call, so a caller can change it without affecting other
	 * callers.
	 */
	public static String []getListOfConfirmTextures() {
		String []confirmTextures = { "confirmActionClear.s8i", "confirmModePlow.s8i", 
									"confirmModeHarvest.s8i", "confirmActionMarket.s8i", 
									"confirmActionDelete.s8i", "confirmModePlant.s8i", 
									"confirmActionPlaceDecoration.s8i", "confirmActionBuyAnimal.s8i",
									"confirmModeWater.s8i", "confirmActionMarket.s8i" };
		return confirmTextures;
	}
	
	@Override
	public String textureForMode(int mode) {
		String texture;
		
		// Modes 5, 10, 11 and any other unlisted value fall to default and give "empty", the same
		// as mode 0.
		switch (mode) {
			case 0:
				texture = "empty";
				break;

			case 1:
				if (getAttachedCategory() == 3) {
					texture = "confirmActionMarket.s8i";
				} else {
					texture = "confirmActionBuyAnimal.s8i";
				}
				break;

			case 2:
				texture = "confirmModePlant.s8i";
				break;

			case 3:
				texture = "confirmModeHarvest.s8i";
				break;

			case 4:
				texture = "confirmModePlow.s8i";
				break;

			case 6:
				// Placing a stored item shows the decoration texture, otherwise planting
				Cell cursorCell = Cursor.instance().getAttachedCell();
				// Planting is the default. It is kept when no cell is attached to the cursor.
				texture = "confirmModePlant.s8i";
				if (cursorCell != null) {
					// The stored-items key is the cell item's unrotated id as text, or "0" when
					// the cell's itemId is not positive. The texture changes only if that entry
					// exists with a count above zero.
					UserItem userItem = ((UserItem)GameContext.instance().storedItems().get(String.valueOf(cursorCell.itemId > 0 ? cursorCell.getItem().getUnrotatedItemId() : 0)));
					if (userItem != null && userItem.count > 0) {
						texture = "confirmActionPlaceDecoration.s8i";
					}
				}
				break;

			case 7:
				// Category 5 chooses the clear texture, and any other category chooses plow.
				if (getAttachedCategory() == 5) {
					texture = "confirmActionClear.s8i";
				} else {
					texture = "confirmModePlow.s8i";
				}
				break;

			case 8:
				texture = "confirmActionDelete.s8i";
				break;

			case 9:
				texture = "confirmActionPlaceDecoration.s8i";
				break;

			case 12:
				texture = "confirmModeWater.s8i";
				break;

			default:
				texture = "empty";
				break;
		}
		return texture;
	}
}
