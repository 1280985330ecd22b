/*
 * Builds the records screen: a title, seven label and value rows of stored high scores, a play
 * label, a line naming the logged-in user, and a PlayGamesButtonLayer on top. The constructor
 * creates, scales, colours and attaches every text once, then calls updateDisplay. updateDisplay
 * reads the config map from DbHelper, formats each value with getHighScore or getTimeString, and
 * re-places the value texts, because their width changes with their text. Callers can run
 * updateDisplay again to refresh the login line and scores. onTouch passes only ACTION_DOWN events
 * aimed at this scene to the button layer.
 */
package com.belvinia.bubblepop_lib.scenes;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.button_layers.PlayGamesButtonLayer;
import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.utils.Colors;

import java.text.DecimalFormat;
import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class PlayGamesScene extends Scene {
	
	/**
	 * Captured at construction; updateDisplay reassigns it from getSharedInstance on each call.
	 */
	BaseActivity activity = BaseActivity.getSharedInstance();
	/**
	 * Each label is paired with a value text ending in Num. Value texts start empty with room for
	 * 64 characters, so updateDisplay can set them later. Labels are sized to their initial
	 * string.
	 */
	Text survivalBubbles, survivalBubblesNum, survivalScore, survivalScoreNum,
		timeTrialTwentyFive, timeTrialTwentyFiveNum, timeTrialFifty, timeTrialFiftyNum, 
		timeTrialHundred, timeTrialHundredNum, levels, levelsNum, totalBubbles, totalBubblesNum;
	/**
	 * Kept as fields because updateDisplay reuses them to lay out rows. leftX and rightX are the
	 * margins at 10% and 90% of the camera width.
	 */
	float textScale, leftX, rightX;
	/**
	 * Built with a 64-character capacity, which is why updateDisplay cuts the user name to 64
	 * characters.
	 */
	Text user;
	PlayGamesButtonLayer buttonLayer;
	
	public PlayGamesScene() {
		Camera mCamera = activity.mCamera;
		// Spacing unit of 3/26 of the camera width; for a 520-wide camera this is 60.
		int baseMeasurement = (int) (BaseActivity.getSharedInstance().mCamera.getWidth() * 3f / 26f);	
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(), BaseActivity.getSharedInstance().mBackgroundTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		// Takes the larger ratio so the background covers both axes, overflowing on one. For
		// example, a 480x800 camera and a 512x512 sprite give max(1.5625, 0.9375) = 1.5625.
		float bgScale = Math.max(mCamera.getHeight()/bg.getSprite().getHeight(), mCamera.getWidth()/bg.getSprite().getWidth());
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(bgScale);
		this.setBackground(bg);
		DbHelper db = DbHelper.getInstance(BaseActivity.getSharedInstance());
		db.open();
		db.getConfig();
		db.close();
		Text highScores = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.records), activity.getVertexBufferObjectManager());
		survivalBubbles = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.survival_pops), activity.getVertexBufferObjectManager());
		survivalBubblesNum = new Text(0, 0, activity.mCleanFont, "", 64, activity.getVertexBufferObjectManager());
		survivalScore = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.survival_score), activity.getVertexBufferObjectManager());
		survivalScoreNum = new Text(0, 0, activity.mCleanFont, "", 64, activity.getVertexBufferObjectManager());
		timeTrialTwentyFive = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.pop1), activity.getVertexBufferObjectManager());
		timeTrialTwentyFiveNum = new Text(0, 0, activity.mCleanFont, "", 64, activity.getVertexBufferObjectManager());
		timeTrialFifty = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.pop2), activity.getVertexBufferObjectManager());
		timeTrialFiftyNum = new Text(0, 0, activity.mCleanFont, "", 64, activity.getVertexBufferObjectManager());
		timeTrialHundred = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.pop3), activity.getVertexBufferObjectManager());
		timeTrialHundredNum = new Text(0, 0, activity.mCleanFont, "", 64, activity.getVertexBufferObjectManager());
		levels = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.start3), activity.getVertexBufferObjectManager());
		levelsNum = new Text(0, 0, activity.mCleanFont, "", 64, activity.getVertexBufferObjectManager());
		totalBubbles = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.lifetime_bubbles), activity.getVertexBufferObjectManager());
		totalBubblesNum = new Text(0, 0, activity.mCleanFont, "", 64, activity.getVertexBufferObjectManager());
		// The title is scaled to 40% of the camera width. Every row shares one scale, chosen so
		// the lifetime-bubbles label fills 45% of the width.
		float recordsScale = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.4f / highScores.getWidth();
		textScale = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.45f / totalBubbles.getWidth();
		highScores.setScale(recordsScale);
		survivalBubbles.setScale(textScale);
		survivalBubblesNum.setScale(textScale);
		survivalScore.setScale(textScale);
		survivalScoreNum.setScale(textScale);
		timeTrialTwentyFive.setScale(textScale);
		timeTrialTwentyFiveNum.setScale(textScale);
		timeTrialFifty.setScale(textScale);
		timeTrialFiftyNum.setScale(textScale);
		timeTrialHundred.setScale(textScale);
		timeTrialHundredNum.setScale(textScale);
		levels.setScale(textScale);
		levelsNum.setScale(textScale);
		totalBubbles.setScale(textScale);
		totalBubblesNum.setScale(textScale);
		leftX = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.1f;
		rightX = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.9f;
		// Positions are centres and y grows upward, so the title centre sits half its scaled
		// height plus half a baseMeasurement below the top edge.
		float startY = mCamera.getHeight() - (highScores.getHeight() * recordsScale) / 2
							- (baseMeasurement / 2f);
		highScores.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2, startY);
		// x is leftX plus half the scaled width, which puts each label's left edge at leftX. The
		// first row sits below the title by half the title's height, half its own height and half
		// a baseMeasurement.
		survivalBubbles.setPosition(leftX + (survivalBubbles.getWidth() * textScale) / 2,
										highScores.getY() - (highScores.getHeight() * recordsScale) / 2 
										- (survivalBubbles.getHeight() * textScale) / 2 - baseMeasurement / 2f);
		// Each row sits 1.3 scaled heights below the previous one, leaving a gap of 0.3 heights.
		// For a text 40 high at scale 0.8, the pitch is 41.6.
		survivalScore.setPosition(leftX + (survivalScore.getWidth() * textScale) / 2, 
									survivalBubbles.getY() - (1.3f * survivalScore.getHeight() * textScale)); 
		timeTrialTwentyFive.setPosition(leftX + (timeTrialTwentyFive.getWidth() * textScale) / 2, 
									survivalScore.getY() - (1.3f * timeTrialTwentyFive.getHeight() * textScale)); 
		timeTrialFifty.setPosition(leftX + (timeTrialFifty.getWidth() * textScale) / 2, 
									timeTrialTwentyFive.getY() - (1.3f * timeTrialFifty.getHeight() * textScale));
		timeTrialHundred.setPosition(leftX + (timeTrialHundred.getWidth() * textScale) / 2, 
									timeTrialFifty.getY() - (1.3f * timeTrialHundred.getHeight() * textScale)); 
		levels.setPosition(leftX + (levels.getWidth() * textScale) / 2, 
									timeTrialHundred.getY() - (1.3f * levels.getHeight() * textScale));
		totalBubbles.setPosition(leftX + (totalBubbles.getWidth() * textScale) / 2, 
									levels.getY() - (1.3f * totalBubbles.getHeight() * textScale));
		highScores.setColor(Colors.menuGreen);
		survivalBubbles.setColor(Colors.menuWhite);
		survivalBubblesNum.setColor(Colors.menuWhite);
		survivalScore.setColor(Colors.menuWhite);
		survivalScoreNum.setColor(Colors.menuWhite);
		timeTrialTwentyFive.setColor(Colors.menuWhite);
		timeTrialTwentyFiveNum.setColor(Colors.menuWhite);
		timeTrialFifty.setColor(Colors.menuWhite);
		timeTrialFiftyNum.setColor(Colors.menuWhite);
		timeTrialHundred.setColor(Colors.menuWhite);
		timeTrialHundredNum.setColor(Colors.menuWhite);
		levels.setColor(Colors.menuWhite);
		levelsNum.setColor(Colors.menuWhite);
		totalBubbles.setColor(Colors.menuWhite);
		totalBubblesNum.setColor(Colors.menuWhite);
		// Value texts are attached here, but they stay at the origin until updateDisplay gives
		// them text and positions.
		this.attachChild(highScores);
		this.attachChild(survivalBubbles);
		this.attachChild(survivalScore);
		this.attachChild(timeTrialTwentyFive);
		this.attachChild(timeTrialFifty);
		this.attachChild(timeTrialHundred);
		this.attachChild(levels);
		this.attachChild(totalBubbles);
		this.attachChild(survivalBubblesNum);
		this.attachChild(survivalScoreNum);
		this.attachChild(timeTrialTwentyFiveNum);
		this.attachChild(timeTrialFiftyNum);
		this.attachChild(timeTrialHundredNum);
		this.attachChild(levelsNum);
		this.attachChild(totalBubblesNum);
		Text play = new Text(0, 0, activity.mCleanFont, activity.getString(R.string.play), activity.getVertexBufferObjectManager());
		play.setColor(Colors.menuGreen);
		// Capped at 1, so the play label only shrinks to fit 80% of the width and is never
		// enlarged.
		float scale = Math.min(1f, (BaseActivity.getSharedInstance().mCamera.getWidth() * 0.8f)/play.getWidth());
		play.setScale(scale);
		// Placed below the last row with a gap of 0.75 baseMeasurement.
		play.setPosition(mCamera.getWidth() / 2,
							totalBubbles.getY() - (totalBubbles.getHeight() * textScale) / 2
							- (play.getHeight() * scale) / 2 - (baseMeasurement * 0.75f));
		this.attachChild(play);
		user = new Text(0, 0, activity.mCleanFont, "", 64, activity.getVertexBufferObjectManager());
		user.setColor(Colors.menuYellow);
		user.setScale(textScale);
		// The user line goes under the play label with a gap of half a baseMeasurement.
		user.setPosition(mCamera.getWidth() / 2,
							play.getY() - (play.getHeight() * scale) / 2 
							- (user.getHeight() * textScale)/2 - baseMeasurement/2f);
		this.attachChild(user);
		buttonLayer = new PlayGamesButtonLayer();
		this.attachChild(buttonLayer);
		// Must run last: it needs user, buttonLayer and the row positions set above.
		updateDisplay();
	}
	
	/**
	 * Refreshes the login line and all seven values, then redoes the row layout. A key missing
	 * from the config map yields null, which the formatters show as "none".
	 */
	public void updateDisplay() {
		activity = BaseActivity.getSharedInstance();
		if (activity.isLoggedIn()) {
			// Keeps the name within the 64-character capacity the user Text was built with.
			int length = Math.min(64, activity.getLoggedInUser().length());
			user.setText(activity.getLoggedInUser().substring(0, length));
		} else {
			user.setText(activity.getResources().getString(R.string.not_logged_in));
		}
		DbHelper db = DbHelper.getInstance(activity);
		db.open();
		Map<String, Long> config = db.getConfig();
		db.close();		
		this.survivalBubblesNum.setText(getHighScore(config.get("SURVIVAL_HIGH_BUBBLES")));
		this.survivalScoreNum.setText(getHighScore(config.get("SURVIVAL_HIGH_SCORE")));
		this.timeTrialTwentyFiveNum.setText(getTimeString(config.get("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE")));
		this.timeTrialFiftyNum.setText(getTimeString(config.get("TIME_TRIAL_FIFTY_HIGH_SCORE")));
		this.timeTrialHundredNum.setText(getTimeString(config.get("TIME_TRIAL_HUNDRED_HIGH_SCORE")));
		this.levelsNum.setText(getHighScore(config.get("LEVELS_HIGH_SCORE")));
		this.totalBubblesNum.setText(getHighScore(config.get("TOTAL_BUBBLES_POPPED")));
		// Each value is right-aligned: its centre is rightX minus half its scaled width, so its
		// right edge lands on rightX. This is recomputed after setText because the width depends
		// on the new text. Labels are re-placed with the same formulas the constructor used.
		this.survivalBubblesNum.setPosition(rightX - (survivalBubblesNum.getWidth() * textScale) / 2, survivalBubbles.getY());
		this.survivalScore.setPosition(leftX + (survivalScore.getWidth() * textScale) / 2, 
				survivalBubbles.getY() - (1.3f * survivalScore.getHeight() * textScale)); 
		this.survivalScoreNum.setPosition(rightX - (survivalScoreNum.getWidth() * textScale) / 2, survivalScore.getY());
		this.timeTrialTwentyFive.setPosition(leftX + (timeTrialTwentyFive.getWidth() * textScale) / 2, 
				survivalScore.getY() - (1.3f * timeTrialTwentyFive.getHeight() * textScale)); 
		this.timeTrialTwentyFiveNum.setPosition(rightX - (timeTrialTwentyFiveNum.getWidth() * textScale) / 2, timeTrialTwentyFive.getY());
		this.timeTrialFifty.setPosition(leftX + (timeTrialFifty.getWidth() * textScale) / 2, 
				timeTrialTwentyFive.getY() - (1.3f * timeTrialFifty.getHeight() * textScale)); 
		this.timeTrialFiftyNum.setPosition(rightX - (timeTrialFiftyNum.getWidth() * textScale) / 2, timeTrialFifty.getY());
		this.timeTrialHundred.setPosition(leftX + (timeTrialHundred.getWidth() * textScale) / 2, 
				timeTrialFifty.getY() - (1.3f * timeTrialHundred.getHeight() * textScale)); 
		this.timeTrialHundredNum.setPosition(rightX - (timeTrialHundredNum.getWidth() * textScale) / 2, timeTrialHundred.getY());
		this.levels.setPosition(leftX + (levels.getWidth() * textScale) / 2, 
				timeTrialHundred.getY() - (1.3f * levels.getHeight() * textScale)); 
		this.levelsNum.setPosition(rightX - (levelsNum.getWidth() * textScale) / 2, levels.getY());
		this.totalBubbles.setPosition(leftX + (totalBubbles.getWidth() * textScale) / 2, 
				levels.getY() - (1.3f * totalBubbles.getHeight() * textScale)); 
		this.totalBubblesNum.setPosition(rightX - (totalBubblesNum.getWidth() * textScale) / 2, totalBubbles.getY());
		// Lets the button layer refresh its own state after the scores change.
		buttonLayer.update();
	}

	/**
	 * Groups digits in threes with the default locale's separator. For example, 1234567 becomes
	 * "1,234,567" in an English locale; null becomes "none".
	 */
	private String getHighScore(Long score) {
		DecimalFormat formatter = new DecimalFormat("###,###");
        return (score != null)? formatter.format(score) : "none"; 
	}
	
	// time is in hundredths of a second; 6000 hundredths make a minute
	private String getTimeString(Long time) {
		// Trace for 12345: 12345/6000 = 2 gives "2m ", then 345/100 = 3, then 45 hundredths, for
		// "2m 3.45s". Below 6000 there is no minutes part, so 5 gives "0.05s".
		StringBuilder timerStr = new StringBuilder();
		if (time != null) {
			if (time >= 6000L) {
				timerStr.append(time / 6000L);
				timerStr.append("m ");
			}
			timerStr.append((time % 6000L)/100);
			timerStr.append(".");
			// Pads hundredths to two digits: 10 to 99 print as they are, 1 to 9 get a leading "0",
			// and 0 prints as "00".
			if (time % 100 >= 10) {
				timerStr.append(time%100);
			} else if (time%100 > 0) {
				timerStr.append("0");
				timerStr.append(time%100);
			} else {
				timerStr.append("00");
			}
			timerStr.append("s");
			return timerStr.toString();
		}
		return "none";
	}

	/**
	 * Other actions are ignored. The scene check keeps events aimed at another scene away from
	 * this button layer.
	 */
	public void onTouch(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
		{
			if (pScene == this) {
				this.buttonLayer.onTouch(pSceneTouchEvent);
			}
		}
		break;
		}
	}	
}
