/*
 * Robolectric tests for records reaching Play Games. Each test starts the game through Game.start,
 * writes private fields of the score managers by reflection and asks the manager whether the run
 * is a record. It then checks the stored config, the value on each leaderboard and the set
 * Games.Achievements.unlocked. One test works signed in, one shows that records made while signed
 * out are sent on sign-in, and one goes through the other boards.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvinia.bubblepop_lib.db.Config;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;
import com.belvinia.bubblepop_lib.score_managers.TimeTrialTimeManager;
import com.belvinia.bubblepop_lib.utils.BubblesPoppedCounter;
import com.google.android.gms.games.Games;

import java.lang.reflect.Field;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Records go to their leaderboards and unlock the tiers they reach, only while signed in. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	/**
	 * getDeclaredField sees only fields declared on the object's own class, and setInt needs an
	 * int field; any reflection failure becomes an AssertionError, so the test fails here.
	 */
	private static void set(Object owner, String name, int value) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.setInt(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}


	/** Asserts the tiers reached are unlocked and the next one is not. */
	private static void unlocked(Game game, int next, int... reached) {
		// Every reached tier must be in the set and the next tier up must not; the failure
		// messages show the resource string and the whole set.
		Set<String> unlocked = Games.Achievements.unlocked;
		for (int id : reached) {
			assertTrue(game.activity.getString(id) + " in " + unlocked, unlocked.contains(game.activity.getString(id)));
		}
		assertFalse(game.activity.getString(next), unlocked.contains(game.activity.getString(next)));
	}

	/** A time-trial run of 25, 50 or 100 pops that ended after the given hundredths. */
	private static boolean timeTrialRecord(Game game, int selectedGame, int hundredths) {
		// selectedGame picks the trial: 101, 102 and 103 for 25, 50 and 100 pops. With misHits at
		// 0 the stored record equals the timer, as the 900 stored for 900 below shows.
		game.activity.selectedGame = selectedGame;
		TimeTrialTimeManager manager = TimeTrialTimeManager.getSharedInstance();
		set(manager, "timer", hundredths);
		set(manager, "misHits", 0);
		manager.getTotalTime();
		return manager.isNewHighScore();
	}

	@Test
	public void signedInRecordsGoToTheirBoardsAndUnlockTiers() {
		Game game = Game.start();
		// startGamesLogin is expected to finish signing in before it returns, so the records below
		// go up at once.
		game.activity.startGamesLogin();
		assertTrue(game.activity.isLoggedIn());

		SurvivalScoreManager survival = SurvivalScoreManager.getSharedInstance();
		set(survival, "poppedNum", 130);
		// 130 pops reach the 50, 75, 100 and 125 tiers but not 150.
		assertTrue(survival.isNewBubbleRecord());
		assertEquals(Long.valueOf(130), game.config().get(Config.SURVIVAL_HIGH_BUBBLES));
		assertEquals(Long.valueOf(130), game.board(R.string.leaderboard_survival_bubbles));
		unlocked(game, R.string.achievement_survival_150, R.string.achievement_survival_50, R.string.achievement_survival_75,
				R.string.achievement_survival_100, R.string.achievement_survival_125);
		set(survival, "poppedNum", 60);
		// 60 is below the stored 130, so the board does not change.
		assertFalse(survival.isNewBubbleRecord());
		assertEquals(Long.valueOf(130), game.board(R.string.leaderboard_survival_bubbles));

		// Lower is better; the board holds ten times the stored hundredths.
		assertTrue(timeTrialRecord(game, 101, 900));
		assertEquals(Long.valueOf(900), game.config().get(Config.TIME_TRIAL_TWENTY_FIVE_HIGH_SCORE));
		assertEquals(Long.valueOf(9000), game.board(R.string.leaderboard_pop_25));
		// 900 hundredths is 9 s, which is under the 20, 15 and 10 s tiers but not under 8 s.
		unlocked(game, R.string.achievement_pop_25__8s, R.string.achievement_pop_25__20s, R.string.achievement_pop_25__15s,
				R.string.achievement_pop_25__10s);
		// 950 is slower than 900, so it is no record and the board keeps 9000.
		assertFalse(timeTrialRecord(game, 101, 950));
		assertEquals(Long.valueOf(9000), game.board(R.string.leaderboard_pop_25));
	}

	@Test
	public void signedOutNothingIsSentUntilSignIn() {
		Game game = Game.start();
		SurvivalScoreManager survival = SurvivalScoreManager.getSharedInstance();
		set(survival, "poppedNum", 130);
		assertTrue(survival.isNewBubbleRecord());
		assertTrue(timeTrialRecord(game, 101, 900));
		// While signed out, both records are kept locally, but nothing reaches a board or unlocks
		// a tier.
		assertEquals(Long.valueOf(130), game.config().get(Config.SURVIVAL_HIGH_BUBBLES));
		assertNull(game.board(R.string.leaderboard_survival_bubbles));
		assertNull(game.board(R.string.leaderboard_pop_25));
		assertTrue(Games.Achievements.unlocked.isEmpty());

		game.activity.startGamesLogin();
		// Signing in uploads the stored records and unlocks their tiers.
		assertEquals(Long.valueOf(130), game.board(R.string.leaderboard_survival_bubbles));
		assertEquals(Long.valueOf(9000), game.board(R.string.leaderboard_pop_25));
		unlocked(game, R.string.achievement_survival_150, R.string.achievement_survival_125);
		unlocked(game, R.string.achievement_pop_25__8s, R.string.achievement_pop_25__10s);
	}

	/** Each board checks its own tiers: survival score, the 50 and 100 pop trials, levels, lifetime. */
	@Test
	public void everyBoardUnlocksItsOwnTiers() {
		Game game = Game.start();
		game.activity.startGamesLogin();

		SurvivalScoreManager survival = SurvivalScoreManager.getSharedInstance();
		set(survival, "score", 800000);
		assertTrue(survival.isNewHighScore());
		// 800,000 clears the 300k to 750k tiers but not 1m.
		assertEquals(Long.valueOf(800000), game.board(R.string.leaderboard_survival_score));
		unlocked(game, R.string.achievement_survival_1m, R.string.achievement_survival_300k, R.string.achievement_survival_400k,
				R.string.achievement_survival_500k, R.string.achievement_survival_750k);

		assertTrue(timeTrialRecord(game, 102, 1600));
		// 1600 hundredths is 16 s, shown as 16000; it beats 35, 25, 20 and 17 s but not 14 s.
		assertEquals(Long.valueOf(16000), game.board(R.string.leaderboard_pop_50));
		unlocked(game, R.string.achievement_pop_50__14s, R.string.achievement_pop_50__35s, R.string.achievement_pop_50__25s,
				R.string.achievement_pop_50__20s, R.string.achievement_pop_50__17s);
		assertTrue(timeTrialRecord(game, 103, 4200));
		// 42 s beats 75, 60, 50 and 45 s but not 40 s.
		assertEquals(Long.valueOf(42000), game.board(R.string.leaderboard_pop_100));
		unlocked(game, R.string.achievement_pop_100__40s, R.string.achievement_pop_100__75s, R.string.achievement_pop_100__60s,
				R.string.achievement_pop_100__50s, R.string.achievement_pop_100__45s);

		// Levels: 530,000 points less one mishit (10,000).
		ScoreManager levels = ScoreManager.getSharedInstance();
		set(levels, "totalScore", 530000);
		set(levels, "totalMisses", 1);
		assertTrue(levels.isNewHighScore());
		// 530,000 − 10,000 = 520,000, which is past 500k and short of 550k.
		assertEquals(Long.valueOf(520000), game.board(R.string.leaderboard_8_level_sprint));
		unlocked(game, R.string.achievement_level_sprint_550k, R.string.achievement_level_sprint_100k,
				R.string.achievement_level_sprint_200k, R.string.achievement_level_sprint_300k,
				R.string.achievement_level_sprint_400k, R.string.achievement_level_sprint_500k);

		// Lifetime bubbles go up when the app goes to the background.
		BubblesPoppedCounter.getSharedInstance().setCount(1500);
		// pause().stop() runs onStop, which saves the count and uploads it; 1500 reaches 1000 but
		// not 10k.
		game.controller.pause().stop();
		assertEquals(Long.valueOf(1500), game.board(R.string.leaderboard_lifetime_bubbles));
		unlocked(game, R.string.achievement_pop_10k, R.string.achievement_pop_1000);
	}
}
