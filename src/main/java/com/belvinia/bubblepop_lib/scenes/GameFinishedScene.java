/*
 * Builds the end-of-game screen in the constructor: a cover-scaled background, a game-over title,
 * four rows of labels and numbers read from the ScoreManager singleton, and a GameOverButtonLayer
 * on top. Sizes come from the camera width and each Text's scaled size; positions set an entity's
 * centre, with y growing upward, so each row is placed below the one before. Touches reach the
 * buttons only through onTouch.
 */
package com.belvinia.bubblepop_lib.scenes;

import android.opengl.GLES20;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.button_layers.GameOverButtonLayer;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.utils.Colors;

import java.text.DecimalFormat;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class GameFinishedScene extends Scene {

	/**
	 * Set only in the constructor; it chooses where the record value goes and whether the "Record"
	 * label is attached.
	 */
	boolean newHighScore = false;

	GameOverButtonLayer buttonLayer;

	BaseActivity activity = BaseActivity.getSharedInstance();

	public GameFinishedScene() {
		final Camera mCamera = activity.mCamera;
		// Base spacing unit, 3/26 of the camera width truncated to an int: a 480 px width gives
		// 1440 / 26 = 55.38, so 55.
		final int baseMeasurement = (int) ((3f * BaseActivity.getSharedInstance().mCamera.getWidth()) / 26f);

		// background
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(),
				BaseActivity.getSharedInstance().mBackgroundTextureRegion,
				BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		// scale background based on our projected layout
		float scaleX = mCamera.getWidth() / bg.getSprite().getWidth();
		float scaleY = mCamera.getHeight() / bg.getSprite().getHeight();
		// The larger factor makes the background cover the whole camera: a 400x400 sprite on a
		// 480x800 camera gets max(1.2, 2.0) = 2.0 and spills 160 px past each side.
		float scale = Math.max(scaleX, scaleY);
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(scale);
		this.setBackground(bg);

		// game over text
		Text gameOver = new Text(0f, 0f, activity.mDirtyFont, activity.getString(R.string.game_over),
				activity.getVertexBufferObjectManager());
		gameOver.setColor(Colors.menuWhite);
		gameOver.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		float menuScale = 0.8f * BaseActivity.getSharedInstance().mCamera.getWidth()
				/ gameOver.getWidth();
		// Shrinks the title to 80% of the camera width but never enlarges it: a 600 px title on a
		// 480 px camera gets 0.64, a 300 px one is capped at 1.
		menuScale = Math.min(1, menuScale);
		gameOver.setScale(menuScale);
		// With ads the title starts half a base unit below the top and drops by the banner height
		// to clear it; without ads it sits a full base unit down.
		if (activity.isShowAds()) {
			gameOver.setPosition(mCamera.getWidth() / 2f,
					(mCamera.getHeight() - gameOver.getHeight() * menuScale / 2f - baseMeasurement / 2f)
							- activity.getBannerHeight());
		} else {
			gameOver.setPosition(mCamera.getWidth() / 2f,
					mCamera.getHeight() - gameOver.getHeight() * menuScale / 2f - baseMeasurement);
		}
		this.attachChild(gameOver);

		// game score
		final DecimalFormat scoreFormat = new DecimalFormat("###,###");
		Text score = new Text(0f, 0f, activity.mCleanFont, "Score", activity.getVertexBufferObjectManager());
		// Both score numbers go through scoreFormat, which groups digits in threes, so 1234567
		// shows as 1,234,567 with the default locale's separator.
		Text scoreNum = new Text(0f, 0f, activity.mCleanFont,
				scoreFormat.format(ScoreManager.getSharedInstance().getTotalScore()),
				activity.getVertexBufferObjectManager());
		Text mishits = new Text(0f, 0f, activity.mCleanFont, "Mistakes", activity.getVertexBufferObjectManager());
		Text mishitsNum = new Text(0f, 0f, activity.mCleanFont,
				ScoreManager.getSharedInstance().getTotalMisses(), activity.getVertexBufferObjectManager());
		Text totalScore = new Text(0f, 0f, activity.mCleanFont, "Total", activity.getVertexBufferObjectManager());
		Text totalScoreNum = new Text(0f, 0f, activity.mCleanFont,
				scoreFormat.format(ScoreManager.getSharedInstance().getFinalTotalScore()),
				activity.getVertexBufferObjectManager());
		Text scoreBest = new Text(0f, 0f, activity.mCleanFont, "Record", activity.getVertexBufferObjectManager());
		Text scoreBestNum;
		if (ScoreManager.getSharedInstance().isNewHighScore()) {
			newHighScore = true;
			scoreBestNum = new Text(0f, 0f, activity.mCleanFont, "NEW HIGH SCORE!",
					activity.getVertexBufferObjectManager());
		} else {
			scoreBestNum = new Text(0f, 0f, activity.mCleanFont,
					scoreFormat.format(ScoreManager.getSharedInstance().getHighScore()),
					activity.getVertexBufferObjectManager());
		}
		// One scale for all eight texts, sized so the "Record" label spans 27.5% of the camera
		// width, keeping labels and numbers the same size.
		float scoreScale = 0.275f * BaseActivity.getSharedInstance().mCamera.getWidth()
				/ scoreBest.getWidth();
		score.setScale(scoreScale);
		scoreNum.setScale(scoreScale);
		mishits.setScale(scoreScale);
		mishitsNum.setScale(scoreScale);
		totalScore.setScale(scoreScale);
		totalScoreNum.setScale(scoreScale);
		scoreBest.setScale(scoreScale);
		scoreBestNum.setScale(scoreScale);
		// set text positions

		float scoresXTextLeft = 0.1f * BaseActivity.getSharedInstance().mCamera.getWidth();
		// Labels get their left edge at 10% of the width and numbers their right edge at 90%, by
		// adding or subtracting half the scaled width from the centre.
		float scoresXNumRight = 0.9f * BaseActivity.getSharedInstance().mCamera.getWidth();
		// The first row's centre sits both half-heights plus one base unit below the title's
		// centre, leaving a base-unit gap between their edges.
		float scoresBaseY = gameOver.getY()
				- (gameOver.getHeight() * menuScale + score.getHeight() * scoreScale) / 2f - baseMeasurement;

		score.setPosition((score.getWidth() * scoreScale) / 2f + scoresXTextLeft, scoresBaseY);
		scoreNum.setPosition(scoresXNumRight - (scoreNum.getWidth() * scoreScale) / 2f, scoresBaseY);

		// Each later row drops 1.3 scaled text heights below the previous one, so the order of
		// these calls matters.
		mishits.setPosition((mishits.getWidth() * scoreScale) / 2f + scoresXTextLeft,
				score.getY() - mishits.getHeight() * scoreScale * 1.3f);
		mishitsNum.setPosition(scoresXNumRight - (mishitsNum.getWidth() * scoreScale) / 2f,
				scoreNum.getY() - mishitsNum.getHeight() * scoreScale * 1.3f);

		totalScore.setPosition((totalScore.getWidth() * scoreScale) / 2f + scoresXTextLeft,
				mishits.getY() - totalScore.getHeight() * scoreScale * 1.3f);
		totalScoreNum.setPosition(scoresXNumRight - (totalScoreNum.getWidth() * scoreScale) / 2f,
				mishitsNum.getY() - totalScoreNum.getHeight() * scoreScale * 1.3f);

		scoreBest.setPosition((scoreBest.getWidth() * scoreScale) / 2f + scoresXTextLeft,
				totalScore.getY() - scoreBest.getHeight() * scoreScale * 1.3f);
		if (newHighScore) {
			scoreBestNum.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f,
					totalScoreNum.getY() - scoreBestNum.getHeight() * scoreScale * 1.3f);
		} else {
			scoreBestNum.setPosition(scoresXNumRight - (scoreBestNum.getWidth() * scoreScale) / 2f,
					totalScoreNum.getY() - scoreBestNum.getHeight() * scoreScale * 1.3f);
		}

		// set colours
		score.setColor(Colors.menuGreen);
		scoreNum.setColor(Colors.menuGreen);
		mishits.setColor(Colors.menuYellow);
		mishitsNum.setColor(Colors.menuYellow);
		totalScore.setColor(Colors.menuGreen);
		totalScoreNum.setColor(Colors.menuGreen);
		scoreBest.setColor(Colors.menuRed);
		scoreBestNum.setColor(Colors.menuRed);

		// attach scores to scene
		this.attachChild(score);
		this.attachChild(scoreNum);
		this.attachChild(mishits);
		this.attachChild(mishitsNum);
		this.attachChild(totalScore);
		this.attachChild(totalScoreNum);
		// The "Record" label is positioned either way but attached only without a new record, so
		// the centred message has its row alone.
		if (!newHighScore) {
			this.attachChild(scoreBest);
		}
		this.attachChild(scoreBestNum);

		buttonLayer = new GameOverButtonLayer();
		this.attachChild(buttonLayer);

	}

	/**
	 * Only ACTION_DOWN events on this scene reach the button layer; other actions fall through
	 * unhandled.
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
