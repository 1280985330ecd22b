/*
 * Draws the menu button background with a centred text label, shrinking long labels and capping
 * all of them at 0.6 scale. setAlpha fades background and label together. The overlay is only
 * positioned, not attached.
 */
package com.belvinia.bubblepop_lib.utils;

import android.opengl.GLES20;

import com.belvinia.bubblepop_lib.BaseActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.adt.color.Color;

public class MenuButtonSprite extends Sprite{
	private Text buttonText;

	public MenuButtonSprite(TextureRegion pTextureRegion, Sprite overlay, Font pFont, String pText, Color color) {
		super(0, 0, pTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());

		buttonText = new Text(0f, 0f, pFont, pText, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		buttonText.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		// A label 800 wide gives 512 / 800 × 0.85 = 0.544; one 500 wide gives 0.87, capped to 0.6.
		buttonText.setScale(Math.min(0.6f, (512f / buttonText.getWidth() * 0.85f)));
		buttonText.setPosition(this.getWidth() / 2f, this.getHeight() / 2f);
		overlay.setPosition(this.getWidth() / 2f, this.getHeight() / 2f);
		this.setColor(color);
		this.attachChild(buttonText);
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		// The label is a child, so its alpha is set here alongside the sprite's.
		buttonText.setAlpha(alpha);
	}

}
