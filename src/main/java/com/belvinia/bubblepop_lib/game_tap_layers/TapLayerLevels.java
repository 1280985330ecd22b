/*
 * Lays out and runs the tap grid for a Basic1 level. The constructor builds invisible static
 * walls, header and footer art, grid coordinates and a tap scale, then restart creates numbered
 * taps, colours and orders them, places each in a grid cell with a bouncing circle body and can
 * set them moving. isTapTouched pops a touched tap and counts pops in next, and isEmpty reports
 * when every tap has popped. The tap and body lists are static and kept index-parallel, so a new
 * layer replaces them and the static queries read the latest layer.
 */
package com.belvinia.bubblepop_lib.game_tap_layers;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.belvinia.bubblepop_lib.BaseActivity;
import com.belvinia.bubblepop_lib.button_layers.InGameQuitButtonLayer;
import com.belvinia.bubblepop_lib.game_scene_builders.LevelBuilderBasic1;
import com.belvinia.bubblepop_lib.score_managers.ScoreManager;
import com.belvinia.bubblepop_lib.utils.Colors;
import com.belvinia.bubblepop_lib.utils.Explosion;
import com.belvinia.bubblepop_lib.utils.Tap;

import java.util.LinkedList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.array.ArrayUtils;
import org.andengine.util.adt.color.Color;

public class TapLayerLevels extends Entity
{
	static public LinkedList<Tap> taps;
	public static LinkedList<Body> bodys;
	private static float scale;
	/**
	 * next is the number of popped taps plus one; currentTap is scratch state used while creating
	 * and colouring taps.
	 */
	private static int colorOrder, next = 1, currentTap;
	private static boolean slow;
	private static boolean movement;
	private static boolean randOrder;
	private static boolean numberRot;
	private static boolean numberRotRand;
	public int tapCount;
	/**
	 * Density 0, elasticity 1, friction 0, so tap bodies bounce off walls and each other without
	 * losing speed.
	 */
	FixtureDef BoxBodyFixtureDef = PhysicsFactory.createFixtureDef(0,1f,0f);
	private int cols;

	private int[] horizontalCoords;
	private int[] verticalCoords;
	private InGameQuitButtonLayer quitButtonLayer;
	
	public Body roofWallBody;
    public Body groundWallBody;
    public Body leftWallBody;
    public Body rightWallBody;
	
	/**
	 * tapCount must not exceed rows*cols, because drawTaps indexes verticalCoords by
	 * row.
	 */
	public TapLayerLevels(int tapCount, int rows, int cols, int colorOrderType, boolean RandTapOrder, boolean tapsMoveSlowly, boolean tapsMove, boolean numberRotate, boolean randRotate){
		
		taps = new LinkedList<Tap>();
		bodys = new LinkedList<Body>();
		
		//set the dimensions of the scene
		this.cols = cols;
		this.tapCount = tapCount;
		
		colorOrder = colorOrderType;
		randOrder = RandTapOrder;
		slow = tapsMoveSlowly;
		movement = tapsMove;
		numberRot = numberRotate;
		numberRotRand = randRotate;

		final FixtureDef WALL_FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 1f, 0.0f);

