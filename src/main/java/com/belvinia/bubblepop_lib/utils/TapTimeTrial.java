/*
 * Builds one numbered bubble for time-trial mode, with a random bubble-and-grain look and no
 * rotation. A touch inside the circle is checked against TapLayerTimeTrial.nextTap(): a match
 * calls pop() and adds to the popped counter, while a mismatch calls miss() and records a mishit
 * with TimeTrialTimeManager. clean() tears down the sprite afterwards.
 */
package com.belvinia.bubblepop_lib.utils;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerTimeTrial;
import com.belvinia.bubblepop_lib.score_managers.TimeTrialTimeManager;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.adt.color.Color;

public class TapTimeTrial extends Entity
{
	public BubbleButtonSprite   sprite;
	public Sprite    cardboardTexture;
	/**
	 * Both the label text and the value matched against TapLayerTimeTrial.nextTap().
	 */
	private int      tapId;
	
	public TapTimeTrial(int id, float scale, Color color)
	{
		super();
		
		tapId      = id;
		
		TextureRegion textureRegion = null;
		TextureRegion cardboardOverlayTexture = null;
		
		Random r = new Random();
		// Values 0 to 5 map one-to-one onto the six bubble/grain pairs, so both regions are always
		// assigned by one of the branches.
		int rand = r.nextInt(6);
		
		if( rand == 0 ) 
		{
			textureRegion      = BaseActivity.getSharedInstance().mBubbleOneTextureRegion;
			cardboardOverlayTexture = BaseActivity.getSharedInstance().mGrainOneTextureRegion;
		}
		else if( rand == 1 ) 
		{
			textureRegion      = BaseActivity.getSharedInstance().mBubbleTwoTextureRegion;
			cardboardOverlayTexture = BaseActivity.getSharedInstance().mGrainTwoTextureRegion;
		}
		else if( rand == 2 ) 
		{
			textureRegion      = BaseActivity.getSharedInstance().mBubbleThreeTextureRegion;
			cardboardOverlayTexture = BaseActivity.getSharedInstance().mGrainThreeTextureRegion;
		}
		else if( rand == 3 ) 
		{
			textureRegion      = BaseActivity.getSharedInstance().mBubbleFourTextureRegion;
			cardboardOverlayTexture = BaseActivity.getSharedInstance().mGrainFourTextureRegion;
		}
		else if( rand == 4 ) 
		{
			textureRegion      = BaseActivity.getSharedInstance().mBubbleFiveTextureRegion;
			cardboardOverlayTexture = BaseActivity.getSharedInstance().mGrainFiveTextureRegion;
		}
		else if( rand == 5 ) 
		{
			textureRegion      = BaseActivity.getSharedInstance().mBubbleSixTextureRegion;
			cardboardOverlayTexture = BaseActivity.getSharedInstance().mGrainSixTextureRegion;
		}
		
		cardboardTexture = new Sprite(0, 0, cardboardOverlayTexture, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		// The two trailing zeros are the rotation arguments, so time-trial bubbles do not rotate,
		// unlike the survival ones.
		sprite = new BubbleButtonSprite(textureRegion, cardboardTexture, BaseActivity.getSharedInstance().mCleanStrokeFont, String.valueOf(id), color, 1.0f, 0, 0)
		{
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
            	
            	boolean returnValue = false;
            	
            	// Only touches inside the round bubble count
            	double dist        = Math.sqrt(Math.pow((double) pSceneTouchEvent.getX() - this.getX(), 2) + Math.pow((double) pSceneTouchEvent.getY() - this.getY(), 2));
            	// Half the width scaled by getScaleX(). For example, width 100 at scale 0.8 gives
            	// a 40-unit radius around the sprite's position.
            	double maxDist     = this.getWidth()/2 * this.getScaleX();
            	
            	if (dist <= maxDist)
            	{
					// The correct id pops the bubble and returns true, so the touch is consumed.
					if (TapTimeTrial.this.getId() == TapLayerTimeTrial.nextTap())
					{
						BaseActivity.getSharedInstance().pop();
						BubblesPoppedCounter.getSharedInstance().pop();
						
						
						returnValue = true;
					}
					else if (TapTimeTrial.this.getId() != TapLayerTimeTrial.nextTap())
					{
						BaseActivity.getSharedInstance().miss();
						
						TimeTrialTimeManager.getSharedInstance().addMishit();
					}
            	}
            	
            	// A touch outside the circle returns false and changes nothing.
            	return returnValue;
            };
        };
        sprite.setScale(scale);
	}
	
	public int getId()
	{
		return tapId;
	}
	
	public void clean()
	{
		// Detaches the sprite and its children and clears its modifiers and update handlers; this
		// Entity itself is left as is.
		sprite.detachChildren();
		sprite.detachSelf();
		sprite.clearEntityModifiers();
		sprite.clearUpdateHandlers();
	}
}
