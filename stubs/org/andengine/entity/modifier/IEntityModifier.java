/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	public void onUpdate(final float pSecondsElapsed, final IEntity pItem);

	public boolean isFinished();

	public void reset();
}
