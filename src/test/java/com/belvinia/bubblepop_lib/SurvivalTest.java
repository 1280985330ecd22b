package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belvinia.bubblepop_lib.db.Config;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderSurvival;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerSurvival;
import com.belvinia.bubblepop_lib.scenes.SurvivalFinishedScene;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;
import com.belvinia.bubblepop_lib.utils.BubblesPoppedCounter;
import com.belvinia.bubblepop_lib.utils.CountdownManager;
import com.belvinia.bubblepop_lib.utils.TapSurvival;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Survival, and the rules of its score, clock, speed and numbering. */
@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {

	/** From the main menu to the first bubbles, after the countdown. */
	static Game survival() {
		Game game = Game.start();
		game.press(game.button("Survival"));
		game.sleep(1900);
		return game;
	}

	static TapSurvival bubble(int id) {
		for (TapSurvival t : TapLayerSurvival.taps) {
			if (t.getId() == id) {
				return t;
			}
		}
		throw new AssertionError("no bubble " + id);
	}

	/** Touches the next bubble where no other covers it. */
	static void pop(Game game) {
		touchAlone(game, bubble(TapLayerSurvival.nextTap()));
	}

	/** Touches the bubble after the next where no other covers it. */
	static void mishit(Game game) {
		touchAlone(game, bubble(TapLayerSurvival.nextTap() + 1));
	}

	private static void touchAlone(Game game, TapSurvival bubble) {
		game.touchAlone(bubble.sprite, TapLayerSurvival.taps.stream().map(t -> t.sprite).toList());
	}

	/** The multiplier shown, in tenths. */
	static int multiplier(Game game) {
		String shown = game.texts().stream().filter(t -> t.startsWith("x")).findFirst().get();
		return Integer.parseInt(shown.substring(1).replace(".", ""));
	}

	static int score() {
		return Integer.parseInt(SurvivalScoreManager.getSharedInstance().scoreText.getText().toString());
	}

	/** The multiplier, in tenths, ms after a pop set it to saved: held 0.5 s, then down to x1.0 by 1.5 s in 50 ms steps. */
	static int drained(int saved, long ms) {
		return Math.max(10, saved - Math.max(0, (saved - 10) * ((int) (ms / 50) - 10) / 20));
	}

	/** Asserts the multiplier shown: set to saved by a pop at least least ms ago, and not before the real time popped. */
	static void assertMultiplier(Game game, int saved, long least, long popped) {
		int shown = multiplier(game);
		assertTrue("x" + shown, shown <= drained(saved, least) && shown >= drained(saved, System.currentTimeMillis() - popped));
	}

	/** Pops the next bubble: it scores the multiplier shown, which goes x1.0 up at once. Returns that new multiplier. */
	static int popScored(Game game) {
		int shown = multiplier(game);
		int score = score();
		long popped = System.currentTimeMillis();
		pop(game);
		assertEquals("a pop scores the multiplier shown", score + shown * 100, score());
		assertMultiplier(game, shown + 10, 0, popped);
		return shown + 10;
	}

	/** Asserts the clock shows full, less a second for each 2/3 s of real time that may have passed since started. */
	static void assertClock(Game game, int full, long started) {
		int shown = Integer.parseInt(((Text) Game.getField(SurvivalScoreManager.getSharedInstance(), "timerText")).getText().toString());
		assertTrue("clock " + shown, shown <= full && shown >= full - (System.currentTimeMillis() - started) * 3 / 2000);
	}

	@Test
	public void survivalRunsFromCountdownToItsRecords() {
		Game game = Game.start();
		long pressed = System.currentTimeMillis();
		game.press(game.button("Survival"));
		assertTrue(game.scene() instanceof LevelBuilderSurvival);
		assertEquals(100, game.activity.selectedGame);
		game.assertCountdown();
		assertEquals(game.activity.getString(R.string.hint_1), CountdownManager.getSharedInstance().hintText.getText().toString());

		game.sleep(1900);
		long started = pressed + 300 + 1800; // the clock starts as the countdown ends: 1.8 s after the press's touch, 0.3 s in
		assertEquals(9, TapLayerSurvival.taps.size());
		float x = bubble(1).sprite.getX();
		game.idle(100);
		assertNotEquals("bubbles move", x, bubble(1).sprite.getX(), 0.01f);

		IEntity layer = bubble(1).sprite.getParent();
		popScored(game);
		assertEquals(2, TapLayerSurvival.nextTap());
		assertTrue(game.sounds().wasResourcePlayed(R.raw.pop));
		assertTrue(Game.entities(layer).stream().anyMatch(e -> e instanceof ParticleSystem));
		assertTrue(game.texts().contains("001000"));
		assertClock(game, 11, started);
		assertEquals("refilled", 9, TapLayerSurvival.taps.size());
		assertTrue(TapLayerSurvival.taps.stream().anyMatch(t -> t.getId() == 10));

		mishit(game);
		assertTrue(game.sounds().wasResourcePlayed(R.raw.miss));
		assertTrue(game.texts().containsAll(List.of("001000", "x1.0")));
		assertClock(game, 8, started);

		for (int i = 0; i < 3; i++) {
			mishit(game);
		}
		game.until(() -> game.scene() instanceof SurvivalFinishedScene);
		assertTrue(game.sounds().wasResourcePlayed(R.raw.buzzer));
		assertTrue(game.texts().containsAll(List.of("Pops", "1", "NEW RECORD!", "Score", "1,000", "NEW HIGH SCORE!")));
		assertEquals(Long.valueOf(1), game.config().get(Config.SURVIVAL_HIGH_BUBBLES));
		assertEquals(Long.valueOf(1000), game.config().get(Config.SURVIVAL_HIGH_SCORE));
		assertEquals(Long.valueOf(1), game.config().get(Config.TOTAL_BUBBLES_POPPED));
	}

	/** Each pop adds x1.0 at once; the multiplier holds for 0.5 s, then drains to x1.0 by 1.5 s. */
	@Test
	public void multiplierHoldsThenDrainsAndScoresAtItsValue() {
		Game game = survival();
		popScored(game);
		popScored(game);
		long popped = System.currentTimeMillis();
		int saved = popScored(game);
		game.sleep(1000);
		assertMultiplier(game, saved, 1000, popped);
		popScored(game); // at the drained multiplier
		game.sleep(1550);
		assertTrue(game.texts().contains("x1.0"));
	}

	/** Speed up every 10 pops, one more bubble every 20, numbers back to 1 after 100, then spinning; a restart begins anew. */
	@Test
	public void hundredPopsSpeedUpAddBubblesAndWrapTheNumbers() {
		Game game = survival();
		for (int i = 1; i <= 10; i++) {
			pop(game);
		}
		assertEquals(3.3f, game.activity.velocity, 0.001f);
		for (int i = 11; i <= 20; i++) {
			pop(game);
		}
		game.idle(20);
		assertEquals(10, TapLayerSurvival.taps.size());
		for (int i = 21; i <= 100; i++) {
			pop(game);
		}
		assertEquals(1, TapLayerSurvival.nextTap());
		assertTrue(game.scene() instanceof LevelBuilderSurvival);
		assertEquals(100, BubblesPoppedCounter.getSharedInstance().getCount());

		IEntity number = ((org.andengine.entity.Entity) bubble(1).sprite).getChildByIndex(0);
		game.idle(200);
		assertNotEquals("numbers spin after the hundredth bubble", 0f, number.getRotation(), 0.01f);
		pop(game);
		assertEquals(2, TapLayerSurvival.nextTap());
		assertFalse(game.scene() instanceof SurvivalFinishedScene);

		((LevelBuilderSurvival) game.scene()).tapLayer.restart();
		game.idle(20);
		assertEquals(9, TapLayerSurvival.taps.size());
		assertEquals("walls and the new bubbles alone", 4 + 9, game.bodies());
		assertEquals(3f, game.activity.velocity, 0.001f);
		pop(game);
		assertEquals(2, TapLayerSurvival.nextTap());
	}
}
