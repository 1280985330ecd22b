/*
 * Plays survival, the three time trials and levels through to their finished screens and checks
 * where Replay and Main Menu lead. Each test starts from a fresh process with Game.start, then
 * alternates presses on buttons found by label with waits on the game's state. The tap layers'
 * static tap lists are read to choose which bubble to touch, and which bubbles may cover it.
 * selectedGame is checked against the code each mode runs under: 100 for survival, 101 to 103 for
 * the time trials, 104 for levels.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderBasic1;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderSurvival;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderTimeTrial;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelManagerBasic1;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerLevels;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerSurvival;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerTimeTrial;
import com.belvinia.bubblepop_lib.scenes.GameFinishedScene;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.scenes.SurvivalFinishedScene;
import com.belvinia.bubblepop_lib.scenes.TimeTrialFinishedScene;

import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game over screens. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	/** The survival screen: Replay starts survival again; Main Menu shows the main menu. */
	@Test
	public void survivalGameOverReplaysOrGoesToMainMenu() {
		Game game = Game.start();
		game.press(game.button("Survival"));
		loseSurvival(game);
		game.press(game.button("Replay"));
		assertTrue(game.scene() instanceof LevelBuilderSurvival);
		// Replay keeps the mode, so selectedGame stays at survival's 100.
		assertEquals(100, game.activity.selectedGame);
		// Replay brings a new game screen, whose countdown begins again at 3.
		game.assertCountdown();
		loseSurvival(game);
		game.press(game.button("Main Menu"));
		assertTrue(game.scene() instanceof MainMenuScene);
	}

	/** Replay on the time trial screens keeps 25, 50 or 100 pops; on the levels screen it starts level 0. */
	@Test
	public void replayRestartsTheSameTimeTrialOrLevels() {
		Game game = Game.start();
		for (int pops : new int[] { 25, 50, 100 }) {
			game.press(game.button("Time Trial"));
			game.press(game.button(pops + " Pops"));
			// Waits out the 1.8 s real-time countdown so the bubbles exist before the first touch.
			game.sleep(1900);
			for (int i = 0; i < pops; i++) {
				// Each pass touches the bubble the layer expects next, at a point no other bubble
				// covers.
				game.touchAlone(timeTrialBubble(true), TapLayerTimeTrial.taps.stream().map(t -> (Sprite) t.sprite).toList());
			}
			game.until(() -> game.scene() instanceof TimeTrialFinishedScene);
			game.press(game.button("Replay"));
			assertTrue(game.scene() instanceof LevelBuilderTimeTrial);
			// 25, 50 and 100 pops map to 101, 102 and 103.
			assertEquals(pops == 25 ? 101 : pops == 50 ? 102 : 103, game.activity.selectedGame);
			game.assertCountdown();
			// Quitting at once returns to the main menu, where the next pass presses Time Trial
			// again.
			game.quitWithBackKey();
			assertTrue(game.scene() instanceof MainMenuScene);
		}

		// Levels, ended after its first level.
		game.press(game.button("Levels"));
		// Set before play so the run ends after level 0 and four pops reach the finished screen.
		LevelManagerBasic1.lastLevel = true;
		LevelBuilderBasic1 level = (LevelBuilderBasic1) game.scene();
		game.until(() -> level.tapLayer.hasParent());
		for (int next = 1; next <= 4; next++) {
			// Only bubbles not yet popped, ids at least the next expected, are checked as covers.
			game.touchAlone(levelBubble(next), TapLayerLevels.taps.stream().filter(t -> t.getId() >= TapLayerLevels.nextTap())
					.map(t -> (Sprite) t.sprite).toList());
		}
		game.until(() -> game.scene() instanceof GameFinishedScene);
		game.press(game.button("Replay"));
		assertTrue(game.scene() instanceof LevelBuilderBasic1);
		assertEquals(104, game.activity.selectedGame);
		// Replay starts again at level 0, which has 4 bubbles.
		assertEquals(4, TapLayerLevels.taps.size());
		game.assertCountdown();
	}

	/** Four mishits take 12 s off survival's 10 s clock. */
	private static void loseSurvival(Game game) {
		game.sleep(1900);
		for (int i = 0; i < 4; i++) {
			// Any bubble but the expected next one is a mishit.
			Sprite wrong = TapLayerSurvival.taps.stream().filter(t -> t.getId() != TapLayerSurvival.nextTap()).findFirst().get().sprite;
			game.touchAlone(wrong, TapLayerSurvival.taps.stream().map(t -> (Sprite) t.sprite).toList());
		}
		game.until(() -> game.scene() instanceof SurvivalFinishedScene);
	}

	/**
	 * With next true this gives the bubble the layer expects, with false the first other one;
	 * get() throws if none matches.
	 */
	private static Sprite timeTrialBubble(boolean next) {
		return TapLayerTimeTrial.taps.stream().filter(t -> (t.getId() == TapLayerTimeTrial.nextTap()) == next).findFirst().get().sprite;
	}

	private static Sprite levelBubble(int id) {
		return TapLayerLevels.taps.stream().filter(t -> t.getId() == id).findFirst().get().sprite;
	}


}
