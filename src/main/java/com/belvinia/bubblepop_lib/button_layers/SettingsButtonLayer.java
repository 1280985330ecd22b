/*
 * Builds the settings layer: on/off toggle pairs for sound effects and vibration, an ad-free
 * button, and back, about and help taps, all sized from the camera width of the shared
 * BaseActivity. Each toggle pair shares one position and shows one member at a time, chosen from
 * the stored getPlaySfx and getVibrate values. onTouch sends the first visible hit to a static
 * explosion method that hides the tapped sprite. Toggles store the new setting at once and reveal
 * the other member of the pair when the Explosion finishes, while the other taps act and reappear
 * in its callback. The toggle buttons are static fields so those static callbacks can reach them,
 * which means constructing another layer replaces the buttons they address.
 */
package com.belvinia.bubblepop_lib.button_layers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.utils.BuildType;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.MenuButton;
import com.belvinia.bubblepop_lib.utils.TitleTap;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;

public class SettingsButtonLayer extends Entity {

    /**
     * Static and recomputed by each constructor: scale for the three title taps, buttonScale for
     * the toggles, and adfreeScale for the smaller ad-free button.
     */
    private static float scale;
    private static float buttonScale;
    private static float adfreeScale;

    /**
     * Static because the static toggle methods reveal the opposite member through these fields.
     * They are read when the callback runs, so after a newer instance overwrites them, the
     * callbacks act on that instance's sprites.
     */
    static MenuButton sfxOn, sfxOff, adfree;
    static MenuButton vibrateOn, vibrateOff;
    TitleTap back, about, help;

