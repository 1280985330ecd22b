package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;
import com.belvinia.bubblepop_lib.score_managers.TimeTrialTimeManager;
import com.belvinia.bubblepop_lib.utils.AchievementLeaderboardHelper;
import com.belvinia.bubblepop_lib.utils.BubblesPoppedCounter;
import com.belvinia.bubblepop_lib.utils.BuildType;
import com.belvinia.bubblepop_lib.utils.CountdownManager;
import com.belvinia.bubblepop_lib.utils.TimeDelay;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.example.games.basegameutils.GameHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Plays the game as a person would: launches BaseActivity, touches the engine's view and lets the
 * engine's clock (and, where the game reads the wall clock, real time) pass.
 */
class Game {
	final ActivityController<BaseActivity> controller;
	final BaseActivity activity;
	/** Real time when the latest touch, or the last wait of until, began: a screen it brought came after. */
	private long stepStart;

	private Game(ActivityController<BaseActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/**
	 * A fresh process as far as the game's singletons go, then the launched activity past its splash.
	 */
	static Game start() {
		resetProcess();
		Game game = launch();
		game.idle(2500);
		return game;
	}

	/** Starts the activity again in the same process, as after the user left the app. */
	Game restart() {
		controller.pause().stop().destroy();
		setStatic(DbHelper.class, "mInstance", null);
		Game game = launch();
		game.idle(2500);
		return game;
	}

	private static Game launch() {
		return new Game(Robolectric.buildActivity(BaseActivity.class).setup());
	}

	static void resetProcess() {
		for (Class<?> singleton : new Class<?>[] { ScoreManager.class, SurvivalScoreManager.class, TimeTrialTimeManager.class,
				CountdownManager.class, BubblesPoppedCounter.class, TimeDelay.class }) {
			setStatic(singleton, "instance", null);
		}
		setStatic(BubblesPoppedCounter.class, "popped", 0L);
		setStatic(DbHelper.class, "mInstance", null);
		setStatic(GameHelper.class, "authorised", false);
		AchievementLeaderboardHelper.setNull();
		BuildType.getSharedInstance().set(BuildType.Type.RELEASE);
		Games.Achievements.unlocked.clear();
		((Map<?, ?>) getField(Games.Leaderboards, "scores")).clear();
	}

	static void setStatic(Class<?> type, String name, Object value) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Object getField(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Engine time: the main looper runs its ticks. */
	void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Wall-clock time, for the game's Calendar clocks and Timer threads, then a tick. */
	void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		idle(40);
	}

	Scene scene() {
		return activity.mCurrentScene;
	}

	/** Touches the engine's view where the camera point (x, y) shows, and lets a tick take it. */
	void touch(float x, float y) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		float px = x / activity.CAMERA_WIDTH * view.getWidth();
		float py = (1f - y / activity.CAMERA_HEIGHT) * view.getHeight();
		stepStart = System.currentTimeMillis();
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, px, py, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		idle(20);
	}

	void touch(IEntity entity) {
		touch(entity.getX(), entity.getY());
	}

	/**
	 * A menu tap: the menus take one tap per 250 ms, and act when the tapped button's explosion
	 * is over.
	 */
	void press(IEntity button) {
		sleep(300);
		while (!(Boolean) getField(TimeDelay.getSharedInstance(), "valid")) {
			sleep(10);
		}
		touch(button);
		idle(1100);
	}

