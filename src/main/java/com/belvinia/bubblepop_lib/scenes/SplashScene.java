/*
 * Draws the title "BUBBLE POP!" as ten TitleTap letter sprites on a background scaled the same way
 * as in the other scenes. Each letter is coloured from titleColors by its index. "BUBBLE" fills
 * six columns on the upper row. "POP!" uses columns 1 to 4 on a lower row, so it is indented by
 * one column.
 */
package com.belvinia.bubblepop_lib.scenes;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.utils.TitleTap;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;

public class SplashScene extends Scene {
	
	BaseActivity activity = BaseActivity.getSharedInstance();
	/**
	 * Ten colours, one per letter index 0 to 9, matching the ten titleTaps slots.
	 */
	private static int[] titleColors = { 0xffec407a, 0xffab47bc, 0xff7e57c2, 0xff5c6bc0, 0xff29b6f6, 0xff26c6da, 0xff66bb6a, 0xff9ccc65, 0xffffee58, 0xffffa726 };
	private int[] titleHorizontalCoords, titleVerticalCoords;
	/**
	 * Static, so every instance shares it, and each construction overwrites it.
	 */
	private static float scale;
	TitleTap[] titleTaps;

	public SplashScene() {
		Camera mCamera = activity.mCamera;
		SpriteBackground bg = new SpriteBackground(new Sprite(mCamera.getCenterX(), mCamera.getCenterY(), BaseActivity.getSharedInstance().mBackgroundTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager()));
		float bgScale = Math.max(mCamera.getHeight()/bg.getSprite().getHeight(), mCamera.getWidth()/bg.getSprite().getWidth());
		bg.getSprite().setColor(0x00eff8ff);
		bg.getSprite().setScale(bgScale);
		this.setBackground(bg);
		titleHorizontalCoords = new int[6];
		titleVerticalCoords = new int[2];
		// For a 520x800 camera: spacing is 80 and the first column is 60, giving columns 60, 140,
		// 220, 300, 380 and 460, with 60 left on the right. The first row is 400 + 90 = 490 and
		// the second is 490 - 100 = 390.
		int spacing = (int) (BaseActivity.getSharedInstance().mCamera.getWidth()/6.5f);
		int firstColCoord = (int) (BaseActivity.getSharedInstance().mCamera.getWidth() * 3f / 26f);
		int firstRowCoord = (int) (BaseActivity.getSharedInstance().mCamera.getHeight() / 2 + 1.5f * firstColCoord);
		// For a 520-wide camera this is (520/256)/6.75, about 0.30.
		scale = (BaseActivity.getSharedInstance().mCamera.getWidth()/256f) / 6.75f;
		titleVerticalCoords[0] = firstRowCoord;
		titleVerticalCoords[1] = firstRowCoord - (int)(spacing * 1.25f);
		titleHorizontalCoords[0] = firstColCoord;
		titleHorizontalCoords[1] = firstColCoord + spacing;
		titleHorizontalCoords[2] = firstColCoord + 2*spacing;
		titleHorizontalCoords[3] = firstColCoord + 3*spacing;
		titleHorizontalCoords[4] = firstColCoord + 4*spacing;
		titleHorizontalCoords[5] = firstColCoord + 5*spacing;
		String bubble = "BUBBLE";
		String pop = "POP!";
		// Six slots for "BUBBLE" and four for "POP!".
		this.titleTaps = new TitleTap[10];
		int i;
		for (i = 0; i < bubble.length(); i++) {
			this.titleTaps[i] = new TitleTap(i, scale, String.valueOf(bubble.charAt(i)));
			this.titleTaps[i].sprite.setColor(titleColors[i]);
			this.titleTaps[i].sprite.setPosition(titleHorizontalCoords[i], titleVerticalCoords[0]);
			this.attachChild(this.titleTaps[i].sprite);
		}
		for (i = 0; i < pop.length(); i++) {
			// The index is offset by 6 so colours and slots continue after "BUBBLE". The column is
			// i+1 to indent the second row.
			this.titleTaps[i+6] = new TitleTap(i+6, scale, String.valueOf(pop.charAt(i)));
			this.titleTaps[i+6].sprite.setColor(titleColors[i+6]);
			this.titleTaps[i+6].sprite.setPosition(titleHorizontalCoords[i+1], titleVerticalCoords[1]);
			this.attachChild(this.titleTaps[i+6].sprite);
		}
	}
}
