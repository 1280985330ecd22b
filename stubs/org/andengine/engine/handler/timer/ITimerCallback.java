/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
