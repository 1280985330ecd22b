/*
 * Runs the bubble-popping game on AndEngine. onCreate reads the stored settings and the sign-in
 * preference before super.onCreate starts the engine. The engine callbacks then size the camera,
 * load the textures, fonts and sounds into public fields, and show a splash scene that gives way
 * to the main menu after two seconds. Scenes reach these fields and call back in through
 * getSharedInstance(). Screen changes in this class go through setCurrentScene, which keeps
 * mCurrentScene current for touch routing, the back key and the settings toggles. Settings and the
 * lifetime pop count are written to the DbHelper config table, and Play Games sign-in runs through
 * GameHelper.
 */
package com.belvinia.bubblepop_lib;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.badlogic.gdx.math.Vector2;
import com.belvinia.bubblepop_lib.db.Config;
import com.belvinia.bubblepop_lib.db.DbHelper;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderBasic1;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderSurvival;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderTimeTrial;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelManagerBasic1;
import com.belvinia.bubblepop_lib.scenes.BlackScene;
import com.belvinia.bubblepop_lib.scenes.GameFinishedScene;
import com.belvinia.bubblepop_lib.scenes.HelpScene;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.scenes.PlayGamesScene;
import com.belvinia.bubblepop_lib.scenes.SettingsScene;
import com.belvinia.bubblepop_lib.scenes.SplashScene;
import com.belvinia.bubblepop_lib.scenes.SurvivalFinishedScene;
import com.belvinia.bubblepop_lib.scenes.TimeTrialFinishedScene;
import com.belvinia.bubblepop_lib.scenes.TimeTrialMenuScene;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.utils.AchievementLeaderboardHelper;
import com.belvinia.bubblepop_lib.utils.BubblesPoppedCounter;
import com.belvinia.bubblepop_lib.utils.BuildType;
import com.belvinia.bubblepop_lib.utils.FeedbackHandler;
import com.belvinia.bubblepop_lib.utils.TimeDelay;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.HashMap;
import java.util.Map;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The game's activity: it loads the art, fonts and sounds, owns the camera and the physics world,
 * switches the scenes, routes touches and the back key, and talks to Play Games.
 */
public class BaseActivity extends BaseGameActivity implements IOnSceneTouchListener, GameHelper.GameHelperListener {

	/**
	 * The camera is always 720 units wide; CAMERA_HEIGHT stays 0 until onCreateEngineOptions works
	 * it out from the display.
	 */
	public final int CAMERA_WIDTH = 720;
	public int CAMERA_HEIGHT;

	/**
	 * Bubble speeds in metres per second of the physics world.
	 */
	private static final float STARTING_VELOCITY = 3f;
	/**
	 * New survival and time-trial games put velocity back to 3 through resetVelocity; the level
	 * mode does not reset it.
	 */
	public float velocity = STARTING_VELOCITY;
	public float maxVelocity = 8f;

	/**
	 * 100 survival, 101/102/103 time trial of 25/50/100 pops, 104 levels.
	 */
	public int selectedGame;

	/**
	 * How long the splash scene stays before the timer set in onPopulateScene opens the main menu.
	 */
	private static final float SPLASH_SECONDS = 2f;
	/**
	 * Request code for the achievements and leaderboards screens; their results reach GameHelper
	 * through onActivityResult.
	 */
	private static final int RC_GAMES_SCREEN = 5001;

	/**
	 * Set at the start of onCreate and replaced by each newly created activity; null until the
	 * first onCreate.
	 */
	private static BaseActivity instance;

	public Camera mCamera;
	public Scene mCurrentScene;
	public PhysicsWorld mPhysicsWorld;

	public Font mCleanFont;
	public Font mCleanStrokeFont;
	public Font mDirtyFont;

	public TextureRegion mBackgroundTextureRegion, mHeaderTextureRegion, mFooterTextureRegion;
	public TextureRegion mMenuButtonTextureRegion, mMenuButtonGrainTextureRegion;
	public TextureRegion mBubbleOneTextureRegion, mBubbleTwoTextureRegion, mBubbleThreeTextureRegion, mBubbleFourTextureRegion,
			mBubbleFiveTextureRegion, mBubbleSixTextureRegion;
	public TextureRegion mGrainOneTextureRegion, mGrainTwoTextureRegion, mGrainThreeTextureRegion, mGrainFourTextureRegion,
			mGrainFiveTextureRegion, mGrainSixTextureRegion;
	public TextureRegion mShareTextureRegion, mGooglePlayGamesTextureRegion, mSettingsTextureRegion, mBackTextureRegion,
			mAboutTextureRegion, mHelpTextureRegion;

