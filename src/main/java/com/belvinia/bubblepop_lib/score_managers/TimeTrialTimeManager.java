/*
 * Times a time-trial round in hundredths of a second and counts mishits, showing both as text
 * children of this entity. initialize builds the texts and starts the clock. addMishit counts
 * misses, and update, called each frame, recomputes elapsed time from wall-clock time and
 * refreshes each text only when its value changes. getTotalTime adds a three-second penalty per
 * mishit and stores the result in time. isNewHighScore then compares that value with the stored
 * best for the game chosen by selectedGame, where lower is better.
 */
package com.belvinia.bubblepop_lib.score_managers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.utils.AchievementLeaderboardHelper;
import com.belvinia.bubblepop_lib.utils.Colors;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

public class TimeTrialTimeManager extends Entity {
	
	private static TimeTrialTimeManager instance = null;
	
	private Text timerText;
	private Text mishitsText;
	
	/**
	 * timer holds elapsed hundredths from start. time is timer plus penalties; only getTotalTime
	 * sets it, and resetTimer zeroes it.
	 */
	private int time = 0;
	private int timer = 0;
	private int misHits = 0;
	private Date current;
	private static Date start;
	
	/**
	 * Last values written to the texts, so each text is rebuilt only when its value changes.
	 */
	private int displayedTimer;
	private int displayedMishits;
	
	private float timerX;
	private float mishitsX;
	private float timerY;
	private float textScale;
	
	private TimeTrialTimeManager() {
	}
	
	public static TimeTrialTimeManager getSharedInstance() {
		if (instance == null) {
			instance = new TimeTrialTimeManager();
		}
		return instance;
	}
	
