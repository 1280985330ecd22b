/*
 * Runs a survival round with a countdown and a score. The countdown loses units with elapsed
 * milliseconds and gains or loses units from pops and mishits. The score is scaled by a multiplier
 * that holds briefly after each pop and then decays. initialize builds and places score, timer and
 * multiplier texts and starts the round, while addScore and resetMultiplier feed in pops and
 * mishits. update, called each frame, recomputes timer and multiplier from wall-clock time and
 * redraws a text only when its value changes. isTimeUp reads the timer as update last left it, and
 * the record methods compare the round's score and pop count with values stored in the database.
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

public class SurvivalScoreManager extends Entity {
	
	private static SurvivalScoreManager instance = null;
	
	public Text scoreText;
	private Text timerText;
	private Text multiplierText;
	
	/**
	 * Static fields are set before any instance field, so STARTING_TIMER is already 10 here
	 * despite its later declaration.
	 */
	private int timer=STARTING_TIMER;
	private int score;
	private int poppedNum = 0;
	private int misHits = 0;
	private Date current;
	/**
	 * Static start times of the round and of the last pop; update measures both the countdown and
	 * the multiplier decay from these.
	 */
	private static Date start;
	private static Date multiplierStart;
	
	private static int STARTING_TIMER = 10;
	/* Timer units lost per elapsed millisecond; each pop adds one unit
	 * back and each mishit takes three away.
	 */
	private static double SECOND_FACTOR = 0.0015; 
	
	/**
	 * Multipliers are in tenths as displayed: 10 is x1.0, and each pop adds 10.
	 */
	private static int STARTING_MULTIPLIER = 10;
	private int savedMultiplier;
	private int runningMultiplier;
	private int displayedTimer;
	private int displayedMultiplier;
	
	private float timerX;
	private float scoreX;
	private float scoreY;
	private float textScale;
	
	private SurvivalScoreManager() {
	}
	
	public static SurvivalScoreManager getSharedInstance() {
		if (instance == null) {
			instance = new SurvivalScoreManager();
		}
		return instance;
	}
	
	public void initialize()
	{
		if (scoreText != null) {
			if (scoreText.hasParent()) {
				scoreText.detachSelf();
			}
		}
		if (timerText != null) {
			if (timerText.hasParent()) {
				timerText.detachSelf();
			}
		}
		
		if (multiplierText != null) {
			if (multiplierText.hasParent()) {
				multiplierText.detachSelf();
			}
		}
		
		scoreText = new Text(0, 0, 
				BaseActivity.getSharedInstance().mCleanFont, "00000", 
				20, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		timerText = new Text(0, 0,
				BaseActivity.getSharedInstance().mCleanFont, "10", 
				20, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		multiplierText = new Text(0, 0,
				BaseActivity.getSharedInstance().mCleanFont, "x1.0",
				20, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		// Makes the scaled five-character score span one third of the camera width; all three
		// texts share this scale.
		textScale = BaseActivity.getSharedInstance().mCamera.getWidth() * 6 / (scoreText.getWidth() * 18);
		scoreText.setScale(textScale);
		timerText.setScale(textScale);
		multiplierText.setScale(textScale);
		
		timerX = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.05f;
		scoreX = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.95f;
		scoreY = BaseActivity.getSharedInstance().mCamera.getHeight() - (BaseActivity.getSharedInstance().mCamera.getHeight() - BaseActivity.getSharedInstance().mCamera.getWidth() * 4 / 3) / 4;
		scoreText.setPosition(scoreX - scoreText.getWidth() * textScale / 2, scoreY);
		// The multiplier text sits to the right of the timer, offset from the timer's x by the
		// scaled widths of both texts.
		timerText.setPosition(timerX + timerText.getWidth() * textScale / 2, scoreY);
		multiplierText.setPosition(timerText.getX() + (timerText.getWidth() + multiplierText.getWidth()) * textScale, scoreY);
		
		scoreText.setColor(Colors.menuRed);
		timerText.setColor(Colors.menuBlue);
		multiplierText.setColor(Colors.menuGreen);
				
		attachChild(scoreText);
		attachChild(timerText);
		attachChild(multiplierText);
		
		startTimer();
	}
	
	/**
	 * A mishit returns the multiplier to x1.0 and, through misHits, costs three timer units in
	 * update.
	 */
	public void resetMultiplier() {
		runningMultiplier = STARTING_MULTIPLIER;
		savedMultiplier = STARTING_MULTIPLIER;
		misHits++;
	}
	
	public void startTimer(){
		score = 0;
		scoreText.setText("000000");
		resetTimer();
	}
	
	/**
	 * Pops and mishits are cleared along with the clock because both feed straight into the timer
	 * formula in update.
	 */
	public void resetTimer(){
		timer = STARTING_TIMER;
		poppedNum = 0;
		misHits = 0;
		savedMultiplier = STARTING_MULTIPLIER;
		runningMultiplier = STARTING_MULTIPLIER;
		getCurrentTime();
		start = current;
		multiplierStart = current;
	}
	
	public void resetMultiplierTimeDiff(){
		getCurrentTime();
		multiplierStart = current;
	}
	
	private void getCurrentTime(){
		Calendar calendar = Calendar.getInstance();  
		current = calendar.getTime();		
	}
	
	public void addScore()
	{
		// At x1.0 (10) a pop is worth 1000 points, and at x2.5 (25) it is worth 2500; the
		// multiplier then rises by x1.0.
		score += runningMultiplier * 100;
		
		savedMultiplier = runningMultiplier + 10;
		runningMultiplier = savedMultiplier;
		
		// Each pop also adds one timer unit through poppedNum in update.
		poppedNum++;
		
		StringBuilder scoreStr = new StringBuilder();
		// Pads to six digits, so 2500 becomes 002500.
		for (int i = 0; i < 6-(String.valueOf(score)).length(); i++)
		{
			scoreStr.append("0");
		}
		scoreStr.append(score);
		scoreText.setText(scoreStr);
		resetMultiplierTimeDiff();
	}
	
	public void update() {		
		getCurrentTime();
		long currentTime = current.getTime();
		long diff = currentTime - start.getTime(); //milliseconds
		// The timer is recomputed from scratch each frame rather than counted down. After 4000 ms
		// with 3 pops and 1 mishit it is 10 - 6 + 3 - 3 = 4. The cast truncates, so a unit is lost
		// only after each full 1/0.0015 ms, about 667 ms.
		timer = STARTING_TIMER - (int) (diff * SECOND_FACTOR) + poppedNum - 3*misHits;
		
		if (displayedTimer != timer) {
			StringBuilder timerStr = new StringBuilder();
			// Pads to two digits, so 4 shows as 04.
			for (int i = 0; i < 2-(String.valueOf(timer)).length(); i++)
			{
				timerStr.append("0");
			}
			timerStr.append(timer);
			timerText.setText(timerStr);
			displayedTimer = timer;
		}
		
		long multDiff = currentTime - multiplierStart.getTime(); //milliseconds
		int twentieths = (int) (multDiff / 50.0); // 50 ms per step
		// The multiplier holds for the first ten steps (500 ms), then falls linearly to x1.0 over
		// the next twenty (1000 ms). With savedMultiplier 30, 1000 ms is 20 steps, losing 20 * 10
		// / 20 = 10 and leaving 20 (x2.0). At 1500 ms it loses 20 and reaches 10. Integer division
		// makes the drop stepwise.
		runningMultiplier = Math.max(10, savedMultiplier - Math.max(0, (savedMultiplier - 10) * (twentieths - 10) / 20));
		
		if (displayedMultiplier != runningMultiplier) {
			StringBuilder multiplierStr = new StringBuilder();
			multiplierStr.append("x");
			multiplierStr.append(runningMultiplier / 10);
			multiplierStr.append(".");
			multiplierStr.append(runningMultiplier % 10);
			multiplierText.setText(multiplierStr);
			displayedMultiplier = runningMultiplier;
		}
	}
	
	/**
	 * Reads the timer last computed by update, so it reflects the clock only as of the latest
	 * update call.
	 */
	public boolean isTimeUp() {
		boolean done = false;
		if (timer <= 0) {
			done = true;
		}
		return done;
	}
	
	/**
	 * Returns the round score as is; nothing is cleared here.
	 */
	public int getTotalScore() {
		BaseActivity.getSharedInstance().saveBubblesPopped(false);
		return score;
	}
	
	public int getBubblesPopped() {
		return poppedNum;
	}
	
	public boolean isNewHighScore() {
		boolean isNew = false;
		
		DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		
		Long previousHighScore = config.get("SURVIVAL_HIGH_SCORE");
		
		// A missing stored value or a strictly higher score is a record; it is saved and uploaded,
		// and the database is closed on both branches.
		if (previousHighScore == null || score > previousHighScore) {
			Map<String, Long> survivalScoreRow = new HashMap<String, Long>();
			survivalScoreRow.put("SURVIVAL_HIGH_SCORE", Long.valueOf(score));
			dbHelper.saveConfig(survivalScoreRow);
			dbHelper.close();
			AchievementLeaderboardHelper.getSharedInstance();
			AchievementLeaderboardHelper.uploadSurvivalScoreLeaderboard(score);
			isNew = true;
		} else {
			dbHelper.close();
		}
		
		return isNew;
	}
	
	public boolean isNewBubbleRecord() {
		boolean isNew = false;
		
		DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		
		Long previousHighBubbles = config.get("SURVIVAL_HIGH_BUBBLES");
		
		// The same rule applies to the round's pop count, so a tie with the stored best is not a
		// new record.
		if (previousHighBubbles == null || poppedNum > previousHighBubbles) {
			Map<String, Long> survivalBubbleRow = new HashMap<String, Long>();
			survivalBubbleRow.put("SURVIVAL_HIGH_BUBBLES", Long.valueOf(poppedNum));
			dbHelper.saveConfig(survivalBubbleRow);
			dbHelper.close();
			AchievementLeaderboardHelper.getSharedInstance();
			AchievementLeaderboardHelper.uploadSurvivalBubblesLeaderboard(poppedNum);
			isNew = true;
		} else {
			dbHelper.close();
		}
		
		return isNew;
	}
	
	public int getHighScore() {
		DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		dbHelper.close();
		// Stored values are longs and are narrowed to int.
		return config.get("SURVIVAL_HIGH_SCORE").intValue();
	}
	
	public int getHighBubbles() {
		DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		dbHelper.close();
		return config.get("SURVIVAL_HIGH_BUBBLES").intValue();
	}
}
