/*
 * Checks that the config table keeps its values encrypted, that the lifetime pop count survives a
 * pause and a new process, and that resetScores drops only score keys. The helpers open the app's
 * SQLite file directly, bypassing DbHelper, so the tests can read the raw stored strings and plant
 * rows of their own.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvinia.bubblepop_lib.db.Config;
import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.utils.BubblesPoppedCounter;
import com.belvinia.bubblepop_lib.utils.Crypto;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The encrypted config table, the lifetime pop count, resetScores. */
@RunWith(RobolectricTestRunner.class)
public class RecordsStoreTest {

	/**
	 * Opens the file read-write so that tests can insert rows as well as read them. Each caller
	 * must close the handle.
	 */
	private static SQLiteDatabase database(Game game) {
		return SQLiteDatabase.openDatabase(game.activity.getDatabasePath("bubblepop.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private static String stored(Game game, String key) {
		SQLiteDatabase db = database(game);
		// Fails with the key as its message when no row exists. The finally block closes the
		// database even when that assertion throws.
		try (Cursor c = db.rawQuery("select value from config where key = ?", new String[] { key })) {
			assertTrue(key, c.moveToFirst());
			return c.getString(0);
		} finally {
			db.close();
		}
	}

	@Test
	public void popsAreCountedStoredEncryptedAndKept() throws Exception {
		Game game = SurvivalTest.survival();
		SurvivalTest.pop(game);
		SurvivalTest.pop(game);
		// The mishit must not count, which leaves exactly two pops.
		SurvivalTest.mishit(game);
		assertEquals(2, BubblesPoppedCounter.getSharedInstance().getCount());

		// The app goes to the background: the count is saved, encrypted.
		game.controller.pause().stop();
		// Pausing and stopping the activity is what writes the count to the table.
		assertEquals(Long.valueOf(2), game.config().get(Config.TOTAL_BUBBLES_POPPED));
		String stored = stored(game, Config.TOTAL_BUBBLES_POPPED);
		// The raw column must differ from the plain number and still decrypt back to it.
		assertNotEquals("2", stored);
		assertEquals("2", Crypto.decrypt(stored));

		// A new process reads it back and counts on from there.
		game.controller.destroy();
		game = Game.start();
		assertEquals(Long.valueOf(2), game.config().get(Config.TOTAL_BUBBLES_POPPED));
		// After destroy and a fresh start, the shared counter resumes from the stored 2 instead of
		// 0.
		assertEquals(2, BubblesPoppedCounter.getSharedInstance().getCount());
		assertEquals(Long.valueOf(1), game.config().get(Config.HINT_ONE));
	}

	/** Config.getConfig skips rows that do not decrypt and returns the rest. */
	@Test
	public void rowsThatDoNotDecryptAreSkipped() throws Exception {
		Game game = Game.start();
		SQLiteDatabase db = database(game);
		// Replace overwrites any earlier row with the same key. Only GOOD holds a correctly
		// encrypted value; the other three hold text that does not decrypt.
		db.execSQL("replace into config (key, value) values (?, ?)", new Object[] { "GOOD", Crypto.encrypt("-7") });
		db.execSQL("replace into config (key, value) values (?, ?)", new Object[] { "PLAIN", "1234" });
		db.execSQL("replace into config (key, value) values (?, ?)", new Object[] { "PLAIN_DIGIT", "1" });
		db.execSQL("replace into config (key, value) values (?, ?)", new Object[] { "WRONG_KEY", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=" });
		db.close();
		Map<String, Long> config = game.config();
		assertEquals(Long.valueOf(-7), config.get("GOOD"));
		// The map's text is the failure message, so a leaked row shows up.
		assertTrue(config.toString(), !config.containsKey("PLAIN") && !config.containsKey("PLAIN_DIGIT") && !config.containsKey("WRONG_KEY"));
	}

	@Test
	public void resetScoresClearsScoresAndKeepsSettings() {
		Game game = Game.start();
		Map<String, Long> row = new HashMap<String, Long>();
		// Eleven keys are set to 1: seven score keys and four settings.
		for (String key : new String[] { Config.TOTAL_BUBBLES_POPPED, Config.SURVIVAL_HIGH_BUBBLES, Config.SURVIVAL_HIGH_SCORE,
				Config.TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE, Config.TIME_TRIAL_FIFTY_HIGH_SCORE, Config.TIME_TRIAL_HUNDRED_HIGH_SCORE,
				Config.LEVELS_HIGH_SCORE, Config.SFX_SETTING, Config.VIBRATION_SETTING, Config.HINT_ONE, Config.USER_HAS_LOGGED_OUT }) {
			row.put(key, 1L);
		}
		DbHelper dbHelper = DbHelper.getInstance(game.activity);
		dbHelper.open();
		dbHelper.saveConfig(row);
		dbHelper.resetScores();
		dbHelper.close();
		// Map equality proves that exactly the four settings remain and that all seven score keys
		// are gone.
		assertEquals(Map.of(Config.SFX_SETTING, 1L, Config.VIBRATION_SETTING, 1L, Config.HINT_ONE, 1L, Config.USER_HAS_LOGGED_OUT, 1L),
				game.config());
	}
}
