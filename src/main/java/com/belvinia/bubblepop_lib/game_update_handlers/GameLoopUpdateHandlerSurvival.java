/*
 * On each engine update, casts the activity's current scene to LevelBuilderSurvival and calls its
 * cleaner(); any other scene type makes the cast throw ClassCastException.
 */
package com.belvinia.bubblepop_lib.game_update_handlers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderSurvival;

import org.andengine.engine.handler.IUpdateHandler;

public class GameLoopUpdateHandlerSurvival implements IUpdateHandler {

	@Override
	public void onUpdate(float pSecondsElapsed) {
		
		((LevelBuilderSurvival)BaseActivity.getSharedInstance().mCurrentScene).cleaner();

	}

	@Override
	public void reset() {

	}

}