        //create four walls
        Rectangle ground = new Rectangle(BaseActivity.getSharedInstance().CAMERA_WIDTH/2f, BaseActivity.getSharedInstance().CAMERA_HEIGHT/2f - BaseActivity.getSharedInstance().CAMERA_WIDTH*2f/3f, BaseActivity.getSharedInstance().CAMERA_WIDTH, 1, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        // Ground and roof sit 2/3 of the camera width below and above the centre, making the play
        // area 4/3 of the width tall; e.g. width 480 puts them 320 below and above it.
        Rectangle roof = new Rectangle(BaseActivity.getSharedInstance().CAMERA_WIDTH/2f , BaseActivity.getSharedInstance().CAMERA_HEIGHT/2f + BaseActivity.getSharedInstance().CAMERA_WIDTH*2f/3f, BaseActivity.getSharedInstance().CAMERA_WIDTH, 1, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        Sprite header = new Sprite(BaseActivity.getSharedInstance().CAMERA_WIDTH/2f, 0, BaseActivity.getSharedInstance().mHeaderTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        // Scales the header to the full camera width; the footer reuses the factor, and the 174
        // and 172 offsets scale with it so the art stays beyond the roof and ground.
        float headerScale = BaseActivity.getSharedInstance().mCamera.getWidth()/header.getWidth();
        header.setY(roof.getY()+174*headerScale);
        header.setScale(headerScale);
        
        Sprite footer = new Sprite(BaseActivity.getSharedInstance().CAMERA_WIDTH/2f, 0, BaseActivity.getSharedInstance().mFooterTextureRegion, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        footer.setY(ground.getY()-172*headerScale);
        footer.setScale(headerScale);
        
        Rectangle left = new Rectangle(0, BaseActivity.getSharedInstance().CAMERA_HEIGHT/2f, 1, BaseActivity.getSharedInstance().CAMERA_HEIGHT, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        Rectangle right = new Rectangle(BaseActivity.getSharedInstance().CAMERA_WIDTH, BaseActivity.getSharedInstance().CAMERA_HEIGHT/2f, 1, BaseActivity.getSharedInstance().CAMERA_HEIGHT, BaseActivity.getSharedInstance().getVertexBufferObjectManager());
        
        ground.setColor(0, 0, 0, 0);
        roof.setColor(0, 0, 0, 0);
        left.setColor(0, 0, 0, 0);
        right.setColor(0, 0, 0, 0);
        
        groundWallBody = PhysicsFactory.createBoxBody(BaseActivity.getSharedInstance().mPhysicsWorld, ground, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
        roofWallBody = PhysicsFactory.createBoxBody(BaseActivity.getSharedInstance().mPhysicsWorld, roof, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
        leftWallBody = PhysicsFactory.createBoxBody(BaseActivity.getSharedInstance().mPhysicsWorld, left, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
        rightWallBody = PhysicsFactory.createBoxBody(BaseActivity.getSharedInstance().mPhysicsWorld, right, BodyDef.BodyType.StaticBody, WALL_FIXTURE_DEF);
        
        header.setColor(0xffdfe8ef);
        footer.setColor(0xffdfe8ef);
        
        this.attachChild(ground);
        this.attachChild(roof);
        this.attachChild(left);
        this.attachChild(right);
        this.attachChild(header);
        this.attachChild(footer);

		verticalCoords = new int[rows];
		horizontalCoords = new int[cols];

		//calculate spacing
		int spacing = (int) Math.min((roof.getY() - ground.getY())/rows, BaseActivity.getSharedInstance().mCamera.getWidth()/cols);

		// Spacing is the smaller of play-area height per row and camera width per column, and
		// these lines centre the grid; e.g. width 480, 4x4: min(640/4, 480/4) = 120, first column
		// (480 - 360)/2 = 60, columns at 60, 180, 300 and 420.
		int firstRowCoord = (int) ((roof.getY() - ground.getY() - ((rows-1)*spacing))/2 + ground.getY());
		int firstColCoord = (int) ((BaseActivity.getSharedInstance().mCamera.getWidth() - ((cols-1)*spacing))/2);

		if (rows == 1 && cols == 1)
		{
			// A single cell gets 80% of the smaller camera side over 256; otherwise each axis
			// allows its count plus 0.5 cells, e.g. width 480 with 4 columns gives 480/(256*4.5) ≈
			// 0.417.
			scale = Math.min(BaseActivity.getSharedInstance().mCamera.getHeight()*0.8f/256, BaseActivity.getSharedInstance().mCamera.getWidth()*0.8f/256);
		}
		else if (rows == 1)
		{
			scale = Math.min(BaseActivity.getSharedInstance().mCamera.getHeight()*0.8f/256, BaseActivity.getSharedInstance().mCamera.getWidth()/(256*(cols+0.5f)));
		}
		else if (cols == 1)
		{
			scale =  Math.min(BaseActivity.getSharedInstance().mCamera.getHeight()/(256*(rows+0.5f)), BaseActivity.getSharedInstance().mCamera.getWidth()*0.8f/256);
		}
		else
		{
			scale = Math.min(BaseActivity.getSharedInstance().mCamera.getHeight()/(256*(rows+0.5f)), BaseActivity.getSharedInstance().mCamera.getWidth()/(256*(cols+0.5f)));
		}

		//set the coordinates for the vertical axis
		for (int i = 0; i < rows; i ++)
		{
			verticalCoords[i] = i*spacing + firstRowCoord;
		}

		//set the coordinates for the horizontal axis
		for (int j = 0; j < cols; j ++)
		{
			horizontalCoords[j] = j*spacing  + firstColCoord;
		}

		quitButtonLayer = new InGameQuitButtonLayer();
		this.attachChild(quitButtonLayer);
		
		this.restart();

	}

	public void restart()
	{
		// Taps not popped yet still have their connector, body and sprite, which go with them.
		for (int i = 0; i < taps.size(); i ++)
		{
			// Taps with an id of at least next are treated as not yet popped, so their connector
			// and body are removed here; bodys.get(i) relies on the lists being index-parallel.
			if (taps.get(i).getId() >= next)
			{
				BaseActivity.getSharedInstance().mPhysicsWorld.unregisterPhysicsConnector(BaseActivity.getSharedInstance().mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(taps.get(i).sprite));
				BaseActivity.getSharedInstance().mPhysicsWorld.destroyBody(bodys.get(i));
				taps.get(i).clean();
			}
		}
		bodys.clear();
		next = 1;
		taps.clear();
		this.clearUpdateHandlers();
		
		for (int i = 0; i < tapCount; i ++)
		{
			currentTap = i+1;
			// Ids run from 1 to tapCount in creation order; each tap starts white until setColor
			// runs.
			Tap t = new Tap(currentTap, scale, Color.WHITE, getRotateDir());
			taps.add(t);
		}
		
		// The order of shuffling and colouring sets the pattern: colouring first ties colour to
		// id, shuffling first ties colour to grid position, and a final shuffle scatters colour
		// against both.
		if (!randOrder) {
			this.setColor();
			// Reversed in place so the first taps fill the top row, as y grows upward here; the
			// reversed array carries into the next restart.
			ArrayUtils.reverse(verticalCoords);
		}
		else if (colorOrder == LevelBuilderBasic1.C_ORDER_ALL_SAME || colorOrder == LevelBuilderBasic1.C_ORDER_SMALL_LARGE)
		{
			this.setColor();
			this.shuffleTaps();
		}
		else if (colorOrder == LevelBuilderBasic1.C_ORDER_SHADES_IN_ORDER)
		{
			this.shuffleTaps();
			this.setColor();
		}
		else if (colorOrder == LevelBuilderBasic1.C_ORDER_RANDOM)
		{
			this.shuffleTaps();
			this.setColor();
			this.shuffleTaps();
		}
		drawTaps();
		startMotion();
		this.setVisible(true);
		this.setPosition(0, 0);
		
	}

	private void setColor() {
		for (int i = 0; i < taps.size()-1; i++) {
			currentTap = i;
			// Spreads taps over colour indexes 0 to 15 by list position, with the last one set to
			// 15; e.g. 4 taps get 0, 5, 10 and 15. At least one tap is needed.
			int index = (int)(currentTap*16f/(taps.size()-1));
			taps.get(i).sprite.setColor(Colors.array[index]);
		}

		taps.get(taps.size()-1).sprite.setColor(Colors.array[15]);
	}

	private int getRotateDir()
	{
		// Returns -1 or 1 at random when rotation is on and randomised, 0 when rotation is off,
		// and 1 for fixed rotation.
		if (numberRot && numberRotRand)
		{
			Random r = new Random();
			int rot = r.nextInt(2);
			if (rot > 0)
				return -1;
			else
				return 1;
		}
		else if (!numberRot)
		{
			return 0;
		}
		return 1;
	}
	
	private void shuffleTaps() {
		// create new linked list to hold the re-arranged order of taps
		LinkedList<Tap> shuffledTaps = new LinkedList<Tap>();

		// while the original list of taps is not empty, randomly add elements
		// to the shuffled list while removing them from the original list.
		while (!taps.isEmpty()) {
			Random r = new Random();
			// Moves one tap per pass to the end of the new list; bodys is left alone because
			// drawTaps rebuilds it afterwards.
			int rand = r.nextInt(taps.size());
			shuffledTaps.add(taps.get(rand));
			taps.remove(rand);
		}

		// set the main tapLayer to the new shuffled list
		taps = shuffledTaps;
	}
	
	private void drawTaps() {
		int row = 0, col = 0;
		for (int i = 0; i < taps.size(); i++) {

			// Fills cells row by row, so tap i goes to column i % cols and row i / cols.
			taps.get(i).sprite.setPosition(horizontalCoords[col], verticalCoords[row]);
			// reset column position and increase row position
			if (col == cols-1)
			{
				row++;
				col = 0;
			}
			else
			{
				col++;
			}
			
			this.attachChild(taps.get(i).sprite);
			Body circle = PhysicsFactory.createCircleBody(BaseActivity.getSharedInstance().mPhysicsWorld, taps.get(i).sprite, BodyDef.BodyType.DynamicBody, BoxBodyFixtureDef);
			// Bodies are added in tap order, keeping bodys index-parallel to taps for isTapTouched
			// and restart.
			circle.setUserData(taps.get(i).sprite);
			BaseActivity.getSharedInstance().mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(taps.get(i).sprite, circle));
			bodys.add(circle);
		}
	}

	private void startMotion()
	{
		if(slow)
		{
			BaseActivity.getSharedInstance().resetVelocity();
		}
		else
		{
			BaseActivity.getSharedInstance().velocity = BaseActivity.getSharedInstance().maxVelocity;
		}
		if(movement)
		{
			Random r = new Random();
			for(int i = 0; i < bodys.size(); i++)
			{
				float xVel = r.nextFloat()*BaseActivity.getSharedInstance().velocity;
				// Splits the speed so the vector's length equals velocity: x is random in [0, v)
				// and y = sqrt(v² − x²); e.g. v = 5 and x = 3 give y = 4, then each sign is picked
				// at random.
				float yVel = (float) Math.sqrt(Math.pow(BaseActivity.getSharedInstance().velocity,2)-(xVel*xVel));
				
				int xDir = r.nextInt(2);
				if(xDir == 0)
					xDir = -1;
				int yDir = r.nextInt(2);
				if(yDir == 0)
					yDir = -1;
				
				bodys.get(i).setLinearVelocity(xDir*xVel,yDir*yVel);
			}
		}	
	}
	
	public static boolean isEmpty()
	{
		// next starts at 1 and rises once per pop, so with 4 taps this becomes true after the
		// fourth pop (4 < 5).
		return taps.size() < next;
	}
	
	public static void purge()
	{
		taps.clear();
		BaseActivity.getSharedInstance().resetVelocity();
	}
	
	@Override
	public void onDetached()
	{
		this.purge();
		super.onDetached();
	}
	
	public static int nextTap()
	{
		return next;
	}
	
	public boolean isTapTouched(TouchEvent pSceneTouchEvent)
	{
		for(Tap t : taps)
		{
			// The first tap in list order whose sprite contains the point is popped; popped taps
			// stay in the list, so indexes keep matching bodys.
			if(t.sprite.onAreaTouched(pSceneTouchEvent,0,0))
			{
				
				new Explosion(t.sprite.getX(), t.sprite.getY(), t.sprite.getScaleX(), t.sprite.getColor(), t.sprite.getParent(), 1.0f, null);
				BaseActivity.getSharedInstance().mPhysicsWorld.unregisterPhysicsConnector(BaseActivity.getSharedInstance().mPhysicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(t.sprite));
				BaseActivity.getSharedInstance().mPhysicsWorld.destroyBody(bodys.get(taps.indexOf(t)));
				t.sprite.detachSelf();
				t.clean();
				ScoreManager.getSharedInstance().addScore();
				next++;
				return true;
			}
		}
		
		// Touches that hit no tap go to the quit button layer.
		quitButtonLayer.onTouch(pSceneTouchEvent);
		return false;
		
		
	}
}
