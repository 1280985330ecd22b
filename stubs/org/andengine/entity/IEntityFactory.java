/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.entity;

public interface IEntityFactory<T extends IEntity> {
	public T create(final float pX, final float pY);
}
