package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvinia.bubblepop_lib.db.Config;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderBasic1;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelManagerBasic1;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerLevels;
import com.belvinia.bubblepop_lib.scenes.GameFinishedScene;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.utils.Tap;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 8-level sprint. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

	/** End to end: eight levels of 4, 9 and 16 bubbles, then score, mistakes, total and record. */
	@Test
	public void eightLevelsEndWithScoreMistakesTotalAndRecord() {
		Game game = Game.start();
		game.press(game.button("Levels"));
		assertEquals(104, game.activity.selectedGame);
		int[] bubbles = { 4, 9, 16, 16, 16, 16, 16, 16 };
		int score = 0;
		for (int level = 0; level < 8; level++) {
			Scene scene = game.scene();
			assertTrue(scene instanceof LevelBuilderBasic1);
			game.assertCountdown();
			startPlay(game);
			assertEquals(bubbles[level], TapLayerLevels.taps.size());
			if (level == 0) { // one mistake
				touchAlone(game, bubble(2));
			}
			while (!TapLayerLevels.isEmpty()) {
				touchAlone(game, bubble(TapLayerLevels.nextTap()));
			}
			score += levelScore();
			game.until(() -> game.scene() != scene);
		}
		assertTrue(game.scene() instanceof GameFinishedScene);
		List<String> texts = game.texts();
		assertEquals(score, number(Game.after(texts, "Score")));
		assertEquals("1 x 10,000", Game.after(texts, "Mistakes"));
		assertEquals(score - 10000, number(Game.after(texts, "Total")));
		assertEquals("NEW HIGH SCORE!", texts.get(texts.indexOf("Total") + 2));
		assertEquals(Long.valueOf(score - 10000), game.config().get(Config.LEVELS_HIGH_SCORE));
	}

	/**
	 * The rules: the multiplier (x10.0 at the start, -0.1 per 7.5 ms, never under x1.0, +x10.0 per
	 * pop, x1.0 after a mistake) sets a pop's worth; a new run starts its totals from zero after a
	 * quit one; a restarted level begins again from 1; each mistake costs 10,000 and the total
	 * stops at 0.
	 */
	@Test
	public void multiplierMistakesAndTotalsFollowTheRules() {
		Game game = Game.start();
		game.press(game.button("Levels"));
		startPlay(game);
		game.sleep(800); // would take x10.0 below zero
		assertEquals(10, multiplier(game));
		long popped = System.currentTimeMillis();
		touchAlone(game, bubble(1));
		assertEquals(100, levelScore());
		long before = System.currentTimeMillis();
		touchAlone(game, bubble(2)); // worth x11.0, less x0.1 for each 7.5 ms since pop 1
		int worth = levelScore() - 100;
		assertTrue("pop 2 worth " + worth, worth <= 1100 && worth >= 1100 - (System.currentTimeMillis() - popped) / 7.5 * 10);
		game.sleep(300);
		int decay = worth / 10 + 100 - multiplier(game);
		assertTrue("decay " + decay, decay >= 300 / 7.5 - 1 && decay <= (System.currentTimeMillis() - before) / 7.5 + 1);
		touchAlone(game, bubble(4)); // a mistake
		assertEquals(10, multiplier(game));
		touchAlone(game, bubble(3));
		assertEquals(100 + worth + 100, levelScore());
		touchAlone(game, bubble(4));
		Scene first = game.scene();
		game.until(() -> game.scene() != first);

		// Quit during level 1's countdown, then a new run (shortened to its first level).
		game.quitWithBackKey();
		assertTrue(game.scene() instanceof MainMenuScene);
		game.press(game.button("Levels"));
		LevelManagerBasic1.lastLevel = true; // ends the run after level 0
		startPlay(game);
		touchAlone(game, bubble(1));
		((LevelBuilderBasic1) game.scene()).tapLayer.restart();
		assertEquals("walls and the new bubbles alone", 4 + 4, game.bodies());
		for (int next = 1; next <= 4; next++) {
			if (next < 4) {
				touchAlone(game, bubble(4));
			}
			touchAlone(game, bubble(next));
		}
		int score = levelScore();
		game.until(() -> game.scene() instanceof GameFinishedScene);
		List<String> texts = game.texts();
		assertEquals(score, number(Game.after(texts, "Score")));
		assertEquals("3 x 10,000", Game.after(texts, "Mistakes"));
		assertEquals("0", Game.after(texts, "Total"));
		assertEquals(Long.valueOf(0), game.config().get(Config.LEVELS_HIGH_SCORE));
	}

	/** Waits out the level's 3-2-1 countdown (real time) until its bubbles are shown. */
	private static void startPlay(Game game) {
		LevelBuilderBasic1 level = (LevelBuilderBasic1) game.scene();
		game.until(() -> level.tapLayer.hasParent());
	}


	private static void touchAlone(Game game, Sprite bubble) {
		game.touchAlone(bubble, TapLayerLevels.taps.stream().filter(t -> t.getId() >= TapLayerLevels.nextTap()).map(t -> t.sprite).toList());
	}

	private static int levelScore() {
		return Integer.parseInt(ScoreManager.getSharedInstance().scoreText.getText().toString());
	}

	/** The multiplier shown, in tenths. */
	private static int multiplier(Game game) {
		for (String text : game.texts()) {
			if (text.matches("x\\d+\\.\\d")) {
				return Integer.parseInt(text.substring(1).replace(".", ""));
			}
		}
		throw new AssertionError("no multiplier in " + game.texts());
	}

	private static Sprite bubble(int id) {
		for (Tap t : TapLayerLevels.taps) {
			if (t.getId() == id) {
				return t.sprite;
			}
		}
		throw new AssertionError("no bubble " + id);
	}



	private static int number(String formatted) {
		return Integer.parseInt(formatted.replace(",", ""));
	}
}
