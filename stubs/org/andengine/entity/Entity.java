/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.adt.color.Color;

/**
 * A node of the scene graph. Its position is its centre, in its parent's coordinates. Updates run
 * the entity modifiers, the update handlers and the children, each over a copy, whether or not the
 * entity is visible.
 */
public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	private float mScaleX = 1, mScaleY = 1, mRotation;
	private final Color mColor = new Color(1, 1, 1, 1);
	private boolean mVisible = true;
	private int mZIndex;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setY(final float pY) {
		this.mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	/**
	 * Only drawing turns around the rotation centre, and nothing is drawn here.
	 */
	public void setRotationCenterX(final float pRotationCenterX) {
	}

	public Color getColor() {
		return this.mColor;
	}

	public void setColor(final Color pColor) {
		this.mColor.set(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	/**
	 * @param pARGBPackedInt alpha, red, green and blue, eight bits each
	 */
	public void setColor(final int pARGBPackedInt) {
		this.mColor.set((pARGBPackedInt >> 16 & 0xFF) / 255f, (pARGBPackedInt >> 8 & 0xFF) / 255f, (pARGBPackedInt & 0xFF) / 255f, (pARGBPackedInt >>> 24) / 255f);
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mColor.set(pRed, pGreen, pBlue, pAlpha);
	}

	public float getAlpha() {
		return this.mColor.getAlpha();
	}

	public void setAlpha(final float pAlpha) {
		this.mColor.setAlpha(pAlpha);
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	/**
	 * Only drawing skips hidden children, and nothing is drawn here.
	 */
	public void setChildrenVisible(final boolean pChildrenVisible) {
	}

	public int getZIndex() {
		return this.mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	public boolean hasParent() {
		return this.mParent != null;
	}

	public IEntity getParent() {
		return this.mParent;
	}

	public void setParent(final IEntity pEntity) {
		this.mParent = pEntity;
	}

	public int getChildCount() {
		return this.mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	/**
	 * An entity that has a parent is taken from it first.
	 */
	public void attachChild(final IEntity pEntity) {
		// Unlike AndEngine, which throws an IllegalStateException when the entity already has a
		// parent, this stub detaches it from its old parent and goes on.
		if (pEntity.hasParent()) {
			pEntity.detachSelf();
		}
		this.mChildren.add(pEntity);
		// AndEngine also calls the child's onAttached hook after setting the parent, but this stub
		// has no such hook.
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		if (!this.mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	public boolean detachSelf() {
		return this.mParent != null && this.mParent.detachChild(this);
	}

	public void detachChildren() {
		for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
			this.detachChild(child);
		}
	}

	public void onDetached() {
	}

	public void sortChildren() {
		Collections.sort(this.mChildren, new Comparator<IEntity>() {
			@Override
			public int compare(final IEntity pLeft, final IEntity pRight) {
				return Integer.compare(pLeft.getZIndex(), pRight.getZIndex());
			}
		});
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		this.mUpdateHandlers.clear();
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	public void onUpdate(final float pSecondsElapsed) {
		// Finished modifiers stay registered here and are updated on every tick, whereas AndEngine
		// by default drops a modifier from the entity once it finishes.
		for (final IEntityModifier entityModifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			entityModifier.onUpdate(pSecondsElapsed, this);
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		final List<IEntity> children = new ArrayList<IEntity>(this.mChildren);
		for (final IEntity child : children) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
