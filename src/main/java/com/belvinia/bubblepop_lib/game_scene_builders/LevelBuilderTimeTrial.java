/*
 * Builds and runs a time-trial game scene: init sets a scaled background, registers the time-trial
 * game loop handler, prepares a tap layer with the requested tap count and shows the shared
 * countdown. Each cleaner call either advances the countdown or, once it reaches zero, runs one
 * game step. The tap layer and the shared time manager are attached only at that switch. Touches
 * reach the tap layer only after the countdown, and when no taps remain the scene hands over to
 * the finished scene.
 */
package com.belvinia.bubblepop_lib.game_scene_builders;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerTimeTrial;
import com.belvinia.bubblepop_lib.game_update_handlers.GameLoopUpdateHandlerTimeTrial;
import com.belvinia.bubblepop_lib.scenes.TimeTrialFinishedScene;
import com.belvinia.bubblepop_lib.score_managers.TimeTrialTimeManager;
import com.belvinia.bubblepop_lib.utils.CountdownManager;

import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class LevelBuilderTimeTrial extends Scene{

	Camera mCamera;
	int tapNum;
	public TapLayerTimeTrial tapLayer;

	private boolean countDownFinished = false;
	
	public LevelBuilderTimeTrial(int tapNum){
		this.tapNum =  tapNum;
	}
	
	public LevelBuilderTimeTrial init()
	{
		//get the camera reference from BaseActivity
		mCamera = BaseActivity.getSharedInstance().mCamera;
		
		//create the background
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(),
				BaseActivity.getSharedInstance().mBackgroundTextureRegion,
				BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		
		// calculate scaling
		float scale = Math.max(mCamera.getHeight() / bg.getSprite().getHeight(), mCamera.getWidth() / bg.getSprite().getWidth());
				
		//set color and scaling
		bg.getSprite().setColor(0x00eff8ff);
		// Taking the larger ratio makes the background cover the whole camera and crop the other
		// axis; e.g. a 480x800 camera and a 512x512 sprite give max(1.5625, 0.9375) = 1.5625.
		bg.getSprite().setScale(scale);
		
		// and then set the scene background
		this.setBackground(bg);
		
		//set update hanlder
		this.registerUpdateHandler(new GameLoopUpdateHandlerTimeTrial());
		
		//line up taps on scene
		tapLayer = new TapLayerTimeTrial();
		// The layer is built now but attached only when the countdown ends, so no taps show or
		// respond during it.
		tapLayer.setTapCount(tapNum);
		
		showCountdown();
		
		
		return this;
	}
	
	private void showCountdown(){
		this.attachChild(CountdownManager.getSharedInstance());
        CountdownManager.getSharedInstance().initialize();
	}
	
	public void onTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch(pSceneTouchEvent.getAction())
		{
			case TouchEvent.ACTION_DOWN:
				
				// Only presses on this scene count, and none before the countdown has finished.
				if((pScene == this) && countDownFinished)
					tapLayer.isTapTouched(pSceneTouchEvent);
				break;
		}
	}

    public void cleaner()
    {
    	//check if countdown is running
    	if(!countDownFinished){
    		
    		// A nonzero result means the countdown is still running; 0 switches to the play phase.
    		int print = CountdownManager.getSharedInstance().run();
    		if(print != 0){
    			CountdownManager.getSharedInstance().countdownText.setText(String.valueOf(CountdownManager.getSharedInstance().run()));
    		}
    		else{
    			countDownFinished = true;
    			
    			// remove the countdown from the scene
    			CountdownManager.getSharedInstance().detachChildren();
    			CountdownManager.getSharedInstance().detachSelf();
    			
    			this.attachChild(tapLayer);
    			
    			this.attachChild(TimeTrialTimeManager.getSharedInstance());
        		// The timer starts only now, so countdown time is not counted.
        		TimeTrialTimeManager.getSharedInstance().startTimer();
    		}
    		
    	}
    	else{
    	
	    	boolean updateTimer = true;
			synchronized (this) {
	
				// add a tap when below the threshold
				if (tapLayer.isBelowTapThreshold()) {
					tapLayer.addTap();
				}
				// see if there are any more taps left
				if (TapLayerTimeTrial.isEmpty()) {
					// stop the timer
					clearUpdateHandlers();
					// Removing the update handlers stops further game steps, and this flag keeps
					// the final step from advancing the time.
					updateTimer = false;
					
					//show finished message
					Timer t = new Timer();
			        // The finish runs in a one-off java.util.Timer task and is then posted to the
			        // engine's update thread, so detaching entities and switching scenes happen on
			        // the thread that updates the scene graph.
			        t.schedule(new TimerTask(){
			             @Override
			             public void run(){
			                  t.cancel();
			                  BaseActivity.getSharedInstance().runOnUpdateThread(new Runnable() {
			                        @Override
			                        public void run() {
			                        	detachChild(TimeTrialTimeManager.getSharedInstance());
			             			   	gameFinished();
			                        }
			                    });
			             }
			        }, 1);
					
				}
				if(updateTimer){
					TimeTrialTimeManager.getSharedInstance().update();
		  	 	}
			}
      	}
    }// end cleaner() 
    
    public void gameFinished()
    {
    	// remove all taps
	   TapLayerTimeTrial.purge();
	   
	   // show the finished scene
	   BaseActivity.getSharedInstance().setCurrentScene(new TimeTrialFinishedScene());
	   this.detachSelf();
    }
}
