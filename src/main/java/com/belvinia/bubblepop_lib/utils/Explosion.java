package com.belvinia.bubblepop_lib.utils;

import com.belvinia.bubblepop_lib.BaseActivity;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.adt.color.Color;

public class Explosion {
	/**
	 * Callback run once the explosion has decayed
	 */
	public interface IAfterExplosion {
		public void onAfterExplosion();
	}

	/**
	 * Particle explosion. Attaches a particle system of circle particles flying outwards to the target,
	 * shrinks the particles and detaches the system after the decay time.
	 * 
	 * @param posX
	 *            of origin
	 * @param posY
	 *            of origin
	 * @param tapScale
	 *            of exploding bubble
	 * @param tapColor
	 *            of explosion particles
	 * @param target
	 *            entity to attach to
	 * @param decayTime
	 *            time in seconds for explosion to decay
	 * @param callback
	 *            called after the explosion has decayed, may be null
	 */
	public Explosion(final float posX, final float posY, final float tapScale, final Color tapColor, final IEntity target, float decayTime, final IAfterExplosion callback) {
		PointParticleEmitter particleEmitter = new PointParticleEmitter(posX, posY);
		
		IEntityFactory<IEntity> cirFact = new IEntityFactory<IEntity>() {
			@Override
			public Sprite create(final float pX, final float pY) {
				// Particles are created at the explosion origin, which is also the only emitter
				// point.
				CircleParticle c = new CircleParticle(posX, posY, tapScale / 4f, tapColor);
				return c.sprite;
			}
		};

		// Used as the spawn rate per second, e.g. 360 on a 720 x 1280 camera, while at most 12
		// particles exist at once.
		int explodeRadius = Math.min((int) (BaseActivity.getSharedInstance().mCamera.getWidth() / 2f), (int) (BaseActivity.getSharedInstance().mCamera.getHeight() / 2f));

		final ParticleSystem<IEntity> particleSystem = new ParticleSystem<IEntity>(cirFact, particleEmitter, explodeRadius, explodeRadius, 12);
		// Each particle gets a random speed of up to 300 px/s on each axis.
		particleSystem.addParticleInitializer(new VelocityParticleInitializer<IEntity>(-300.0f, 300.0f, -300.0f, 300.0f));
		// Particles shrink from a quarter of the bubble scale to 0 during their first 0.8 s.
		particleSystem.addParticleModifier(new ScaleParticleModifier<IEntity>(0, 0.8f, tapScale / 4f, 0));

		target.attachChild(particleSystem);

		target.registerUpdateHandler(new TimerHandler(decayTime, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				particleSystem.detachSelf();
				target.sortChildren();
				// Unregistering makes the timer fire only once per explosion.
				target.unregisterUpdateHandler(pTimerHandler);
				
				if(callback != null)
					callback.onAfterExplosion();
			}
		}));
	}

}
