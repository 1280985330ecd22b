/*
 * Keeps one running total of popped bubbles for the whole process, seeded from the stored
 * TOTAL_BUBBLES_POPPED config value when the shared instance is first requested.
 */
package com.belvinia.bubblepop_lib.utils;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.db.DbHelper;

import java.util.Map;

public class BubblesPoppedCounter {
	private static BubblesPoppedCounter instance = null;
	/**
	 * The count is static, so it lives on the class; it starts at 0 and stays 0 if the config has
	 * no stored total.
	 */
	private static long popped = 0;

	public static BubblesPoppedCounter getSharedInstance() {

		if (instance == null) {
			instance = new BubblesPoppedCounter();
			
			DbHelper dbHelper = DbHelper.getInstance(BaseActivity.getSharedInstance());
			dbHelper.open();
			Map<String, Long> config = dbHelper.getConfig();
			dbHelper.close();
			
			Long totalPopped = config.get("TOTAL_BUBBLES_POPPED");

			if (totalPopped != null) popped = totalPopped;
		}

		return instance;
	}

	private BubblesPoppedCounter() {

	}

	public void pop() {
		popped = popped + 1;
	}
	
	public long getCount() {
		return popped;
	}
	
	public void reset() {
		popped = 0;
	}
	
	public void setCount(long count) {
		popped = count;
	}
}
