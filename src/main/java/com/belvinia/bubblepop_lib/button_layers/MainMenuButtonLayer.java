/*
 * Builds the main menu from the camera size: ten letter sprites spelling the title in two rows,
 * three stacked mode buttons, an exit icon with its yes/no confirmation layer, and three icons on
 * the exit icon's row. onTouch sends a touch to the first visible sprite it hits. Every handler
 * hides that sprite and plays an Explosion. The action (starting a game, opening a menu, showing
 * the quit prompt) runs in the Explosion's completion callback or, for sharing, on a timer. While
 * the quit prompt is up its abort callback restores the exit icon and the other three icons.
 */
package com.belvinia.bubblepop_lib.button_layers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.MenuButton;
import com.belvinia.bubblepop_lib.utils.TitleTap;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;

public class MainMenuButtonLayer extends Entity
{

	private int[] titleHorizontalCoords = new int[6];
	private int[] titleVerticalCoords = new int[2];
	/**
	 * Static, so building another instance overwrites both values for all instances; each depends
	 * only on the camera width.
	 */
	private static float scale;
	private static float buttonScale;

	TitleTap[] titleTaps;
	MenuButton survival;
	MenuButton timeTrial;
	MenuButton levels;

	TitleTap exit;
	MainMenuYesNoButtonLayer exitYesNoButtons;

	TitleTap share;
	TitleTap googlePlayGames;
	TitleTap settings;

