/*
 * Plays a survival game through its quit confirmation and checks which of the Quit, Yes and No
 * buttons are shown at each step. A first Quit is answered No, a second is left unanswered until
 * the dialog closes by itself, and a third is answered Yes, which returns to the main menu. A new
 * survival game then starts with its numbering, bubble count and physics bodies reset. The tap
 * helper reads the static TapLayerSurvival.taps list, so it only works while a survival layer is
 * live.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderSurvival;
import com.belvinia.bubblepop_lib.game_tap_layers.TapLayerSurvival;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.utils.TapSurvival;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Quit during a game: QUIT, then yes or no (or 3 s), and a new game after a quit. */
@RunWith(RobolectricTestRunner.class)
public class QuitTest {

	@Test
	public void quitAsksThenYesEndsTheGameAndANewOneCanBePlayed() {
		Game game = Game.start();
		game.press(game.button("Survival"));
		game.sleep(1900);
		IEntity quit = game.button("Quit");
		IEntity yes = game.button("Yes");
		IEntity no = game.button("No");
		assertQuitAlone(quit, yes, no);

		tap(game, quit);
		// Right after the tap, Quit is already hidden and Yes is not yet up; the 600 ms idle lets
		// the dialog appear.
		assertFalse(Game.shown(quit) || Game.shown(yes));
		game.idle(600);
		assertTrue(Game.shown(yes) && Game.shown(no) && !Game.shown(quit));
		tap(game, no);
		game.idle(600);
		assertQuitAlone(quit, yes, no);
		assertEquals(LevelBuilderSurvival.class, game.scene().getClass());
		// Four walls plus the nine bubbles, the count the survival tests also use. No must leave
		// the running game untouched.
		assertEquals(4 + 9, game.bodies());

		tap(game, quit);
		// 2400 ms after Quit the dialog is still up, but 700 ms more (3.1 s in all) closes it
		// without an answer.
		game.idle(2400);
		assertTrue(Game.shown(yes) && Game.shown(no));
		game.idle(700);
		assertQuitAlone(quit, yes, no);

		tap(game, quit);
		game.idle(600);
		tap(game, yes);
		game.idle(1100);
		game.until(() -> game.scene() instanceof MainMenuScene);
		// Leaving by Yes removes every physics body, walls included.
		assertEquals(0, game.bodies());

		game.press(game.button("Survival"));
		game.sleep(1900);
		assertEquals(4 + 9, game.bodies());
		tap(game, bubble(1));
		// A fresh game numbers from 1 again, so popping bubble 1 makes 2 the next tap.
		assertEquals(2, TapLayerSurvival.nextTap());
		game.idle(40);
		// After 40 ms the popped bubble has been replaced, giving nine bubbles and still thirteen
		// bodies, so no bodies are left over from the quit game.
		assertEquals(9, TapLayerSurvival.taps.size());
		assertEquals(4 + 9, game.bodies());
	}

	private static void assertQuitAlone(IEntity quit, IEntity yes, IEntity no) {
		assertTrue(Game.shown(quit));
		assertFalse(Game.shown(yes) || Game.shown(no));
	}

	private static IEntity bubble(int id) {
		for (TapSurvival t : TapLayerSurvival.taps) {
			if (t.getId() == id) {
				return t.sprite;
			}
		}
		// Fails the test when no live bubble carries that number.
		throw new AssertionError("no bubble " + id);
	}


	/** Touches a button once no other bubble covers it, as a player would. */
	private static void tap(Game game, IEntity target) {
		// Waits in 16 ms frames for up to 300 frames (about 4.8 s) and then touches even if the
		// target is still covered.
		for (int tick = 0; tick < 300 && covered(target); tick++) {
			game.idle(16);
		}
		game.touch(target);
	}

	private static boolean covered(IEntity target) {
		for (TapSurvival t : TapLayerSurvival.taps) {
			// Another bubble covers the target when its centre lies within its own scaled radius
			// of the target's position. For example, a bubble 100 wide at scale 1.2 covers
			// anything within 60 units.
			if (t.sprite != target && Math.hypot(t.sprite.getX() - target.getX(), t.sprite.getY() - target.getY())
					<= t.sprite.getWidth() / 2 * t.sprite.getScaleX()) {
				return true;
			}
		}
		return false;
	}
}
