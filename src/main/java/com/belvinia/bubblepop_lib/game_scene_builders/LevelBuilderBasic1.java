/*
 * Chained builder for a level scene. init sets a cover-scaled background and the game loop
 * handler, and the option setters store flags. setTaps must come last, because it builds the
 * TapLayerLevels from the flags set so far and starts the shared countdown. cleaner ticks the
 * countdown, then attaches the taps and ScoreManager, and touches reach the taps only after that.
 * When no taps remain, it stops the loop and, a second later on the update thread, detaches the
 * score display and moves to the next level.
 */
package com.belvinia.bubblepop_lib.game_scene_builders;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerLevels;
import com.belvinia.bubblepop_lib.game_update_handlers.GameLoopUpdateHandlerBasic1;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.utils.CountdownManager;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

 public class LevelBuilderBasic1 extends Scene{
	public static final int C_ORDER_ALL_SAME = 9;
	public static final int C_ORDER_SMALL_LARGE = 10;
	public static final int C_ORDER_SHADES_IN_ORDER = 11;
	public static final int C_ORDER_RANDOM = 12;
	public TapLayerLevels tapLayer;
	Camera mCamera;		

	
	/**
	 * These defaults apply unless a setter runs before setTaps; later changes do not reach a tap
	 * layer that already exists.
	 */
	private int colorOrder = C_ORDER_ALL_SAME;
	private boolean randTapOrder = false;
	private boolean slow = true;
	private boolean movement = true;
	private boolean numberRotate = false;
	private boolean randomRotate = false;
	
	private boolean countDownFinished = false;
	
	

	
	public LevelBuilderBasic1 init(){
		mCamera = BaseActivity.getSharedInstance().mCamera;
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(), BaseActivity.getSharedInstance().mBackgroundTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		// The larger ratio makes the background cover the whole camera and crop one side; a
		// 512x512 image on a 480x800 camera gets max(1.5625, 0.9375) = 1.5625.
		float scale = Math.max(mCamera.getHeight()/bg.getSprite().getHeight(), mCamera.getWidth()/bg.getSprite().getWidth());
		// packed background tint
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(scale);
		this.setBackground(bg);
				

		this.registerUpdateHandler(new GameLoopUpdateHandlerBasic1());
		
		return this;
	}
	
	

	public LevelBuilderBasic1 setTaps(int taps, int rows, int cols){
		// Reads the current option fields, so the setters must be called before this.
		tapLayer = new TapLayerLevels(taps, rows, cols, colorOrder, randTapOrder, slow, movement, numberRotate, randomRotate);
		
		showCountdown();
		return this;
	}
	
	public LevelBuilderBasic1 setColorOrder(int colorOrder){
		this.colorOrder = colorOrder;
		return this;
	}
	
	public LevelBuilderBasic1 setRandTapOrder(boolean randOrder){
		this.randTapOrder = randOrder;
		return this;
	}
	
	public LevelBuilderBasic1 setNumberRotate(boolean rot, boolean rotRand){
		this.numberRotate = rot;
		this.randomRotate = rotRand;
		return this;
	}
	
	
	
	public LevelBuilderBasic1 setSlowMovement(boolean slow){
		this.slow = slow;
		return this;
	}
	
	public LevelBuilderBasic1 setMovement(boolean move){
		this.movement = move;
		return this;
	}
	
	private void showCountdown(){
		attachChild(CountdownManager.getSharedInstance());
		CountdownManager.getSharedInstance().initialize();
	}
	public void onTouchEvent (Scene pScene, TouchEvent pSceneTouchEvent){
		switch(pSceneTouchEvent.getAction()){
			case TouchEvent.ACTION_DOWN:
				// Taps are ignored while the countdown runs, before tapLayer is attached, and for
				// events from other scenes.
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
			// A nonzero run() is the number still to show, and zero ends the countdown.
			if(CountdownManager.getSharedInstance().run() != 0){
				CountdownManager.getSharedInstance().countdownText.setText(String.valueOf(CountdownManager.getSharedInstance().run()));
			}else{
				countDownFinished = true;
				
				CountdownManager.getSharedInstance().detachChildren();
				CountdownManager.getSharedInstance().detachSelf();
				
				// The taps and score display are attached only now, so they appear once the
				// countdown is over.
				attachChild(tapLayer);
				
				attachChild(ScoreManager.getSharedInstance());
				ScoreManager.getSharedInstance().startTimer();
				
			}
		}else{
			boolean isSynch = true;
			//Game loop
			synchronized(this){
				if(isSynch && TapLayerLevels.isEmpty()){ //will be if tapLayer has no "childrenTaps"
					// Removes the game loop handler registered in init so the finish is not
					// scheduled again.
					this.clearUpdateHandlers();
					isSynch = false;
					Timer t = new Timer();
					// The timer fires on its own thread, so after a 1000 ms pause the scene
					// changes are posted back to the engine's update thread.
					t.schedule(new TimerTask(){
						@Override
						public void run(){
							t.cancel();
							BaseActivity.getSharedInstance().runOnUpdateThread(new Runnable(){
								@Override
								public void run(){
									LevelBuilderBasic1.this.detachChild(ScoreManager.getSharedInstance());
									levelFinished();	
								}
							});
						}
					}, 1000);
				}	
				// Skips the score update on the call that ends the level.
				if(isSynch){
					ScoreManager.getSharedInstance().updateScore();
				}
			}		
		}
	}
	
	public void levelFinished(){
		// Clears the static state of TapLayerLevels before the next level builds its own.
		TapLayerLevels.purge();
		BaseActivity.getSharedInstance().nextLevel();
		this.detachSelf();
	}
	
}
