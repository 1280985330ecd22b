/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.IEntity;

/**
 * Bodies placed at an entity's centre and sized by its scaled size.
 */
public class PhysicsFactory {
	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape shape = new PolygonShape();
		shape.setAsBox(pEntity.getWidth() * pEntity.getScaleX() / 2 / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT,
				pEntity.getHeight() * pEntity.getScaleY() / 2 / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, pEntity, pBodyType, pFixtureDef, shape);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final CircleShape shape = new CircleShape();
		shape.setRadius(pEntity.getWidth() * pEntity.getScaleX() / 2 / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, pEntity, pBodyType, pFixtureDef, shape);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final IEntity pEntity, final BodyType pBodyType, final FixtureDef pFixtureDef, final Shape pShape) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		// In this stub the body's position is taken straight from the entity's own X and Y, and it
		// starts unturned. AndEngine places it at the entity's scene centre and turns it by the
		// entity's rotation.
		bodyDef.position.set(pEntity.getX() / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT, pEntity.getY() / PhysicsWorld.PIXEL_TO_METER_RATIO_DEFAULT);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pShape;
		body.createFixture(pFixtureDef);
		pShape.dispose();
		return body;
	}
}
