/*
 * Runs the survival-mode playfield: it builds invisible static walls, lays out numbered bubbles on
 * a 3x3 grid, gives each a physics body moving at a fixed speed in a random direction, and removes
 * whichever bubble a touch lands on. The lists taps and bodys are static, so the constructor,
 * restart, purge, addTap and isTapTouched all change the same shared state. They are kept as
 * parallel lists, with bodys.get(i) belonging to taps.get(i), because every bubble and its body
 * are appended together. Each successful tap advances the static next counter. Every 10 taps this
 * raises the shared velocity, and every 20 taps it raises the minimum bubble count that
 * isBelowTapThreshold checks.
 */
package com.belvinia.bubblepop_lib.game_tap_layers;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.button_layers.InGameQuitButtonLayer;
import com.belvinia.bubblepop_lib.score_managers.SurvivalScoreManager;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.TapSurvival;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class TapLayerSurvival extends Entity {
    /**
     * Circle bodies in the same order as taps; the constructor replaces this list, so a new
     * instance drops any bodies held here by an earlier one.
     */
    public static LinkedList<Body> bodys;
    /**
     * Number the player should tap next, counted from 1 and wrapping from 100 back to 1.
     */
    private static int next = 1;
    private static int currentTap;
    private static float scale;

    /**
     * Set to true once more than 100 bubbles have been created since the last restart, and never
     * set back to false.
     */
    private static boolean numberRot = false;
    /**
     * Rotation direction passed to new bubbles; it keeps the last value chosen in addTap, and
     * stays 0 until more than 100 bubbles exist.
     */
    private static int rotateDir = 0;

    public int initialTapCount = 9;
    private int totalBubbles = 0;
    /**
     * Number given to the newest bubble; addTap increments it before use, so after a restart the
     * first added bubble is numbered 10.
     */
    private int currentLastTapId = 9;
    /**
     * Bubble count below which isBelowTapThreshold reports true; it starts at 9 and isTapTouched
     * raises it to at most 14.
     */
    private int minimumTapsThreshold = 9;

    /**
     * Counts added bubbles cyclically from 1 to 9; bubble positions are picked at random.
     */
    private int newTapPositionCounter = 1;

    /**
     * Shared by every bubble body, with density 0, elasticity 1 and friction 0.
     */
    FixtureDef BoxBodyFixtureDef = PhysicsFactory.createFixtureDef(0, 1, 0);
    public Body groundWallBody;
    public Body roofWallBody;
    public Body leftWallBody;
    public Body rightWallBody;

    private int[] verticalCoords;
    private int[] horizontalCoords;

    public static LinkedList<TapSurvival> taps;
    private InGameQuitButtonLayer quitButtonLayer;

    public TapLayerSurvival() {
        taps = new LinkedList<TapSurvival>();
        bodys = new LinkedList<Body>();
        final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 1, 0);
        // Ground and roof sit 2/3 of the camera width below and above the vertical centre, so the
        // play area is 4/3 of the width tall. For example, with a 720x1280 camera the ground is at
        // y=160 and the roof at y=1120.
        final Rectangle ground = new Rectangle(BaseActivity.getSharedInstance().CAMERA_WIDTH / 2.0F,
                BaseActivity.getSharedInstance().CAMERA_HEIGHT / 2.0F
                        - (BaseActivity.getSharedInstance().CAMERA_WIDTH * 2.0F / 3.0F), BaseActivity.getSharedInstance().CAMERA_WIDTH, 1,
                BaseActivity.getSharedInstance().getVertexBufferObjectManager());

        final Rectangle roof = new Rectangle(BaseActivity.getSharedInstance().CAMERA_WIDTH / 2.0F,
                BaseActivity.getSharedInstance().CAMERA_HEIGHT / 2.0F
                        + (BaseActivity.getSharedInstance().CAMERA_WIDTH * 2.0F / 3.0F), BaseActivity.getSharedInstance().CAMERA_WIDTH, 1,
                BaseActivity.getSharedInstance().getVertexBufferObjectManager());

        final Sprite header = new Sprite(BaseActivity.getSharedInstance().CAMERA_WIDTH / 2.0F, 0,
                BaseActivity.getSharedInstance().mHeaderTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        // One scale, fitted to the camera width, is used for both the header and the footer, and
        // it also sets their offsets from the roof and ground.
        float headerScale = BaseActivity.getSharedInstance().mCamera.getWidth() / header.getWidth();
        header.setY(roof.getY() + 174 * headerScale);
        header.setScale(headerScale);

        final Sprite footer = new Sprite(BaseActivity.getSharedInstance().CAMERA_WIDTH / 2.0F, 0,
                BaseActivity.getSharedInstance().mFooterTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        footer.setY(ground.getY() - 172 * headerScale);
        footer.setScale(headerScale);

        // Side walls sit one unit outside the left and right edges of the screen and span its full
        // height.
        final Rectangle left = new Rectangle(-1, BaseActivity.getSharedInstance().CAMERA_HEIGHT / 2.0F, 1,
                BaseActivity.getSharedInstance().CAMERA_HEIGHT, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        final Rectangle right = new Rectangle(BaseActivity.getSharedInstance().CAMERA_WIDTH + 1.0F,
                BaseActivity.getSharedInstance().CAMERA_HEIGHT / 2.0F, 1, BaseActivity.getSharedInstance().CAMERA_HEIGHT,
                BaseActivity.getSharedInstance().getVertexBufferObjectManager());

        // Walls are fully transparent; they exist only for their physics bodies.
        ground.setColor(0, 0, 0, 0);
        roof.setColor(0, 0, 0, 0);
        left.setColor(0, 0, 0, 0);
        right.setColor(0, 0, 0, 0);

        groundWallBody = PhysicsFactory.createBoxBody(BaseActivity.getSharedInstance().mPhysicsWorld, ground, BodyDef.BodyType.StaticBody,
                WALL_FIXTURE_DEF);
        roofWallBody = PhysicsFactory.createBoxBody(BaseActivity.getSharedInstance().mPhysicsWorld, roof, BodyDef.BodyType.StaticBody,
                WALL_FIXTURE_DEF);
        leftWallBody = PhysicsFactory.createBoxBody(BaseActivity.getSharedInstance().mPhysicsWorld, left, BodyDef.BodyType.StaticBody,
                WALL_FIXTURE_DEF);
        rightWallBody = PhysicsFactory.createBoxBody(BaseActivity.getSharedInstance().mPhysicsWorld, right, BodyDef.BodyType.StaticBody,
                WALL_FIXTURE_DEF);

        header.setColor(0xffdfe8ef);
        footer.setColor(0xffdfe8ef);

        attachChild(ground);
        attachChild(roof);
        attachChild(left);
        attachChild(right);
        attachChild(header);
        attachChild(footer);

        verticalCoords = new int[3];
        horizontalCoords = new int[3];

        // The play area is 4/3 of the width tall, so a third of it is always larger than a third
        // of the width, and spacing ends up as width/3. With width 720 this gives 240.
        int spacing = (int) Math.min((roof.getY() - ground.getY()) / 3, BaseActivity.getSharedInstance().mCamera.getWidth() / 3);

        // Centres the grid vertically inside the play area. With the 720x1280 example: (960 - 480)
        // / 2 + 160 = 400, so rows fall at 400, 640 and 880, and columns at 120, 360 and 600.
        int firstRowCoord = (int) (((roof.getY() - ground.getY()) - (spacing * 2)) / 2 + ground.getY());
        int firstColCoord = (int) ((BaseActivity.getSharedInstance().mCamera.getWidth() - (spacing * 2)) / 2);

        // Bubble scale relative to 1152, using the smaller camera side; with 720x1280 this is
        // 0.625.
        TapLayerSurvival.scale = Math.min(BaseActivity.getSharedInstance().mCamera.getHeight() / 1152f,
                BaseActivity.getSharedInstance().mCamera.getWidth() / 1152f);

        for (int i = 0; i < 3; i++) {
            verticalCoords[i] = (i * spacing) + firstRowCoord;
        }

        for (int i = 0; i < 3; i++) {
            horizontalCoords[i] = (i * spacing) + firstColCoord;
        }

        quitButtonLayer = new InGameQuitButtonLayer();
        attachChild(quitButtonLayer);

        // Builds the first set of bubbles straight away, so the layer is playable as soon as it is
        // constructed.
        this.restart();
    }

    /**
     * Resets counters and rebuilds the nine starting bubbles. Shuffling must come before drawTaps,
     * because drawTaps places bubbles on the grid in list order and appends their bodies in that
     * same order.
     */
    public void restart() {
        next = 1;
        totalBubbles = 0;
        currentLastTapId = 9;
        minimumTapsThreshold = 9;

        // The bubbles of a game under way go, with their bodies.
        for (TapSurvival t : taps) {
            t.clean();
        }
        // purge also clears taps, so the clean() calls above have to run first while the bubbles
        // are still listed.
        purge();
        taps.clear();
        this.clearUpdateHandlers();

        // Creates bubbles numbered 1 to initialTapCount; with the default of 9 they fill the 3x3
        // grid exactly.
        for (int i = 0; i < initialTapCount; i++) {
            currentTap = i + 1;
            totalBubbles++;
            TapSurvival t = new TapSurvival(currentTap, scale, Color.WHITE, 0, 0);
            taps.add(t);
        }

        // Randomise tap order
        this.shuffleTaps();

        // Randomly assign colours
        this.setColor();

        // Shuffle again so colours do not follow grid position
        this.shuffleTaps();

        this.drawTaps();

        this.startMotion();
        this.setVisible(true);
        this.setPosition(0, 0);
    }

    /**
     * Spreads the first size-1 bubbles over colour indices 0 to 8 and gives the last one index 15.
     * With 9 bubbles, index = i*9/8, so i=0 gives 0, i=4 gives 4 and i=7 gives 7. It needs at
     * least two bubbles, or the division is by zero.
     */
    private void setColor() {
        int index;
        for (int i = 0; i < taps.size() - 1; i++) {
            currentTap = i;
            index = (currentTap * 9) / (taps.size() - 1);
            taps.get(i).sprite.setColor(Colors.array[index]);
        }
        taps.get(taps.size() - 1).sprite.setColor(Colors.array[15]);
    }

    /**
     * Moves bubbles one by one, picked at random, into a new list, then swaps the static reference
     * to that list.
     */
    private void shuffleTaps() {
        LinkedList<TapSurvival> shuffledTaps = new LinkedList<TapSurvival>();

        while (!taps.isEmpty()) {
            Random r = new Random();
            int rand = r.nextInt(taps.size());
            shuffledTaps.add(taps.get(rand));
            taps.remove(rand);
        }

        taps = shuffledTaps;
    }

    /**
     * Fills the grid row by row, three columns per row, so more than nine bubbles would overrun
     * the three-entry coordinate arrays. Each bubble gets a dynamic circle body; the sprite is
     * stored as user data so purge can find its connector later.
     */
    private void drawTaps() {
        int row = 0;
        int col = 0;
        for (int i = 0; i < taps.size(); i++) {

            taps.get(i).sprite.setPosition(horizontalCoords[col], verticalCoords[row]);

            if (col == 2) {
                row++;
                col = 0;
            } else {
                col++;
            }

            attachChild(taps.get(i).sprite);
            Body circle = PhysicsFactory.createCircleBody(BaseActivity.getSharedInstance().mPhysicsWorld, taps.get(i).sprite,
                    BodyDef.BodyType.DynamicBody, BoxBodyFixtureDef);
            circle.setUserData(taps.get(i).sprite);
            BaseActivity.getSharedInstance().mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(taps.get(i).sprite, circle));
            bodys.add(circle);
        }
    }

    /**
     * Gives every body a speed equal to velocity in a random direction: xVel is in [0, velocity)
     * and yVel makes up the rest. For example, velocity 10 with xVel 6 gives yVel 8, and each
     * component then gets a random sign.
     */
    private void startMotion() {
        float xVel;
        float yVel;

        Random r = new Random();

        for (int i = 0; i < bodys.size(); i++) {

            xVel = r.nextFloat() * BaseActivity.getSharedInstance().velocity;
            yVel = (float) Math.sqrt(Math.pow(BaseActivity.getSharedInstance().velocity, 2) - (xVel * xVel));
            int xDir = r.nextInt(2);
            if (xDir == 0)
                xDir = -1;
            int yDir = r.nextInt(2);
            if (yDir == 0)
                yDir = -1;
            bodys.get(i).setLinearVelocity(xDir * xVel, yDir * yVel);

        }
    }

    /**
     * Same speed rule as startMotion, applied to a single body.
     */
    private void setRandomVelocity(Body b) {
        float xVel;
        float yVel;

        Random r = new Random();

        xVel = r.nextFloat() * BaseActivity.getSharedInstance().velocity;
        yVel = (float) Math.sqrt(Math.pow(BaseActivity.getSharedInstance().velocity, 2) - (xVel * xVel));
        int xDir = r.nextInt(2);
        if (xDir == 0)
            xDir = -1;
        int yDir = r.nextInt(2);
        if (yDir == 0)
            yDir = -1;
        b.setLinearVelocity(xDir * xVel, yDir * yVel);

    }

    /**
     * Clears taps before anything else, then for each body removes the connector tied to its
     * sprite and destroys the body in the physics world. Finally it resets the global velocity so
     * the next game starts at the base speed.
     */
    public static void purge() {

        taps.clear();

        for (Body b : bodys) {
            BaseActivity.getSharedInstance().mPhysicsWorld.unregisterPhysicsConnector(BaseActivity.getSharedInstance().mPhysicsWorld
                    .getPhysicsConnectorManager().findPhysicsConnectorByShape((Sprite) b.getUserData()));
            BaseActivity.getSharedInstance().mPhysicsWorld.destroyBody(b);
        }

        bodys.clear();
        BaseActivity.getSharedInstance().resetVelocity();

    }

    /**
     * Purges when the layer leaves the scene, so no bodies from this game stay in the physics
     * world.
     */
    @Override
    public void onDetached() {
        purge();
        super.onDetached();
    }

    /**
     * Picks from all 16 entries of Colors.array, including index 15, which setColor gives only to
     * the last starting bubble.
     */
    private int getRandomColor() {
        Random r = new Random();
        int s = r.nextInt(16);
        return Colors.array[s];
    }

    /**
     * Adds one bubble at a random grid cell, using the same body setup as drawTaps but with its
     * own random velocity. After 100 bubbles, new ones rotate at 1 + 0.25*(totalBubbles/100),
     * using integer division: 250 bubbles gives 1.5, in a random direction.
     */
    public void addTap() {

        currentLastTapId++;
        totalBubbles++;
        float rotateSpeed = 0f;
        // Bubble numbers wrap from 101 back to 1, matching the wrap of next in isTapTouched.
        if (currentLastTapId > 100)
            currentLastTapId = 1;

        if (totalBubbles > 100) {
            numberRot = true;
            rotateSpeed = 1f + (0.25f * (totalBubbles / 100));

            int rot = new Random().nextInt(2);
            if (rot > 0) {
                rotateDir = -1;
            } else {
                rotateDir = 1;
            }
        }

        final TapSurvival t = new TapSurvival(currentLastTapId, scale, Color.WHITE, rotateDir, rotateSpeed);
        t.sprite.setColor(getRandomColor());
        Random r = new Random();
        t.sprite.setPosition(horizontalCoords[r.nextInt(3)], verticalCoords[r.nextInt(3)]);
        newTapPositionCounter++;

        if (newTapPositionCounter > 9) {
            newTapPositionCounter = 1;
        }

        taps.add(t);
        attachChild(t.sprite);

        // The last bubble in the list gets z-index 0 and earlier ones get higher values, so older
        // bubbles are drawn over newer ones once sortChildren runs.
        int zIndex = 0;
        for (int i = taps.size() - 1; i >= 0; i--) {
            taps.get(i).sprite.setZIndex(zIndex);
            zIndex++;
        }

        this.sortChildren();

        Body circle = PhysicsFactory.createCircleBody(BaseActivity.getSharedInstance().mPhysicsWorld, t.sprite, BodyDef.BodyType.DynamicBody,
                BoxBodyFixtureDef);
        circle.setUserData(t.sprite);
        BaseActivity.getSharedInstance().mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(t.sprite, circle));
        setRandomVelocity(circle);
        bodys.add(circle);
    }

    public boolean isBelowTapThreshold() {
        return taps.size() < minimumTapsThreshold;
    }

    public static int nextTap() {
        return next;
    }

    /**
     * Checks bubbles in list order and handles only the first one under the touch. The touch goes
     * to the quit button only if no bubble was hit.
     */
    public boolean isTapTouched(final TouchEvent pSceneTouchEvent) {

        for (TapSurvival t : taps) {
            if (t.sprite.onAreaTouched(pSceneTouchEvent, 0, 0)) {

                // the tap was touched!
                new Explosion(t.sprite.getX(), t.sprite.getY(), t.sprite.getScaleX(), t.sprite.getColor(), t.sprite.getParent(), 1, null);

                BaseActivity.getSharedInstance().mPhysicsWorld.unregisterPhysicsConnector(BaseActivity.getSharedInstance().mPhysicsWorld
                        .getPhysicsConnectorManager().findPhysicsConnectorByShape(t.sprite));
                // The index is read before removal and used to drop the matching body, which keeps
                // taps and bodys parallel.
                int i = taps.indexOf(t);
                t.sprite.detachSelf();
                t.clean();
                SurvivalScoreManager.getSharedInstance().addScore();
                // next is incremented before the checks below, so tapping 30 makes next 31 and
                // triggers the speed increase.
                next++;

                if (next > 100)
                    next = 1;

                BaseActivity.getSharedInstance().mPhysicsWorld.destroyBody(bodys.get(taps.indexOf(t)));
                bodys.remove(bodys.get(i));
                taps.remove(t);

                // If modded by 10 gives remainder of 1 (e.g. after tapping 30) , increase velocity by 10%
                if (next % 10 == 1) {
                    float velocity = BaseActivity.getSharedInstance().velocity;
                    // Each raise is 10%, capped at maxVelocity; bodies that already exist keep
                    // their speed, and only bubbles created afterwards use the new value.
                    BaseActivity.getSharedInstance().velocity = Math.min(velocity * 1.1f, BaseActivity.getSharedInstance().maxVelocity);
                }
                // If modded by 20 gives remainder of 1 (e.g. after tapping 40), increase min taps
                if (next % 20 == 1) {
                    // Raises the bubble floor by one, up to 14, making isBelowTapThreshold true
                    // sooner.
                    minimumTapsThreshold = Math.min(minimumTapsThreshold + 1, 14);
                }

                // Returning here, straight after taps.remove, means the loop never advances over
                // the list it has just changed.
                return true;
            }
        }

        quitButtonLayer.onTouch(pSceneTouchEvent);

        return false;

    }

}
