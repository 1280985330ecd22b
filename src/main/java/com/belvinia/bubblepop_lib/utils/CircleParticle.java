/*
 * Wraps one sprite using the fifth bubble texture, placed, tinted and scaled at construction; the
 * explosion's particle factory takes only the public sprite, not this entity.
 */
package com.belvinia.bubblepop_lib.utils;

import com.belvinia.bubblepop_lib.BaseActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.adt.color.Color;

public class CircleParticle extends Entity{
		public Sprite sprite;
		
		public CircleParticle(final float pX, final float pY, float scale, Color color) {
			sprite = new Sprite(0, 0, BaseActivity.getSharedInstance().mBubbleFiveTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
			sprite.setColor(color);
			sprite.setPosition(pX, pY);
			sprite.setScale(scale);
		}
}
