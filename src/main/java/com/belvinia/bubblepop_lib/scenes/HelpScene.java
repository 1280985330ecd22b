/*
 * Builds the help screen: three help strings from resources, each in its own colour, stacked down
 * the left side over a cover-scaled background, with a HelpButtonLayer on top. One scale, taken
 * from the time-trial text, is shared by all three, and each block's position depends on the block
 * above it. Down-touches on this scene go to the button layer.
 */
package com.belvinia.bubblepop_lib.scenes;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.button_layers.HelpButtonLayer;
import com.belvinia.bubblepop_lib.utils.Colors;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class HelpScene extends Scene {

	Text survival;
	Text timeTrial;
	Text levels;
	HelpButtonLayer buttonLayer;

	BaseActivity activity = BaseActivity.getSharedInstance();

	public HelpScene() {
		final Camera mCamera = activity.mCamera;
		// With a 520 px camera the base unit is 60 and the margin 52, so the first block's top
		// edge sits 105 px below the top and each later block starts 75 px below the previous
		// bottom edge.
		final int baseMeasurement = (int) ((3f * mCamera.getWidth()) / 26f);
		final int leftMargin = (int) (mCamera.getWidth() * 0.1f);

		// background
		final SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(),
				BaseActivity.getSharedInstance().mBackgroundTextureRegion,
				BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		// scale background based on our projected layout
		float scaleX = mCamera.getWidth() / bg.getSprite().getWidth();
		float scaleY = mCamera.getHeight() / bg.getSprite().getHeight();
		// The larger factor lets the background cover the camera on both axes, cropping whatever
		// spills over.
		float scale = Math.max(scaleX, scaleY);
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(scale);
		this.setBackground(bg);

		// help text
		String survivalString = BaseActivity.getSharedInstance().getResources().getString(R.string.survival_help);
		survival = new Text(0f, 0f, activity.mCleanFont, survivalString, activity.getVertexBufferObjectManager());

		String timeTrialString = BaseActivity.getSharedInstance().getResources().getString(R.string.time_trial_help);
		timeTrial = new Text(0f, 0f, activity.mCleanFont, timeTrialString, activity.getVertexBufferObjectManager());

		String levelsString = BaseActivity.getSharedInstance().getResources().getString(R.string.levels_help);
		levels = new Text(0f, 0f, activity.mCleanFont, levelsString, activity.getVertexBufferObjectManager());

		// The time-trial text is scaled to 80% of the camera width; the other two share its scale,
		// so a longer string can reach past that.
		float helpScale = 0.8f * BaseActivity.getSharedInstance().mCamera.getWidth() / timeTrial.getWidth();
		survival.setScale(helpScale);
		timeTrial.setScale(helpScale);
		levels.setScale(helpScale);

		// Positions set the centre, so adding half the scaled width puts each block's left edge at
		// the margin.
		survival.setPosition(leftMargin + survival.getWidth() * helpScale / 2f,
				mCamera.getHeight() - survival.getHeight() * helpScale / 2f - baseMeasurement * 1.75f);
		// Each centre comes from the previous block's centre minus both half-heights and the gap,
		// so survival must be placed first and levels last.
		timeTrial.setPosition(leftMargin + timeTrial.getWidth() * helpScale / 2f,
				survival.getY() - survival.getHeight() * helpScale / 2f - timeTrial.getHeight() * helpScale / 2f
						- baseMeasurement * 1.25f);
		levels.setPosition(leftMargin + levels.getWidth() * helpScale / 2f,
				timeTrial.getY() - timeTrial.getHeight() * helpScale / 2f - levels.getHeight() * helpScale / 2f
						- baseMeasurement * 1.25f);

		survival.setColor(Colors.menuPink);
		timeTrial.setColor(Colors.menuLightBlue);
		levels.setColor(Colors.menuTeal);

		// attach help text to scene
		this.attachChild(survival);
		this.attachChild(timeTrial);
		this.attachChild(levels);

		buttonLayer = new HelpButtonLayer();
		this.attachChild(buttonLayer);

	}

	/**
	 * Only ACTION_DOWN on this scene reaches the button layer; other actions are dropped.
	 */
	public void onTouch(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			if (pScene == this) {
				buttonLayer.onTouch(pSceneTouchEvent);
			}
			break;
		}
	}
}
