/* Stand-in for AndEngine, the game engine and renderer, which no registry here serves: only what the game calls, no drawing. */
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

/**
 * Scales a particle from one value to another between two points of its life, in seconds.
 */
public class ScaleParticleModifier<T extends IEntity> {
	private final float mFromTime, mToTime, mFromScale, mToScale;

	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromScale, final float pToScale) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}

	public void onUpdateParticle(final T pParticle, final float pLifeTime) {
		if (pLifeTime >= this.mFromTime && pLifeTime <= this.mToTime) {
			pParticle.setScale(this.mFromScale + (this.mToScale - this.mFromScale) * (pLifeTime - this.mFromTime) / (this.mToTime - this.mFromTime));
		} else if (pLifeTime > this.mToTime) {
			pParticle.setScale(this.mToScale);
		}
	}
}
