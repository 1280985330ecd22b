/*
 * Builds the end-of-run screen for survival mode: a scaled background, a game-over title, then two
 * stat blocks (pops and score), each with the current value and either the stored record or a
 * centered new-record banner, with a game-over button layer on top. All of it is laid out once in
 * the constructor from camera size and the shared SurvivalScoreManager, so that manager must
 * already hold the finished run's numbers when the scene is constructed. Rows are placed top-down,
 * each positioned from the row above, so their order matters. Touches reach the button layer only
 * through onTouch.
 */
package com.belvinia.bubblepop_lib.scenes;

import android.opengl.GLES20;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.button_layers.GameOverButtonLayer;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;
import com.belvinia.bubblepop_lib.utils.Colors;

import java.text.DecimalFormat;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class SurvivalFinishedScene extends Scene {

	/**
	 * Set in the constructor from the score manager; when true, the matching value is centered and
	 * the "Record" label is left unattached.
	 */
	boolean newHighBubbles = false;
	boolean newHighScore = false;
	
	GameOverButtonLayer buttonLayer;
	/**
	 * Read at field initialisation, before the constructor body runs, so the shared activity and
	 * its camera must exist before this scene is built.
	 */
	BaseActivity activity = BaseActivity.getSharedInstance();

	public SurvivalFinishedScene(){
		// Runs before any layout; the time-trial finished scene makes no such call.
		activity.buzzer();
		Camera mCamera = activity.mCamera;
		// Spacing unit derived from width, e.g. a 520-wide camera gives 520*3/26 = 60.
		int topPad = (int) (BaseActivity.getSharedInstance().mCamera.getWidth()*3f/26f);
		float dimScale;
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(), BaseActivity.getSharedInstance().mBackgroundTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		float scaleY = mCamera.getHeight() / bg.getSprite().getHeight();
		float scaleX = mCamera.getWidth() / bg.getSprite().getWidth();
		// Taking the larger ratio makes the sprite cover the whole camera, cropping the other
		// axis: a 512x512 image on a 480x800 camera gives max(0.9375, 1.5625) = 1.5625.
		float bgScale = Math.max(scaleX, scaleY);
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(bgScale);
		setBackground(bg);
		
		final Text gameOver = new Text(0, 0, activity.mDirtyFont, activity.getString(R.string.game_over), activity.getVertexBufferObjectManager());
		gameOver.setColor(Colors.menuWhite);
		gameOver.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); 
		// Shrinks the title to fit 80% of the width but never enlarges it: camera 480, text 500
		// wide gives min(1, 384/500) = 0.768.
		float titleScale = Math.min(1f, BaseActivity.getSharedInstance().mCamera.getWidth()*0.8f/gameOver.getWidth());
		gameOver.setScale(titleScale);
		// With ads the title drops by the banner height and uses only half the padding; e.g.
		// height 800, scaled title 100, topPad 60, banner 50 gives y = 800-50-30-50 = 670, versus
		// 800-50-60 = 690 without ads.
		if(activity.isShowAds()) {
			gameOver.setPosition(mCamera.getWidth()/2, mCamera.getHeight() - (gameOver.getHeight()*titleScale/2) - topPad/2f - activity.getBannerHeight());
		} else {
			gameOver.setPosition(mCamera.getWidth()/2, mCamera.getHeight() - (gameOver.getHeight()*titleScale/2) - topPad);
		}
		attachChild(gameOver);
				
		// Groups thousands with the default locale's separator, e.g. 1234567 becomes "1,234,567"
		// in an English locale.
		DecimalFormat formatter = new DecimalFormat("###,###");
		
		final Text popsText = new Text(0, 0, activity.mCleanFont, "Pops", activity.getVertexBufferObjectManager());
		final Text popsNumText = new Text(0, 0, activity.mCleanFont, formatter.format(SurvivalScoreManager.getSharedInstance().getBubblesPopped()), activity.getVertexBufferObjectManager());
		final Text popsBestText = new Text(0, 0, activity.mCleanFont, "Record", activity.getVertexBufferObjectManager());
	
		final Text popsBestNumText;
		// The banner replaces the record number, so the record value itself is not shown in this
		// case.
		if(SurvivalScoreManager.getSharedInstance().isNewBubbleRecord()){
			newHighBubbles = true;
			popsBestNumText = new Text(0, 0, activity.mCleanFont, "NEW RECORD!", activity.getVertexBufferObjectManager());
		} else {
			popsBestNumText = new Text(0, 0, activity.mCleanFont, formatter.format(SurvivalScoreManager.getSharedInstance().getHighBubbles()), activity.getVertexBufferObjectManager());
		}
		
		final Text scoreText = new Text(0, 0, activity.mCleanFont, "Score", activity.getVertexBufferObjectManager());
		final Text scoreNumText = new Text(0, 0, activity.mCleanFont, formatter.format(SurvivalScoreManager.getSharedInstance().getTotalScore()), activity.getVertexBufferObjectManager());
		final Text scoreBestText = new Text(0, 0, activity.mCleanFont, "Record", activity.getVertexBufferObjectManager());
		
		final Text scoreBestNumText;
		if(SurvivalScoreManager.getSharedInstance().isNewHighScore()){
			newHighScore = true;
			scoreBestNumText = new Text(0, 0, activity.mCleanFont, "NEW HIGH SCORE!", activity.getVertexBufferObjectManager());
		} else {
			scoreBestNumText = new Text(0, 0, activity.mCleanFont, formatter.format(SurvivalScoreManager.getSharedInstance().getHighScore()), activity.getVertexBufferObjectManager());
		}
		
		// One scale for all eight texts, chosen so the "Record" label spans 30% of the camera
		// width: 480*0.3 = 144 over a 180-wide label gives 0.8.
		dimScale = BaseActivity.getSharedInstance().mCamera.getWidth()*0.3f/popsBestText.getWidth();
		popsText.setScale(dimScale);
		popsNumText.setScale(dimScale);
		popsBestText.setScale(dimScale);
		popsBestNumText.setScale(dimScale);
		scoreText.setScale(dimScale);
		scoreNumText.setScale(dimScale);
		scoreBestText.setScale(dimScale);
		scoreBestNumText.setScale(dimScale);
		float left = BaseActivity.getSharedInstance().mCamera.getWidth()*0.1f;
		float right = BaseActivity.getSharedInstance().mCamera.getWidth()*0.9f;
		// Centers the first row so the gap between the title's bottom edge and the row's top edge
		// equals topPad: title bottom is y - titleH/2, row top is top + rowH/2.
		float top = gameOver.getY() - ((gameOver.getHeight()*titleScale + popsText.getHeight()*dimScale)/2f) - topPad;
				
		// Positions are centers, so adding half the scaled width left-aligns each label at 10% of
		// the width.
		popsText.setPosition((popsText.getWidth()*dimScale/2f) + left, top);
		// Subtracting half the scaled width right-aligns each value at 90% of the width.
		popsNumText.setPosition(right - (popsNumText.getWidth()*dimScale/2f), top);
		// Each row sits 1.3 scaled text heights below the one above it in the same column.
		popsBestText.setPosition((popsBestText.getWidth()*dimScale/2f) + left, popsText.getY()-popsBestText.getHeight()*dimScale*1.3f);
		// The banner is centered horizontally instead of right-aligned, since its label is
		// omitted.
		if(newHighBubbles){
			popsBestNumText.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth()/2, popsNumText.getY()-popsBestNumText.getHeight()*dimScale*1.3f);
		} else {
			popsBestNumText.setPosition(right - (popsBestNumText.getWidth()*dimScale/2f), popsNumText.getY()-popsBestNumText.getHeight()*dimScale*1.3f);
		}
		scoreText.setPosition((scoreText.getWidth()*dimScale/2f) + left, popsBestText.getY()-scoreText.getHeight()*dimScale*1.3f);
		scoreNumText.setPosition(right - (scoreNumText.getWidth()*dimScale/2f), popsBestNumText.getY()-scoreNumText.getHeight()*dimScale*1.3f);
		scoreBestText.setPosition((scoreBestText.getWidth()*dimScale/2f) + left, scoreText.getY()-scoreBestText.getHeight()*dimScale*1.3f);
		if(newHighScore){
			scoreBestNumText.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth()/2, scoreNumText.getY()-scoreBestNumText.getHeight()*dimScale*1.3f);
		} else {
			scoreBestNumText.setPosition(right - (scoreBestNumText.getWidth()*dimScale/2f), scoreNumText.getY()-scoreBestNumText.getHeight()*dimScale*1.3f);
		}

		
		popsText.setColor(Colors.menuGreen);
		popsNumText.setColor(Colors.menuGreen);
		popsBestText.setColor(Colors.menuRed);
		popsBestNumText.setColor(Colors.menuRed);
		
		scoreText.setColor(Colors.menuGreen);
		scoreNumText.setColor(Colors.menuGreen);
		scoreBestText.setColor(Colors.menuRed);
		scoreBestNumText.setColor(Colors.menuRed);
		

		
		this.attachChild(popsText);
		this.attachChild(popsNumText);
		// Without this label the centered banner occupies the whole row.
		if(!newHighBubbles)this.attachChild(popsBestText);
		
		this.attachChild(popsBestNumText);
		this.attachChild(scoreText);
		this.attachChild(scoreNumText);
		if(!newHighScore)this.attachChild(scoreBestText);

		this.attachChild(scoreBestNumText);

		
		// Attached last so the buttons draw above the texts.
		buttonLayer = new GameOverButtonLayer();
		this.attachChild(buttonLayer);
		
	}

	/**
	 * Only ACTION_DOWN events are forwarded, and only when the event belongs to this scene; other
	 * actions are ignored.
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
