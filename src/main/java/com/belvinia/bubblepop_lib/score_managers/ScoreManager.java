/*
 * Keeps the score and a decaying multiplier for one round of a multi-round mode, draws both as
 * text children of this entity, and folds each round into running totals. initialize builds and
 * places the texts, then starts a round. addScore, resetMultiplier and a per-frame updateScore
 * drive the round. getTotalScore must then be called to add the round into totalScore and
 * totalMisses before getFinalTotalScore or isNewHighScore read them. The single shared instance
 * keeps these totals across rounds until resetTotalScore clears them.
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

public class ScoreManager extends Entity {
	
	private static ScoreManager instance = null;
	public Text scoreText;
	private Text multiplierText;
	/**
	 * Time of the last pop or round start; updateScore measures multiplier decay from here.
	 */
	private static Date multiplierStart;
	private Date current;
	private int score;
	private int addScore = 100;
	private int totalScore;
	private int misHits = 0;
	private int totalMisses = 0;
	
	/**
	 * Multipliers are kept in tenths, so 10 shows as x1.0 and 100 as x10.0. savedMultiplier is the
	 * value just after the last pop, and runningMultiplier is that value after decay.
	 * displayedMultiplier is what the text last showed, so the text is rebuilt only when the value
	 * changes.
	 */
	private static int STARTING_MULTIPLIER = 10;
	private int savedMultiplier;
	private int runningMultiplier;
	private int displayedMultiplier;
	
	private float addScoreX;
	private float scoreX;
	private float scoreY;
	private float textScale;
	
	private ScoreManager() {}
	
	public static ScoreManager getSharedInstance() {
		if (instance == null) {
			instance = new ScoreManager();
		}
		return instance;
	}
	
	/**
	 * Detaching the old texts first lets initialize run again for a new game without leaving
	 * earlier texts attached. It must run before startTimer, which writes to scoreText.
	 */
	public void initialize()
	{
		if (scoreText != null) {
			if (scoreText.hasParent()) {
				scoreText.detachSelf();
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
		
		multiplierText = new Text(0, 0,
				BaseActivity.getSharedInstance().mCleanFont, "x1.0",
				20, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		// Makes the scaled five-digit score span 5/16 of the camera width; the multiplier text
		// gets the same scale.
		textScale = BaseActivity.getSharedInstance().mCamera.getWidth() * 5 / (scoreText.getWidth() * 16);
		scoreText.setScale(textScale);
		multiplierText.setScale(textScale);
		
		addScoreX = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.15f;
		scoreX = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.95f;
		// Camera height minus a quarter of the height left beyond a region width*4/3 tall; for a
		// 480x800 camera this is 800 - (800 - 640) / 4 = 760.
		scoreY = BaseActivity.getSharedInstance().mCamera.getHeight() - (BaseActivity.getSharedInstance().mCamera.getHeight() - BaseActivity.getSharedInstance().mCamera.getWidth() * 4 / 3) / 4;
		scoreText.setPosition(scoreX - scoreText.getWidth() * textScale / 2, scoreY);
		multiplierText.setPosition(addScoreX + multiplierText.getWidth() * textScale / 2, scoreY);
		
		scoreText.setColor(Colors.menuRed);
		multiplierText.setColor(Colors.menuGreen);
				
		attachChild(scoreText);
		attachChild(multiplierText);
		
		startTimer();
	}
	
	/**
	 * A mishit drops the multiplier back to x1.0 and counts the miss toward the 10,000 point
	 * penalty in the final total.
	 */
	public void resetMultiplier() {
		runningMultiplier = STARTING_MULTIPLIER;
		savedMultiplier = STARTING_MULTIPLIER;
		misHits++;
	}
	
	public void resetTotalScore() {
		totalScore = 0;
		totalMisses = 0;
		misHits = 0; 
		score = 0;
	}
	
	public void startTimer(){
		score = 0;
		scoreText.setText("00000");
		resetTimer();
	}
	
	public void resetTimer(){
		getCurrentTime();
		multiplierStart = current;	
		// Each round starts the multiplier at 100, shown as x10.0.
		savedMultiplier = STARTING_MULTIPLIER + 90;
		runningMultiplier = STARTING_MULTIPLIER + 90;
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
		// At the starting multiplier 100, one pop gives 100 * 100 / 10 = 1000 points. The
		// multiplier then jumps by 100 to 200 before any decay.
		score += (addScore * runningMultiplier / 10);
		
		savedMultiplier = runningMultiplier + 100;
		runningMultiplier = savedMultiplier;
		
		StringBuilder scoreStr = new StringBuilder();
		// Left-pads to five digits, so 1000 becomes 01000; scores of six or more digits get no
		// padding because the loop count drops to zero or below.
		for (int i = 0; i < 5-(String.valueOf(score)).length(); i++)
		{
			scoreStr.append("0");
		}
		scoreStr.append(score);
		// Restarting the decay clock here makes the new savedMultiplier decay from this pop rather
		// than from an earlier one.
		resetMultiplierTimeDiff();
		scoreText.setText(scoreStr);
	}
	
	public void updateScore() {		
		getCurrentTime();
		long currentTime = current.getTime();
		long multDiff = currentTime - multiplierStart.getTime(); //milliseconds
		int tenths = (int) (multDiff / 7.5); // one multiplier step (0.1) lost every 7.5 ms
		// Decay is linear from savedMultiplier, with a floor of x1.0. For example, 750 ms after a
		// pop at 200, 100 steps are lost, leaving 100 (x10.0). The inner max keeps a negative
		// elapsed time from raising the multiplier.
		runningMultiplier = Math.max(10, savedMultiplier - Math.max(0, tenths));
		
		if (displayedMultiplier != runningMultiplier) {
			StringBuilder multiplierStr = new StringBuilder();
			multiplierStr.append("x");
			// Shown as whole part and tenths, so 125 gives x12.5.
			multiplierStr.append(runningMultiplier / 10);
			multiplierStr.append(".");
			multiplierStr.append(runningMultiplier % 10);
			multiplierText.setText(multiplierStr);
			displayedMultiplier = runningMultiplier;
		}
	}
	
	/**
	 * Not a plain getter: it adds the round's score and misses to the totals and zeroes them. A
	 * second call in the same round therefore adds nothing more.
	 */
	public int getTotalScore() {
		
		totalMisses += misHits;
		totalScore += score;
		score = 0;
		misHits = 0;
		return totalScore;
	}
	
	public String getTotalMisses() {
		return totalMisses + " x 10,000";
	}
	
	public int getFinalTotalScore() {
		
		BaseActivity.getSharedInstance().saveBubblesPopped(false);
		// Each miss over all rounds costs 10,000, floored at zero: 45000 with 2 misses gives
		// 25000, and with 5 misses gives 0.
		int finalTotal = Math.max(0, totalScore - totalMisses * 10000);
		return finalTotal;
	}
	
	public boolean isNewHighScore() {
		boolean isNew = false;
		// Recomputes the same penalised total as getFinalTotalScore. A missing stored value or a
		// strictly higher total counts as a new record, so a tie does not.
		int finalTotal = Math.max(0, totalScore - totalMisses * 10000);
		
		DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		
		Long previousHighScore = config.get("LEVELS_HIGH_SCORE");
		
		if (previousHighScore == null || finalTotal > previousHighScore) {
			Map<String, Long> levelsRow = new HashMap<String, Long>();
			levelsRow.put("LEVELS_HIGH_SCORE", Long.valueOf(finalTotal));
			// The record is saved and the database closed before the leaderboard upload; the else
			// branch also closes, so each path closes what open started.
			dbHelper.saveConfig(levelsRow);
			dbHelper.close();
			AchievementLeaderboardHelper.getSharedInstance();
			AchievementLeaderboardHelper.uploadLevelsLeaderboard(finalTotal);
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
		// The stored value is a long and is narrowed to int.
		return config.get("LEVELS_HIGH_SCORE").intValue();
	}
}
