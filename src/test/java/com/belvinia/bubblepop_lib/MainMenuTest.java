/*
 * Exercises the main menu's extras: a title letter that pops and returns, the share bubble's
 * delayed chooser, and the exit button's yes/no row. Each test starts a fresh game; engine time
 * passes through idle, and press waits out the menu's tap delay before touching. Robolectric's
 * shadows record the sounds played and the activities started, which the asserts read.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvinia.bubblepop_lib.scenes.MainMenuScene;

import org.andengine.entity.IEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Main menu extras: title letters, share, exit with its yes/no. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	@Test
	public void titleLetterPopsAndComesBack() {
		Game game = Game.start();
		// Title letters are Text children of Sprites, so button finds them by their letter.
		IEntity letter = game.button("P");
		game.touch(letter);
		// The touched letter hides at once and plays the pop sound.
		assertFalse(Game.shown(letter));
		assertTrue(game.sounds().wasResourcePlayed(R.raw.pop));
		// After 1.1 s of engine time the letter shows again and the menu is still current.
		game.idle(1100);
		assertTrue(Game.shown(letter));
		assertEquals(MainMenuScene.class, game.scene().getClass());
	}

	@Test
	public void shareSendsChooserWithMessageHalfASecondAfterTheTap() {
		Game game = Game.start();
		game.touch(game.icon(game.activity.mShareTextureRegion));
		// touch's 20 ms tick plus 350 ms is about 370 ms, still under half a second, so nothing
		// has started.
		game.idle(350);
		assertNull(shadowOf(game.activity).getNextStartedActivity());
		// 250 ms more makes about 620 ms since the tap, past the half-second delay.
		game.idle(250);
		assertEquals(MainMenuScene.class, game.scene().getClass());
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertNotNull("no share intent", chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(game.activity.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** X hides the bottom row for yes/no; "no" and 3 s without an answer bring it back; "yes" leaves. */
	@Test
	public void exitAsksYesOrNo() {
		Game game = Game.start();
		String yes = game.activity.getString(R.string.quit4);
		String no = game.activity.getString(R.string.quit5);

		game.press(game.button("X"));
		assertRowShown(game, false);
		assertTrue(Game.shown(game.button(yes)) && Game.shown(game.button(no)));

		game.press(game.button(no));
		assertEquals(MainMenuScene.class, game.scene().getClass());
		assertRowShown(game, true);
		assertFalse(Game.shown(game.button(yes)));

		game.press(game.button("X"));
		assertRowShown(game, false);
		// Still hidden 2 s later; another 500 ms ends the wait for an answer.
		game.idle(2000);
		assertRowShown(game, false);
		game.idle(500);
		assertRowShown(game, true);
		assertFalse(Game.shown(game.button(no)));

		game.press(game.button("X"));
		// X alone only asks; the activity finishes only after yes.
		assertFalse(game.activity.isFinishing());
		game.press(game.button(yes));
		assertTrue(game.activity.isFinishing());
	}

	private static void assertRowShown(Game game, boolean expected) {
		// The bottom row: exit, share, Play Games and settings, checked to be shown or hidden
		// together.
		for (IEntity bubble : new IEntity[] { game.button("X"), game.icon(game.activity.mShareTextureRegion),
				game.icon(game.activity.mGooglePlayGamesTextureRegion), game.icon(game.activity.mSettingsTextureRegion) }) {
			assertEquals(expected, Game.shown(bubble));
		}
	}
}