	/**
	 * Built in onCreateResources and released in onDestroy; the three ints are the ids
	 * SoundPool.load returned, used by pop, miss and buzzer.
	 */
	private SoundPool mSoundPool;
	private int mPopSound, mMissSound, mBuzzerSound;

	/**
	 * Cached from the config table in onCreate, so feedback() does not read the database on every
	 * tap; the setters keep the cache and the table in step.
	 */
	private boolean playSfx;
	private boolean vibrate;

	private GameHelper mGameHelper;

	public static BaseActivity getSharedInstance() {
		return instance;
	}

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		// Set before super.onCreate so that code run from the engine callbacks it sets off can
		// already reach the activity.
		instance = this;

		// A setting that was never changed has no row yet, and counts as on.
		DbHelper dbHelper = DbHelper.getInstance(this);
		dbHelper.open();
		Map<String, Long> config = dbHelper.getConfig();
		dbHelper.close();
		// Only a stored 0 turns a setting off. A missing key gives null and a stored 1 gives a
		// value not equal to 0, so both leave it on.
		playSfx = !Long.valueOf(0).equals(config.get(Config.SFX_SETTING));
		vibrate = !Long.valueOf(0).equals(config.get(Config.VIBRATION_SETTING));

		// After a logout the next start waits for the user to sign in again.
		mGameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
		// A stored 1 under USER_HAS_LOGGED_OUT stops the automatic connect; a missing key or 0
		// connects on start, and onSignInSucceeded writes it back to 0.
		mGameHelper.setConnectOnStart(!Long.valueOf(1).equals(config.get(Config.USER_HAS_LOGGED_OUT)));
		// setup registers this activity as the listener, so a sign-in ends in onSignInSucceeded or
		// onSignInFailed; it runs here, before onStart hands the helper the activity.
		mGameHelper.setup(this);

