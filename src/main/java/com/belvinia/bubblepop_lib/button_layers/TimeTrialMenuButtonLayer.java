/*
 * Builds the time-trial menu: three centred pop buttons for 25, 50 and 100 pops, plus a back tap
 * in the corner, all sized from the camera width. onTouch tests the buttons in a fixed order and
 * hands the first visible hit to a static handler. The handler hides the tapped sprite and plays
 * an Explosion at its place. Only in the explosion's completion callback does it start the chosen
 * game or return to the main menu, then show the sprite again.
 */
package com.belvinia.bubblepop_lib.button_layers;

import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.R;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.MenuButton;
import com.belvinia.bubblepop_lib.utils.TitleTap;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.color.Color;

public class TimeTrialMenuButtonLayer extends Entity {
	
	MenuButton pop25;
	MenuButton pop50;
	MenuButton pop100;
	TitleTap back;
	/**
	 * These are static, so each new layer overwrites the sizes shared by every instance; the
	 * constructor recomputes both from the camera width.
	 */
	private static float buttonScale;
	private static float scale;

	public TimeTrialMenuButtonLayer(){
		// The left margin is 3/26 of the camera width, truncated to an int; at width 512 it is 59,
		// which puts the back tap at (59, 88.5).
		int firstColCoord = (int)(BaseActivity.getSharedInstance().mCamera.getWidth()*3f/26f);

		scale = BaseActivity.getSharedInstance().mCamera.getWidth()/256F/6.75F;
		// At camera width 512 this is 0.6, while scale on the line above is 512/256/6.75, about
		// 0.30.
		buttonScale = BaseActivity.getSharedInstance().mCamera.getWidth()/512F * .6F;
		pop25 = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.pop1));
		pop50 = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.pop2));
		pop100 = new MenuButton(10, buttonScale, BaseActivity.getSharedInstance().getString(R.string.pop3));
		pop25.sprite.setColor(Colors.array[1]);
		pop50.sprite.setColor(Colors.array[5]);
		pop100.sprite.setColor(Colors.array[8]);
		// pop50 must be positioned first, because pop25 and pop100 are placed relative to its Y.
		pop50.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth()/2F, (BaseActivity.getSharedInstance().mCamera.getHeight()/2F));
		// The outer buttons sit 240 * buttonScale either side of pop50, 144 units at width 512, so
		// the gap grows with the screen.
		pop25.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth()/2F, (pop50.sprite.getY() + buttonScale *240f));
		pop100.sprite.setPosition(BaseActivity.getSharedInstance().mCamera.getWidth()/2F, (pop50.sprite.getY() - buttonScale *240f));
		
		this.attachChild(pop25.sprite);
		this.attachChild(pop50.sprite);
		this.attachChild(pop100.sprite);
		
		//back button		
		back = new TitleTap(TitleTap.BACK_ID, scale, "");
		back.sprite.setColor(Colors.array[0]);
		back.sprite.setPosition(firstColCoord, firstColCoord * 1.5f);
		
		this.attachChild(back.sprite);

	}
	
	public boolean onTouch(TouchEvent pSceneTouchEvent) {

		// Visibility is checked first because a handler hides its sprite during the explosion, so
		// a second tap cannot start another game before the callback runs. Checks go pop25, pop50,
		// pop100, back, and the first hit returns true.
		if (pop25.sprite.isVisible() && pop25.sprite.onAreaTouched(pSceneTouchEvent, 0, 0)){
			TimeTrialMenuButtonLayer.pop25Explosion(pop25.sprite,pop25.sprite.getX(), pop25.sprite.getY(), pop25.sprite.getScaleX(), pop25.sprite.getColor(),pop25.sprite.getParent(), BaseActivity.getSharedInstance());
			return true;
		}

		if (pop50.sprite.isVisible() && pop50.sprite.onAreaTouched(pSceneTouchEvent, 0, 0)){
			TimeTrialMenuButtonLayer.pop50Explosion(pop50.sprite,pop50.sprite.getX(), pop50.sprite.getY(), pop50.sprite.getScaleX(), pop50.sprite.getColor(),pop50.sprite.getParent(), BaseActivity.getSharedInstance());
			return true;
		}
		
		if (pop100.sprite.isVisible() && pop100.sprite.onAreaTouched(pSceneTouchEvent, 0, 0)){
			TimeTrialMenuButtonLayer.pop100Explosion(pop100.sprite,pop100.sprite.getX(),pop100.sprite.getY(),pop100.sprite.getScaleX(),pop100.sprite.getColor(),pop100.sprite.getParent(),BaseActivity.getSharedInstance());
			return true;
		}
		
		if(back.sprite.isVisible() && back.sprite.onAreaTouched(pSceneTouchEvent, 0, 0)){
			TimeTrialMenuButtonLayer.backExplosion(back.sprite, back.sprite.getX(), back.sprite.getY(), back.sprite.getScaleX(), back.sprite.getColor(), back.sprite.getParent(), BaseActivity.getSharedInstance());
			return true;
		}
		
		// False tells the caller that no button took the touch.
		return false;	
	}
	
	//onTouch handlers
	
	public static void pop25Explosion(final Sprite parent, final float posX, final float posY, final float tapScale, final Color tapColor, final IEntity target, BaseGameActivity activity){
		// Hiding the sprite makes onTouch skip this button until the explosion completes.
		parent.setVisible(false);
		// The Explosion is attached to target, the sprite's parent, at the sprite's own position,
		// scale and colour.
		new Explosion(posX,posY,tapScale,tapColor, target, 1f, new Explosion.IAfterExplosion(){
			public void onAfterExplosion() {
				// The game starts only after the explosion ends, and the button is shown again so
				// the menu works when the player comes back.
				BaseActivity.getSharedInstance().startBasicTimeTrialGame(25);
				parent.setVisible(true);
			}
			});
	}
	
	public static void pop50Explosion(final Sprite parent, final float posX, final float posY, final float tapScale, final Color tapColor, final IEntity target, BaseGameActivity activity){
		parent.setVisible(false);
		new Explosion(posX,posY,tapScale,tapColor, target, 1f, new Explosion.IAfterExplosion(){
			public void onAfterExplosion() {
				BaseActivity.getSharedInstance().startBasicTimeTrialGame(50);
				parent.setVisible(true);
			}
			});
	}
	
	public static void pop100Explosion(final Sprite parent, final float posX, final float posY, final float tapScale, final Color tapColor, final IEntity target, BaseGameActivity activity){
		parent.setVisible(false);
		new Explosion(posX,posY,tapScale,tapColor, target, 1f, new Explosion.IAfterExplosion(){
			public void onAfterExplosion() {
				BaseActivity.getSharedInstance().startBasicTimeTrialGame(100);
				parent.setVisible(true);
			}
			});
	}
	
	public static void backExplosion(final Sprite parent, final float posX, final float posY, final float tapScale, final Color tapColor, final IEntity target, BaseGameActivity activity){
		parent.setVisible(false);
		new Explosion(posX,posY,tapScale,tapColor, target, 1f, new Explosion.IAfterExplosion(){
			public void onAfterExplosion() {
				// The return to the main menu also waits for the explosion to finish.
				BaseActivity.getSharedInstance().showMainMenu();
				parent.setVisible(true);
			}
		});
	}
}
