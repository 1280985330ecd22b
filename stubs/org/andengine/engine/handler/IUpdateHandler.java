/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
