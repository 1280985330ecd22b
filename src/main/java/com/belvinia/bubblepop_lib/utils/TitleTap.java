/*
 * Builds a round button for the title menus from a randomly chosen bubble texture and its matching
 * grain, labelled with the given letter in white. Ids 101 to 106 also get a centred icon overlay
 * (share, Google Play Games, settings, back, about, help), while any other id shows only the
 * label. The touch handler does not look at the id: it calls pop() for touches inside the circle
 * and reports them as handled. getId() exposes the id so the action can be chosen from it.
 */
package com.belvinia.bubblepop_lib.utils;

import com.belvinia.bubblepop_lib.BaseActivity;

import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.adt.color.Color;

public class TitleTap extends Entity
{
	public  BubbleButtonSprite sprite;
	public  Sprite             cardboardTexture;
	
	/**
	 * Either one of the constants below or any other int; only the constants add an icon in the
	 * constructor.
	 */
	private int                tapId;
	
	/**
	 * Ids that select an icon overlay; an id outside 101 to 106 falls through every branch and
	 * gets none.
	 */
	public static final int SHARE_ID            = 101;
	public static final int GOOGLE_PLAY_GAMES_ID = 102;
	public static final int SETTINGS_ID         = 103;
	public static final int BACK_ID             = 104;
	public static final int ABOUT_ID            = 105;
	public static final int HELP_ID             = 106;
	
	public TitleTap(int id, float scale, String letter)
	{
		super();
		
		tapId      = id;
		
		TextureRegion textureRegion = null;
		TextureRegion cardboardOverlayTexture = null;
		
		Random r = new Random();
		// Values 0 to 5 pick one of six bubble textures paired with the grain of the same index,
		// so the look varies between buttons and across runs.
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
		
		// All six icon regions are read whatever the id, but only the one matching the id is
		// attached below.
		TextureRegion shareTextureRegion       = BaseActivity.getSharedInstance().mShareTextureRegion;
		TextureRegion googlePlayGamesTextureRegion = BaseActivity.getSharedInstance().mGooglePlayGamesTextureRegion;
		TextureRegion settingsTextureRegion    = BaseActivity.getSharedInstance().mSettingsTextureRegion;
		TextureRegion backTextureRegion        = BaseActivity.getSharedInstance().mBackTextureRegion;
		TextureRegion aboutTextureRegion       = BaseActivity.getSharedInstance().mAboutTextureRegion;
		TextureRegion helpTextureRegion       = BaseActivity.getSharedInstance().mHelpTextureRegion;
		
		cardboardTexture = new Sprite(0, 0, cardboardOverlayTexture, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		// The label comes from letter, not id, and the colour is fixed to white; the zeros disable
		// rotation.
		sprite = new BubbleButtonSprite(textureRegion, cardboardTexture, BaseActivity.getSharedInstance().mCleanStrokeFont, String.valueOf(letter), Color.WHITE, 1.0f, 0, 0)
		{
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
            {
            	
            	boolean returnValue = false;
            	
            	// Only touches inside the round bubble count
            	double dist        = Math.sqrt(Math.pow((double) pSceneTouchEvent.getX() - this.getX(), 2) + Math.pow((double) pSceneTouchEvent.getY() - this.getY(), 2));
            	double maxDist     = this.getWidth()/2 * this.getScaleX();
            	
            	// There is no order check here: every touch inside the circle calls pop() and
            	// returns true, and every touch outside returns false.
            	if (dist <= maxDist)
            	{
            		BaseActivity.getSharedInstance().pop();
            		
            		returnValue = true;
            	}
            	
            	return returnValue;
            };
        };
        
        if (id == SHARE_ID)
		{
			// Placed at half the sprite's width and height, which is its local centre, so the icon
			// sits in the middle of the bubble.
			Sprite shareTexture = new Sprite(sprite.getWidth() / 2, sprite.getHeight() / 2, shareTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
			// The icon scale follows the sprite's unscaled width. For example, width 128 gives 128
			// / 256 * 0.95 = 0.475.
			shareTexture.setScale((sprite.getWidth() / 256.0f) * 0.95f);
            sprite.attachChild(shareTexture);
		}
        else if (id == GOOGLE_PLAY_GAMES_ID)
		{
			Sprite googlePlayGamesTexture = new Sprite(sprite.getWidth() / 2, sprite.getHeight() / 2, googlePlayGamesTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
			// This icon divides by 512 and uses 0.75 instead, so at width 128 it gets 128 / 512 *
			// 0.75 = 0.1875.
			googlePlayGamesTexture.setScale((sprite.getWidth() / 512.0f) * 0.75f);
            sprite.attachChild(googlePlayGamesTexture);
		}
        else if (id == SETTINGS_ID)
		{
			Sprite settingsTexture = new Sprite(sprite.getWidth() / 2, sprite.getHeight() / 2, settingsTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
			// Settings, back, about and help all use 256 and 0.90, so width 128 gives 0.45.
			settingsTexture.setScale((sprite.getWidth() / 256.0f) * 0.90f);
            sprite.attachChild(settingsTexture);
		}
        else if (id == BACK_ID)
		{
			Sprite backTexture = new Sprite(sprite.getWidth() / 2, sprite.getHeight() / 2, backTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
			backTexture.setScale((sprite.getWidth() / 256.0f) * 0.90f);
            sprite.attachChild(backTexture);
		}
        else if (id == ABOUT_ID)
		{
			Sprite aboutTexture = new Sprite(sprite.getWidth() / 2, sprite.getHeight() / 2, aboutTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
			aboutTexture.setScale((sprite.getWidth() / 256.0f) * 0.90f);
            sprite.attachChild(aboutTexture);
		}
        else if (id == HELP_ID)
		{
			Sprite helpTexture = new Sprite(sprite.getWidth() / 2, sprite.getHeight() / 2, helpTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
			helpTexture.setScale((sprite.getWidth() / 256.0f) * 0.90f);
            sprite.attachChild(helpTexture);
		}
        
        // Applied last so that the icon scales above are based on the unscaled width; the attached
        // icon then inherits this scale as a child.
        sprite.setScale(scale);
	}
	
	public int getId()
	{
		return tapId;
	}
}
