/*
 * Checks which hint the countdown shows: hint_1 in the first game, hint_2 in the second, then one
 * of those two or the mode's own hint. The first test counts games across restarts in one process,
 * so it rests on the config the game keeps between launches. The second writes HINT_ONE and
 * HINT_TWO into the config to pass the first two games, then reinitialises the countdown many
 * times for each mode.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.utils.CountdownManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The countdown's hint, first, second, then a random one of the mode. */
@RunWith(RobolectricTestRunner.class)
public class HintsTest {

	private static String hint() {
		return CountdownManager.getSharedInstance().hintText.getText().toString();
	}

	private static Set<String> strings(Game game, int... ids) {
		Set<String> strings = new HashSet<String>();
		for (int id : ids) {
			strings.add(game.activity.getString(id));
		}
		return strings;
	}

	@Test
	public void firstGameShowsHintOneSecondHintTwoThenOneOfTheMode() {
		Game game = Game.start();
		game.press(game.button("Survival"));
		assertEquals(game.activity.getString(R.string.hint_1), hint());

		// restart keeps the process and its stored config, so this is the second game.
		game = game.restart();
		game.press(game.button("Survival"));
		assertEquals(game.activity.getString(R.string.hint_2), hint());

		game = game.restart();
		game.press(game.button("Levels"));
		assertEquals(104, game.activity.selectedGame);
		assertTrue(hint(), strings(game, R.string.hint_1, R.string.hint_2, R.string.hint_levels).contains(hint()));
	}

	/** After the first two games every mode draws from exactly its own three hints. */
	@Test
	public void laterGamesDrawFromTheHintsOfTheMode() {
		Game game = Game.start();
		DbHelper db = DbHelper.getInstance(game.activity);
		db.open();
		// Marks both opening hints as shown, so later draws use the mode's set.
		db.saveConfig(Map.of("HINT_ONE", 1L, "HINT_TWO", 1L));
		db.close();
		// Indexed by selectedGame minus 100: survival, three time trials sharing one hint, then
		// levels.
		int[] modeHints = { R.string.hint_survival, R.string.hint_time_trial, R.string.hint_time_trial, R.string.hint_time_trial,
				R.string.hint_levels };
		for (int mode = 0; mode < modeHints.length; mode++) {
			game.activity.selectedGame = 100 + mode;
			Set<String> seen = new HashSet<String>();
			// With three hints, one is missed in 60 draws with chance about (2/3)^60.
			for (int i = 0; i < 60; i++) {
				CountdownManager.getSharedInstance().initialize();
				seen.add(hint());
			}
			assertEquals("game " + (100 + mode), strings(game, R.string.hint_1, R.string.hint_2, modeHints[mode]), seen);
		}
	}
}
