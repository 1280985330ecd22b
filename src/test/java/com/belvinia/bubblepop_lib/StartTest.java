/*
 * Launches the activity directly with Robolectric and checks the camera size, the gravity-free
 * physics world, and the splash scene with its title letters. It then advances the main looper's
 * clock until the main menu replaces the splash, and checks the menu's texts and icon bubbles. The
 * helpers walk the scene's entities through Game.entities.
 */
package com.belvinia.bubblepop_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.belvinia.bubblepop_lib.scenes.MainMenuScene;
import com.belvinia.bubblepop_lib.scenes.SplashScene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: camera, physics world, the splash, then the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The title is laid out as ten separate single-letter texts.
	 */
	private static final List<String> TITLE = List.of("B", "U", "B", "B", "L", "E", "P", "O", "P", "!");

	@Test
	public void launchShowsSplashThenMainMenu() {
		Game.resetProcess();
		// setup runs the activity through create, start and resume, so the engine and first scene
		// exist on return.
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

		assertEquals(720f, activity.mCamera.getWidth(), 0f);
		assertTrue("camera height " + activity.mCamera.getHeight(), activity.mCamera.getHeight() >= 960f);
		// The width is fixed at 720, while the height is at least 960 and must match
		// CAMERA_HEIGHT.
		assertEquals(activity.CAMERA_HEIGHT, activity.mCamera.getHeight(), 0f);
		// The Box2D world is read from a private field so that its gravity can be checked as zero
		// in both axes.
		World world = (World) Game.getField(activity.mPhysicsWorld, "mWorld");
		assertEquals(new Vector2(0, 0), world.getGravity());

		assertEquals(SplashScene.class, activity.mCurrentScene.getClass());
		assertSame(activity.mCurrentScene, activity.getEngine().getScene());
		assertEquals(TITLE, texts(activity.mCurrentScene));
		// The splash is still shown at 1.5 s but has been replaced by 2.5 s.
		idle(1500);
		assertEquals(SplashScene.class, activity.mCurrentScene.getClass());

		idle(1000);
		assertEquals(MainMenuScene.class, activity.mCurrentScene.getClass());
		assertSame(activity.mCurrentScene, activity.getEngine().getScene());
		List<String> texts = texts(activity.mCurrentScene);
		// The menu begins with the same ten title letters before its own texts.
		assertEquals(TITLE, texts.subList(0, 10));
		assertTrue(texts.toString(), texts.containsAll(List.of("Survival", "Time Trial", "Levels", "X")));
		for (TextureRegion icon : new TextureRegion[] { activity.mShareTextureRegion, activity.mGooglePlayGamesTextureRegion,
				activity.mSettingsTextureRegion }) {
			assertTrue(iconShown(activity, icon));
		}
	}

	private static void idle(long millis) {
		// Advances the main looper's virtual clock, running every task that falls due within the
		// interval.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static List<String> texts(IEntity root) {
		List<String> texts = new ArrayList<String>();
		for (IEntity entity : Game.entities(root)) {
			if (entity instanceof Text) {
				texts.add(((Text) entity).getText().toString());
			}
		}
		return texts;
	}

	/** A visible bubble on the current scene carries this icon. */
	private static boolean iconShown(BaseActivity activity, TextureRegion icon) {
		for (IEntity entity : Game.entities(activity.mCurrentScene)) {
			// The icon sprite sits on a bubble, so the visibility checked is its parent's, cast to
			// Entity.
			if (entity instanceof Sprite && ((Sprite) entity).getTextureRegion() == icon && ((Entity) entity.getParent()).isVisible()) {
				return true;
			}
		}
		return false;
	}
}
