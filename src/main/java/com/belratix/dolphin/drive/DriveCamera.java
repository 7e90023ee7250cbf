package com.belratix.dolphin.drive;

/** Zoom of the scene's camera; the zoom eases toward its animate-to target frame by frame. */
public class DriveCamera {
	private float zoom = 200;
	private float animateToZoom = 200;

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getAnimateToZoom() {
		return animateToZoom;
	}

	public void setAnimateToZoom(float zoom) {
		animateToZoom = zoom;
	}

	// Closes a share of the gap each frame: 5 per second, all of it for a frame of 0.2 s or more.
	void setupNextFrame(double seconds) {
		zoom += (animateToZoom - zoom) * (float) Math.min(1, seconds * 5);
	}
}
