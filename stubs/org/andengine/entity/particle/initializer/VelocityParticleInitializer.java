/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.entity.particle.initializer;

import java.util.Random;

import org.andengine.entity.IEntity;

/**
 * Gives each new particle a random velocity within the ranges, in units per second.
 */
public class VelocityParticleInitializer<T extends IEntity> {
	private static final Random RANDOM = new Random();
	private final float mMinVelocityX, mMaxVelocityX, mMinVelocityY, mMaxVelocityY;

	public VelocityParticleInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
		this.mMinVelocityX = pMinVelocityX;
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMinVelocityY = pMinVelocityY;
		this.mMaxVelocityY = pMaxVelocityY;
	}

	public float[] createVelocity() {
		return new float[] { this.mMinVelocityX + RANDOM.nextFloat() * (this.mMaxVelocityX - this.mMinVelocityX),
				this.mMinVelocityY + RANDOM.nextFloat() * (this.mMaxVelocityY - this.mMinVelocityY) };
	}
}
