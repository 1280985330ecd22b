/*
 * Shows the main menu's quit confirmation: two buttons on the menu's icon row and a 3-second timer
 * that hides the layer and calls the abort callback. Calling setVisible(true) restarts that timer.
 * The No button cuts the timer short so the same hide-and-restore path runs at once, and the Yes
 * button cancels it and exits the app after its explosion.
 */
package com.belvinia.bubblepop_lib.button_layers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.MenuButton;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;

public class MainMenuYesNoButtonLayer extends Entity
{
	public interface IQuitAbortedCallback
	{
		void OnQuitAborted();
	}

	private IQuitAbortedCallback callback = null;
	/**
	 * noExplosion and yesExplosion read this field and act on whichever timer the latest show
	 * registered.
	 */
	private TimerHandler resetQuitTimerHandler;

	private float rectScale;

	MenuButton yes;
	MenuButton no;

	public MainMenuYesNoButtonLayer(IQuitAbortedCallback callback)
	{
		this.callback = callback;
		// Same formula as the menu's firstColCoord, so y = 1.5 × baseMeasurement puts both buttons
		// on the exit icon's row. rectScale is half the menu's buttonScale.
		int baseMeasurement = (int) (BaseActivity.getSharedInstance().mCamera.getWidth() * 3f / 26f);
		rectScale = BaseActivity.getSharedInstance().mCamera.getWidth() / 512f * 0.3f;

		yes = new MenuButton(10, rectScale, BaseActivity.getSharedInstance().getString(R.string.quit4));
		no = new MenuButton(10, rectScale, BaseActivity.getSharedInstance().getString(R.string.quit5));

		yes.sprite.setColor(Colors.array[1]);
		no.sprite.setColor(Colors.array[5]);

		yes.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() * 0.7f, baseMeasurement * 1.5f);
		no.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() * 0.3f, baseMeasurement * 1.5f);

		attachChild(yes.sprite);
		attachChild(no.sprite);
	}

	public boolean onTouch(TouchEvent pSceneTouchEvent)
	{
		boolean rc = false;

		if (yes.sprite.isVisible() && yes.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			yesExplosion(yes.sprite, yes.sprite.getX(), yes.sprite.getY(), yes.sprite.getScaleX(), yes.sprite.getColor(), yes.sprite.getParent(),
					BaseActivity.getSharedInstance());
			rc = true;
		}
		else if (no.sprite.isVisible() && no.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
		{
			noExplosion(no.sprite, no.sprite.getX(), no.sprite.getY(), no.sprite.getScaleX(), no.sprite.getColor(), no.sprite.getParent(),
					BaseActivity.getSharedInstance());
			rc = true;
		}
		return rc;
	}

	public void yesExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		parent.setVisible(false);
		// Cancelling the timer first stops it from hiding the layer and restoring the menu icons
		// while the exit explosion plays.
		this.unregisterUpdateHandler(resetQuitTimerHandler);
		new Explosion(posX, posY, scale, myColor, target, 1.0f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				BaseActivity.getSharedInstance().exit();
			}
		});
	}

	public void noExplosion(final Sprite parent, float posX, float posY, float scale, Color myColor, IEntity target, BaseGameActivity activity)
	{
		parent.setVisible(false);
		new Explosion(posX, posY, scale, myColor, target, 0.5f, new Explosion.IAfterExplosion()
		{
			@Override
			public void onAfterExplosion()
			{
				// Setting the pending timer to zero seconds makes it expire on a coming update.
				// The abort then runs through the same path as a timeout: the layer hides and the
				// callback restores the menu icons. The button is shown again so it is ready for
				// the next prompt.
				resetQuitTimerHandler.setTimerSeconds(0);
				parent.setVisible(true);
			}
		});
	}

	private void setQuitTimer()
	{
		// Each call registers a new handler, in place of one from an earlier show that is still
		// pending.
		this.unregisterUpdateHandler(resetQuitTimerHandler);
		resetQuitTimerHandler = new TimerHandler(3f, new ITimerCallback()
		{
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler)
			{
				// setVisible(false) does not register a new timer, so this firing ends the cycle.
				MainMenuYesNoButtonLayer.this.sortChildren();
				MainMenuYesNoButtonLayer.this.unregisterUpdateHandler(pTimerHandler);
				MainMenuYesNoButtonLayer.this.setVisible(false);
				if (callback != null)
				{
					callback.OnQuitAborted();
				}
			}
		});
		this.registerUpdateHandler(resetQuitTimerHandler);
	}

	// showing the layer starts the timer that hides it again
	@Override
	public void setVisible(boolean visible)
	{
		// Hiding does not unregister a timer that is still pending; only showing touches the
		// timer.
		if (visible)
		{
			setQuitTimer();
		}
		super.setVisible(visible);
	}
}
