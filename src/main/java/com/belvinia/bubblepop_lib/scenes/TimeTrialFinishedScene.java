/*
 * Builds the end-of-run screen for time trial: scaled background, game-over title, then rows for
 * time, mistakes and total, followed by either the stored record or a centered new-record banner,
 * with a game-over button layer on top. Everything is laid out once in the constructor from camera
 * size and the shared TimeTrialTimeManager, which must already hold the finished run's values when
 * the scene is built. Each row is positioned from the row above it, top to bottom. Touch input
 * reaches the buttons through onTouch.
 */
package com.belvinia.bubblepop_lib.scenes;

import android.opengl.GLES20;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.button_layers.GameOverButtonLayer;
import com.belvinia.bubblepop_lib.score_managers.TimeTrialTimeManager;
import com.belvinia.bubblepop_lib.utils.Colors;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class TimeTrialFinishedScene extends Scene {

	/**
	 * Set in the constructor when the manager reports a new record; it centers the banner and
	 * suppresses the "Record" label.
	 */
	boolean newHighScore = false;
	GameOverButtonLayer buttonLayer;
	/**
	 * Resolved at field initialisation, so the shared activity must exist before this scene is
	 * constructed.
	 */
	BaseActivity activity = BaseActivity.getSharedInstance();

	public TimeTrialFinishedScene(){
		
		Camera mCamera = activity.mCamera;
		// Width-based padding, e.g. 520 wide gives 60.
		int topPad = (int) (BaseActivity.getSharedInstance().mCamera.getWidth()*3f/26f);
		float dimScale;
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(), BaseActivity.getSharedInstance().mBackgroundTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		float scaleY = mCamera.getHeight() / bg.getSprite().getHeight();
		float scaleX = mCamera.getWidth() / bg.getSprite().getWidth();
		// The larger of the two ratios makes the background cover the camera fully, e.g.
		// max(0.9375, 1.5625) for a 512x512 image on 480x800.
		float bgScale = Math.max(scaleX, scaleY);
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(bgScale);
		setBackground(bg);
		
		final Text gameOver = new Text(0, 0, activity.mDirtyFont, activity.getString(R.string.game_over), activity.getVertexBufferObjectManager());
		gameOver.setColor(Colors.menuWhite);
		gameOver.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); 
		// Fits the title to 80% of the width without ever scaling above 1.
		float titleScale = Math.min(1f, BaseActivity.getSharedInstance().mCamera.getWidth()*0.8f/gameOver.getWidth());
		gameOver.setScale(titleScale);
		// With ads shown the title moves below the banner and uses half the top padding.
		if(activity.isShowAds()) {
			gameOver.setPosition(mCamera.getWidth()/2, mCamera.getHeight() - (gameOver.getHeight()*titleScale/2) - topPad/2f - activity.getBannerHeight());
		} else {
			gameOver.setPosition(mCamera.getWidth()/2, mCamera.getHeight() - (gameOver.getHeight()*titleScale/2) - topPad);
		}
		attachChild(gameOver);
		
		final Text timeText = new Text(0, 0, activity.mCleanFont, "Time", activity.getVertexBufferObjectManager());
		// The manager's values go straight into Text, so it supplies the display strings; no
		// number formatting is done here.
		final Text timeNumText = new Text(0, 0, activity.mCleanFont, TimeTrialTimeManager.getSharedInstance().getTime(), activity.getVertexBufferObjectManager());
		final Text mishitsText = new Text(0, 0, activity.mCleanFont, "Mistakes", activity.getVertexBufferObjectManager());
		final Text mishitsNumText = new Text(0, 0, activity.mCleanFont, TimeTrialTimeManager.getSharedInstance().getMishits(), activity.getVertexBufferObjectManager());
		final Text scoreText = new Text(0, 0, activity.mCleanFont, "Total", activity.getVertexBufferObjectManager());
		final Text scoreNumText = new Text(0, 0, activity.mCleanFont, TimeTrialTimeManager.getSharedInstance().getTotalTime(), activity.getVertexBufferObjectManager());
		final Text scoreBestText = new Text(0, 0, activity.mCleanFont, "Record", activity.getVertexBufferObjectManager());
	
		final Text scoreBestNumText;
		// On a new record the banner replaces the stored record value.
		if(TimeTrialTimeManager.getSharedInstance().isNewHighScore()){
			newHighScore = true;
			scoreBestNumText = new Text(0, 0, activity.mCleanFont, "NEW RECORD!", activity.getVertexBufferObjectManager());
		} else {
			scoreBestNumText = new Text(0, 0, activity.mCleanFont, TimeTrialTimeManager.getSharedInstance().getHighScore(), activity.getVertexBufferObjectManager());
		}
		
		// Common scale so the "Record" label spans 30% of the width, e.g. 480*0.3/180 = 0.8.
		dimScale = BaseActivity.getSharedInstance().mCamera.getWidth()*0.3f/scoreBestText.getWidth();
		timeText.setScale(dimScale);
		timeNumText.setScale(dimScale);
		mishitsText.setScale(dimScale);
		mishitsNumText.setScale(dimScale);
		scoreText.setScale(dimScale);
		scoreNumText.setScale(dimScale);
		scoreBestText.setScale(dimScale);
		scoreBestNumText.setScale(dimScale);
		float left = BaseActivity.getSharedInstance().mCamera.getWidth()*0.1f;
		float right = BaseActivity.getSharedInstance().mCamera.getWidth()*0.9f;
		// Places the first row so its top edge sits topPad below the title's bottom edge.
		float top = gameOver.getY() - ((gameOver.getHeight()*titleScale + scoreText.getHeight()*dimScale)/2f) - topPad;
				
		// Labels are centered at half their scaled width plus the 10% margin, so they left-align;
		// values right-align at 90% of the width.
		timeText.setPosition((timeText.getWidth()*dimScale/2f) + left, top);
		timeNumText.setPosition(right - (timeNumText.getWidth()*dimScale/2f), top);
		// Rows step down by 1.3 scaled text heights, each column measured from its own previous
		// row.
		mishitsText.setPosition((mishitsText.getWidth()*dimScale/2f) + left, timeText.getY()-mishitsText.getHeight()*dimScale*1.3f);
		mishitsNumText.setPosition(right - (mishitsNumText.getWidth()*dimScale/2f), timeNumText.getY()-mishitsNumText.getHeight()*dimScale*1.3f);
		scoreText.setPosition((scoreText.getWidth()*dimScale/2f) + left, mishitsText.getY()-scoreText.getHeight()*dimScale*1.3f);
		scoreNumText.setPosition(right - (scoreNumText.getWidth()*dimScale/2f), mishitsNumText.getY()-scoreNumText.getHeight()*dimScale*1.3f);
		scoreBestText.setPosition((scoreBestText.getWidth()*dimScale/2f) + left, scoreText.getY()-scoreBestText.getHeight()*dimScale*1.3f);
		// The banner is centered because its label is not attached.
		if(newHighScore){
			scoreBestNumText.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth()/2, scoreNumText.getY()-scoreBestNumText.getHeight()*dimScale*1.3f);
		} else {
			scoreBestNumText.setPosition(right - (scoreBestNumText.getWidth()*dimScale/2f), scoreNumText.getY()-scoreBestNumText.getHeight()*dimScale*1.3f);
		}

		
		timeText.setColor(Colors.menuGreen);
		timeNumText.setColor(Colors.menuGreen);
		mishitsText.setColor(Colors.menuYellow);
		mishitsNumText.setColor(Colors.menuYellow);
		
		scoreText.setColor(Colors.menuGreen);
		scoreNumText.setColor(Colors.menuGreen);
		scoreBestText.setColor(Colors.menuRed);
		scoreBestNumText.setColor(Colors.menuRed);
		

		
		this.attachChild(timeText);
		this.attachChild(timeNumText);
		this.attachChild(mishitsText);
		this.attachChild(mishitsNumText);
		this.attachChild(scoreText);
		this.attachChild(scoreNumText);
		if(!newHighScore)this.attachChild(scoreBestText);
		this.attachChild(scoreBestNumText);
		
		// Added last so the buttons draw over the texts.
		buttonLayer = new GameOverButtonLayer();
		this.attachChild(buttonLayer);
		
	}

	/**
	 * Forwards only touch-down events belonging to this scene to the button layer.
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
