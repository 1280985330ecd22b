/*
 * Draws a tinted, translucent button sprite with a text label attached at its centre, and can spin
 * that label forever around a point nudged sideways. The label text is parsed as a number to pick
 * a horizontal offset from a fixed table, so the spin looks centred for some digits. The overlay
 * sprite is only positioned at the sprite's midpoint, not attached. Tap builds its bubbles from
 * this class.
 */
package com.belvinia.bubblepop_lib.utils;

import android.opengl.GLES20;

import com.belvinia.bubblepop_lib.BaseActivity;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.adt.color.Color;

public class BubbleButtonSprite extends Sprite{
	private Text buttonText;
	// manually set x offsets used to centre the rotation of some numbers
	private float[] offsets = { 
			0f, 17f, 0f, 0f, 0f,
			0f, 0f, 0f, 0f, 0f,
			0f, 11f, 0f, 0f, 0f, 
			0f, 0f 
	};

	public BubbleButtonSprite(TextureRegion pTextureRegion, Sprite overlay, Font pFont, String pText, Color color, float pAlpha, int rotateDir, float rotateSpeed) {
		super(0, 0, pTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());

		buttonText = new Text(0f, 0f, pFont, pText, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		buttonText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		float offset = 0f;
		try{
			// Only labels "0" to "16" hit the table; text that is not a number, a negative number
			// or anything from "17" up throws and is caught, leaving the offset at 0.
			offset = offsets[Integer.valueOf(pText)];
		}catch(NumberFormatException | ArrayIndexOutOfBoundsException e){}
		
		buttonText.setScale(0.8f);
		buttonText.setPosition(this.getWidth() / 2f, this.getHeight() / 2f);
		overlay.setPosition(this.getWidth() / 2f, this.getHeight() / 2f);
		this.setColor(color);
		this.setAlpha(pAlpha);
		this.attachChild(buttonText);
		
		// Spin the text if a rotate direction is given
		if(rotateDir != 0){
			buttonText.setRotationCenterX(0.5f + (offset / buttonText.getWidth()));
			// One full loop takes 3 / rotateSpeed seconds and turns rotateDir × 360 degrees from
			// the sprite's current rotation, so rotateDir 1 with speed 1.5 gives one clockwise
			// turn every 2 seconds and rotateDir -1 the reverse.
			buttonText.registerEntityModifier(new LoopEntityModifier(new RotationModifier(3f/rotateSpeed,getRotation(),getRotation() + (rotateDir * 360))));
		}
	}
}
