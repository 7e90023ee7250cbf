package com.belratix.app.model;

import com.belratix.app.view.LandDriveStar;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.DriveModel;
import com.belratix.dolphin.drive.DriveStar;

/**
 * The ground of a board; its LandDriveStar lives in the scene while the board is shown.
 */
public class Land extends DriveModel {
	public void refreshView() {
		if (associatedView() == null) {
			DriveEngine.currentScene.addStar(new LandDriveStar(this));
		}
		associatedView().refresh();
	}

	public void clearAssociatedView() {
		DriveStar star = associatedView();
		if (star != null) {
			DriveEngine.currentScene.removeStar(star);
			star.dealloc();
		}
	}
}
