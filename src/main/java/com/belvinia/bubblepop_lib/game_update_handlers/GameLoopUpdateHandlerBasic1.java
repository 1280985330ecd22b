/*
 * Engine update handler that, on every update, calls cleaner() on the activity's current scene,
 * which must be a LevelBuilderBasic1 or the cast throws.
 */
package com.belvinia.bubblepop_lib.game_update_handlers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderBasic1;

import org.andengine.engine.handler.IUpdateHandler;

public class GameLoopUpdateHandlerBasic1 implements IUpdateHandler {

	@Override
	public void onUpdate(float pSecondsElapsed) {
		
		((LevelBuilderBasic1)BaseActivity.getSharedInstance().mCurrentScene).cleaner();

	}

	@Override
	public void reset() {

	}

}
