/*
 * Plays time trials from the main menu through the finished scene and checks the time, the mistake
 * penalty, the total and the stored record for each run length. play drives a whole run, touching
 * only the bubble it is told to and asserting the remaining numbers before each pop. The helpers
 * read the static TapLayerTimeTrial.taps list and nextTap.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvinia.bubblepop_lib.db.Config;
import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderTimeTrial;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerTimeTrial;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.scenes.TimeTrialFinishedScene;
import com.belvinia.bubblepop_lib.scenes.TimeTrialMenuScene;
import com.belvinia.bubblepop_lib.utils.TapTimeTrial;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Time trial. */
@RunWith(RobolectricTestRunner.class)
public class TimeTrialTest {

	/** End to end: menu, back, 25 pops with a mishit, finished scene and stored record. */
	@Test
	public void twentyFivePopsEndWithTimeMistakesTotalAndNewRecord() {
		Game game = Game.start();
		game.press(game.button("Time Trial"));
		assertTrue(game.scene() instanceof TimeTrialMenuScene);
		game.press(game.icon(game.activity.mBackTextureRegion));
		assertTrue(game.scene() instanceof MainMenuScene);

		// One mishit before the 25 pops gives exactly one penalty.
		List<String> texts = play(game, "25 Pops", 25, 1);
		assertEquals(101, game.activity.selectedGame);
		assertEquals("1 x 3s", Game.after(texts, "Mistakes"));
		int total = hundredths(Game.after(texts, "Total"));
		// Each mistake adds 3 s, so the total is the time plus 300 hundredths.
		assertEquals(hundredths(Game.after(texts, "Time")) + 300, total);
		// The text two places after "Total" is where the record line is shown.
		assertEquals("NEW RECORD!", texts.get(texts.indexOf("Total") + 2));
		// The record is stored as the total in hundredths of a second.
		assertEquals(Long.valueOf(total), game.config().get(Config.TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE));
	}

	/** The rules: lower total is better, and each number of pops keeps its own record. */
	@Test
	public void recordIsTheLowestTotalPerNumberOfPops() {
		Game game = Game.start();
		DbHelper db = DbHelper.getInstance(game.activity);
		db.open();
		// Seeds a 25-pop record of 12.34 s and a 50-pop record of 999.99 s, which a normal run
		// beats.
		db.saveConfig(Map.of(Config.TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE, 1234L, Config.TIME_TRIAL_FIFTY_HIGH_SCORE, 99999L));
		db.close();

		// Five mishits make this run slower than 12.34 s: the old record stays and is shown.
		List<String> texts = play(game, "25 Pops", 25, 5);
		assertEquals("5 x 3s", Game.after(texts, "Mistakes"));
		// Five mistakes add 15 s (1500 hundredths), enough to lose to 12.34 s.
		assertEquals(hundredths(Game.after(texts, "Time")) + 1500, hundredths(Game.after(texts, "Total")));
		// The kept record is shown in seconds with two decimals, so 1234 reads as 12.34s.
		assertEquals("12.34s", Game.after(texts, "Record"));
		assertEquals(Long.valueOf(1234), game.config().get(Config.TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE));

		// A faster 50-pop run replaces the 50-pop record only.
		game.press(game.button("Main Menu"));
		texts = play(game, "50 Pops", 50, 0);
		assertEquals(102, game.activity.selectedGame);
		assertEquals("NEW RECORD!", texts.get(texts.indexOf("Total") + 2));
		Map<String, Long> config = game.config();
		assertEquals(Long.valueOf(hundredths(Game.after(texts, "Total"))), config.get(Config.TIME_TRIAL_FIFTY_HIGH_SCORE));
		assertEquals(Long.valueOf(1234), config.get(Config.TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE));
	}

	/** A restarted trial begins again: the old bubbles go with their bodies, and new ones come up to the last number. */
	@Test
	public void restartedTrialBeginsAgain() {
		Game game = Game.start();
		game.press(game.button("Time Trial"));
		game.press(game.button("25 Pops"));
		game.sleep(1900);
		for (int popped = 0; popped < 20; popped++) {
			touchAlone(game, bubble(true));
		}
		((LevelBuilderTimeTrial) game.scene()).tapLayer.restart();
		game.idle(20);
		assertEquals(9, TapLayerTimeTrial.taps.size());
		assertEquals("walls and the new bubbles alone", 4 + 9, game.bodies());
		// The new bubbles start again from 1, so no text reads 25.
		assertFalse(game.texts().contains("25"));
		for (int popped = 0; popped < 25; popped++) {
			assertEquals(popped + 1, TapLayerTimeTrial.nextTap());
			touchAlone(game, bubble(true));
		}
		game.until(() -> game.scene() instanceof TimeTrialFinishedScene);
	}

	/** From the main menu: a run of n pops with the given mishits first; returns the finished scene's texts. */
	private static List<String> play(Game game, String label, int n, int mishits) {
		game.press(game.button("Time Trial"));
		game.press(game.button(label));
		assertTrue(game.scene() instanceof LevelBuilderTimeTrial);
		game.assertCountdown();
		game.sleep(1900);
		assertEquals(9, TapLayerTimeTrial.taps.size());
		for (int i = 0; i < mishits; i++) {
			touchAlone(game, bubble(false));
		}
		for (int popped = 0; popped < n; popped++) {
			assertEquals(popped + 1, TapLayerTimeTrial.nextTap());
			// Fewer bubbles remain near the end. For example, with n 25 and 20 popped, at least
			// five must be left.
			assertTrue(TapLayerTimeTrial.taps.size() >= Math.min(9, n - popped));
			for (TapTimeTrial t : TapLayerTimeTrial.taps) {
				// Every live bubble is still to come (above popped) and never beyond the run's
				// last number.
				assertTrue("bubble " + t.getId(), t.getId() > popped && t.getId() <= n);
			}
			touchAlone(game, bubble(true));
		}
		game.until(() -> game.scene() instanceof TimeTrialFinishedScene);
		return game.texts();
	}

	private static Sprite bubble(boolean next) {
		for (TapTimeTrial t : TapLayerTimeTrial.taps) {
			// With next true this returns the bubble to pop now; with false it returns the first
			// other one, which is a mishit.
			if ((t.getId() == TapLayerTimeTrial.nextTap()) == next) {
				return t.sprite;
			}
		}
		throw new AssertionError("no bubble");
	}



	private static void touchAlone(Game game, Sprite bubble) {
		game.touchAlone(bubble, TapLayerTimeTrial.taps.stream().map(t -> t.sprite).toList());
	}

	/** "1m 2.05s" -> 6205. */
	private static int hundredths(String time) {
		// Minutes are optional, and seconds must have exactly two decimals, otherwise the
		// assertion fails.
		Matcher m = Pattern.compile("(?:(\\d+)m )?(\\d+)\\.(\\d\\d)s").matcher(time);
		assertTrue(time, m.matches());
		int minutes = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
		// For "1m 2.05s" this gives 1·6000 + 2·100 + 5 = 6205.
		return minutes * 6000 + Integer.parseInt(m.group(2)) * 100 + Integer.parseInt(m.group(3));
	}
}
