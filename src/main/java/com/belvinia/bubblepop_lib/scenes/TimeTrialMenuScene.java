/*
 * Sets up the time-trial menu: it initialises the shared score and time managers, shows the same
 * cover-scaled background as the finished scenes, and attaches the menu button layer that receives
 * touch-down events through onTouch.
 */
package com.belvinia.bubblepop_lib.scenes;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.button_layers.TimeTrialMenuButtonLayer;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;
import com.belvinia.bubblepop_lib.score_managers.TimeTrialTimeManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class TimeTrialMenuScene extends Scene {

	BaseActivity activity = BaseActivity.getSharedInstance();
	public TimeTrialMenuButtonLayer buttonLayer;

	public TimeTrialMenuScene(){

		Camera mCamera = activity.mCamera;
		// All three managers are initialised in the constructor, so every time this menu is built
		// they start from their initialised state before a new run begins.
		ScoreManager.getSharedInstance().initialize();
		TimeTrialTimeManager.getSharedInstance().initialize();
		SurvivalScoreManager.getSharedInstance().initialize();
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(), BaseActivity.getSharedInstance().mBackgroundTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		float scaleY = mCamera.getHeight() / bg.getSprite().getHeight();
		float scaleX = mCamera.getWidth() / bg.getSprite().getWidth();
		// The larger ratio makes the background fill the whole camera, cropping the other axis.
		float bgScale = Math.max(scaleX, scaleY);
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(bgScale);
		setBackground(bg);

		buttonLayer = new TimeTrialMenuButtonLayer();
		this.attachChild(buttonLayer);

	}

	/**
	 * Only ACTION_DOWN for this scene reaches the button layer; other actions are ignored.
	 */
	public void onTouch(final Scene pScene, TouchEvent pSceneTouchEvent) {
		switch(pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			if (pScene == this){
				buttonLayer.onTouch(pSceneTouchEvent);
			}
			break;
		}
	}
}
