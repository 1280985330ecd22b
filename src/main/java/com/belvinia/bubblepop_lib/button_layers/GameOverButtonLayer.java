/*
 * Lays out replay and main-menu buttons centred on the camera's width, stacked along y and sized
 * from the camera width. onTouch checks replay first and then main menu, and only visible sprites
 * count. A hit hides the sprite and plays an Explosion at its spot. When the explosion finishes,
 * the game restarts or the main menu is shown, and the sprite is made visible again.
 */
package com.belvinia.bubblepop_lib.button_layers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.MenuButton;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;

/**
 * Two buttons for game over scene.
 * <p/>
 * Replay - restarts the game.
 * Main Menu - shows main menu.
 */
public class GameOverButtonLayer extends Entity {
   /**
    * Static, so every instance shares the value written by the most recent constructor, which
    * recomputes it from the camera width.
    */
   private static float buttonScale;

   MenuButton replay;
   MenuButton mainMenu;

   public GameOverButtonLayer() {
      // base spacing unit relative to the camera width
      int baseMeasurement = (int) ((BaseActivity.getSharedInstance().mCamera.getWidth() * 3) / 26);

      // button scale relative to the camera width
      buttonScale = BaseActivity.getSharedInstance().mCamera.getWidth() / 512.0f * 0.6f;

      replay = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.replay));
      mainMenu = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.main_menu));

      replay.sprite.setColor(Colors.array[1]);
      mainMenu.sprite.setColor(Colors.array[5]);

      // Worked example for a 512-wide camera with a 100-high sprite. baseMeasurement is (int)(1536
      // / 26) = 59 and buttonScale is 0.6. Main menu sits at y (59 + 60) / 2 = 59.5. Replay sits
      // at 59.5 + 60 + 29.5 = 149, one scaled height plus half a unit further along.
      mainMenu.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2.0f, (baseMeasurement + mainMenu.sprite.getHeight() * buttonScale) / 2.0f);
      replay.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2.0f, mainMenu.sprite.getY() + mainMenu.sprite.getHeight() * buttonScale + baseMeasurement / 2.0f);

      attachChild(replay.sprite);
      attachChild(mainMenu.sprite);
   }

   public boolean onTouch(TouchEvent pSceneTouchEvent) {
      // Visibility is checked first, so a button hidden during its explosion cannot be triggered a
      // second time.
      if (replay.sprite.isVisible() && replay.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
         replayExplosion(replay.sprite, replay.sprite.getX(), replay.sprite.getY(), replay.sprite.getScaleX(), replay.sprite.getColor(), replay.sprite.getParent(), BaseActivity.getSharedInstance());

         return true;
      }

      if (mainMenu.sprite.isVisible() && mainMenu.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
         mainMenuExplosion(mainMenu.sprite, mainMenu.sprite.getX(), mainMenu.sprite.getY(), mainMenu.sprite.getScaleX(), mainMenu.sprite.getColor(), mainMenu.sprite.getParent(), BaseActivity.getSharedInstance());

         return true;
      }

      return false;
   }

   /**
    * Static and driven only by its arguments. It hides parent, runs an Explosion at posX/posY with
    * the tap's scale and colour on target, and once that ends restarts the game and shows parent
    * again.
    */
   public static void replayExplosion(final Sprite parent, final float posX, final float posY,
                                      final float tapScale, final Color tapColor, final IEntity target, final BaseGameActivity activity) {
      parent.setVisible(false);
      new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
         @Override
         public void onAfterExplosion() {
            BaseActivity.getSharedInstance().restartGame();
            parent.setVisible(true);
         }
      });
   }

   /**
    * Follows the same pattern as replayExplosion, but the callback shows the main menu instead of
    * restarting.
    */
   public static void mainMenuExplosion(final Sprite parent, final float posX, final float posY,
                                        final float tapScale, final Color tapColor, final IEntity target, final BaseGameActivity activity) {
      parent.setVisible(false);
      new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
         @Override
         public void onAfterExplosion() {
            BaseActivity.getSharedInstance().showMainMenu();
            parent.setVisible(true);
         }
      });
   }
}
