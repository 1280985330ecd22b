/*
 * As an engine update handler it calls cleaner() on the current scene each tick, cast to
 * LevelBuilderTimeTrial, so that scene type must be current while it runs.
 */
package com.belvinia.bubblepop_lib.game_update_handlers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderTimeTrial;

import org.andengine.engine.handler.IUpdateHandler;

public class GameLoopUpdateHandlerTimeTrial implements IUpdateHandler {

	@Override
	public void onUpdate(float pSecondsElapsed) {

		((LevelBuilderTimeTrial)BaseActivity.getSharedInstance().mCurrentScene).cleaner();

	}

	@Override
	public void reset() {

	}

}
