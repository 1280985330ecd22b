/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;

/**
 * Spawns entities from its factory at its emitter, at a rate between the two given (per second),
 * up to its maximum; then moves them by their velocity and applies the modifiers by their age.
 * The spawned entities are its children.
 */
public class ParticleSystem<T extends IEntity> extends Entity {
	private static final Random RANDOM = new Random();
	private final IEntityFactory<T> mEntityFactory;
	private final PointParticleEmitter mParticleEmitter;
	private final float mRateMinimum, mRateMaximum;
	private final int mParticlesMaximum;
	private final ArrayList<VelocityParticleInitializer<T>> mParticleInitializers = new ArrayList<VelocityParticleInitializer<T>>();
	private final ArrayList<ScaleParticleModifier<T>> mParticleModifiers = new ArrayList<ScaleParticleModifier<T>>();
	private final ArrayList<T> mParticles = new ArrayList<T>();
	private final ArrayList<float[]> mVelocities = new ArrayList<float[]>();
	private final ArrayList<float[]> mLifeTimes = new ArrayList<float[]>();
	private float mParticlesDueToSpawn;

	public ParticleSystem(final IEntityFactory<T> pEntityFactory, final PointParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum) {
		this.mEntityFactory = pEntityFactory;
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
	}

	public void addParticleInitializer(final VelocityParticleInitializer<T> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final ScaleParticleModifier<T> pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mParticlesDueToSpawn += (this.mRateMinimum + RANDOM.nextFloat() * (this.mRateMaximum - this.mRateMinimum)) * pSecondsElapsed;
		while (this.mParticlesDueToSpawn >= 1 && this.mParticles.size() < this.mParticlesMaximum) {
			this.mParticlesDueToSpawn--;
			final T particle = this.mEntityFactory.create(this.mParticleEmitter.getX(), this.mParticleEmitter.getY());
			float[] velocity = { 0, 0 };
			for (final VelocityParticleInitializer<T> initializer : this.mParticleInitializers) {
				velocity = initializer.createVelocity();
			}
			this.mParticles.add(particle);
			this.mVelocities.add(velocity);
			this.mLifeTimes.add(new float[] { 0 });
			this.attachChild(particle);
		}
		for (int i = 0; i < this.mParticles.size(); i++) {
			final T particle = this.mParticles.get(i);
			final float[] velocity = this.mVelocities.get(i);
			final float lifeTime = this.mLifeTimes.get(i)[0] += pSecondsElapsed;
			particle.setPosition(particle.getX() + velocity[0] * pSecondsElapsed, particle.getY() + velocity[1] * pSecondsElapsed);
			for (final ScaleParticleModifier<T> modifier : this.mParticleModifiers) {
				modifier.onUpdateParticle(particle, lifeTime);
			}
		}
		super.onUpdate(pSecondsElapsed);
	}
}