	public void initialize()
	{
		if (timerText != null) {
			if (timerText.hasParent()) {
				timerText.detachSelf();
			}
		}
		if (mishitsText != null) {
			if (mishitsText.hasParent()) {
				mishitsText.detachSelf();
			}
		}
		
		timerText = new Text(0, 0,
				BaseActivity.getSharedInstance().mCleanFont, "10", 
				20, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		mishitsText = new Text(0, 0, 
				BaseActivity.getSharedInstance().mCleanFont, "0", 
				20, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		// Makes the scaled two-character timer text span one eighth of the camera width.
		textScale = BaseActivity.getSharedInstance().mCamera.getWidth() * 2 / (timerText.getWidth() * 16);
		timerText.setScale(textScale);
		mishitsText.setScale(textScale);
		
		// The timer goes at the horizontal middle; the mishit count goes near the right edge,
		// shifted left by half its scaled width.
		timerX = BaseActivity.getSharedInstance().mCamera.getWidth() / 2;
		mishitsX = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.9f;
		timerY = BaseActivity.getSharedInstance().mCamera.getHeight() - (BaseActivity.getSharedInstance().mCamera.getHeight() - BaseActivity.getSharedInstance().mCamera.getWidth() * 4 / 3) / 4;
		timerText.setPosition(timerX, timerY);
		mishitsText.setPosition(mishitsX - mishitsText.getWidth() * textScale / 2, timerY);
		
		timerText.setColor(Colors.menuBlue);
		mishitsText.setColor(Colors.menuRed);
				
		attachChild(timerText);
		attachChild(mishitsText);
		
		startTimer();
	}
	
	public void startTimer(){
		resetTimer();
	}
	
	public void resetTimer(){
		time = 0;
		timer = 0;
		misHits = 0;
		getCurrentTime();
		start = current;
	}
	
	private void getCurrentTime(){
		Calendar calendar = Calendar.getInstance();  
		current = calendar.getTime();		
	}
	
	public void addMishit()
	{
		misHits++;
	}
	
	public void update() {		
		getCurrentTime();
		long currentTime = current.getTime();
		long diff = currentTime - start.getTime(); //milliseconds
		// Hundredths of a second, truncated: 12345 ms gives 1234.
		timer = (int) (diff / 10.0);
		
		if (displayedTimer != timer) {
			StringBuilder timerStr = new StringBuilder();
			// Shows seconds and two-digit hundredths without minutes: 1234 is 12.34, 1203 is
			// 12.03, and 1200 is 12.00.
			timerStr.append(timer / 100);
			timerStr.append(".");
			if (timer % 100 >= 10) {
				timerStr.append(timer % 100);
			} else if (timer % 100 > 0) {
				timerStr.append("0");
				timerStr.append(timer % 100);
			} else {
				timerStr.append("00");
			}
			
			timerText.setText(timerStr);
			displayedTimer = timer;
		}
		
		// displayedMishits starts at 0, matching the initial "0" text, so nothing is redrawn until
		// the first mishit.
		if (displayedMishits != misHits) {
			StringBuilder mishitsStr = new StringBuilder();
			mishitsStr.append(misHits);
			mishitsText.setText(mishitsStr);
			displayedMishits = misHits;
		}
	}
	
	public String getTime() {
		StringBuilder timerStr = new StringBuilder();
		// Minutes appear only from 6000 hundredths on: 7512 gives 1m 15.12s, while 1512 gives
		// 15.12s.
		if (timer >= 6000) {
			timerStr.append(timer / 6000);
			timerStr.append("m ");
		}
		timerStr.append(timer % 6000 / 100);
		timerStr.append(".");
		if (timer % 100 >= 10) {
			timerStr.append(timer % 100);
		} else if (timer % 100 > 0) {
			timerStr.append("0");
			timerStr.append(timer % 100);
		} else {
			timerStr.append("00");
		}
		timerStr.append("s");
		
		return timerStr.toString();
	}
	
	public String getMishits() {
		return misHits + " x 3s";
	}
	
	public String getTotalTime() {
		BaseActivity.getSharedInstance().saveBubblesPopped(false);
		// Each mishit adds 300 hundredths (3 s), so 1234 with 2 mishits is 1834, shown as 18.34s.
		// The result stays in time for isNewHighScore, so this must run first.
		time = timer + misHits*300;
		StringBuilder timerStr = new StringBuilder();
		if (time >= 6000) {
			timerStr.append(time / 6000);
			timerStr.append("m ");
		}
		timerStr.append(time % 6000 / 100);
		timerStr.append(".");
		if (time % 100 >= 10) {
			timerStr.append(time % 100);
		} else if (time % 100 > 0) {
			timerStr.append("0");
			timerStr.append(time % 100);
		} else {
			timerStr.append("00");
		}
		timerStr.append("s");
		
		return timerStr.toString();
	}
	
	public boolean isNewHighScore() {
		boolean isNew = false;
		
		DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		
		Long previousHighScore = null;
		
		// selectedGame values 101, 102 and 103 each pick one stored best time; any other value
		// leaves previousHighScore null.
		switch (BaseActivity.getSharedInstance().selectedGame) {
		case 101:
			previousHighScore = config.get("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE");
			break;
		case 102:
			previousHighScore = config.get("TIME_TRIAL_FIFTY_HIGH_SCORE");
			break;
		case 103:
			previousHighScore = config.get("TIME_TRIAL_HUNDRED_HIGH_SCORE");
			break;
		}
		
		// Lower is better here. A missing stored value or a strictly shorter time is saved and
		// uploaded to the leaderboard matching selectedGame.
		if (previousHighScore == null || time < previousHighScore) {
			Map<String, Long> timeTrial = new HashMap<String, Long>();
			
			switch (BaseActivity.getSharedInstance().selectedGame) {
			case 101:
				timeTrial.put("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE", Long.valueOf(time));
				
				AchievementLeaderboardHelper.getSharedInstance();
				AchievementLeaderboardHelper.uploadPopTwentyFiveLeaderboard(time);
				break;
			case 102:
				timeTrial.put("TIME_TRIAL_FIFTY_HIGH_SCORE", Long.valueOf(time));
				
				AchievementLeaderboardHelper.getSharedInstance();
				AchievementLeaderboardHelper.uploadPopFiftyLeaderboard(time);
				break;
			case 103:
				timeTrial.put("TIME_TRIAL_HUNDRED_HIGH_SCORE", Long.valueOf(time));
			
				AchievementLeaderboardHelper.getSharedInstance();
				AchievementLeaderboardHelper.uploadPopHundredLeaderboard(time);
				break;
			}
			
			dbHelper.saveConfig(timeTrial);
			dbHelper.close();
			isNew = true;
		} else {
			dbHelper.close();
		}
		
		return isNew;
	}
	
	public String getHighScore() {
		DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		dbHelper.close();
		
		Integer previousHighScore = null;
		
		switch (BaseActivity.getSharedInstance().selectedGame) {
		case 101:
			previousHighScore = config.get("TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE").intValue();
			break;
		case 102:
			previousHighScore = config.get("TIME_TRIAL_FIFTY_HIGH_SCORE").intValue();
			break;
		case 103:
			previousHighScore = config.get("TIME_TRIAL_HUNDRED_HIGH_SCORE").intValue();
			break;
		}
		
		StringBuilder timerStr = new StringBuilder();
		// This fallback text is returned when selectedGame matches none of the three cases.
		String toReturn = "error!!!";
		if (previousHighScore != null) {
			// Uses the same minutes, seconds and hundredths format as getTime, applied to the
			// stored best.
			if (previousHighScore >= 6000) {
				timerStr.append(previousHighScore / 6000);
				timerStr.append("m ");
			}
			timerStr.append(previousHighScore % 6000 / 100);
			timerStr.append(".");
			if (previousHighScore % 100 >= 10) {
				timerStr.append(previousHighScore % 100);
			} else if (previousHighScore % 100 > 0) {
				timerStr.append("0");
				timerStr.append(previousHighScore % 100);
			} else {
				timerStr.append("00");
			}
			timerStr.append("s");
			toReturn = timerStr.toString();
		}
		
		return toReturn;
	}
}
