/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.engine.camera;

/**
 * The visible part of the scene, in camera units with the origin bottom-left and y up.
 */
public class Camera {
	private final float mXMin, mYMin, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getCenterX() {
		return this.mXMin + this.mWidth / 2f;
	}

	public float getCenterY() {
		return this.mYMin + this.mHeight / 2f;
	}
}
