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
import com.belvinia.bubblepop_lib.utils.BubblesPoppedCounter;
import com.belvinia.bubblepop_lib.utils.TapSurvival;

import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.ParticleSystem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: survival, and the rules of its score, clock, speed and numbering. */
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

	static void pop(Game game) {
		game.touch(bubble(TapLayerSurvival.nextTap()).sprite);
	}

	static void mishit(Game game) {
		game.touch(bubble(TapLayerSurvival.nextTap() + 1).sprite);
	}

	/** The multiplier shown, in tenths. */
	static int multiplier(Game game) {
		String shown = game.texts().stream().filter(t -> t.startsWith("x")).findFirst().get();
		return Integer.parseInt(shown.substring(1).replace(".", ""));
	}


	@Test
	public void survivalRunsFromCountdownToItsRecords() {
		Game game = Game.start();
		game.press(game.button("Survival"));
		assertTrue(game.scene() instanceof LevelBuilderSurvival);
		assertEquals(100, game.activity.selectedGame);
		assertTrue(game.texts().containsAll(List.of("3", game.activity.getString(R.string.hint_1))));

		game.sleep(1900);
		assertEquals(9, TapLayerSurvival.taps.size());
		float x = bubble(1).sprite.getX();
		game.idle(100);
		assertNotEquals("bubbles move", x, bubble(1).sprite.getX(), 0.01f);

		IEntity layer = bubble(1).sprite.getParent();
		pop(game);
		assertEquals(2, TapLayerSurvival.nextTap());
		assertTrue(game.sounds().wasResourcePlayed(R.raw.pop));
		assertTrue(Game.entities(layer).stream().anyMatch(e -> e instanceof ParticleSystem));
		assertTrue(game.texts().containsAll(List.of("001000", "x2.0", "11")));
		assertEquals("refilled", 9, TapLayerSurvival.taps.size());
		assertTrue(TapLayerSurvival.taps.stream().anyMatch(t -> t.getId() == 10));

		mishit(game);
		assertTrue(game.sounds().wasResourcePlayed(R.raw.miss));
		assertTrue(game.texts().containsAll(List.of("001000", "x1.0", "08")));

		for (int i = 0; i < 3; i++) {
			mishit(game);
		}
		game.sleep(300);
		assertTrue(game.scene() instanceof SurvivalFinishedScene);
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
		pop(game);
		pop(game);
		pop(game);
		assertTrue(game.texts().containsAll(List.of("006000", "x4.0")));
		game.sleep(1000);
		int drained = multiplier(game);
		assertTrue(drained > 10 && drained < 40);
		pop(game);
		assertTrue("a pop scores the drained multiplier", game.texts().contains(String.format("%06d", 6000 + drained * 100)));
		assertEquals(drained + 10, multiplier(game));
		game.sleep(1550);
		assertTrue(game.texts().contains("x1.0"));
	}

	/** Speed up every 10 pops, one more bubble every 20, numbers back to 1 after 100, then spinning. */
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
	}
}
