/*
 * Runs a two-step quit confirmation during play, with only quit visible at first. Tapping quit
 * hides it, registers a 3-second TimerHandler and, after a short explosion, reveals yes and no.
 * When the timer fires it hides yes and no, shows quit and unregisters itself, so the choice
 * lapses after three seconds. Yes and no both make it fire at once by setting it to zero. Yes also
 * tears down the physics world on the update thread and shows the main menu.
 */
package com.belvinia.bubblepop_lib.button_layers;

import com.badlogic.gdx.physics.box2d.Body;
import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.MenuButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;

/**
 * Buttons to quit the game during the play.
 * <p/>
 * Quit - activates the other two buttons.
 * Yes - returns to main menu.
 * No - dismisses the last two.
 */
public class InGameQuitButtonLayer extends Entity {
   MenuButton quit;
   MenuButton yes;
   MenuButton no;

   /**
    * Created afresh by every quit tap in setQuitTimer. Yes and no become visible only after that,
    * so their callbacks find this field already set.
    */
   private TimerHandler resetQuitTimerHandler;

   /**
    * Half the game-over button scale: a 512-wide camera gives 0.3 and a 1024-wide one gives 0.6.
    */
   private float rectScale;

   public InGameQuitButtonLayer() {
      // base spacing unit relative to the camera width
      int baseMeasurement = (int) ((BaseActivity.getSharedInstance().mCamera.getWidth() * 3) / 26);

      // button scale relative to the camera width
      rectScale = BaseActivity.getSharedInstance().mCamera.getWidth() / 512.0f * 0.3f;

      quit = new MenuButton(10, rectScale, BaseActivity.getSharedInstance().getString(R.string.quit));
      yes = new MenuButton(10, rectScale, BaseActivity.getSharedInstance().getString(R.string.yes));
      no = new MenuButton(10, rectScale, BaseActivity.getSharedInstance().getString(R.string.no));

      quit.sprite.setColor(Colors.array[0]);
      yes.sprite.setColor(Colors.array[1]);
      no.sprite.setColor(Colors.array[5]);

      // All three share one row. For a 512-wide camera baseMeasurement is 59, so quit is at (88.5,
      // 59), no at x 153.6 and yes at x 358.4.
      quit.sprite.setPosition(1.5f * baseMeasurement, baseMeasurement);
      yes.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() * 0.7f, baseMeasurement);
      no.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() * 0.3f, baseMeasurement);

      // Kept hidden until a quit tap's explosion reveals them.
      yes.sprite.setVisible(false);
      no.sprite.setVisible(false);

      attachChild(quit.sprite);
      attachChild(yes.sprite);
      attachChild(no.sprite);

   }

   public boolean onTouch(TouchEvent pSceneTouchEvent) {
      // Yes and no are tested before quit, and hidden sprites are skipped, so only the buttons of
      // the current step react.
      if (yes.sprite.isVisible() && yes.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
         yesExplosion(yes.sprite, yes.sprite.getX(), yes.sprite.getY(), yes.sprite.getScaleX(), yes.sprite.getColor(), yes.sprite.getParent(), BaseActivity.getSharedInstance());

         return true;
      }

      if (no.sprite.isVisible() && no.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
         noExplosion(no.sprite, no.sprite.getX(), no.sprite.getY(), no.sprite.getScaleX(), no.sprite.getColor(), no.sprite.getParent(), BaseActivity.getSharedInstance());

         return true;
      }

      if (quit.sprite.isVisible() && quit.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
         quitExplosion(quit.sprite, quit.sprite.getX(), quit.sprite.getY(), quit.sprite.getScaleX(), quit.sprite.getColor(), quit.sprite.getParent(), BaseActivity.getSharedInstance());

         return true;
      }

      return false;
   }

   public void yesExplosion(final Sprite parent, final float posX, final float posY,
                            final float tapScale, final Color tapColor, final IEntity target, BaseGameActivity activity) {
      parent.setVisible(false);
      new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
         @Override
         public void onAfterExplosion() {
            // Zero makes the quit timer fire on its next update, which returns the layer to its
            // quit-only state.
            resetQuitTimerHandler.setTimerSeconds(0);

            // A java.util.Timer with zero delay runs this task once on its own background thread.
            // The task cancels the timer so that thread ends, then hands the real work to the
            // engine's update thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
               @Override
               public void run() {
                  timer.cancel();
                  // Queued so the physics world is changed only from the engine's update thread.
                  BaseActivity.getSharedInstance().runOnUpdateThread(new Runnable() {
                     @Override
                     public void run() {
                        // Failed removals are logged and skipped, so the menu is still shown.
                        // A copy, so the world's own collection does not change while it is walked.
                        ArrayList<Body> bodies = new ArrayList<Body>();
                        for (Iterator<Body> world = BaseActivity.getSharedInstance().mPhysicsWorld.getBodies(); world.hasNext();) {
                           bodies.add(world.next());
                        }
                        Iterator<Body> iterator = bodies.iterator();
                        while (iterator.hasNext()) {
                           try {
                              Body body = iterator.next();
                              BaseActivity.getSharedInstance().mPhysicsWorld.destroyBody(body);
                           } catch (final Exception exception) {
                              Debug.e(exception);
                           }
                        }
                        // Their bodies are gone, so no connector may read them any more.
                        BaseActivity.getSharedInstance().mPhysicsWorld.getPhysicsConnectorManager().clear();
                        BaseActivity.getSharedInstance().showMainMenu();
                     }
                  });
               }
            }, 0);
         }
      });
   }

   public void noExplosion(final Sprite parent, final float posX, final float posY,
                           final float tapScale, final Color tapColor, final IEntity target, BaseGameActivity activity) {
      parent.setVisible(false);
      // Only the no sprite is hidden here; yes stays visible until the timer, forced to zero when
      // this explosion ends, hides it.
      new Explosion(posX, posY, tapScale, tapColor, target, 0.5f, new Explosion.IAfterExplosion() {
         @Override
         public void onAfterExplosion() {
            // If the 3-second timer already fired during the explosion, it has unregistered itself
            // and this has no effect, but the layout was already reset by then.
            resetQuitTimerHandler.setTimerSeconds(0);
         }
      });
   }

   public void quitExplosion(final Sprite parent, final float posX, final float posY,
                             final float tapScale, final Color tapColor, final IEntity target, BaseGameActivity activity) {
      // The timer is created and registered before the explosion starts, so the three seconds
      // count from the tap, explosion included.
      parent.setVisible(false);
      setQuitTimer();
      // target is the quit sprite's parent, which is this layer as onTouch passes it, so it
      // matches the unregister call made on this layer in the timer callback.
      target.registerUpdateHandler(resetQuitTimerHandler);

      new Explosion(posX, posY, tapScale, tapColor, target, 0.5f, new Explosion.IAfterExplosion() {
         @Override
         public void onAfterExplosion() {
            yes.sprite.setVisible(true);
            no.sprite.setVisible(true);
         }
      });
   }


   /**
    * Builds a one-shot handler. After 3 seconds of updates it re-sorts children, unregisters
    * itself from this layer and swaps back to showing quit alone. Each quit tap replaces the
    * field, so yes and no always reset the latest handler.
    */
   private void setQuitTimer() {
      resetQuitTimerHandler = new TimerHandler(3.0f, new ITimerCallback() {
         @Override
         public void onTimePassed(final TimerHandler pTimerHandler) {
            sortChildren();
            unregisterUpdateHandler(pTimerHandler);
            yes.sprite.setVisible(false);
            no.sprite.setVisible(false);
            quit.sprite.setVisible(true);
         }
      });
   }
}
