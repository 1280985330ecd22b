/*
 * Tests the Play Games screen against records held in two places: the local config table, written
 * through DbHelper, and the Games client's leaderboard scores, seeded with submitScore before
 * sign-in. Each test stores local records and cloud scores, opens the screen from the main menu,
 * signs in, and checks the merged config, the texts shown and the scores read back through
 * Game.board. Restarting in the same process then checks that a stored logout, or a sign-in left
 * in place, carries into the next launch.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belvinia.bubblepop_lib.db.Config;
import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.scenes.PlayGamesScene;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Play Games screen, sign-in with merge and upload, sign-out, the Games screens. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	/**
	 * Takes key and value pairs in turn; any Number value is stored as a long, so int literals
	 * work.
	 */
	private static void store(Game game, Object... keyValues) {
		Map<String, Long> row = new HashMap<String, Long>();
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put((String) keyValues[i], ((Number) keyValues[i + 1]).longValue());
		}
		DbHelper db = DbHelper.getInstance(game.activity);
		db.open();
		db.saveConfig(row);
		db.close();
	}

	/** A score already on the player's cloud board, as from another device. */
	private static void cloud(Game game, int board, long score) {
		// Called before sign-in, so the merge done at sign-in has a cloud value to compare.
		Games.Leaderboards.submitScore(game.activity.getGameHelper().getApiClient(), game.activity.getString(board), score);
	}


	/**
	 * Leaderboards and Achievements show at 0.33 alpha while signed out and at 1 once signed in.
	 */
	private static float alpha(Game game, String label) {
		return ((org.andengine.entity.sprite.Sprite) game.button(label)).getAlpha();
	}

	/**
	 * getNextStartedActivity removes what it returns, so each call sees only what started since
	 * the previous one.
	 */
	private static String started(Game game) {
		android.content.Intent intent = shadowOf(game.activity).getNextStartedActivity();
		return intent == null ? null : intent.getAction();
	}

	@Test
	public void showsRecordsSignsInUploadsAndSignsOut() {
		Game game = Game.start();
		store(game, Config.SURVIVAL_HIGH_BUBBLES, 42, Config.SURVIVAL_HIGH_SCORE, 3000,
				Config.TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE, 1234, Config.TOTAL_BUBBLES_POPPED, 7);
		cloud(game, R.string.leaderboard_survival_score, 5000);
		game.press(game.icon(game.activity.mGooglePlayGamesTextureRegion));
		assertTrue("shown: " + game.scene(), game.scene() instanceof PlayGamesScene);
		List<String> texts = game.texts();
		// The local 1234 shows as 12.34s; before sign-in only local records are shown, so the
		// cloud's 5000 is absent.
		assertTrue(texts.toString(), texts.containsAll(List.of("42", "3,000", "12.34s", "7", game.activity.getString(R.string.not_logged_in))));
		// The three records never stored, fifty pops, hundred pops and levels, each show none.
		assertEquals(texts.toString(), 3, texts.stream().filter("none"::equals).count());
		assertEquals(0.33f, alpha(game, "Leaderboards"), 0.001f);
		assertEquals(0.33f, alpha(game, "Achievements"), 0.001f);
		game.press(game.button("Leaderboards"));
		// Signed out, Leaderboards starts no activity.
		assertNull(started(game));

		game.press(game.button("Sign in"));
		assertTrue(game.activity.isLoggedIn());
		texts = game.texts();
		// The cloud's 5,000 beats the local 3000 survival score and is written back to config.
		assertTrue(texts.toString(), texts.containsAll(List.of("Stand-in Player", "5,000", "12.34s")));
		assertEquals(Long.valueOf(5000), game.config().get(Config.SURVIVAL_HIGH_SCORE));
		assertEquals(Long.valueOf(42), game.board(R.string.leaderboard_survival_bubbles));
		// The time trial board holds ten times the local 1234, so 12340.
		assertEquals(Long.valueOf(12340), game.board(R.string.leaderboard_pop_25));
		assertEquals(Long.valueOf(7), game.board(R.string.leaderboard_lifetime_bubbles));
		assertEquals(1f, alpha(game, "Leaderboards"), 0f);
		game.press(game.button("Leaderboards"));
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started(game));
		game.press(game.button("Achievements"));
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started(game));

		game.press(game.button("Sign out"));
		assertFalse(game.activity.isLoggedIn());
		assertEquals(Long.valueOf(1), game.config().get(Config.USER_HAS_LOGGED_OUT));
		assertTrue(game.texts().contains(game.activity.getString(R.string.not_logged_in)));
		assertEquals(0.33f, alpha(game, "Leaderboards"), 0.001f);
		game.press(game.icon(game.activity.mBackTextureRegion));
		assertTrue("shown: " + game.scene(), game.scene() instanceof MainMenuScene);

		// Even where the service would let the player straight back in, the stored logout holds.
		Game.setStatic(GameHelper.class, "authorised", true);
		game = game.restart();
		// USER_HAS_LOGGED_OUT set to 1 keeps the new launch signed out although authorised is
		// true.
		assertFalse(game.activity.isLoggedIn());
	}

	/**
	 * mergeSync: the better of cloud and local wins per board (higher for survival and levels, lower
	 * for time trials, whose boards hold ten times the local value); the first sign-in adds the
	 * cloud lifetime count to the local one, later sign-ins keep the larger.
	 */
	@Test
	public void signInMergesCloudAndLocalRecords() {
		Game game = Game.start();
		store(game, Config.SURVIVAL_HIGH_BUBBLES, 80, Config.TIME_TRIAL_FIFTY_HIGH_SCORE, 2500,
				Config.TIME_TRIAL_HUNDRED_HIGH_SCORE, 5000, Config.LEVELS_HIGH_SCORE, 300000, Config.TOTAL_BUBBLES_POPPED, 50);
		cloud(game, R.string.leaderboard_survival_bubbles, 90);
		cloud(game, R.string.leaderboard_pop_50, 20000);
		cloud(game, R.string.leaderboard_pop_100, 60000);
		cloud(game, R.string.leaderboard_8_level_sprint, 200000);
		cloud(game, R.string.leaderboard_lifetime_bubbles, 100);
		game.press(game.icon(game.activity.mGooglePlayGamesTextureRegion));
		game.press(game.button("Sign in"));
		Map<String, Long> config = game.config();
		// Survival bubbles: the cloud's 90 beats the local 80.
		assertEquals(Long.valueOf(90), config.get(Config.SURVIVAL_HIGH_BUBBLES));
		// Fifty pops: the cloud's 20000 is 2000 locally, lower than 2500, so the cloud wins.
		assertEquals(Long.valueOf(2000), config.get(Config.TIME_TRIAL_FIFTY_HIGH_SCORE));
		// Hundred pops: the cloud's 60000 is 6000, above the local 5000, so local stays and is
		// uploaded as 50000.
		assertEquals(Long.valueOf(5000), config.get(Config.TIME_TRIAL_HUNDRED_HIGH_SCORE));
		// Levels: the local 300000 beats the cloud's 200000 and is uploaded.
		assertEquals(Long.valueOf(300000), config.get(Config.LEVELS_HIGH_SCORE));
		// First sign-in adds the counts: 50 local plus 100 cloud gives 150.
		assertEquals(Long.valueOf(150), config.get(Config.TOTAL_BUBBLES_POPPED));
		assertTrue(game.texts().toString(), game.texts().containsAll(List.of("90", "20.00s", "50.00s", "300,000", "150")));
		assertEquals(Long.valueOf(50000), game.board(R.string.leaderboard_pop_100));
		assertEquals(Long.valueOf(300000), game.board(R.string.leaderboard_8_level_sprint));

		game.press(game.button("Sign out"));
		game.press(game.button("Sign in"));
		// Still 150 on the second sign-in, so the cloud count is not added again.
		assertEquals(Long.valueOf(150), game.config().get(Config.TOTAL_BUBBLES_POPPED));
		// Signing in clears the logout flag to 0.
		assertEquals(Long.valueOf(0), game.config().get(Config.USER_HAS_LOGGED_OUT));
		// Signed in when it left, the next start signs in by itself.
		game = game.restart();
		// With no logout stored, the new launch signs in by itself and keeps the merged 150.
		assertTrue(game.activity.isLoggedIn());
		assertEquals(Long.valueOf(150), game.config().get(Config.TOTAL_BUBBLES_POPPED));
	}
}
