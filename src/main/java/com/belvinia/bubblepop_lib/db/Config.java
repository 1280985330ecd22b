/*
 * Persists the game's numeric settings and scores in a one-table SQLite key/value store, with each
 * value kept as the Crypto-encrypted text of a long. getConfig reads every row back into a map,
 * save writes a map with replace semantics, and resetScores deletes only the score keys so
 * settings survive.
 */
package com.belvinia.bubblepop_lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvinia.bubblepop_lib.utils.Crypto;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Config {

	public static final String TOTAL_BUBBLES_POPPED = "TOTAL_BUBBLES_POPPED";
	public static final String SURVIVAL_HIGH_BUBBLES = "SURVIVAL_HIGH_BUBBLES";
	public static final String SURVIVAL_HIGH_SCORE = "SURVIVAL_HIGH_SCORE";
	public static final String TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE = "TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE";
	public static final String TIME_TRIAL_FIFTY_HIGH_SCORE = "TIME_TRIAL_FIFTY_HIGH_SCORE";
	public static final String TIME_TRIAL_HUNDRED_HIGH_SCORE = "TIME_TRIAL_HUNDRED_HIGH_SCORE";
	public static final String LEVELS_HIGH_SCORE = "LEVELS_HIGH_SCORE";
	public static final String SFX_SETTING = "SFX_SETTING";
	public static final String VIBRATION_SETTING = "VIBRATION_SETTING";
	public static final String LAST_RUN_MS = "LAST_RUN_MS";
	public static final String HINT_ONE = "HINT_ONE";
	public static final String HINT_TWO = "HINT_TWO";
	public static final String USER_HAS_BEEN_LOGGED_IN = "USER_HAS_BEEN_LOGGED_IN";
	public static final String USER_HAS_LOGGED_OUT = "USER_HAS_LOGGED_OUT";
	// database declaration
	public static final String SQL_DEF = "create table config ( key text primary key not null, value text );";

	public static Map<String, Long> getConfig(SQLiteDatabase db) {
		Cursor c = db.rawQuery("select * from config", null);

		// initialize new map for key value pairs
		Map<String, Long> config = new HashMap<String, Long>();

		// On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
		// is skipped and an empty map is returned.
		c.moveToFirst();

		// loop through database for key value pairs, decrypt the values and add
		// to map
		while (c.isAfterLast() == false) {
			try {
				String key = c.getString(0);
				// A row whose decryption throws GeneralSecurityException is left out of the map,
				// and reading carries on with the next row.
				Long value = Long.valueOf(Crypto.decrypt(c.getString(1)));
				config.put(key, value);

			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
			c.moveToNext();
		}
		c.close();

		// return the whole list of key value pairs
		return config;
	}

	public static void save(SQLiteDatabase db, Map<String, Long> config) {
		// Replaces the whole row for a key, so save both inserts new keys and updates old ones;
		// keys absent from the map keep their rows.
		String sql = "replace into config (key, value) values (?,?);";

		for (String key : config.keySet()) {

			ArrayList<String> insertValues = new ArrayList<String>();

			try {
				insertValues.add(key);
				// A long such as 1500 is stored as the encrypted text of "1500", the form
				// getConfig decodes.
				insertValues.add(Crypto.encrypt(String.valueOf(config.get(key))));

				db.execSQL(sql, insertValues.toArray());
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Clears all user scores from sqlite, leaving only settings behind.
	 */
	public static void resetScores(SQLiteDatabase db) {

		// create an array list with the score keys that need to be removed.
		ArrayList<String> scoreKeys = new ArrayList<String>();
		// These are the seven score keys; the SFX, vibration, last-run, hint and login keys are
		// not listed and stay.
		scoreKeys.add(Config.TOTAL_BUBBLES_POPPED);
		scoreKeys.add(Config.SURVIVAL_HIGH_BUBBLES);
		scoreKeys.add(Config.SURVIVAL_HIGH_SCORE);
		scoreKeys.add(Config.TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE);
		scoreKeys.add(Config.TIME_TRIAL_FIFTY_HIGH_SCORE);
		scoreKeys.add(Config.TIME_TRIAL_HUNDRED_HIGH_SCORE);
		scoreKeys.add(Config.LEVELS_HIGH_SCORE);

		// Deleting a key that has no row removes nothing and raises no error.
		String sql = "delete from config where key = ?";

		// loop through the score keys and delete each one
		for (int i = 0; i < scoreKeys.size(); i++) {
			ArrayList<String> insertValues = new ArrayList<String>();
			insertValues.add(scoreKeys.get(i));
			db.execSQL(sql, insertValues.toArray());
		}
	}

}
