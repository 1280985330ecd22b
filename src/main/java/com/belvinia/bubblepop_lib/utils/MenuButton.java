/*
 * Builds a menu entry from a MenuButtonSprite showing the label in white over the menu texture,
 * plus a separate grain overlay sprite. The id lets callers tell buttons apart. The sprite's touch
 * override hit-tests a rectangle around the sprite's position in scene coordinates and triggers
 * the activity's pop feedback on a hit. Neither sprite is attached to this entity here.
 */
package com.belvinia.bubblepop_lib.utils;

import android.opengl.GLES20;

import com.belvinia.bubblepop_lib.BaseActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.adt.color.Color;

public class MenuButton extends Entity{
	private int tapId;

	public MenuButtonSprite sprite;
	public Sprite cardboardTexture;
	
	public MenuButton(int id, float scale, String string){
		tapId = id;
		TextureRegion textureRegion = BaseActivity.getSharedInstance().mMenuButtonTextureRegion;
		TextureRegion cardboardOverlayTexture =  BaseActivity.getSharedInstance().mMenuButtonGrainTextureRegion;		
		cardboardTexture = new Sprite(0, 0, cardboardOverlayTexture, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		sprite = new MenuButtonSprite(textureRegion, cardboardTexture, BaseActivity.getSharedInstance().mCleanStrokeFont, string, Color.WHITE){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// Interactions			
				boolean touched = 	  Math.abs(pSceneTouchEvent.getX() - (this.getX())) <= (this.getWidth() / 2f) * this.getScaleX()
									&&Math.abs(pSceneTouchEvent.getY() - (this.getY())) <= (this.getHeight() / 2f) * this.getScaleY();
				
				// Menu button tapped - pop and provide feedback
				if(touched){
					// The rectangle is half the scaled size each way from getX/getY; at x 360 with
					// width 512 and scale 0.5, touches from 232 to 488 count.
					BaseActivity.getSharedInstance().pop();
				}

				// True marks the touch as handled only when it falls inside the button.
				return touched;
			}
		};		
		// Standard alpha blending so the texture's transparent edges show what lies behind.
		sprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		sprite.setScale(scale);
		
	} 
	

	/**
	 * Also fades the grain overlay, since it is not a child of this entity.
	 */
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		cardboardTexture.setAlpha(alpha);
	}
	
	public int getId() {
		return tapId;
	}
}
