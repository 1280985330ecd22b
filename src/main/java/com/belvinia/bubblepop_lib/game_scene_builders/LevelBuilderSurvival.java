/*
 * Scene for survival mode, built like the level scenes but with its tap layer and countdown
 * created in init. After the countdown, cleaner tops up the TapLayerSurvival whenever it is below
 * its threshold and updates the survival score. When time runs out, it stops the loop and hands
 * off, on the update thread, to a SurvivalFinishedScene.
 */
package com.belvinia.bubblepop_lib.game_scene_builders;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerSurvival;
import com.belvinia.bubblepop_lib.game_update_handlers.GameLoopUpdateHandlerSurvival;
import com.belvinia.bubblepop_lib.scenes.SurvivalFinishedScene;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;
import com.belvinia.bubblepop_lib.utils.CountdownManager;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class LevelBuilderSurvival extends Scene{
	public TapLayerSurvival tapLayer;
	Camera mCamera;

	private boolean countDownFinished = false;

	public LevelBuilderSurvival init(){
		mCamera = BaseActivity.getSharedInstance().mCamera;
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(), BaseActivity.getSharedInstance().mBackgroundTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		// The larger of the two ratios makes the background cover the whole camera, cropping the
		// other side.
		float scale = Math.max(mCamera.getHeight()/bg.getSprite().getHeight(), mCamera.getWidth()/bg.getSprite().getWidth());
		// packed background tint
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(scale);
		this.setBackground(bg);
				

		this.registerUpdateHandler(new GameLoopUpdateHandlerSurvival());

		// The tap layer is built before the countdown but attached only when the countdown ends.
		tapLayer = new TapLayerSurvival();
		
		showCountdown();
		return this;
	}
	
	private void showCountdown(){
		attachChild(CountdownManager.getSharedInstance());
		CountdownManager.getSharedInstance().initialize();
	}
	public void onTouchEvent (Scene pScene, TouchEvent pSceneTouchEvent){
		switch(pSceneTouchEvent.getAction()){
			case TouchEvent.ACTION_DOWN:
				// Taps are ignored during the countdown and for events from other scenes.
				if(pScene == this && countDownFinished){
					tapLayer.isTapTouched(pSceneTouchEvent);
				}
				break;
			default:
				break;
		}
	}
	
	public void cleaner(){
		//showCountdown countdown if not finished
		if(!countDownFinished){
			if(CountdownManager.getSharedInstance().run() != 0){
				CountdownManager.getSharedInstance().countdownText.setText(String.valueOf(CountdownManager.getSharedInstance().run()));
			}else{
				countDownFinished = true;
				
				CountdownManager.getSharedInstance().detachChildren();
				CountdownManager.getSharedInstance().detachSelf();
				
				attachChild(tapLayer);
				
				attachChild(SurvivalScoreManager.getSharedInstance());
				SurvivalScoreManager.getSharedInstance().startTimer();
				
			}
		}else{
			//Game loop
			synchronized(this){
				// At most one tap is added per call, so the count climbs back toward the threshold
				// over successive calls.
				if(tapLayer.isBelowTapThreshold()){
					tapLayer.addTap();
				}	
				SurvivalScoreManager.getSharedInstance().update();
				if(SurvivalScoreManager.getSharedInstance().isTimeUp()){
					// Removes the game loop handler from init so that time-up is acted on once.
					this.clearUpdateHandlers();
					Timer t = new Timer();
					t.schedule(new TimerTask(){
						@Override
						public void run(){
							t.cancel();
							BaseActivity.getSharedInstance().runOnUpdateThread(new Runnable(){
								@Override
								public void run(){
									LevelBuilderSurvival.this.detachChild(SurvivalScoreManager.getSharedInstance());
									gameFinished();	
								}
							});
						}
					}, 1);
				}
			}		
		}
	}
	
	public void gameFinished(){
		// Clears the static state of TapLayerSurvival before the results scene replaces this one.
		TapLayerSurvival.purge();
		BaseActivity.getSharedInstance().setCurrentScene(new SurvivalFinishedScene());
		this.detachSelf();
	}
	
}
