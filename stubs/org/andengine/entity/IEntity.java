/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Declares only part of AndEngine's IEntity; colour, visibility and modifier methods exist only on
 * Entity here.
 */
public interface IEntity {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public float getWidth();

	public float getHeight();

	public float getScaleX();

	public float getScaleY();

	public void setScale(final float pScale);

	public float getRotation();

	public void setRotation(final float pRotation);

	public boolean hasParent();

	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public void attachChild(final IEntity pEntity);

	public boolean detachChild(final IEntity pEntity);

	public boolean detachSelf();

	public void onDetached();

	public void sortChildren();

	public int getZIndex();

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);

	public void onUpdate(final float pSecondsElapsed);
}
