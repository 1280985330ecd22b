/*
 * Drives the settings screen and checks the sound and vibrate toggles, their stored values, and
 * their effect on the feedback when a menu bubble is popped. It also checks the help screen, the
 * about dialog and the store link behind the ad-free button, which is hidden in DEBUG and ADFREE
 * builds. clearFeedback resets the recorded sound and vibration so that each check sees only what
 * the next press produced.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.belvinia.bubblepop_lib.db.Config;
import com.belvinia.bubblepop_lib.scenes.HelpScene;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.scenes.SettingsScene;
import com.belvinia.bubblepop_lib.utils.BuildType;
import com.belvinia.bubblepop_lib.utils.FeedbackHandler;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/** The settings screen, its stored toggles, help, about and ad-free. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Forgets the sounds played and the vibration so far. */
	private static ShadowSoundPool clearFeedback(Game game) {
		// The vibrator shadow keeps static state, so it is reset here as well as the sound pool.
		// The pool is returned so the caller can query it after the next press.
		ShadowVibrator.reset();
		ShadowSoundPool sounds = game.sounds();
		sounds.clearPlayed();
		return sounds;
	}

	private static long vibrated(Game game) {
		// Reads the duration of the most recent vibration as Robolectric recorded it, or 0 after a
		// reset with none since.
		return shadowOf((Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/** The visible On/Off button of the sound row (the upper one) or of the vibrate row. */
	private static IEntity toggle(Game game, String label, boolean soundRow) {
		// Only sprites that are visible and carry a Text child with the label count, so the hidden
		// twin of each On/Off pair is skipped.
		IEntity found = null;
		for (IEntity entity : Game.entities(game.scene())) {
			if (entity instanceof Text && ((Text) entity).getText().toString().equals(label)
					&& entity.getParent() instanceof Sprite && ((Sprite) entity.getParent()).isVisible()) {
				IEntity button = entity.getParent();
				// When soundRow is true the match with the greatest Y is kept; otherwise the one
				// with the least Y is kept. For example, Off buttons at Y 600 and 450 give 600 for
				// the sound row and 450 for vibrate.
				if (found == null || (button.getY() > found.getY()) == soundRow) {
					found = button;
				}
			}
		}
		assertNotNull("no visible " + label + " in " + game.texts(), found);
		return found;
	}

	@Test
	public void togglesAreStoredKeptAndGateTheFeedback() {
		Game game = Game.start();
		ShadowSoundPool sounds = clearFeedback(game);
		game.press(game.icon(game.activity.mSettingsTextureRegion));
		assertTrue("shown: " + game.scene(), game.scene() instanceof SettingsScene);
		assertTrue(game.texts().toString(), game.texts().contains("Sound: ON"));
		assertTrue(game.texts().contains("Vibrate: ON"));
		// Pressing the settings bubble itself popped it with sound and a 30 ms vibration, because
		// both settings default to on.
		assertTrue(sounds.wasResourcePlayed(R.raw.pop));
		assertEquals(30, vibrated(game));
		assertSame("one vibration launcher", FeedbackHandler.getInstance(), FeedbackHandler.getInstance());

		// Pressing Off on each row stores 0 for it and flips the row's label.
		game.press(toggle(game, "Off", true));
		game.press(toggle(game, "Off", false));
		assertEquals(Long.valueOf(0), game.config().get(Config.SFX_SETTING));
		assertEquals(Long.valueOf(0), game.config().get(Config.VIBRATION_SETTING));
		assertTrue(game.texts().toString(), game.texts().contains("Sound: OFF"));
		assertTrue(game.texts().contains("Vibrate: OFF"));

		// Both off: a tapped button pops silently and without vibration.
		sounds = clearFeedback(game);
		// With both settings at 0, the Back bubble pops with neither sound nor vibration.
		game.press(game.icon(game.activity.mBackTextureRegion));
		assertTrue("shown: " + game.scene(), game.scene() instanceof MainMenuScene);
		assertFalse(sounds.wasResourcePlayed(R.raw.pop));
		assertEquals(0, vibrated(game));

		// Kept after a restart; sound back on plays again, vibration stays off.
		game = game.restart();
		game.press(game.icon(game.activity.mSettingsTextureRegion));
		assertTrue(game.texts().toString(), game.texts().contains("Sound: OFF"));
		assertTrue(game.texts().contains("Vibrate: OFF"));
		game.press(toggle(game, "On", true));
		assertEquals(Long.valueOf(1), game.config().get(Config.SFX_SETTING));
		assertTrue(game.texts().contains("Sound: ON"));
		sounds = clearFeedback(game);
		game.press(game.icon(game.activity.mBackTextureRegion));
		// Sound is on again while vibration is still stored as 0, so only the pop sound follows.
		assertTrue(sounds.wasResourcePlayed(R.raw.pop));
		assertEquals(0, vibrated(game));
	}

	@Test
	public void helpAboutAndAdFreeOpenTheirScreens() {
		Game game = Game.start();
		game.press(game.icon(game.activity.mSettingsTextureRegion));
		game.press(game.icon(game.activity.mHelpTextureRegion));
		assertTrue("shown: " + game.scene(), game.scene() instanceof HelpScene);
		game.press(game.icon(game.activity.mBackTextureRegion));
		assertTrue("shown: " + game.scene(), game.scene() instanceof SettingsScene);

		game.press(game.icon(game.activity.mAboutTextureRegion));
		// The about dialog is read from the shadow's record of the most recently created dialog.
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(about);
		assertTrue(about.isShowing());
		assertEquals(game.activity.getString(R.string.about_title), shadowOf(about).getTitle().toString());

		game.press(game.button("Go ad-free"));
		// getNextStartedActivity also consumes the intent, so a later call sees only newer
		// launches.
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertNotNull(store);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.belvinia.bubblepop_adfree", store.getDataString());
	}

	/** The ad-free button is neither shown nor tappable in DEBUG and ADFREE builds. */
	@Test
	public void adFreeButtonOnlyInReleaseBuilds() {
		Game game = Game.start();
		for (BuildType.Type type : new BuildType.Type[] { BuildType.Type.DEBUG, BuildType.Type.ADFREE }) {
			// The build type is set on a shared instance before the settings scene is opened, so
			// the scene is built for that type.
			BuildType.getSharedInstance().set(type);
			game.press(game.icon(game.activity.mSettingsTextureRegion));
			IEntity adfree = game.button("Go ad-free");
			assertFalse(type.name(), ((Sprite) adfree).isVisible());
			// Pressing the hidden button must start nothing.
			game.press(adfree);
			assertNull(type.name(), shadowOf(game.activity).getNextStartedActivity());
			// Returning to the main menu lets the next loop pass open settings again from the same
			// place.
			game.press(game.icon(game.activity.mBackTextureRegion));
			assertTrue("shown: " + game.scene(), game.scene() instanceof MainMenuScene);
		}
	}
}