    public SettingsButtonLayer() {

        int baseMeasurement = (int) (BaseActivity.getSharedInstance().mCamera.getWidth() * 3f / 26f);

        scale = BaseActivity.getSharedInstance().mCamera.getWidth() / 256f / 6.75f;
        // At width 1080: buttonScale = 1080/512*0.6 = 1.265625, adfreeScale = 0.73828125 and
        // icondelta = (int) 166.15 = 166.
        buttonScale = BaseActivity.getSharedInstance().mCamera.getWidth() / 512f * 0.6f;
        adfreeScale = BaseActivity.getSharedInstance().mCamera.getWidth() / 512f * 0.35f;

        int icondelta = (int) (BaseActivity.getSharedInstance().mCamera.getWidth() / 6.5f);

        sfxOn = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.on));
        sfxOff = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.off));
        vibrateOn = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.on));
        vibrateOff = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.off));

        sfxOn.sprite.setColor(Colors.array[3]);
        sfxOff.sprite.setColor(Colors.array[6]);
        vibrateOn.sprite.setColor(Colors.array[3]);
        vibrateOff.sprite.setColor(Colors.array[6]);

        // The sound row sits at camera height minus 6.5 base units and vibration 4.5 units lower;
        // with width 1080 and height 1920 that is y 1114 and y 556.
        sfxOn.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, BaseActivity.getSharedInstance().mCamera.getHeight() - baseMeasurement * 6.5f);
        // Off shares On's exact spot, so visibility alone decides which one is seen and tappable.
        sfxOff.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, sfxOn.sprite.getY());
        vibrateOn.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, sfxOn.sprite.getY() - baseMeasurement * 4.5f);
        vibrateOff.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, vibrateOn.sprite.getY());

        attachChild(sfxOn.sprite);
        attachChild(sfxOff.sprite);
        attachChild(vibrateOn.sprite);
        attachChild(vibrateOff.sprite);

        // Only one member of each pair is hidden. With sound on, sfxOn is hidden and sfxOff stays
        // shown, so the visible button is the one that switches the setting to its label.
        if (BaseActivity.getSharedInstance().getPlaySfx()) {
            sfxOn.sprite.setVisible(false);
        } else {
            sfxOff.sprite.setVisible(false);
        }

        if (BaseActivity.getSharedInstance().getVibrate()) {
            vibrateOn.sprite.setVisible(false);
        } else {
            vibrateOff.sprite.setVisible(false);
        }

        back = new TitleTap(TitleTap.BACK_ID, SettingsButtonLayer.scale, "");
        back.sprite.setColor(Colors.array[0]);
        back.sprite.setPosition(baseMeasurement, baseMeasurement * 1.5f);
        attachChild(back.sprite);

        about = new TitleTap(TitleTap.ABOUT_ID, SettingsButtonLayer.scale, "");
        about.sprite.setColor(Colors.array[4]);
        about.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() - baseMeasurement, baseMeasurement * 1.5f);
        attachChild(about.sprite);

        help = new TitleTap(TitleTap.HELP_ID, SettingsButtonLayer.scale, "");
        help.sprite.setColor(Colors.array[10]);
        // Help sits 1.25 icon steps left of about. At width 1080, about is at x 956 and help at
        // 956 - 207.5 = 748.5, both on the y 186 row with back at x 124.
        help.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() - baseMeasurement - icondelta * 1.25f, baseMeasurement * 1.5f);
        attachChild(help.sprite);

        adfree = new MenuButton(10, adfreeScale, BaseActivity.getSharedInstance().getString(R.string.adfree));
        adfree.sprite.setColor(Colors.array[14]);
        // Placed at 40% of the width (x 432 for 1080), between back and help on the same row.
        adfree.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() * 0.40f, baseMeasurement * 1.5f);
        attachChild(adfree.sprite);

        // Outside RELEASE builds the ad-free button stays hidden, and the isVisible check in
        // onTouch keeps it from being tapped.
        if (BuildType.getSharedInstance().get() != BuildType.Type.RELEASE) {
            adfree.sprite.setVisible(false);
        }
    }

    /**
     * Checks buttons in a fixed order and handles only the first visible hit, returning true when
     * one was handled. While a toggle's explosion runs, both members of its pair are hidden, so
     * further taps on that row are ignored until the callback reveals the other member.
     */
    public boolean onTouch(TouchEvent pSceneTouchEvent) {
        boolean result = false;
        if (sfxOn.sprite.isVisible() && sfxOn.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            sfxOnExplosion(sfxOn.sprite, sfxOn.sprite.getX(), sfxOn.sprite.getY(), sfxOn.sprite.getScaleX(), sfxOn.sprite.getColor(), sfxOn.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (sfxOff.sprite.isVisible() && sfxOff.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            sfxOffExplosion(sfxOff.sprite, sfxOff.sprite.getX(), sfxOff.sprite.getY(), sfxOff.sprite.getScaleX(), sfxOff.sprite.getColor(), sfxOff.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (vibrateOn.sprite.isVisible() && vibrateOn.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            vibrateOnExplosion(vibrateOn.sprite, vibrateOn.sprite.getX(), vibrateOn.sprite.getY(), vibrateOn.sprite.getScaleX(), vibrateOn.sprite.getColor(), vibrateOn.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (vibrateOff.sprite.isVisible() && vibrateOff.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            vibrateOffExplosion(vibrateOff.sprite, vibrateOff.sprite.getX(), vibrateOff.sprite.getY(), vibrateOff.sprite.getScaleX(), vibrateOff.sprite.getColor(), vibrateOff.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (adfree.sprite.isVisible() && adfree.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            adfreeExplosion(adfree.sprite, adfree.sprite.getX(), adfree.sprite.getY(), adfree.sprite.getScaleX(), adfree.sprite.getColor(), adfree.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (back.sprite.isVisible() && back.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            backExplosion(back.sprite, back.sprite.getX(), back.sprite.getY(), back.sprite.getScaleX(), back.sprite.getColor(), back.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (about.sprite.isVisible() && about.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            aboutExplosion(about.sprite, about.sprite.getX(), about.sprite.getY(), about.sprite.getScaleX(), about.sprite.getColor(), about.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (help.sprite.isVisible() && help.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            helpExplosion(help.sprite, help.sprite.getX(), help.sprite.getY(), help.sprite.getScaleX(), help.sprite.getColor(), help.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        }

        return result;
    }

    /**
     * The setting is stored before the animation starts. The tapped sprite is not shown again
     * here; the callback reveals sfxOff in its place, completing the swap.
     */
    public static void sfxOnExplosion(Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        BaseActivity.getSharedInstance().setPlaySfx(true);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                sfxOff.sprite.setVisible(true);
            }
        });
    }

    /**
     * Mirror of sfxOnExplosion: stores false at once and reveals sfxOn after the explosion.
     */
    public static void sfxOffExplosion(Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        BaseActivity.getSharedInstance().setPlaySfx(false);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                sfxOn.sprite.setVisible(true);
            }
        });
    }

    /**
     * Same swap pattern for vibration: store true, then reveal vibrateOff when the Explosion calls
     * back.
     */
    public static void vibrateOnExplosion(Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        BaseActivity.getSharedInstance().setVibrate(true);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                vibrateOff.sprite.setVisible(true);
            }
        });
    }

    /**
     * Stores false at once and later reveals vibrateOn in place of the tapped sprite.
     */
    public static void vibrateOffExplosion(Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        BaseActivity.getSharedInstance().setVibrate(false);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                vibrateOn.sprite.setVisible(true);
            }
        });
    }

    /**
     * Unlike the other taps, the ad-free action starts before the explosion, and the callback only
     * shows the button again.
     */
    public static void adfreeExplosion(final Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        BaseActivity.getSharedInstance().startAdFreeIntent();
        new Explosion(posX, posY, tapScale, tapColor, target, 1f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                parent.setVisible(true);
            }
        });
    }

    /**
     * Back, about and help each hide their tap, run their action in the Explosion callback, then
     * show the tap again.
     */
    public static void backExplosion(final Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                BaseActivity.getSharedInstance().showMainMenu();
                parent.setVisible(true);
            }
        });
    }

    public static void aboutExplosion(final Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {

                //show dialog
                BaseActivity.getSharedInstance().showAboutDialog();

                parent.setVisible(true);
            }
        });
    }

    public static void helpExplosion(final Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                BaseActivity.getSharedInstance().startHelp();
                parent.setVisible(true);
            }
        });
    }
}
