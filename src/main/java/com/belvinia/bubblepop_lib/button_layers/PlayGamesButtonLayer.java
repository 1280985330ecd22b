/*
 * Builds the Play Games menu layer: achievements, leaderboards and a login/logout pair stacked in
 * one spot, plus a back tap, all sized and placed from the camera width of the shared
 * BaseActivity. Touches passed to onTouch go to the first visible, enabled button hit, which hands
 * off to a static explosion method. Each of those hides the sprite, plays an Explosion, and in its
 * callback calls the matching BaseActivity action and shows the sprite again. Login state decides
 * which of the pair shows and whether the two score buttons are dimmed, and update() has to be
 * called again when that state changes.
 */
package com.belvinia.bubblepop_lib.button_layers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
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

public class PlayGamesButtonLayer extends Entity {

    /**
     * Shared by every instance and rewritten by each constructor; scale sizes the back tap and
     * buttonScale the four menu buttons.
     */
    private static float scale;
    private static float buttonScale;

    /**
     * Login and logout sit at the same position, so only one is visible at a time; the isVisible
     * checks in onTouch keep a tap from reaching the hidden one.
     */
    MenuButton playLogin, playLogout, leaderboards, achievements;
    TitleTap back;

    public PlayGamesButtonLayer() {

        // Layout unit taken from camera width: for a 1080-wide camera this is (int) 124.6 = 124,
        // which puts the bottom row at y 186.
        int baseMeasurement = (int) (BaseActivity.getSharedInstance().mCamera.getWidth() * 3f / 26f);

        // For width 1080: scale = 1080/256/6.75 = 0.625 and buttonScale = 1080/512*0.4 = 0.84375.
        scale = BaseActivity.getSharedInstance().mCamera.getWidth() / 256f / 6.75f;
        buttonScale = BaseActivity.getSharedInstance().mCamera.getWidth() / 512f * 0.4f;

        playLogin = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.login));
        playLogout = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.logout));
        leaderboards = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.leaderboards));
        achievements = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.achievements));

        achievements.sprite.setColor(Colors.array[8]);
        leaderboards.sprite.setColor(Colors.array[5]);
        playLogout.sprite.setColor(Colors.array[1]);
        playLogin.sprite.setColor(Colors.array[1]);

        // Buttons stack in steps of 240*buttonScale; at width 1080 achievements sits at y 186,
        // leaderboards at 388.5 and logout at 591.
        achievements.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, baseMeasurement*1.5f);
        leaderboards.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, achievements.sprite.getY() + 240f * buttonScale);
        playLogout.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, leaderboards.sprite.getY() + 240f * buttonScale);
        // Login takes logout's exact spot; the visibility set below picks which one is shown.
        playLogin.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2f, playLogout.sprite.getY());

        // Same rule as update(): when logged out, the score buttons drop to alpha 0.33. Because
        // onTouch only accepts them at alpha exactly 1f, they stay visible but ignore taps.
        if (BaseActivity.getSharedInstance().isLoggedIn()) {
            achievements.sprite.setAlpha(1f);
            leaderboards.sprite.setAlpha(1f);
            playLogin.sprite.setVisible(false);
            playLogout.sprite.setVisible(true);
        } else {
            achievements.sprite.setAlpha(0.33f);
            leaderboards.sprite.setAlpha(0.33f);
            playLogin.sprite.setVisible(true);
            playLogout.sprite.setVisible(false);
        }

        attachChild(achievements.sprite);
        attachChild(leaderboards.sprite);
        attachChild(playLogin.sprite);
        attachChild(playLogout.sprite);

        back = new TitleTap(TitleTap.BACK_ID, scale, "");
        back.sprite.setColor(Colors.array[0]);
        back.sprite.setPosition(baseMeasurement, baseMeasurement*1.5f);
        attachChild(back.sprite);
    }

    /**
     * Tests buttons in a fixed order and handles only the first hit, returning true when a touch
     * was consumed and false when no visible button was hit. A button hidden by its own explosion
     * cannot be tapped again until its callback shows it.
     */
    public boolean onTouch(TouchEvent pSceneTouchEvent) {
        boolean result = false;
        if (achievements.sprite.isVisible() && achievements.sprite.getAlpha() == 1f && achievements.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            achievementsExplosion(achievements.sprite, achievements.sprite.getX(), achievements.sprite.getY(), achievements.sprite.getScaleX(), achievements.sprite.getColor(), achievements.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (leaderboards.sprite.isVisible() && leaderboards.sprite.getAlpha() == 1f && leaderboards.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            leaderboardsExplosion(leaderboards.sprite, leaderboards.sprite.getX(), leaderboards.sprite.getY(), leaderboards.sprite.getScaleX(), leaderboards.sprite.getColor(), leaderboards.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (playLogin.sprite.isVisible() && playLogin.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            playLoginExplosion(playLogin.sprite, playLogin.sprite.getX(), playLogin.sprite.getY(), playLogin.sprite.getScaleX(), playLogin.sprite.getColor(), playLogin.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (playLogout.sprite.isVisible() && playLogout.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            playLogoutExplosion(playLogout.sprite, playLogout.sprite.getX(), playLogout.sprite.getY(), playLogout.sprite.getScaleX(), playLogout.sprite.getColor(), playLogout.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        } else if (back.sprite.isVisible() && back.sprite.onAreaTouched(pSceneTouchEvent, 0f, 0f)) {
            backExplosion(back.sprite, back.sprite.getX(), back.sprite.getY(), back.sprite.getScaleX(), back.sprite.getColor(), back.sprite.getParent(), BaseActivity.getSharedInstance());
            result = true;
        }

        return result;
    }

    /**
     * Shared shape of the five explosion methods: hide the tapped sprite at once, then start an
     * Explosion at its position, scale and color, with the sprite's parent as target. The action
     * runs and visibility is restored in onAfterExplosion.
     */
    public static void achievementsExplosion(final Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                // The achievements request runs before the sprite reappears.
                BaseActivity.getSharedInstance().onShowAchievementsRequested();
                parent.setVisible(true);
            }
        });
    }

    public static void leaderboardsExplosion(final Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        new Explosion(posX, posY, tapScale, tapColor, target, 1.0f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                BaseActivity.getSharedInstance().onShowLeaderboardsRequested();
                parent.setVisible(true);
            }
        });
    }

    public static void playLoginExplosion(final Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        // Login and logout pass 0.5f to Explosion where the other buttons pass 1.0f, and they show
        // the sprite again before starting their action.
        new Explosion(posX, posY, tapScale, tapColor, target, 0.5f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                // Restoring playLogin here does not swap the pair; only update() shows logout once
                // the login state has changed.
                parent.setVisible(true);
                BaseActivity.getSharedInstance().startGamesLogin();
            }
        });
    }

    public static void playLogoutExplosion(final Sprite parent, float posX, float posY, float tapScale, Color tapColor, IEntity target, BaseGameActivity activity) {
        parent.setVisible(false);
        new Explosion(posX, posY, tapScale, tapColor, target, 0.5f, new Explosion.IAfterExplosion() {
            @Override
            public void onAfterExplosion() {
                parent.setVisible(true);
                BaseActivity.getSharedInstance().startGamesLogout();
            }
        });
    }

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

    /**
     * Reapplies the constructor's login-state rule. Logged in shows logout and full-alpha score
     * buttons; logged out shows login and dims the score buttons to 0.33, which disables them in
     * onTouch.
     */
    public void update() {
        if (BaseActivity.getSharedInstance().isLoggedIn()) {
            achievements.sprite.setAlpha(1f);
            leaderboards.sprite.setAlpha(1f);
            playLogin.sprite.setVisible(false);
            playLogout.sprite.setVisible(true);
        } else {
            achievements.sprite.setAlpha(0.33f);
            leaderboards.sprite.setAlpha(0.33f);
            playLogin.sprite.setVisible(true);
            playLogout.sprite.setVisible(false);
        }
    }
}
