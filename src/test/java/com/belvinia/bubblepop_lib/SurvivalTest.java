package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderSurvival;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerSurvival;
import com.belvinia.bubblepop_lib.scenes.SurvivalFinishedScene;
import com.belvinia.bubblepop_lib.utils.TapSurvival;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {

	static TapSurvival bubble(boolean next) {
		for (TapSurvival t : TapLayerSurvival.taps) {
			if ((t.getId() == TapLayerSurvival.nextTap()) == next) {
				return t;
			}
		}
		throw new AssertionError("no bubble");
	}

	@Test
	public void survivalRunsFromCountdownToRecords() {
		Game game = Game.start();
		game.press(game.button("Survival"));
		assertTrue(game.scene() instanceof LevelBuilderSurvival);
		assertEquals(100, game.activity.selectedGame);
		assertTrue(game.texts().contains("3"));

		game.sleep(1900);
		assertEquals(9, TapLayerSurvival.taps.size());
		float x = TapLayerSurvival.taps.get(0).sprite.getX();
		game.idle(200);
		assertNotEquals(x, TapLayerSurvival.taps.get(0).sprite.getX(), 0.01f);

		game.touch(bubble(true).sprite);
		assertEquals(2, TapLayerSurvival.nextTap());
		assertTrue(shadowOf(game.activity.getMainLooper()) != null);
		System.out.println(game.texts());
		game.idle(20);
		assertEquals(9, TapLayerSurvival.taps.size());

		for (int i = 0; i < 4; i++) {
			game.touch(bubble(false).sprite);
		}
		game.sleep(100);
		game.idle(100);
		assertTrue(game.scene() instanceof SurvivalFinishedScene);
		System.out.println(game.texts());
		System.out.println(game.config());
	}
}
