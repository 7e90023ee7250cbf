package com.belratix.app.model;

import com.belratix.app.view.LandDriveStar;
import com.belratix.dolphin.drive.DriveEngine;
import com.belratix.dolphin.drive.DriveModel;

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
		LandDriveStar star = (LandDriveStar)associatedView();
		if (star != null) {
			DriveEngine.currentScene.removeStar(star);
			star.dealloc();
			setAssociatedView(null);
		}
	}
}
