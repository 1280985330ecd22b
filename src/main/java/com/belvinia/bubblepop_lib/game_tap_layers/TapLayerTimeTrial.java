/*
 * Runs the time-trial board. Numbered tap sprites bounce inside invisible static walls in a Box2D
 * world, and touching one pops it and advances the expected number. The constructor builds the
 * walls, header and footer, computes a centred 3 by 3 grid of spawn points, then calls restart.
 * restart recreates nine taps, colours and shuffles them, places them on the grid and gives each
 * body a random velocity. The static lists taps and bodys stay paired index by index: addTap
 * appends to both, isTapTouched removes from both, and purge empties both. As taps are popped,
 * next rises, and with it minimumTapsThreshold and the shared velocity.
 */
package com.belvinia.bubblepop_lib.game_tap_layers;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.button_layers.InGameQuitButtonLayer;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.TapTimeTrial;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsConnectorManager;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class TapLayerTimeTrial extends Entity
{
	/**
	 * Static, so every instance and the static purge, nextTap and isEmpty share one list. The
	 * constructor replaces it and shuffleTaps reassigns it; entry i pairs with entry i of bodys.
	 */
	public static LinkedList<TapTimeTrial> taps;
	/**
	 * Physics bodies in the same order as taps; isTapTouched finds a tap's body by that shared
	 * index.
	 */
	public static LinkedList<Body> bodys;
	public int initialTapCount = 9;
	/**
	 * Static; restart resets it to 1 and each pop in isTapTouched raises it.
	 */
	private static int next = 1; // the next tap expected
	/**
	 * Scratch value only, overwritten in restart and setColor.
	 */
	private static int currentTap;
	/**
	 * Highest id created so far; addTap raises it on every call, even past finalTap.
	 */
	private int currentLastTapId = 9;

	/**
	 * Starts at 9 and grows by one every fifteen pops, up to 14.
	 */
	private int minimumTapsThreshold = 9;
	
	/**
	 * Smaller of camera height and width over 1152; a 720 by 1280 camera gives 720/1152 = 0.625.
	 */
	private static float scale;
	public Body groundWallBody;
	public Body roofWallBody;
	public Body leftWallBody;
	public Body rightWallBody;

	/**
	 * Cap on the ids addTap creates; setTapCount changes it.
	 */
	private int finalTap = 25;

	// position stuff
	private int verticalCoords[];
	private int horizontalCoords[]; 
	private int newTapPositionCounter = 1;
	
	/**
	 * Restitution 1 and no friction, so taps rebound from walls and each other without losing
	 * speed to friction.
	 */
	FixtureDef BoxBodyFixtureDef = PhysicsFactory.createFixtureDef(0, 1, 0f);
	private InGameQuitButtonLayer quitButtonLayer;

	public TapLayerTimeTrial()
	{
		taps = new LinkedList<TapTimeTrial>();
		bodys = new LinkedList<Body>();
		
		FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 1, 0);
		
		// physics stuff
		final Rectangle ground = new Rectangle(BaseActivity
				.getSharedInstance().CAMERA_WIDTH / 2.0f, BaseActivity
				.getSharedInstance().CAMERA_HEIGHT / 2.0f
				- BaseActivity.getSharedInstance().CAMERA_WIDTH * 2.0f / 3.0f,
				BaseActivity.getSharedInstance().CAMERA_WIDTH, 1,
				BaseActivity.getSharedInstance().getVertexBufferObjectManager());

		// Ground and roof sit width*2/3 below and above screen centre, so the play area is 4/3 of
		// the width tall; width 720 gives 960.
		final Rectangle roof = new Rectangle(BaseActivity
				.getSharedInstance().CAMERA_WIDTH / 2.0f, BaseActivity
				.getSharedInstance().CAMERA_HEIGHT / 2.0f
				+ BaseActivity.getSharedInstance().CAMERA_WIDTH * 2.0f / 3.0f,
				BaseActivity.getSharedInstance().CAMERA_WIDTH, 1,
				BaseActivity.getSharedInstance().getVertexBufferObjectManager());

		final Sprite header = new Sprite(BaseActivity.getSharedInstance().CAMERA_WIDTH / 2.0f, 0,  BaseActivity.getSharedInstance().mHeaderTextureRegion,  BaseActivity.getSharedInstance().getVertexBufferObjectManager()); 
		
		// Stretches the header texture to the camera width; the header and footer offsets are
		// scaled by the same factor.
		float scaling = BaseActivity.getSharedInstance().mCamera.getWidth() / header.getWidth();
		header.setY(roof.getY() + 174.0f * scaling);
		header.setScale(scaling);
		
		final Sprite footer = new Sprite(BaseActivity.getSharedInstance().CAMERA_WIDTH / 2.0f, 0,  BaseActivity.getSharedInstance().mFooterTextureRegion,  BaseActivity.getSharedInstance().getVertexBufferObjectManager());
		footer.setY(ground.getY() - 172.0f * scaling);
		footer.setScale(scaling);
		
		// The side walls sit one unit outside each screen edge and span the full height.
		final Rectangle left = new Rectangle(-1, BaseActivity
				.getSharedInstance().CAMERA_HEIGHT / 2.0f,
				1,
				BaseActivity.getSharedInstance().CAMERA_HEIGHT,
				BaseActivity.getSharedInstance().getVertexBufferObjectManager());

		final Rectangle right = new Rectangle(BaseActivity
				.getSharedInstance().CAMERA_WIDTH + 1.0f, BaseActivity
				.getSharedInstance().CAMERA_HEIGHT / 2.0f,
				1,
				BaseActivity.getSharedInstance().CAMERA_HEIGHT,
				BaseActivity.getSharedInstance().getVertexBufferObjectManager());

		// Hide the walls
		ground.setColor(0,0,0,0);
		roof.setColor(0,0,0,0);
		left.setColor(0,0,0,0);
		right.setColor(0,0,0,0);
		
		// Static bodies built from the wall rectangles contain the dynamic tap bodies; purge does
		// not destroy them.
		groundWallBody = PhysicsFactory.createBoxBody(BaseActivity
				.getSharedInstance().mPhysicsWorld, ground, BodyDef.BodyType.StaticBody,
				WALL_FIXTURE_DEF);
		
		roofWallBody = PhysicsFactory.createBoxBody(BaseActivity
				.getSharedInstance().mPhysicsWorld, roof, BodyDef.BodyType.StaticBody,
				WALL_FIXTURE_DEF);
		
		leftWallBody = PhysicsFactory.createBoxBody(BaseActivity
				.getSharedInstance().mPhysicsWorld, left, BodyDef.BodyType.StaticBody,
				WALL_FIXTURE_DEF);
		
		rightWallBody = PhysicsFactory.createBoxBody(BaseActivity
				.getSharedInstance().mPhysicsWorld, right, BodyDef.BodyType.StaticBody,
				WALL_FIXTURE_DEF);

		header.setColor(0xffdfe8ef);
		footer.setColor(0xffdfe8ef);
		
		//Attach walls and header & footer
		this.attachChild(ground);
		this.attachChild(roof);
		this.attachChild(left);
		this.attachChild(right);
		this.attachChild(header);
		this.attachChild(footer);

		// game logic
		verticalCoords = new int[3];
		horizontalCoords = new int[3];
		
		//Change row and column spacing
		int spacing = (int) Math.min(((roof.getY() - ground.getY()) / 3), BaseActivity.getSharedInstance().mCamera.getWidth() / 3);
		// Spacing is the smaller of a third of the play height and a third of the width. With
		// width 720 and height 960 it is 240, so the first row is 240 above ground and the three
		// rows are centred.
		int firstRowCoord = (int) ((roof.getY() - ground.getY() - spacing*2) / 2 + ground.getY());
		// Columns are centred the same way: (720 - 480)/2 = 120, giving columns at 120, 360 and
		// 600.
		int firstColCoord = (int) ((BaseActivity.getSharedInstance().mCamera.getWidth() - spacing*2) / 2);
		
		TapLayerTimeTrial.scale = Math.min(BaseActivity.getSharedInstance().mCamera.getHeight()/1152f,BaseActivity.getSharedInstance().mCamera.getWidth()/1152f);
		
		for (int i = 0; i < 3; i++)
		{
			verticalCoords[i] = (i * spacing) + firstRowCoord;
		}
		for (int j = 0; j < 3; j++)
		{
			horizontalCoords[j] = (j * spacing) + firstColCoord;
		}
		
		// Receives only the touches that no tap claims in isTapTouched.
		quitButtonLayer = new InGameQuitButtonLayer();
		this.attachChild(quitButtonLayer);

		// Initialize game state, tap details
		restart();
	}

	// Called to reinitialize/initialize the game
	public void restart()
	{
		// reset counters
		next = 1;
		currentLastTapId = 9;
		minimumTapsThreshold = 9;

		// remove all the taps, with their bodies
		for (TapTimeTrial t : taps)
		{
			// clean runs before purge because purge clears taps, after which these taps could no
			// longer be reached.
			t.clean();
		}
		purge();
		taps.clear();
		clearUpdateHandlers();

		// initialize taps
		for (int i = 0; i < initialTapCount; i++)
		{
			currentTap = i + 1;
			TapTimeTrial t = new TapTimeTrial(currentTap, scale, Color.WHITE);
			taps.add(t);
		}

		// The first shuffle decides which taps get which colour; the second makes grid position
		// independent of that colour order.
		shuffleTaps();
		setColor();
		shuffleTaps();
		drawTaps();
		// Works on bodys, which drawTaps filled just before.
		startMotion();
		setVisible(true);
		this.setPosition(0,0);
		
	}

	private void setColor()
	{
		// Color
		for (int i = 0; i < taps.size() - 1; i++)
		{
			currentTap = i;
			// With nine taps this is i*9/8 truncated, so entries 0..7 get colours 0..7. The last
			// entry gets colour 15 below, so the list must not be empty.
			int index = (int) ((currentTap * 9.0f) / (taps.size() - 1));
			taps.get(i).sprite.setColor(Colors.array[index]);
		}

		taps.get(taps.size() - 1).sprite.setColor(Colors.array[15]);
	}

	private void shuffleTaps()
	{
		LinkedList<TapTimeTrial> shuffledTaps = new LinkedList<TapTimeTrial>();

		while (!taps.isEmpty())
		{
			// Position
			Random r = new Random();
			// Each pass moves one random element to the new list, so every tap appears exactly
			// once and the old list ends empty.
			int rand = r.nextInt(taps.size());
			shuffledTaps.add(taps.get(rand));
			taps.remove(rand);
		}

		// Replaces the static reference, so later readers see the shuffled order.
		taps = shuffledTaps;
	}

	private void drawTaps()
	{
		int row = 0;
		int col = 0;

		for (int i = 0; i < taps.size(); i++)
		{
			// Fills the grid row by row, wrapping col after 2; with three rows this layout holds
			// nine taps.
			taps.get(i).sprite.setPosition(horizontalCoords[col],
					verticalCoords[row]);

			if (col == 2)
			{
				row++;
				col = 0;
			}
			else
			{
				col++;
			}

			this.attachChild(taps.get(i).sprite);

			Body circle = PhysicsFactory.createCircleBody(BaseActivity
					.getSharedInstance().mPhysicsWorld, taps.get(i).sprite,
					BodyDef.BodyType.DynamicBody, BoxBodyFixtureDef);
			// Stores the sprite so purge can find the body's connector.
			circle.setUserData(taps.get(i).sprite);
			BaseActivity.getSharedInstance().mPhysicsWorld
					.registerPhysicsConnector(new PhysicsConnector(
							taps.get(i).sprite, circle));
			// Appended in the same order as taps, keeping the indexes paired.
			bodys.add(circle);
		}
	}

	private void startMotion()
	{
		Random r = new Random();
		for (int i = 0; i < bodys.size(); i++)
		{

			// Speed always equals velocity: x is in [0, v) and y = sqrt(v² - x²), so v = 10 with x
			// = 6 gives y = 8. Random signs then pick the quadrant.
			float xVel = r.nextFloat() * BaseActivity.getSharedInstance().velocity;
			float yVel = (float) Math.sqrt(Math.pow(
					BaseActivity.getSharedInstance().velocity, 2)
					- (xVel * xVel));

			// random sign for each direction
			int xDir = r.nextInt(2);
			if (xDir == 0)
				xDir = -1;
			int yDir = r.nextInt(2);
			if (yDir == 0)
				yDir = -1;

			bodys.get(i).setLinearVelocity(xDir * xVel, yDir * yVel);
		}
	}

	/**
	 * Same velocity rule for one body, used for taps added after restart.
	 */
	private void setRandomVelocity(Body b)
	{
		Random r = new Random();
		float xVel = r.nextFloat() * BaseActivity.getSharedInstance().velocity;
		float yVel = (float) Math.sqrt(Math.pow(BaseActivity.getSharedInstance().velocity, 2) - (xVel * xVel));

		// random sign for each direction
		int xDir = r.nextInt(2);
		if (xDir == 0)
			xDir = -1;
		int yDir = r.nextInt(2);
		if (yDir == 0)
			yDir = -1;

		b.setLinearVelocity(xDir*xVel, yDir*yVel);
	}

	/**
	 * Destroys every body still tracked and resets the speed. It runs when the layer is detached or
	 * restarted.
	 */
	public static void purge()
	{
		taps.clear();
		for (Body b : bodys)
		{
			// The connector is found through the sprite stored as user data, before its body is
			// destroyed.
			BaseActivity.getSharedInstance().mPhysicsWorld.unregisterPhysicsConnector(BaseActivity.getSharedInstance().mPhysicsWorld
					.getPhysicsConnectorManager().findPhysicsConnectorByShape((Sprite) b.getUserData()));
			BaseActivity.getSharedInstance().mPhysicsWorld.destroyBody(b);
		}
		bodys.clear();
		BaseActivity.getSharedInstance().resetVelocity();
	}
	
	@Override
	public void onDetached()
	{
		purge();
		super.onDetached();
	}

	private int getRandomColor()
	{
		Random r = new Random();
		// Picks one of the first 16 palette entries.
		return Colors.array[r.nextInt(16)];
	}

	public void setTapCount(int tapCount)
	{
		this.finalTap = tapCount;
	}

	public void addTap()
	{
		// Append-Only
		currentLastTapId++;

		// Past finalTap, the call only raises the id.
		if (currentLastTapId <= finalTap)
		{
			TapTimeTrial t = new TapTimeTrial(currentLastTapId,
											  scale,
											  Color.WHITE);
			
			t.sprite.setColor(getRandomColor());
			
			// Position
			Random r = new Random();

			// Row and column are drawn independently, so a new tap may spawn on top of another.
			t.sprite.setPosition(horizontalCoords[r
					.nextInt(3)], verticalCoords[r.nextInt(3)]);
			newTapPositionCounter++;
			if (newTapPositionCounter > 9)
				newTapPositionCounter = 1;

			taps.add(t);
			this.attachChild(t.sprite);

			// Newly added taps are beneath their predecessors
			int zIndex = 0;
			// Walking from newest to oldest gives the newest tap z 0 and the oldest the highest,
			// and sortChildren applies that order.
			for (int i = taps.size() - 1; i >= 0; i--)
			{
				taps.get(i).sprite.setZIndex(zIndex);
				zIndex++;
			}

			this.sortChildren();

			Body circle = PhysicsFactory.createCircleBody(BaseActivity
					.getSharedInstance().mPhysicsWorld, t.sprite,
					BodyDef.BodyType.DynamicBody, BoxBodyFixtureDef);

			circle.setUserData(t.sprite);
			BaseActivity.getSharedInstance().mPhysicsWorld
					.registerPhysicsConnector(new PhysicsConnector(t.sprite,
							circle));

			// The new body gets its random velocity before it is appended, keeping taps and bodys
			// paired.
			setRandomVelocity(circle);
			bodys.add(circle);

		}

	}

	public boolean isBelowTapThreshold()
	{
		return taps.size() < minimumTapsThreshold;
	}
	
	public static int nextTap()
	{
		return next;
	}

	public boolean isTapTouched(TouchEvent pSceneTouchEvent)
	{
		// The first touched tap in list order wins; its number is not compared with next here.
		for (TapTimeTrial t : taps)
		{
			if (t.sprite.onAreaTouched(pSceneTouchEvent, 0, 0))
			{
				//Trigger fireworks
				new Explosion(t.sprite.getX(),
						  t.sprite.getY(),
						  t.sprite.getScaleX(),
						  t.sprite.getColor(),
					      t.sprite.getParent(),
						  1f,
						  null); 

				// de-register physics connector
				PhysicsConnectorManager pm = BaseActivity
						.getSharedInstance().mPhysicsWorld
						.getPhysicsConnectorManager();
				PhysicsConnector pc = pm.findPhysicsConnectorByShape(t.sprite);

				BaseActivity.getSharedInstance().mPhysicsWorld
						.unregisterPhysicsConnector(pc);

				// Remove body and tap
				int i = taps.indexOf(t);
				t.sprite.detachSelf();
				t.clean();
				next++; // increment if a tap is successfully hit

				// t is still in taps, so taps.indexOf(t) equals i and picks the paired body.
				BaseActivity.getSharedInstance().mPhysicsWorld
						.destroyBody(bodys.get(taps.indexOf(t)));
				bodys.remove(bodys.get(i));
				// Removed only after the body lookup, so the index used there still matched.
				taps.remove(t);
				
				//Speed up condition
				if (next % 7 == 1)
				{
					// Fires when next becomes 8, 15, 22 and so on, raising velocity by 10% up to
					// maxVelocity, e.g. 10 to 11.
					float velocity = BaseActivity.getSharedInstance().velocity;
					BaseActivity.getSharedInstance().velocity = Math.min(velocity * 1.1f,BaseActivity.getSharedInstance().maxVelocity);
				}
										
				if (next % 15 == 1)
				{
					// When next reaches 16, 31 and so on, the threshold rises by one, up to 14.
					this.minimumTapsThreshold = Math.min(minimumTapsThreshold + 1,14);
				}
				
				// Returning at once also leaves the for-each loop before it continues over a list
				// that was just modified.
				return true;
			}			
		}
		// Only a touch that misses every tap reaches the quit button.
		quitButtonLayer.onTouch(pSceneTouchEvent);
		return false;
	}

	public static boolean isEmpty()
	{
		return taps.size() == 0;
	}

}
