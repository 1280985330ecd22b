/*
 * Scene with a plain black background (red, green and blue all zero) and no children.
 */
package com.belvinia.bubblepop_lib.scenes;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

public class BlackScene extends Scene {
	public BlackScene() {
		Background bg = new Background(0f, 0f, 0f);
		this.setBackground(bg);
	}
}
