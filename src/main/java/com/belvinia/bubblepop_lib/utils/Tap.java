/*
 * Builds one numbered bubble: a random choice of six bubble and grain texture pairs, labelled with
 * its id, tinted and optionally spinning. Its touch handler checks the touch lies inside the
 * bubble's circle, then compares the id with TapLayerLevels.nextTap(): a match pops the bubble and
 * raises the shared popped count, a higher id costs a miss and the score multiplier. clean takes
 * the sprite down when a game ends during tapping.
 */
package com.belvinia.bubblepop_lib.utils;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerLevels;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.adt.color.Color;

public class Tap extends Entity{
	private int tapId;

	public BubbleButtonSprite sprite;
	public Sprite cardboardTexture;
	
	public Tap(int id, float scale, Color color, int rotateDir){
		tapId = id;
		TextureRegion textureRegion = null;
		TextureRegion cardboardOverlayTexture = null;
		
		// Values 0 to 5 each have a case, so both regions are always set.
		int rand = new Random().nextInt(6);
		
		switch(rand){
			case 0 : 
				textureRegion = BaseActivity.getSharedInstance().mBubbleOneTextureRegion;
				cardboardOverlayTexture =  BaseActivity.getSharedInstance().mGrainOneTextureRegion;		
				break;
				
			case 1 : 
				textureRegion = BaseActivity.getSharedInstance().mBubbleTwoTextureRegion;
				cardboardOverlayTexture =  BaseActivity.getSharedInstance().mGrainTwoTextureRegion;	
				break;
				
			case 2 :
				textureRegion = BaseActivity.getSharedInstance().mBubbleThreeTextureRegion;
				cardboardOverlayTexture =  BaseActivity.getSharedInstance().mGrainThreeTextureRegion;
				break;
			case 3 : 
				textureRegion = BaseActivity.getSharedInstance().mBubbleFourTextureRegion;
				cardboardOverlayTexture =  BaseActivity.getSharedInstance().mGrainFourTextureRegion;
				break;
				
			case 4 : 
				textureRegion = BaseActivity.getSharedInstance().mBubbleFiveTextureRegion;
				cardboardOverlayTexture =  BaseActivity.getSharedInstance().mGrainFiveTextureRegion;
				break;
				
			case 5 : 
				textureRegion = BaseActivity.getSharedInstance().mBubbleSixTextureRegion;
				cardboardOverlayTexture = BaseActivity.getSharedInstance().mGrainSixTextureRegion;				
				break;
		}
		
		cardboardTexture = new Sprite(0, 0, cardboardOverlayTexture, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		// The label is the id, which also picks the rotation offset inside BubbleButtonSprite;
		// speed 1.5 gives one turn every 2 seconds.
		sprite = new BubbleButtonSprite(textureRegion, cardboardTexture, BaseActivity.getSharedInstance().mCleanStrokeFont, String.valueOf(id), color, 1f, rotateDir, 1.5f){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// Interactions
				boolean touched = false;
				// Distance from the sprite's position; a touch at (130, 140) on a bubble at (100,
				// 100) is 50 away, inside a 120-wide bubble at scale 1, whose radius is 60.
				double radius = Math.sqrt(Math.pow((double) pSceneTouchEvent.getX() - (this.getX()), 2) + Math.pow((double) pSceneTouchEvent.getY() - (this.getY()), 2));
				
				if(radius <= (this.getWidth() / 2f) * this.getScaleX()){
					
					// Only the bubble whose id equals the expected next one counts as a correct
					// tap.
					if(Tap.this.getId() == TapLayerLevels.nextTap()){
						// Tapped correctly
						BaseActivity.getSharedInstance().pop();
						BubblesPoppedCounter.getSharedInstance().pop();
						
						touched = true;	
						
					} else if(Tap.this.getId() >= TapLayerLevels.nextTap()){
						// Tapped incorrectly
						
						BaseActivity.getSharedInstance().miss();
						// Reached only for ids above the expected one, since an equal id took the
						// first branch; lower ids fall through with no penalty.
						ScoreManager.getSharedInstance().resetMultiplier();
					}
				}

				// Only a correct tap is reported as handled.
				return touched;
			}
		};
		// The hit radius uses getScaleX, so this scale also sets the touch area.
		sprite.setScale(scale);
		
	} 
	
	public int getId() {
		return tapId;
	}
	
	/**
	 * The game might end whilst the user is tapping, so detach the sprite and clear its handlers and modifiers
	 */
	public void clean(){
		// Children are detached first, then the sprite leaves its parent, and its modifiers and
		// handlers are cleared so the spin stops.
		sprite.detachChildren();
		sprite.detachSelf();
		sprite.clearEntityModifiers();
		sprite.clearUpdateHandlers();
	}
}
