package com.belvinia.bubblepop_lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game with Robolectric as its host (the README's start command; the default test run
 * leaves it out): the activity is launched as Android launches it, the engine runs past the splash,
 * and the scene it reaches is printed with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		Game game = Game.start();
		System.out.println("Scene: " + game.scene().getClass().getSimpleName());
		System.out.println("Texts: " + game.texts());
	}
}
