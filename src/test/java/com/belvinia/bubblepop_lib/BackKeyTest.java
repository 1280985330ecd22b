/*
 * Robolectric tests for the back key. Each test calls onBackPressed on the activity, finds the
 * dialog fragment it added by its tag and clicks a button in its view by id. It then checks the
 * scene on screen, the count of physics bodies and whether the activity is finishing.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderSurvival;
import com.belvinia.bubblepop_lib.scenes.HelpScene;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.scenes.SettingsScene;
import com.belvinia.bubblepop_lib.scenes.TimeTrialMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key: asks on the main menu and in a game, elsewhere goes where the back button goes. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

	@Test
	public void backOnMainMenuAsksBeforeLeaving() {
		Game game = Game.start();
		// On the main menu, No removes the exit dialog and keeps the menu; Yes finishes the
		// activity.
		back(game);
		DialogFragment exit = fragment(game, "exit");
		click(game, exit, R.id.exit_no_btn);
		assertNull(game.activity.getFragmentManager().findFragmentByTag("exit"));
		assertEquals(MainMenuScene.class, game.scene().getClass());
		assertFalse(game.activity.isFinishing());

		back(game);
		click(game, fragment(game, "exit"), R.id.exit_yes_button);
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void backInAGameAsksBeforeQuitting() {
		Game game = Game.start();
		game.press(game.button("Survival"));
		back(game);
		click(game, fragment(game, "quit"), R.id.quit_no_btn);
		assertNull(game.activity.getFragmentManager().findFragmentByTag("quit"));
		assertEquals(LevelBuilderSurvival.class, game.scene().getClass());
		// The running survival game still has physics bodies after No.
		assertNotEquals(0, game.bodies());

		back(game);
		click(game, fragment(game, "quit"), R.id.quit_yes_button);
		game.idle(40);
		// Yes ends the game: no bodies remain and the main menu is back.
		assertEquals(0, game.bodies());
		assertEquals(MainMenuScene.class, game.scene().getClass());

		// The other two games ask as well.
		game.press(game.button("Levels"));
		back(game);
		click(game, fragment(game, "quit"), R.id.quit_yes_button);
		assertEquals(MainMenuScene.class, game.scene().getClass());
		game.press(game.button("Time Trial"));
		// A time trial is chosen from its submenu by the pop1 label.
		game.press(game.button(game.activity.getString(R.string.pop1)));
		back(game);
		click(game, fragment(game, "quit"), R.id.quit_yes_button);
		assertEquals(0, game.bodies());
		assertEquals(MainMenuScene.class, game.scene().getClass());
	}

	@Test
	public void backElsewhereGoesWhereTheScreensBackButtonGoes() {
		Game game = Game.start();
		game.press(game.icon(game.activity.mSettingsTextureRegion));
		assertEquals(SettingsScene.class, game.scene().getClass());
		game.press(game.icon(game.activity.mHelpTextureRegion));
		assertEquals(HelpScene.class, game.scene().getClass());
		// Back on Help goes to Settings, not to the main menu, because onBackPressed checks for
		// HelpScene.
		back(game);
		assertEquals(SettingsScene.class, game.scene().getClass());
		back(game);
		assertEquals(MainMenuScene.class, game.scene().getClass());

		game.press(game.button("Time Trial"));
		assertEquals(TimeTrialMenuScene.class, game.scene().getClass());
		back(game);
		assertEquals(MainMenuScene.class, game.scene().getClass());
		// Leaving the time-trial menu asks nothing.
		assertNull(game.activity.getFragmentManager().findFragmentByTag("exit"));
	}

	private static void back(Game game) {
		game.activity.onBackPressed();
		// Waits after the key, since onBackPressed changes scenes through runOnUpdateThread rather
		// than at once.
		game.idle(40);
	}

	private static DialogFragment fragment(Game game, String tag) {
		DialogFragment fragment = (DialogFragment) game.activity.getFragmentManager().findFragmentByTag(tag);
		// The fragment must exist and its dialog must be showing; the tag is the failure message.
		assertTrue(tag, fragment != null && fragment.getDialog().isShowing());
		return fragment;
	}

	private static void click(Game game, DialogFragment fragment, int button) {
		fragment.getView().findViewById(button).performClick();
		game.idle(40);
	}

}
