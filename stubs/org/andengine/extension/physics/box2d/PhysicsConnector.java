/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.IEntity;

/**
 * Keeps an entity where its body is, and turned as it is.
 */
public class PhysicsConnector {
	private final IEntity mShape;
	private final Body mBody;

	public PhysicsConnector(final IEntity pShape, final Body pBody) {
		this.mShape = pShape;
		this.mBody = pBody;
	}

	public IEntity getShape() {
		return this.mShape;
	}

	public Body getBody() {
		return this.mBody;
	}

	public void onUpdate(final float pSecondsElapsed) {
		final Vector2 position = this.mBody.getPosition();
		this.mShape.setPosition(position.x * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT, position.y * PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);
		this.mShape.setRotation((float) -Math.toDegrees(this.mBody.getAngle()));
	}
}
