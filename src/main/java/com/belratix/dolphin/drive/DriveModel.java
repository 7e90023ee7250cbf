package com.belratix.dolphin.drive;

/** Something the scene shows; its star is the view that draws it. */
public class DriveModel {
	protected DriveStar associatedView;

	public DriveStar associatedView() {
		return associatedView;
	}

	public void setAssociatedView(DriveStar star) {
		associatedView = star;
	}
}
