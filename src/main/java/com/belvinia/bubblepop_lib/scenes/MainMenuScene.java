/*
 * Builds the main menu: each construction first calls initialize() on the ScoreManager,
 * TimeTrialTimeManager and SurvivalScoreManager singletons, then sets a cover-scaled background
 * and attaches a MainMenuButtonLayer. Down-touches on this scene are forwarded to that layer.
 */
package com.belvinia.bubblepop_lib.scenes;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.button_layers.MainMenuButtonLayer;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;
import com.belvinia.bubblepop_lib.score_managers.TimeTrialTimeManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class MainMenuScene extends Scene {

	/**
	 * Public, so other classes can reach it; it is the only target of this scene's touches.
	 */
	public MainMenuButtonLayer buttonLayer;

	BaseActivity activity = BaseActivity.getSharedInstance();

	public MainMenuScene() {

		final Camera mCamera = activity.mCamera;

		// initialize the score managers
		ScoreManager.getSharedInstance().initialize();
		TimeTrialTimeManager.getSharedInstance().initialize();
		SurvivalScoreManager.getSharedInstance().initialize();

		// background
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(),
				BaseActivity.getSharedInstance().mBackgroundTextureRegion,
				BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		// scale background based on our projected layout
		float scaleX = mCamera.getWidth() / bg.getSprite().getWidth();
		float scaleY = mCamera.getHeight() / bg.getSprite().getHeight();
		// Taking the max fills both axes: factors 1.5 and 1.2 pick 1.5, leaving the height 25%
		// larger than the camera and cropped.
		float scale = Math.max(scaleX, scaleY);
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(scale);

		this.setBackground(bg);

		buttonLayer = new MainMenuButtonLayer();
		this.attachChild(buttonLayer);

	}

	/**
	 * Forwards only ACTION_DOWN events belonging to this scene; any other action falls through the
	 * switch unhandled.
	 */
	public void onTouch(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			if (pScene == this) {
				buttonLayer.onTouch(pSceneTouchEvent);
			}
			break;
		}
	}

}