	public MainMenuButtonLayer()
	{
		// With a 1300-wide camera, spacing is 200 and firstColCoord is 150, so the six columns
		// fall at 150, 350, ... 1150. The last column keeps the same 150 margin from the right
		// edge (3/26 + 5 × 2/13 = 23/26 of the width). firstRowCoord is the camera height minus
		// 225.
		int spacing = (int) (BaseActivity.getSharedInstance().mCamera.getWidth() / 6.5f);
		int firstColCoord = (int) (BaseActivity.getSharedInstance().mCamera.getWidth() * 3f / 26f);
		int firstRowCoord = (int) (BaseActivity.getSharedInstance().mCamera.getHeight() - firstColCoord * 1.5f);

		// For a width of 1300, scale is about 0.75 for the letters and icons and buttonScale about
		// 1.52 for the mode buttons.
		scale = BaseActivity.getSharedInstance().mCamera.getWidth() / 256f / 6.75f;
		buttonScale = BaseActivity.getSharedInstance().mCamera.getWidth() / 512f * 0.6f;

		titleVerticalCoords[0] = firstRowCoord;
		// The second row sits 1.25 spacings below the first, which is 250 in the 1300-wide
		// example.
		titleVerticalCoords[1] = firstRowCoord - (int) (spacing * 1.25f);

		titleHorizontalCoords[0] = firstColCoord;
		titleHorizontalCoords[1] = firstColCoord + spacing;
		titleHorizontalCoords[2] = firstColCoord + spacing * 2;
		titleHorizontalCoords[3] = firstColCoord + spacing * 3;
		titleHorizontalCoords[4] = firstColCoord + spacing * 4;
		titleHorizontalCoords[5] = firstColCoord + spacing * 5;

		String bubble = "BUBBLE";
		String pop = "POP!";

		// 10 title letters
		// the first 6 are bubble
		// the last 4 are pop
		titleTaps = new TitleTap[10];

		// create [0-5] for top row (horizontally)
		for (int i = 0; i < 6; i++)
		{
			titleTaps[i] = new TitleTap(i, scale, String.valueOf(bubble.charAt(i)));
			titleTaps[i].sprite.setColor(Colors.titleArray[i]);
			titleTaps[i].sprite.setPosition(titleHorizontalCoords[i], titleVerticalCoords[0]);
			attachChild(titleTaps[i].sprite);
		}

		// create [6-9] for second row (horizontally)
		for (int i = 0; i < 4; i++)
		{
			// POP! takes columns 1 to 4, centring its four letters under the middle of BUBBLE's
			// six. Indices 6-9 carry on through titleArray's colours after BUBBLE's.
			titleTaps[i + 6] = new TitleTap(i + 6, scale, String.valueOf(pop.charAt(i)));
			titleTaps[i + 6].sprite.setColor(Colors.titleArray[i + 6]);
			titleTaps[i + 6].sprite.setPosition(titleHorizontalCoords[i + 1], titleVerticalCoords[1]);
			attachChild(titleTaps[i + 6].sprite);
		}

		survival = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.start1));
		timeTrial = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.start2));
		levels = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.start3));

		survival.sprite.setColor(Colors.array[1]);
		timeTrial.sprite.setColor(Colors.array[5]);
		levels.sprite.setColor(Colors.array[8]);

		// The survival button's centre is 1.5 margins below the second title row, plus half its
		// scaled height. Each following button is 240 × buttonScale lower than the one before.
		survival.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, titleVerticalCoords[1] - firstColCoord * 1.5f
				- (survival.sprite.getHeight() * buttonScale) / 2f);
		timeTrial.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, survival.sprite.getY() - 240f * buttonScale);
		levels.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, timeTrial.sprite.getY() - 240f * buttonScale);

		attachChild(survival.sprite);
		attachChild(timeTrial.sprite);
		attachChild(levels.sprite);

		exit = new TitleTap(10, scale, "X");
		// The abort callback reads share, settings and googlePlayGames only when it runs, so
		// assigning them after this call works as long as the prompt is not shown during
		// construction. It brings back the exit icon and the three icons that showExitYesNoButtons
		// hid.
		exitYesNoButtons = new MainMenuYesNoButtonLayer(new MainMenuYesNoButtonLayer.IQuitAbortedCallback()
		{
			@Override
			public void OnQuitAborted()
			{
				// show all primitives again
				exit.sprite.setVisible(true);
				share.sprite.setVisible(true);
				settings.sprite.setVisible(true);
				googlePlayGames.sprite.setVisible(true);
			}
		});
		share = new TitleTap(TitleTap.SHARE_ID, scale, "");
		googlePlayGames = new TitleTap(TitleTap.GOOGLE_PLAY_GAMES_ID, scale, "");
		settings = new TitleTap(TitleTap.SETTINGS_ID, scale, "");

		exit.sprite.setColor(Colors.array[14]);
		share.sprite.setColor(Colors.array[0]);
		googlePlayGames.sprite.setColor(Colors.array[10]);
		settings.sprite.setColor(Colors.array[4]);

		// exit and settings mirror each other, each firstColCoord in from its own side, both at y
		// = 1.5 × firstColCoord. share and googlePlayGames sit 2.5 and 1.25 spacings left of
		// settings.
		exit.sprite.setPosition(firstColCoord, 1.5f * firstColCoord);
		share.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() - firstColCoord - spacing * 2.5f, 1.5f * firstColCoord);
		googlePlayGames
				.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() - firstColCoord - spacing * 1.25f, 1.5f * firstColCoord);
		settings.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() - firstColCoord, 1.5f * firstColCoord);

		// Only setVisible(true) starts the layer's auto-hide timer, so hiding it here leaves no
		// timer pending until the exit icon is tapped.
		exitYesNoButtons.setVisible(false);

		attachChild(exit.sprite);
		attachChild(exitYesNoButtons);
		attachChild(share.sprite);
		attachChild(googlePlayGames.sprite);
		attachChild(settings.sprite);
	}

	// /////////////////////////////////////// onTouch method
	// PROCESS TOUCHES FOR NON-BUBBLE GAME OBJECT! ///////////////////////////
	public boolean onTouch(TouchEvent pSceneTouchEvent)
	{
		// Sprites are checked in a fixed order and the first visible one under the touch wins.
		// Each handler hides its sprite at once, so repeated taps during an explosion fall through
		// instead of starting the action again.
		boolean rc;
		if (survival.sprite.isVisible() && survival.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			survivalExplosion(survival.sprite, survival.sprite.getX(), survival.sprite.getY(), survival.sprite.getScaleX(), survival.sprite.getColor(),
					survival.sprite.getParent(), BaseActivity.getSharedInstance());
			rc = true;
		}
		else if (timeTrial.sprite.isVisible() && timeTrial.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			timeTrialExplosion(timeTrial.sprite, timeTrial.sprite.getX(), timeTrial.sprite.getY(), timeTrial.sprite.getScaleX(), timeTrial.sprite.getColor(),
					timeTrial.sprite.getParent(), BaseActivity.getSharedInstance());
			rc = true;
		}
		else if (levels.sprite.isVisible() && levels.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			levelsExplosion(levels.sprite, levels.sprite.getX(), levels.sprite.getY(), levels.sprite.getScaleX(), levels.sprite.getColor(),
					levels.sprite.getParent(), BaseActivity.getSharedInstance());
			rc = true;
		}
		else if (exit.sprite.isVisible() && exit.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			exitExplosion(exit.sprite, exit.sprite.getX(), exit.sprite.getY(), exit.sprite.getScaleX(), exit.sprite.getColor(), exit.sprite.getParent(),
					BaseActivity.getSharedInstance());
			rc = true;
		}
		else if (share.sprite.isVisible() && share.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			shareExplosion(share.sprite, share.sprite.getX(), share.sprite.getY(), share.sprite.getScaleX(), share.sprite.getColor(), share.sprite.getParent(),
					BaseActivity.getSharedInstance());
			rc = true;
		}
		else if (googlePlayGames.sprite.isVisible() && googlePlayGames.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			googlePlayGamesExplosion(googlePlayGames.sprite, googlePlayGames.sprite.getX(), googlePlayGames.sprite.getY(), googlePlayGames.sprite.getScaleX(),
					googlePlayGames.sprite.getColor(), googlePlayGames.sprite.getParent(), BaseActivity.getSharedInstance());
			rc = true;
		}
		else if (settings.sprite.isVisible() && settings.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			settingsExplosion(settings.sprite, settings.sprite.getX(), settings.sprite.getY(), settings.sprite.getScaleX(), settings.sprite.getColor(),
					settings.sprite.getParent(), BaseActivity.getSharedInstance());
			rc = true;
		}
		else
		{
			// The prompt's own return value is not used: this branch returns true only when a
			// title letter is hit.
			if (exitYesNoButtons.isVisible())
			{
				exitYesNoButtons.onTouch(pSceneTouchEvent);
			}

			for (final TitleTap t : titleTaps)
			{
				if (t.sprite.isVisible() && t.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
				{
					createExplosion(t.sprite, t.sprite.getX(), t.sprite.getY(), t.sprite.getScaleX(), t.sprite.getColor(), t.sprite.getParent(),
							BaseActivity.getSharedInstance());
					return true;
				}
			}
			rc = false;
		}
		return rc;
	}

	// /////////////////////////////////////// createExplosion method
	public static void createExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		// Title letters have no action: the letter vanishes for the explosion and reappears when
		// it ends.
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 1.0f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				parent.setVisible(true);
			}
		});
	}

	/**
	 * The game starts only after the explosion finishes. The button is then made visible again, so
	 * it is ready when the menu comes back.
	 */
	public static void survivalExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 1.0f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				BaseActivity.getSharedInstance().startBasicSurvivalGame();
				parent.setVisible(true);
			}
		});
	}

	public static void timeTrialExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 1.0f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				BaseActivity.getSharedInstance().showTimeTrialMenu();
				parent.setVisible(true);
			}
		});
	}

	public static void levelsExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 1.0f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				BaseActivity.getSharedInstance().startBasicLevelGame();
				parent.setVisible(true);
			}
		});
	}

	public void exitExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		// The exit icon is not made visible again here. It stays hidden until the prompt's abort
		// callback restores it; if Yes is chosen the app exits instead.
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 0.5f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				showExitYesNoButtons();
			}
		});
	}

	private void showExitYesNoButtons()
	{
		// This clears the row where the yes and no buttons appear; exitExplosion has already
		// hidden the exit icon.
		share.sprite.setVisible(false);
		settings.sprite.setVisible(false);
		googlePlayGames.sprite.setVisible(false);

		exitYesNoButtons.setVisible(true);
	}

	public static void shareExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 1.0f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				parent.setVisible(true);
			}
		});
		// Sharing is started by a separate 0.5-second timer on target, not by the explosion's
		// completion. The handler unregisters itself, so it fires once per tap.
		target.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(TimerHandler pTimerHandler)
			{
				target.unregisterUpdateHandler(pTimerHandler);
				BaseActivity.getSharedInstance().startShareIntent();
			}
		}));
	}

	public static void googlePlayGamesExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target,
			BaseGameActivity activity)
	{
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 1.0f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				BaseActivity.getSharedInstance().startPlayGames();
				parent.setVisible(true);
				parent.setChildrenVisible(true);
			}
		});
	}

	public static void settingsExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 1.0f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				BaseActivity.getSharedInstance().startSettings();
				parent.setVisible(true);
				parent.setChildrenVisible(true);
			}
		});
	}
}
