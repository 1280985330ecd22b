/*
 * Builds one numbered bubble for survival mode. The constructor picks one of six bubble looks at
 * random, wraps it in a BubbleButtonSprite labelled with the id, and installs a touch handler. A
 * touch inside the circle is checked against TapLayerSurvival.nextTap(): a matching id pops the
 * bubble and counts it, while any other id registers a miss and resets the SurvivalScoreManager
 * multiplier. clean() tears down the sprite once the bubble is finished with.
 */
package com.belvinia.bubblepop_lib.utils;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerSurvival;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.adt.color.Color;

public class TapSurvival extends Entity
{
	/**
	 * Set by the constructor and torn down by clean(); public, so callers read it directly.
	 */
	public BubbleButtonSprite   sprite;
	public Sprite    cardboardTexture;
	/**
	 * Compared with TapLayerSurvival.nextTap() on each touch inside the circle, and shown as the
	 * bubble's label.
	 */
	private int      tapId;
	
	public TapSurvival(int id, float scale, Color color, int rotateDir, float rotateSpeed)
	{
		super();
		
		tapId      = id;
		
		TextureRegion textureRegion = null;
		TextureRegion cardboardOverlayTexture = null;
		
		Random r = new Random();
		// nextInt(6) yields 0 to 5, so exactly one branch below runs, and each bubble texture is
		// paired with the grain overlay of the same index.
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
		
		// Created at the origin and handed to BubbleButtonSprite together with the bubble texture.
		cardboardTexture = new Sprite(0, 0, cardboardOverlayTexture, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		sprite = new BubbleButtonSprite(textureRegion, cardboardTexture, BaseActivity.getSharedInstance().mCleanStrokeFont, String.valueOf(id), color, 1.0f, rotateDir, rotateSpeed)
		{
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
            	
            	boolean returnValue = false;
            	
            	// Only touches inside the round bubble count
            	double dist        = Math.sqrt(Math.pow((double) pSceneTouchEvent.getX() - this.getX(), 2) + Math.pow((double) pSceneTouchEvent.getY() - this.getY(), 2));
            	// Radius in scene units is half the unscaled width times the scale. For example,
            	// width 128 at scale 0.5 gives 32, so a touch 30 across and 10 down from the
            	// sprite's position (distance about 31.6) still counts.
            	double maxDist     = this.getWidth()/2 * this.getScaleX();
            	
            	if (dist <= maxDist)
            	{
					// Right bubble in the sequence: call pop() and bump the shared popped counter,
					// then return true to mark the touch as handled.
					if (TapSurvival.this.getId() == TapLayerSurvival.nextTap())
					{
						BaseActivity.getSharedInstance().pop();
						BubblesPoppedCounter.getSharedInstance().pop();
						
						
						returnValue = true;
					}
					else if (TapSurvival.this.getId() != TapLayerSurvival.nextTap())
					{
						BaseActivity.getSharedInstance().miss();
						
						SurvivalScoreManager.getSharedInstance().resetMultiplier();
					}
            	}
            	
            	// Touches outside the circle return false and leave the counters and multiplier
            	// untouched.
            	return returnValue;
            };
        };
        // Scale is set after construction, which is why maxDist multiplies by getScaleX() rather
        // than using the raw width.
        sprite.setScale(scale);
	}
	
	public int getId()
	{
		return tapId;
	}
	
	public void clean()
	{
		// Acts only on sprite, not on this Entity: it removes the sprite's children, detaches it
		// from its parent and drops any pending modifiers and update handlers.
		sprite.detachChildren();
		sprite.detachSelf();
		sprite.clearEntityModifiers();
		sprite.clearUpdateHandlers();
	}
}
