/*
 * Shows a settings screen with a title, two lines stating whether sound effects and vibration are
 * ON or OFF, and a SettingsButtonLayer. The constructor reads the starting states from the
 * activity's getPlaySfx and getVibrate. After that, the four on/off methods only rewrite a label
 * and do not change any setting, so whoever changes a setting must also call the matching method.
 * onTouch passes only ACTION_DOWN events aimed at this scene to the button layer.
 */
package com.belvinia.bubblepop_lib.scenes;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.button_layers.SettingsButtonLayer;
import com.belvinia.bubblepop_lib.utils.Colors;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class SettingsScene extends Scene {
	
	BaseActivity activity = BaseActivity.getSharedInstance();
	Text sfx, vibrate;
	SettingsButtonLayer buttonLayer;
	
	public SettingsScene() {
		Camera mCamera = activity.mCamera;
		// Spacing unit of 3/26 of the camera width, as in the other scenes; 60 for a 520-wide
		// camera.
		int baseMeasurement = (int) (mCamera.getWidth() * 3f / 26f);	
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(), BaseActivity.getSharedInstance().mBackgroundTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		float bgScale = Math.max(mCamera.getHeight()/bg.getSprite().getHeight(), mCamera.getWidth()/bg.getSprite().getWidth());
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(bgScale);
		this.setBackground(bg);
		Text settingsText = new Text(0, 0, activity.mCleanFont, BaseActivity.getSharedInstance().getResources().getString(R.string.settings), activity.getVertexBufferObjectManager());
		// The title is scaled to fill 45% of the camera width.
		float textScale = BaseActivity.getSharedInstance().mCamera.getWidth() * 0.45f / settingsText.getWidth();
		settingsText.setScale(textScale);
		// The title centre sits half its scaled height plus 1.75 baseMeasurement below the top
		// edge.
		settingsText.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth() / 2, 
									mCamera.getHeight() - settingsText.getHeight() * textScale / 2f - baseMeasurement*1.75f);
		settingsText.setColor(Colors.menuGreen);
		this.attachChild(settingsText);
		if (activity.getPlaySfx()) {
			sfx = new Text(0, 0, activity.mCleanFont, activity.getString(R.string.sfx) + ": ON", activity.getVertexBufferObjectManager());
		} else {
			sfx = new Text(0, 0, activity.mCleanFont, activity.getString(R.string.sfx) + ": OFF", activity.getVertexBufferObjectManager());
		}
		// Computed from the sfx text and reused for vibrate, so both lines share one size. It is
		// capped at 1, so text only shrinks to fit 75% of the width.
		float scale = Math.min(1f, (BaseActivity.getSharedInstance().mCamera.getWidth() * 0.75f)/sfx.getWidth());
		sfx.setScale(scale);
		sfx.setColor(Colors.menuWhite);
		// Lines are 4.5 baseMeasurement apart, counted from the top edge. With a base of 60, sfx
		// is 270 below the top and vibrate 540.
		sfx.setPosition(mCamera.getWidth() / 2, mCamera.getHeight() - baseMeasurement * 4.5f);
		this.attachChild(sfx);
		if (activity.getVibrate()) {
			vibrate = new Text(0, 0, activity.mCleanFont, activity.getString(R.string.vibrate) + ": ON", activity.getVertexBufferObjectManager());
		} else {
			vibrate = new Text(0, 0, activity.mCleanFont, activity.getString(R.string.vibrate) + ": OFF", activity.getVertexBufferObjectManager());
		}
		vibrate.setScale(scale);
		vibrate.setColor(Colors.menuWhite);
		vibrate.setPosition(mCamera.getWidth() / 2, sfx.getY() - baseMeasurement * 4.5f);
		this.attachChild(vibrate);
		buttonLayer = new SettingsButtonLayer();
		this.attachChild(buttonLayer);
	}
	
	/**
	 * Changes only the label text; the setting itself is held by the activity.
	 */
	public void sfxOn() {
		sfx.setText(activity.getResources().getString(R.string.sfx) + ": ON");
	}
	
	public void sfxOff() {
		sfx.setText(activity.getResources().getString(R.string.sfx) + ": OFF");
	}
	
	public void vibrateOn() {
		vibrate.setText(activity.getResources().getString(R.string.vibrate) + ": ON");
	}

	public void vibrateOff() {
		vibrate.setText(activity.getResources().getString(R.string.vibrate) + ": OFF");
	}

	/**
	 * Other actions and events aimed at other scenes are ignored.
	 */
	public void onTouch(Scene pScene, TouchEvent pSceneTouchEvent) {
		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
		{
			if (pScene == this) {
				this.buttonLayer.onTouch(pSceneTouchEvent);
			}
		}
		break;
		}
	}	
}
