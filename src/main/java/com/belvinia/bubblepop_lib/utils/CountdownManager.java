/*
 * Shows a 3-2-1 countdown number and a hint line as children of one shared entity. initialize
 * rebuilds both texts, chooses the hint from flags in the stored config, writes the next flag
 * back, sizes and places the texts, and starts the clock. run then reports which number is due
 * from the time since the static start moment; it never changes the displayed text itself, so
 * callers must do that.
 */
package com.belvinia.bubblepop_lib.utils;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.db.DbHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

/**
 * Manages the 3 - 2 - 1 visual countdown on the game layers
 */
public class CountdownManager extends Entity {	
	// Defined in ms
	private int countdownSpeed = 600;
	
	/**
	 * Lazily created on first getSharedInstance call; the constructor does nothing, so initialize
	 * must run before the texts exist.
	 */
	private static CountdownManager instance = null;
	
	public Text countdownText;
	/**
	 * Text buffer holds at most 64 characters, so any hint string must fit within that.
	 */
	public Text hintText;
	
	private float textX;
	private float textY;
	
	private float textScale;
	private float hintScale;
	
	/**
	 * Filled by getCurrentTime and read right after.
	 */
	private Date current;
	/**
	 * Static, so the countdown start is held on the class rather than on the instance.
	 */
	private static Date start;
	
	public static CountdownManager getSharedInstance(){
		if(instance == null){
			instance = new CountdownManager();
		}
		return instance;
	}
	
	private CountdownManager(){
		
	}
	
	/**
	 * Initialize the text sprites
	 */
	public void initialize(){
		// Removes texts from an earlier initialize so calling it again does not leave old copies
		// attached.
		if(countdownText != null && countdownText.hasParent()) countdownText.detachSelf();
		if(hintText != null && hintText.hasParent()) hintText.detachSelf();
		
		// The countdown text has room for two characters, enough for any single digit the
		// countdown sets.
		countdownText = new Text(0f, 0f, BaseActivity.getSharedInstance().mCleanFont, "3", 2, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		hintText = new Text(0f, 0f, BaseActivity.getSharedInstance().mCleanFont, "", 64, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		
		// Retrieve saved hint data from the database
		DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		
		// The hints advance over runs: with no flags, hint_1 is shown and HINT_ONE is saved; with
		// only HINT_ONE, hint_2 is shown and HINT_TWO is saved; with both, a random one of three
		// is shown.
		if(config.get("HINT_ONE") != null && config.get("HINT_ONE") == 1 && config.get("HINT_TWO") != null && config.get("HINT_TWO") == 1){
			// Show one of three hints randomly
			Random random = new Random();
			
			// Game 100 adds the survival tip, games 101 to 103 the time-trial tip, game 104 the
			// levels tip; any other value leaves the hint empty.
			switch(BaseActivity.getSharedInstance().selectedGame){
				case 100:
					switch(random.nextInt(3)){
						case 0 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_1));break;
						case 1 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_2));break;
						case 2 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_survival));break;
					}
					break;
					
				case 101:
				case 102:
				case 103:
					switch(random.nextInt(3)){
						case 0 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_1));break;
						case 1 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_2));break;
						case 2 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_time_trial));break;
					}
					break;
					
				case 104:
					switch(random.nextInt(3)){
						case 0 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_1));break;
						case 1 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_2));break;
						case 2 : hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_levels));break;
					}
					break;	
			}
	
		} else if(config.get("HINT_ONE") != null && config.get("HINT_ONE") == 1){
			hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_2));
			Map<String, Long> hintRow = new HashMap<String, Long>();
			hintRow.put("HINT_TWO", 1L);		
			dbHelper.saveConfig(hintRow);

		} else {
			hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_2));
			Map<String, Long> hintRow = new HashMap<String, Long>();
			hintRow.put("HINT_ONE", 1L);
			
			// Saving HINT_ONE makes the next initialize take the HINT_TWO branch.
			dbHelper.saveConfig(hintRow);
			hintText.setText(BaseActivity.getSharedInstance().getResources().getString(R.string.hint_1));
		}
		
		// Closed only after any saveConfig call, since the save uses the open helper.
		dbHelper.close();
		
		// Scale the countdown text to at most a quarter of the camera width, capped at 3
		textScale = Math.min(3, (BaseActivity.getSharedInstance().mCamera.getWidth() / (countdownText.getWidth() *4.0f)));
		// Example: camera 720 wide and "3" measured 40 wide gives 720 / 160 = 4.5, capped to 3;
		// with the digit 80 wide it gives 2.25.
		countdownText.setScale(textScale);
		
		// Stretches or shrinks the hint to 80% of camera width whatever its length; a 720-wide
		// camera and a 900-wide hint give 576 / 900 = 0.64.
		hintScale = (BaseActivity.getSharedInstance().mCamera.getWidth() * 0.8f) / hintText.getWidth();
		hintText.setScale(hintScale);
		
		textX = BaseActivity.getSharedInstance().mCamera.getWidth() / 2f;
		textY = BaseActivity.getSharedInstance().mCamera.getHeight() / 2f;
	
		countdownText.setPosition(textX, textY);
		hintText.setPosition(textX, BaseActivity.getSharedInstance().mCamera.getHeight() * 0.8f);
		
		countdownText.setColor(Colors.menuOrange);
		hintText.setColor(Colors.menuTeal);
		
		this.attachChild(countdownText);
		this.attachChild(hintText);
		
		// The clock starts when the texts are built, so the first second counts from here.
		this.startTimer();
	}
	
	/**
	 * Puts the display back to "3" and restarts the clock.
	 */
	public void startTimer(){
		countdownText.setText("3");
		resetTimer();
	}
	
	/**
	 * Restarts the clock from now without touching the displayed text.
	 */
	public void resetTimer(){
		getCurrentTime();
		start = current;
	}
	
	/**
	 * Writes the time into the current field instead of returning it.
	 */
	private void getCurrentTime(){
		Calendar c = Calendar.getInstance();
		current = c.getTime();
	}
	
	/**
	 * Returns time remaining
	 * 
	 * @return
	 * 3, 2 or 1 while counting down, 0 once the countdown has finished
	 */
	public int run(){
			// The clock must have been started by initialize, startTimer or resetTimer first. With
			// 600 ms steps and strict comparisons: 600 ms gives 3, 700 gives 2, 1300 gives 1, 1801
			// gives 0.
			getCurrentTime();
			
			long diff = current.getTime() - start.getTime();
			
			if(diff > (countdownSpeed*3))
				return 0;
			else if(diff > (countdownSpeed*2))
				return 1;
			else if(diff > countdownSpeed)
				return 2;
			else
				return 3;
	}
}
