/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.entity.scene.background;

/**
 * Nothing is drawn here, so the colour is not kept.
 */
public class Background {
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