	/** Lets real time pass, tick by tick, until the game has done something (at most 5 s). */
	void until(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			stepStart = System.currentTimeMillis();
			sleep(10);
		}
	}

	/**
	 * Asserts the 3-2-1 countdown, with its hint, of the game screen that the latest step brought. It
	 * steps down every 600 ms of real time and ends after 1.8 s, so it shows 3 unless more time may
	 * have passed since that step began.
	 */
	void assertCountdown() {
		long since = System.currentTimeMillis() - stepStart;
		CountdownManager countdown = CountdownManager.getSharedInstance();
		String digit = countdown.countdownText.getText().toString();
		boolean on = countdown.getParent() == scene() && texts().containsAll(List.of(digit, countdown.hintText.getText().toString()));
		int shown = on ? Integer.parseInt(digit) : 0;
		int least = since > 1800 ? 0 : since > 1200 ? 1 : since > 600 ? 2 : 3;
		assertTrue("countdown " + shown + " after " + since + " ms", shown >= least);
	}

	/** Touches a point of the bubble that none of the other bubbles covers, above the QUIT row. */
	void touchAlone(IEntity bubble, List<? extends IEntity> bubbles) {
		for (int tick = 0; tick < 50; tick++) {
			float r = bubble.getWidth() / 2 * bubble.getScaleX();
			for (int k = 0; k <= 16; k++) {
				float x = bubble.getX() + (k == 0 ? 0 : (float) (0.8 * r * Math.cos(k * Math.PI / 8)));
				float y = bubble.getY() + (k == 0 ? 0 : (float) (0.8 * r * Math.sin(k * Math.PI / 8)));
				boolean alone = y > 140;
				for (IEntity s : bubbles) {
					alone &= s == bubble || Math.hypot(x - s.getX(), y - s.getY()) > s.getWidth() / 2 * s.getScaleX() + 2;
				}
				if (alone) {
					touch(x, y);
					return;
				}
			}
			idle(20);
		}
		throw new AssertionError("bubble always covered");
	}

	/** The text that follows a label, as a value follows it on a results screen. */
	static String after(List<String> texts, String label) {
		return texts.get(texts.indexOf(label) + 1);
	}

	/** Quits the running game through the back key's dialog: "yes". */
	void quitWithBackKey() {
		activity.onBackPressed();
		idle(50);
		((QuitGameFragment) activity.getFragmentManager().findFragmentByTag("quit")).yes.performClick();
		idle(50);
	}

	/** The button that shows this label. */
	IEntity button(String label) {
		for (IEntity entity : entities(scene())) {
			if (entity instanceof Text && ((Text) entity).getText().toString().equals(label) && entity.getParent() instanceof Sprite) {
				return entity.getParent();
			}
		}
		throw new AssertionError("No button " + label + " in " + texts());
	}

	/** The bubble button that carries this icon. */
	IEntity icon(TextureRegion icon) {
		for (IEntity entity : entities(scene())) {
			if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == icon) {
				return entity.getParent();
			}
		}
		throw new AssertionError("No such icon");
	}

	/** The texts that show on the current scene: not empty, and not under a hidden entity. */
	List<String> texts() {
		List<String> texts = new ArrayList<String>();
		for (IEntity entity : entities(scene())) {
			if (entity instanceof Text && ((Text) entity).getText().length() > 0 && shown(entity)) {
				texts.add(((Text) entity).getText().toString());
			}
		}
		return texts;
	}

	static boolean shown(IEntity entity) {
		for (IEntity e = entity; e != null; e = e.getParent()) {
			if (!((Entity) e).isVisible()) {
				return false;
			}
		}
		return true;
	}

	static List<IEntity> entities(IEntity root) {
		List<IEntity> all = new ArrayList<IEntity>();
		all.add(root);
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof Entity) {
				Entity entity = (Entity) all.get(i);
				for (int child = 0; child < entity.getChildCount(); child++) {
					all.add(entity.getChildByIndex(child));
				}
			}
		}
		return all;
	}

	/** The bodies in the physics world. */
	int bodies() {
		int count = 0;
		for (Iterator<?> it = activity.mPhysicsWorld.getBodies(); it.hasNext(); it.next()) {
			count++;
		}
		return count;
	}

	/** The sounds the game played. */
	ShadowSoundPool sounds() {
		return shadowOf((SoundPool) getField(activity, "mSoundPool"));
	}

	/** The player's score on a Play Games leaderboard, or null. */
	Long board(int board) {
		Long[] score = new Long[1];
		Games.Leaderboards.loadCurrentPlayerLeaderboardScore(activity.getGameHelper().getApiClient(), activity.getString(board),
				LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(r -> {
					score[0] = r.getScore() == null ? null : r.getScore().getRawScore();
				});
		return score[0];
	}

	Map<String, Long> config() {
		DbHelper dbHelper = DbHelper.getInstance(activity);
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		dbHelper.close();
		return config;
	}
}
