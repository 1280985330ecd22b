/*
 * Places a single back tap at a fixed spot near the camera's origin corner, scaled from the camera
 * width. Touching it while visible hides it and plays an Explosion at its position. When the
 * explosion ends, settings is started and the tap is shown again.
 */
package com.belvinia.bubblepop_lib.button_layers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.TitleTap;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;

/**
 * One back button that returns to the settings.
 */
public class HelpButtonLayer extends Entity {
   /**
    * Static, so every instance shares the value set by the most recent constructor.
    */
   private static float scale;

   TitleTap back;

   public HelpButtonLayer() {

      // base spacing unit relative to the camera width
      int baseMeasurement = (int) ((BaseActivity.getSharedInstance().mCamera.getWidth() * 3) / 26);

      // button scale relative to the camera width
      scale = BaseActivity.getSharedInstance().mCamera.getWidth() / 256.0f / 6.75f;

      back = new TitleTap(TitleTap.BACK_ID, scale, "");

      back.sprite.setColor(Colors.array[0]);

      // Worked example for a 1080-wide camera. baseMeasurement = (int)(3240 / 26) = 124, so the
      // tap sits at (124, 186), and scale = 1080 / 256 / 6.75 = 0.625.
      back.sprite.setPosition(baseMeasurement, 1.5f * baseMeasurement);

      attachChild(back.sprite);

   }

   public boolean onTouch(TouchEvent pSceneTouchEvent) {
      // The tap is hidden while its explosion plays, so repeated touches are ignored until
      // settings has been started.
      if (back.sprite.isVisible() && back.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
         backExplosion(back.sprite, back.sprite.getX(), back.sprite.getY(), back.sprite.getScaleX(), back.sprite.getColor(), back.sprite.getParent(), BaseActivity.getSharedInstance());

         return true;
      }

      return false;
   }

   /**
    * Static; the explosion callback starts settings before making the tap visible again.
    */
   public static void backExplosion(final Sprite parent, final float posX, final float posY,
                                    final float tapScale, final Color tapColor, final IEntity target, BaseGameActivity activity) {
      parent.setVisible(false);
      new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
         @Override
         public void onAfterExplosion() {
            BaseActivity.getSharedInstance().startSettings();
            parent.setVisible(true);
         }
      });
   }
}