		super.onCreate(pSavedInstanceState);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The width is fixed; the height follows the display, but is never less than 4/3 of the
		// width, which the play area between roof and ground needs.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// For a 1080x1920 screen, 720*1920/1080 = 1280, which is above 960, so the camera is
		// 720x1280. For a 1200x1500 screen the ratio gives 900, so the floor of 960 is used.
		// Integer division drops any fraction.
		CAMERA_HEIGHT = Math.max(CAMERA_WIDTH * 4 / 3, CAMERA_WIDTH * metrics.heightPixels / metrics.widthPixels);
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// FillResolutionPolicy stretches the camera over the whole surface, so when the height is
		// held at 960 the picture is squeezed vertically rather than letterboxed.
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), mCamera);
	}

	@Override
	public void onCreateResources(final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) {
		// The asset names below are relative to assets/gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// All images share one 2048x2048 atlas at fixed pixel slots, mostly on a 256 grid, and
		// each image must end before the next slot begins. The menu button at y 512 and its grain
		// at y 712 leave the button at most 200 pixels tall, and the header at x 0 with the footer
		// at x 720 limit the header to 720 pixels wide.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
		mBubbleOneTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "bubble1.png", 0, 0);
		mBubbleTwoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "bubble2.png", 256, 0);
		mBubbleThreeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "bubble3.png", 512, 0);
		mBubbleFourTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "bubble4.png", 768, 0);
		mBubbleFiveTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "bubble5.png", 1024, 0);
		mBubbleSixTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "bubble6.png", 1280, 0);
		mHelpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "help.png", 1536, 0);
		mAboutTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "about.png", 1792, 0);
		mGrainOneTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "grain1.png", 0, 256);
		mGrainTwoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "grain2.png", 256, 256);
		mGrainThreeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "grain3.png", 512, 256);
		mGrainFourTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "grain4.png", 768, 256);
		mGrainFiveTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "grain5.png", 1024, 256);
		mGrainSixTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "grain6.png", 1280, 256);
		mShareTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "share.png", 1536, 256);
		mSettingsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "settings.png", 1792, 256);
		mBackTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "back.png", 0, 512);
		mGooglePlayGamesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "google_play_games.png", 256, 512);
		mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "background.png", 768, 512);
		mMenuButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "menu_button.png", 1280, 512);
		mMenuButtonGrainTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "menu_button_grain.png", 1280, 712);
		mHeaderTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "header.png", 0, 1024);
		mFooterTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "footer.png", 720, 1024);
		// Sends the atlas to the GPU; the regions above draw only after this.
		atlas.load();

		// White glyphs: the scenes tint every text with setColor.
		mCleanFont = FontFactory.create(getFontManager(), getTextureManager(), 1024, 1024,
				Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), 96, true, Color.WHITE);
		mCleanFont.load();
		mCleanStrokeFont = FontFactory.createStroke(getFontManager(), getTextureManager(), 1024, 1024,
				Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD), 96, true, Color.WHITE, 4, Color.BLACK);
		mCleanStrokeFont.load();
		mDirtyFont = FontFactory.create(getFontManager(), getTextureManager(), 1024, 1024,
				Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC), 128, true, Color.WHITE);
		mDirtyFont.load();

		// At most four sounds play at once; a fifth makes SoundPool stop one of the streams
		// already playing.
		mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
		// load returns the id at once but decodes in the background, so a sound played before it
		// is ready is not heard.
		mPopSound = mSoundPool.load(this, R.raw.pop, 1);
		mMissSound = mSoundPool.load(this, R.raw.miss, 1);
		mBuzzerSound = mSoundPool.load(this, R.raw.buzzer, 1);

		// The world has zero gravity and does not let bodies sleep; registering it as an update
		// handler makes the engine step it every frame.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		mEngine.registerUpdateHandler(mPhysicsWorld);

		// The engine goes on to onCreateScene only after this callback.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) {
		// The splash scene is set without setCurrentScene, so it gets no touch listener and taps
		// during the splash are ignored.
		mCurrentScene = new SplashScene();
		pOnCreateSceneCallback.onCreateSceneFinished(mCurrentScene);
	}

	@Override
	public void onPopulateScene(final Scene pScene, final IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) {
		// A one-shot timer on the splash scene; showMainMenu runs on the engine's update thread
		// when it fires.
		pScene.registerUpdateHandler(new TimerHandler(SPLASH_SECONDS, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				showMainMenu();
			}
		}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets the helper connect if connectOnStart was set in onCreate.
		mGameHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		// Going to the background saves the count and sends it to the lifetime board.
		saveBubblesPopped(true);
		mGameHelper.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The helper keeps the activity it was first given; the next activity gives it anew.
		AchievementLeaderboardHelper.setNull();
		// The sound pool is freed here, and the ids from onCreateResources stop working.
		mSoundPool.release();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so that GameHelper sees the results of the activities it started for sign-in.
		mGameHelper.onActivityResult(requestCode, resultCode, data);
	}

	// ///////////////////////////////////////////////////////////// scenes

	public void setCurrentScene(Scene scene) {
		// mCurrentScene is set before the engine switch; onBackPressed and the settings and Play
		// Games updates read it to decide what to do. Registering the listener here is what lets a
		// scene receive touches through onSceneTouchEvent.
		mCurrentScene = scene;
		scene.setOnSceneTouchListener(this);
		mEngine.setScene(scene);
	}

	public void showMainMenu() {
		setCurrentScene(new MainMenuScene());
	}

	public void showTimeTrialMenu() {
		setCurrentScene(new TimeTrialMenuScene());
	}

	public void startSettings() {
		setCurrentScene(new SettingsScene());
	}

	public void startHelp() {
		setCurrentScene(new HelpScene());
	}

	public void startPlayGames() {
		setCurrentScene(new PlayGamesScene());
	}

	public void resetVelocity() {
		velocity = STARTING_VELOCITY;
	}

	public void startBasicSurvivalGame() {
		// restartGame maps these codes back to the same start method.
		selectedGame = 100;
		resetVelocity();
		setCurrentScene(new LevelBuilderSurvival().init());
	}

	/**
	 * @param taps 25, 50 or 100
	 */
	public void startBasicTimeTrialGame(int taps) {
		// 25 gives 101 and 50 gives 102. Any other value, 100 or not, gives 103, while the builder
		// still gets the raw count.
		selectedGame = (taps == 25) ? 101 : (taps == 50) ? 102 : 103;
		resetVelocity();
		setCurrentScene(new LevelBuilderTimeTrial(taps).init());
	}

	public void startBasicLevelGame() {
		selectedGame = 104;
		// Only the level mode clears ScoreManager's total, and it does so before the first level
		// is built.
		ScoreManager.getSharedInstance().resetTotalScore();
		showLevel(LevelManagerBasic1.firstLevel());
	}

	public void nextLevel() {
		// LevelManagerBasic1 picks what comes next. showLevel runs init only if that is a level
		// scene, so anything else is shown as built.
		showLevel(LevelManagerBasic1.nextLevel());
	}

	private void showLevel(Scene level) {
		// The manager builds a level's taps; its background and game loop come with init().
		if (level instanceof LevelBuilderBasic1) {
			((LevelBuilderBasic1) level).init();
		}
		// init runs before the scene is set, so the level is complete when the engine first draws
		// it.
		setCurrentScene(level);
	}

	public void restartGame() {
		// Starts a fresh game of the last kind chosen; with selectedGame still 0, because no game
		// has been played, nothing happens.
		switch (selectedGame) {
			case 100: startBasicSurvivalGame(); break;
			case 101: startBasicTimeTrialGame(25); break;
			case 102: startBasicTimeTrialGame(50); break;
			case 103: startBasicTimeTrialGame(100); break;
			case 104: startBasicLevelGame(); break;
		}
	}

	private boolean isGameScene(Scene scene) {
		// The three game scene types; onBackPressed asks before quitting any of them.
		return scene instanceof LevelBuilderSurvival || scene instanceof LevelBuilderTimeTrial || scene instanceof LevelBuilderBasic1;
	}

	/**
	 * Hands each touch to the current scene. Menu taps count at most once per TimeDelay period, so
	 * a held or bouncing finger does not fire a button twice; bubbles take every tap.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Game scenes get every touch action (down, move and up) with no delay. For other scenes
		// only ACTION_DOWN counts, and && calls checkValidity only for those, so moves and lifts
		// never reach it.
		if (pScene instanceof LevelBuilderSurvival) {
			((LevelBuilderSurvival) pScene).onTouchEvent(pScene, pSceneTouchEvent);
		} else if (pScene instanceof LevelBuilderTimeTrial) {
			((LevelBuilderTimeTrial) pScene).onTouchEvent(pScene, pSceneTouchEvent);
		} else if (pScene instanceof LevelBuilderBasic1) {
			((LevelBuilderBasic1) pScene).onTouchEvent(pScene, pSceneTouchEvent);
		} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN && TimeDelay.getSharedInstance().checkValidity()) {
			// Scenes not in this chain, such as BlackScene, get nothing.
			if (pScene instanceof MainMenuScene) {
				((MainMenuScene) pScene).onTouch(pScene, pSceneTouchEvent);
			} else if (pScene instanceof TimeTrialMenuScene) {
				((TimeTrialMenuScene) pScene).onTouch(pScene, pSceneTouchEvent);
			} else if (pScene instanceof SettingsScene) {
				((SettingsScene) pScene).onTouch(pScene, pSceneTouchEvent);
			} else if (pScene instanceof HelpScene) {
				((HelpScene) pScene).onTouch(pScene, pSceneTouchEvent);
			} else if (pScene instanceof PlayGamesScene) {
				((PlayGamesScene) pScene).onTouch(pScene, pSceneTouchEvent);
			} else if (pScene instanceof SurvivalFinishedScene) {
				((SurvivalFinishedScene) pScene).onTouch(pScene, pSceneTouchEvent);
			} else if (pScene instanceof TimeTrialFinishedScene) {
				((TimeTrialFinishedScene) pScene).onTouch(pScene, pSceneTouchEvent);
			} else if (pScene instanceof GameFinishedScene) {
				((GameFinishedScene) pScene).onTouch(pScene, pSceneTouchEvent);
			}
		}
		// Every event is reported as handled, including ones no scene took.
		return true;
	}

	/**
	 * The main menu asks before leaving the app and a game asks before quitting; every other
	 * screen goes where its own back button goes.
	 */
	@Override
	public void onBackPressed() {
		// This runs on the UI thread: the dialogs are shown directly, but scene changes are posted
		// to the engine's update thread.
		if (mCurrentScene instanceof MainMenuScene) {
			// Each dialog fragment is added under a tag, exit or quit, by which it can be looked
			// up in the fragment manager.
			new ExitFragment().show(getFragmentManager(), "exit");
		} else if (isGameScene(mCurrentScene)) {
			new QuitGameFragment().show(getFragmentManager(), "quit");
		} else {
			// Whether Help is showing is read at the key press, not when the runnable later runs,
			// so a scene change in between does not alter the choice.
			final boolean help = mCurrentScene instanceof HelpScene;
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					if (help) {
						startSettings();
					} else {
						showMainMenu();
					}
				}
			});
		}
	}

	/**
	 * Saves, shows a black scene and leaves the app.
	 */
	public void exit() {
		// Saved without uploading; finish() then leads through onStop, which saves again and
		// uploads.
		saveBubblesPopped(false);
		setCurrentScene(new BlackScene());
		finish();
	}

	// ///////////////////////////////////////////////////////////// feedback and settings

	public void pop() {
		feedback(mPopSound);
	}

	public void miss() {
		feedback(mMissSound);
	}

	public void buzzer() {
		feedback(mBuzzerSound);
	}

	/**
	 * Sound and vibration are checked separately, so either, both or neither can happen on one
	 * tap. play uses full volume on both channels, priority 1, no loop and normal rate.
	 */
	private void feedback(int sound) {
		if (getPlaySfx()) {
			mSoundPool.play(sound, 1f, 1f, 1, 0, 1f);
		}
		if (getVibrate()) {
			FeedbackHandler.getInstance().tap();
		}
	}

	public boolean getPlaySfx() {
		return playSfx;
	}

	public void setPlaySfx(boolean on) {
		// The new value goes to memory and to the config table at once and is read back in the
		// next onCreate; only a Settings scene on screen gets its toggle redrawn.
		playSfx = on;
		saveConfig(Config.SFX_SETTING, on ? 1L : 0L);
		if (mCurrentScene instanceof SettingsScene) {
			if (on) {
				((SettingsScene) mCurrentScene).sfxOn();
			} else {
				((SettingsScene) mCurrentScene).sfxOff();
			}
		}
	}

	public boolean getVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean on) {
		// Same pattern as setPlaySfx, for the vibration setting.
		vibrate = on;
		saveConfig(Config.VIBRATION_SETTING, on ? 1L : 0L);
		if (mCurrentScene instanceof SettingsScene) {
			if (on) {
				((SettingsScene) mCurrentScene).vibrateOn();
			} else {
				((SettingsScene) mCurrentScene).vibrateOff();
			}
		}
	}

	private void saveConfig(String key, long value) {
		// A one-entry map, so each call writes only the given key, opening and closing the
		// database around it.
		Map<String, Long> row = new HashMap<String, Long>();
		row.put(key, value);
		DbHelper dbHelper = DbHelper.getInstance(this);
		dbHelper.open();
		dbHelper.saveConfig(row);
		dbHelper.close();
	}

	/**
	 * Stores the lifetime count; with uploadLeaderboard it also goes to the lifetime board (only
	 * while signed in).
	 */
	public void saveBubblesPopped(boolean uploadLeaderboard) {
		// The counter's current total is written on every call, whether or not it changed.
		long popped = BubblesPoppedCounter.getSharedInstance().getCount();
		saveConfig(Config.TOTAL_BUBBLES_POPPED, popped);
		if (uploadLeaderboard) {
			AchievementLeaderboardHelper.getSharedInstance();
			// The long count is narrowed to int for the board call.
			AchievementLeaderboardHelper.uploadLifetimeBubblesLeaderboard((int) popped);
		}
	}

	// ///////////////////////////////////////////////////////////// ads, sharing, about

	/**
	 * Release builds carry ads; debug and ad-free builds do not.
	 */
	public boolean isShowAds() {
		// Any build type other than RELEASE returns false.
		return BuildType.getSharedInstance().get() == BuildType.Type.RELEASE;
	}

	/**
	 * The height of the standard 50 dp banner, in camera units.
	 */
	public float getBannerHeight() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 50 dp in pixels, scaled by camera width over screen width: density 3 on a
		// 1080-pixel-wide screen gives 50*3*720/1080 = 100 units.
		return 50 * metrics.density * CAMERA_WIDTH / metrics.widthPixels;
	}

	public void startShareIntent() {
		// Activity starts and dialogs need the UI thread, so these helpers post to it and can be
		// called from the engine's thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message));
				// A null title lets the system use its default chooser title.
				startActivity(Intent.createChooser(share, null));
			}
		});
	}

	/**
	 * Opens the store page of the ad-free edition.
	 */
	public void startAdFreeIntent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds a market: link from R.string.adfree_app_id; with no app to handle it,
				// startActivity throws ActivityNotFoundException.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getString(R.string.adfree_app_id))));
			}
		});
	}

	public void showAboutDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The OK button has no listener; it only closes the dialog.
				new AlertDialog.Builder(BaseActivity.this).setTitle(R.string.about_title).setMessage(R.string.about_text)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	// ///////////////////////////////////////////////////////////// Play Games

	public GameHelper getGameHelper() {
		return mGameHelper;
	}

	public boolean isLoggedIn() {
		return mGameHelper.isSignedIn();
	}

	public String getLoggedInUser() {
		return Games.Players.getCurrentPlayer(mGameHelper.getApiClient()).getDisplayName();
	}

	public void startGamesLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The outcome of this sign-in comes back through onActivityResult and the listener
				// callbacks.
				mGameHelper.beginUserInitiatedSignIn();
			}
		});
	}

	public void startGamesLogout() {
		// Signing out also stores USER_HAS_LOGGED_OUT = 1, so the next onCreate turns off the
		// automatic connect until the user signs in again.
		mGameHelper.signOut();
		saveConfig(Config.USER_HAS_LOGGED_OUT, 1L);
		if (mCurrentScene instanceof PlayGamesScene) {
			((PlayGamesScene) mCurrentScene).updateDisplay();
		}
	}

	/**
	 * Merges the cloud records with the local ones, then sends the local records and their
	 * achievements. The first sign-in on this device adds the cloud lifetime count to the local one.
	 */
	@Override
	public void onSignInSucceeded() {
		DbHelper dbHelper = DbHelper.getInstance(this);
		dbHelper.open();
		// Any stored value, even 0, means a sign-in happened before; only a missing key makes this
		// the first. Both flags are then written in one save, and the logged-out flag is cleared
		// so later starts connect on their own.
		boolean firstLogIn = dbHelper.getConfig().get(Config.USER_HAS_BEEN_LOGGED_IN) == null;
		Map<String, Long> row = new HashMap<String, Long>();
		row.put(Config.USER_HAS_BEEN_LOGGED_IN, 1L);
		row.put(Config.USER_HAS_LOGGED_OUT, 0L);
		dbHelper.saveConfig(row);
		dbHelper.close();

		// Runs after the flags are saved; firstLogIn tells the merge whether to add the cloud
		// lifetime count.
		AchievementLeaderboardHelper.getSharedInstance().beginScoreMergeSync(firstLogIn);

		if (mCurrentScene instanceof PlayGamesScene) {
			((PlayGamesScene) mCurrentScene).updateDisplay();
		}
	}

	@Override
	public void onSignInFailed() {
	}

	public void onShowAchievementsRequested() {
		// When signed out, the request does nothing.
		if (isLoggedIn()) {
			startGamesScreen(Games.Achievements.getAchievementsIntent(mGameHelper.getApiClient()));
		}
	}

	public void onShowLeaderboardsRequested() {
		if (isLoggedIn()) {
			startGamesScreen(Games.Leaderboards.getAllLeaderboardsIntent(mGameHelper.getApiClient()));
		}
	}

	private void startGamesScreen(final Intent screen) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The result comes back through onActivityResult with RC_GAMES_SCREEN and goes to
				// GameHelper.
				startActivityForResult(screen, RC_GAMES_SCREEN);
			}
		});
	}
}
