/*
 * Maps a static level index to a configured Basic1 level scene: firstLevel resets the index to 0,
 * nextLevel advances it, and index 7 marks the last level so the following call returns the
 * game-finished scene. All state is static and shared by every caller.
 */
package com.belvinia.bubblepop_lib.game_scene_builders;

import com.belvinia.bubblepop_lib.scenes.GameFinishedScene;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;

import org.andengine.entity.scene.Scene;

public class LevelManagerBasic1 {

	private static LevelManagerBasic1 instance = null;
	/**
	 * Index of the level last built; indexes above 7 fall through to the default branch.
	 */
	private static int level = 0;
	public static boolean lastLevel = false;

	private static Scene getLevel(int level) {
		Scene scene = null;

		switch (level) {
		case 0:
			
			// In every case the first setTaps argument equals the product of the other two (4 =
			// 2*2, 9 = 3*3, 16 = 4*4).
			scene = new LevelBuilderBasic1().setColorOrder(LevelBuilderBasic1.C_ORDER_SMALL_LARGE).setMovement(false).setRandTapOrder(true).setTaps(4, 2, 2);
			break;
		case 1:
			
			scene = new LevelBuilderBasic1().setColorOrder(LevelBuilderBasic1.C_ORDER_SMALL_LARGE).setMovement(false).setRandTapOrder(true).setTaps(9, 3, 3);
			break;
		case 2:
			
			scene = new LevelBuilderBasic1().setColorOrder(LevelBuilderBasic1.C_ORDER_SHADES_IN_ORDER).setMovement(false).setRandTapOrder(true).setTaps(16, 4, 4);
			break;
		case 3:
			
			scene = new LevelBuilderBasic1().setColorOrder(LevelBuilderBasic1.C_ORDER_RANDOM).setSlowMovement(true).setRandTapOrder(true).setTaps(16, 4, 4);
			break;
		case 4:
			
			scene = new LevelBuilderBasic1().setColorOrder(LevelBuilderBasic1.C_ORDER_RANDOM).setSlowMovement(false).setMovement(true).setRandTapOrder(true).setTaps(16, 4, 4);
			break;
		case 5:
			
			scene = new LevelBuilderBasic1().setColorOrder(LevelBuilderBasic1.C_ORDER_RANDOM).setMovement(false).setNumberRotate(true, true).setRandTapOrder(true).setTaps(16, 4, 4);
			break;
		case 6:
			
			scene = new LevelBuilderBasic1().setColorOrder(LevelBuilderBasic1.C_ORDER_RANDOM).setMovement(true).setNumberRotate(true, true).setRandTapOrder(true).setTaps(16, 4, 4);
			break;
		case 7:
			
			// Set before the scene is built, so the next nextLevel call finishes the game instead
			// of building index 8.
			lastLevel = true;
			scene = new LevelBuilderBasic1().setColorOrder(LevelBuilderBasic1.C_ORDER_RANDOM).setSlowMovement(false).setMovement(true).setNumberRotate(true, true).setRandTapOrder(true).setTaps(16, 4, 4);
			break;
		default:
			scene = new GameFinishedScene();
			break;
		}

		return scene;
	}

	public static LevelManagerBasic1 getInstance() {
		if (instance == null) {
			instance = new LevelManagerBasic1();
		}
		return instance;
	}

	public static Scene firstLevel() {
		lastLevel = false;
		level = 0;

		return getLevel(level);
	}

	public static Scene nextLevel() {

		Scene level;
		
		LevelManagerBasic1.level++;
		
		// Trace: after firstLevel and seven nextLevel calls the index is 7 and lastLevel is true;
		// the eighth call raises the index to 8 and returns GameFinishedScene.
		if (lastLevel == false) {
			

			ScoreManager.getSharedInstance().getTotalScore();

			level = getLevel(LevelManagerBasic1.level);

		} else {
			level = new GameFinishedScene();
		}
		return level;
	}

}
