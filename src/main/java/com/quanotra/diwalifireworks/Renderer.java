/*
 * Draws each frame of an animated fireworks scene onto a Canvas and keeps its settings in step
 * with one SharedPreferences file. A preference change only stores values and raises image_load
 * and scaling. The next onDraw then reloads bitmaps, sound, font and effect objects, and rescales
 * the frame before drawing. Each frame paints black, then bgr, stars, lights, the rocket and
 * explosion pairs in list, falling leaves, the frame bitmap back, and finally the two text lines
 * and the fire effect. update advances live explosions between frames, and onTouch passes
 * touch-downs to the leaves. Most state is static, so every Renderer in the process shares it
 * until Destroy releases it.
 */
package com.quanotra.diwalifireworks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Renderer implements SharedPreferences.OnSharedPreferenceChangeListener 
{
 
	
	 /**
	  * Shared by all instances. The constructor and init each replace it, and Destroy releases it.
	  */
	 static SoundPool _soundPool; 
     /**
      * Sound ID from the last load in sound_playback_file, played for each new burst. It is 0
      * until a load has run.
      */
     static int _playbackFile_explosion = 0;
	/**
	 * tx and ty hold the last touch position, which is handed to each leaf's onDown.
	 */
	private static int tx;   
	private static int ty;
	static int bgrwidth;
	/**
	 * Last point passed to TouchMove. The constructor and init reset it to (-5, -5).
	 */
	private static float[] mLastMovePoint;
	/**
	 * Set to either options or options2, chosen by isTablet and orientation.
	 */
	private static BitmapFactory.Options option;
	/**
	 * RGB_565, dithered decode options used for most bitmaps. On non-tablets inSampleSize becomes
	 * 2, so a 1080x1920 drawable decodes to 540x960.
	 */
	private static BitmapFactory.Options options;
	/**
	 * Same settings as options, but always sampled at 2. Tablets in landscape use it.
	 */
	private static BitmapFactory.Options options2;
	/**
	 * When true, the next onDraw rescales back and bgr to the screen and gives the rockets new
	 * start points.
	 */
	private static boolean scaling;
	private static fireEffect mfire;
	/**
	 * When true, the next onDraw runs the full reload block.
	 */
	private static boolean image_load;
	
	/**
	 * BackgroundPref index. It picks the theme-0 frame drawable in background_load and is also
	 * passed to lightInside, the stars and the fire effect.
	 */
	private  static int mBackground; 
	
	private static lightInside lightInside;
	private static int LordPref;
	
	/**
	 * Star count from seekBarPreference1. A value of 0 skips filling the theme-0 star cache.
	 */
	private static int mStarNo = 0;
	private static int fireWorks_sound_Type = 0; 
	
	private static boolean fireworkOnOff;
	private static boolean fireworkSoundOnOff;
	private static boolean LightOnOffPref;
	private static boolean FloatingLeavesOnOffPref;
	private static int fireWorks_Type;
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, Bitmap> _bitmapCache_Fireworks = new HashMap<Integer, Bitmap>();
	
	/**
	 * mStarFlag means stars are drawn every frame. mStarFlagAdd is one-shot: it adds the stars on
	 * the next frame and is then cleared.
	 */
	private static boolean mStarFlag;
	private static boolean mStarFlagAdd;

	/**
	 * ParticlePref index. 0 picks the autumn leaf images, 1 the lotus images, and any other value
	 * the f_ set. It is also passed to each leaf's doDraw.
	 */
	private static int mFloatingLeaves;
	int screenW;
	int screenH;
	
	private static int L_x;
	private static int L_y; 
	
	public static final String SHARED_PREFS_NAME = "wallpaperpreference";
	private static Bitmap back = null;
	private static Bitmap bgr = null;
	private static Camera camera = new Camera();
	private static Paint paint = new Paint();
	private static Matrix matrix = new Matrix();
	private static Random mRandom = new Random();

	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, Bitmap> _falling_leaves = new HashMap<Integer, Bitmap>();	
	/**
	 * Lock for Autmn, held by onTouch, TouchMove, the leaf draw loop, the reload and Destroy.
	 */
	private static final byte[] FALLING_LEAF__MUTEX = new byte[0];
	/**
	 * Leaves currently on screen. A reload refills it with 11. During drawing, spent leaves are
	 * reset in place, so the count stays the same.
	 */
	private static List<AutmnTouch> Autmn = new ArrayList<AutmnTouch>();

	/**
	 * Alpha from 0 to 255 for the text fill. After preferences are read it comes from
	 * DayTextOpacityPref, which defaults to 255.
	 */
	static int daytextopacity = 90;

	
	/**
	 * The text default has no alpha byte. getTime sets the text fill's alpha from daytextopacity
	 * after setting its color, so the fill is still visible. The outline takes its alpha from
	 * its color.
	 */
	public static int DayText_COLOR = 0xFFD700;
	/**
	 * ARGB outline color whose alpha byte is already full, so setColor alone makes the outline
	 * opaque.
	 */
	public static int DayStroke_COLOR = 0xFFFF8C00;
	/**
	 * Outline stroke width. getTime skips the outline pass when it is 0 or less.
	 */
	float daystrokeWidth = 1;
	/**
	 * The two text lines, read from edittext and edittext1 during a theme-0 reload. getTime
	 * measures them, so it needs both to be non-null.
	 */
	String hour=null, day=null;
	private static Paint paintTime = new Paint();	
	private static Rect bounds = new Rect(); 
	/**
	 * onDown returns true so the detector keeps following the gesture. None of these callbacks
	 * change renderer state.
	 */
	private  GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

		public boolean onDown(MotionEvent e) {
			return true;
		}

		public void onShowPress(MotionEvent e) {
			
		}

		public boolean onSingleTapUp(MotionEvent e) {
		
			return true;
			
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
			
			return false;
		}
		public void onLongPress(MotionEvent e) {
		}
		};
		GestureDetector mGestureDetector = new GestureDetector(gestureListener);	
		
		/**
		 * Sound index for theme 1, read from Firework_sound_1_Pref.
		 */
		private static int fireWorks_sound_1_Type = 0;
		static boolean firework_1_OnOff;
		static boolean firework_1_SoundOnOff;	
		/**
		 * Rocket bitmap. It is recycled and reloaded on each reload pass, but only decoded when
		 * the current theme's fireworks are on. The firework draw loops need it.
		 */
		private static Bitmap roket = null;
		private static int mStarNo_1 = 0;
		static int fireWorks_1_Type;	
		static int mBackgroundFirework;
		private static boolean mStarFlag_1;
		private static boolean mStarFlagAdd_1;
		private static SharedPreferences mPrefs = null;
		private Stars stars;
		static int mbgr;
		/**
		 * Static, so it holds the context given to the most recently built Renderer.
		 */
		public static Context mContext = null;
		/**
		 * Sets up the decode options, a fresh Stars and a fresh sound pool. It then registers for
		 * preference changes and applies every preference at once by calling the listener with a
		 * null key. That call raises image_load and scaling, so the first onDraw loads everything.
		 */
		@SuppressLint("NewApi")
		public Renderer(Context context,int width,int height,boolean isPreview) 
		{
			
			mContext = context;
			
			screenW = width;
			screenH = height;
		
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = true;
	        options.inPurgeable = true;
	        
	        
	        options2 = new BitmapFactory.Options();
			options2.inPreferredConfig = Bitmap.Config.RGB_565;
			options2.inDither = true;
	        options2.inPurgeable = true;
	        options2.inSampleSize = 2;	               
	       
			option = new BitmapFactory.Options();				
			
			image_load = true;
			scaling = true;
			
			 // Tablet in landscape: sample at 2. Tablet in portrait: full size. Phone: options
			 // itself is switched to sample at 2, which shrinks every later decode that uses
			 // options.
			 if (isTablet(mContext))
			 { 
				 	if(screenW>screenH)
					 option = options2;
				 	else
				 	option = options;
			 	}
				else
				{
					options.inSampleSize = 2; 
					option = options;
				}
			
			 Autmn.clear();
			Stars oldStars = this.stars; 
			this.stars = null;
			if (null != oldStars) {
				oldStars.recycleBitmaps();
			}
			
			this.stars = new Stars(mContext);
			// A new pool is built every time, and the earlier one released. Sound IDs from it do not
			// carry over, so onDraw loads the explosion sound again on its next reload pass.
			if(_soundPool!=null)
				_soundPool.release();
			_soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC ,100); 
					
			mLastMovePoint = new float[] { -5f, -5f };
			
			mPrefs = mContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			onSharedPreferenceChanged(mPrefs, null);
			
		}
		
		/**
		 * Replaces screenW and screenH with the full display size in pixels. It raises no reload
		 * flag, so bitmaps keep their old scale until one is raised.
		 */
		void getScreenWidthHeight() {
			DisplayMetrics outMetrics = new DisplayMetrics();
		    ((WindowManager) mContext.getSystemService(
		            Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
		    screenW = outMetrics.widthPixels;
		    screenH = outMetrics.heightPixels;
			}
		/**
		 * Resets the same runtime state as the constructor but does not re-read preferences or
		 * register the listener again. Raising both flags here makes the next onDraw reload and
		 * rescale.
		 */
		public void init() 
		{
			image_load = true;
			scaling = true;
			
			Stars oldStars = this.stars; 
			this.stars = null;
			if (null != oldStars) {
				oldStars.recycleBitmaps();
			}
			this.stars = new Stars(mContext); 
			
			Autmn.clear();
			
			if(_soundPool!=null)
				_soundPool.release();
			_soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC ,100); 
					   			
			mLastMovePoint = new float[] { -5f, -5f };
			
			
		 }
	/**
	 * A large or xlarge screen-size class counts as a tablet. Before Gingerbread only large is
	 * checked.
	 */
	@SuppressLint("InlinedApi")
	public boolean isTablet(Context context) 
	{
		 boolean xlarge = false; 
		 boolean large = false;
		 if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) 
		 {
		 xlarge =  (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		 large = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE; 
		 return (xlarge || large);
		 }
		 else
		 {
		 large = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;	 return large;
		 }	 
	}
	/**
	 * Ignored until back has been loaded. Position is recorded for every action, but only
	 * ACTION_DOWN does anything: it sets blast and, when leaves are on, passes the point to every
	 * leaf.
	 */
	public void onTouch(MotionEvent event)
	{
		if(back!= null)
		{
	mGestureDetector.onTouchEvent(event);
	         
			L_x = (int) event.getX();
			L_y = (int) event.getY();
			tx=L_x;
			ty=L_y;
			
		 switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
		    	blast = true;
				if(FloatingLeavesOnOffPref)
		    	{
					// Same lock as onDraw's reload, which empties and refills Autmn.
					synchronized(FALLING_LEAF__MUTEX){
					for(final Iterator<AutmnTouch> i = Autmn.iterator(); i.hasNext();)
					{
						final AutmnTouch leaf = i.next();  
		    			leaf.onDown(tx,ty);
					}
					}
				}
		    	
			break;

		 	}
		}
	}


/**
 * Adds one leaf at (x, y) with a random image from keys 0 to 4. The speed argument
 * -(nextInt(4)+2)-5 ranges from -7 to -10. falling_leaves_image must have filled keys 0 to 4
 * first.
 */
private void TouchMove(float x, float y) 
{
	mLastMovePoint[0] = x;
	mLastMovePoint[1] = y;
	
	AutmnTouch leaf = new AutmnTouch(_falling_leaves.get(mRandom.nextInt(5)),screenW, screenH, (int) x, (int) y,-(mRandom.nextInt(4) + 2) - 5,screenW,2000); 
	
	synchronized(FALLING_LEAF__MUTEX){
		Autmn.add(leaf);
	}
}
	boolean isTransRot = true;
	boolean isFlag = true;
	@SuppressLint("DrawAllocation") 
	public void onDraw(Canvas canvas)
	{     	
		// Paired with the restore at the end, so transforms made by the effect draws do not carry
		// into the next frame.
		canvas.save();
		canvas.drawARGB(255, 0, 0, 0);
		if (image_load)
		{
			// Cleared before the load, so a preference change that arrives during it flags
			// another load on the next frame. The load runs whether it succeeds or not.
			image_load = false;
			try{
				
				background_load();
				
				// Replaces the three rocket/explosion pairs. New pairs start rising from (0, 0)
				// until the scaling pass later in this frame gives them positions, because scaling
				// is raised wherever image_load is.
				list.removeAll(list);
				
				for(int i=0; i<3;i++)
				{
					list.add(new fireworkgetset());
				}
								
					// Burst bitmaps are loaded only when the current theme's fireworks are on.
					if(mTheme==0 && fireworkOnOff)
						firework_images_load();
					else if(mTheme==1 && firework_1_OnOff)
						firework_images_load();
					
				if (roket!= null)
				{
					roket.recycle();
					roket = null;	
				}
				
				if(mTheme==0 && fireworkOnOff){
					roket = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.meteor1, options);
				}
				else if(mTheme==1 && firework_1_OnOff){
					roket = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.meteor1, options);	
				}
				
					// The star cache is refilled only for a nonzero count. The flags are raised so
					// the star set is rebuilt on this frame.
					if(stars._bitmapCache!=null)
						stars._bitmapCache.clear();
				
					if(mTheme==0)
					{
						if(mStarNo!=0)
						{
							stars.fillBitmapCache(screenH);
							mStarFlagAdd = true;
							mStarFlag = true;
						}
					}
					else
					{
						if(mStarNo_1!=0)
						{
							stars.fillBitmapCache(screenH);
							mStarFlagAdd_1 = true;
							mStarFlag_1 = true;
						}
					}
				
				// SoundPool.load works asynchronously, so bursts played before loading finishes
				// make no sound.
				if (fireworkSoundOnOff && mTheme==0)
				{
					
					sound_playback_file(fireWorks_sound_Type);	
				}
				else if (firework_1_SoundOnOff && mTheme==1)
				{
					sound_playback_file(fireWorks_sound_1_Type);	
				}
					
		
			// Theme 0 builds the lights, fire effect, leaves, font and text paints. Any other
			// theme only recycles the light and fire bitmaps.
			if(mTheme == 0)
			{
				lightInside = new lightInside(mContext, screenW, screenH,LightOnOffPref);
				lightInside.fillBitmapCache(options,LordPref,mBackground);
				
				mfire = null; 
				 if (isTablet(mContext))
				 {
					 	if(screenW>screenH)
						 option = options2;
					 	else
					 	option = options;
				 	}
					else
					{
						options.inSampleSize = 2; 
						option = options;
					}
				mfire = new fireEffect(mContext,screenW, screenH,0f);
				mfire.fillBitmapcache(options);
				
				
				
					// Leaf images load first because TouchMove and the start height both read
					// _falling_leaves. Old leaves are cleaned up under the lock, then i from 0 to
					// 10 adds 11 leaves.
					if(FloatingLeavesOnOffPref) 
					{
						falling_leaves_image();
						synchronized(FALLING_LEAF__MUTEX)
						{
							for(final Iterator<AutmnTouch> i = Autmn.iterator(); i.hasNext();)
							{
								final AutmnTouch leaf = i.next();  
								leaf.cleanUp();
							}
							Autmn.clear(); 
						}
					// start the leaves just above the top edge
					for (int i = 0; i <= 10; i++)
					{
						TouchMove(mRandom.nextInt(screenW), 
									-_falling_leaves.get(0).getHeight());
					}
					}
			    fontFile_load();
			    
			    				paintTime = new Paint();
								paintTime.setStyle(Paint.Style.FILL_AND_STROKE);
								paintTime.setAntiAlias(true);
								paintTime.setTypeface(ttf);
					
					    // Black is only a placeholder. getTime sets DayStroke_COLOR before each
					    // outline draw.
					    mTextPaintOutline =new Paint();
					    mTextPaintOutline.setAntiAlias(true);
					    mTextPaintOutline.setTypeface(ttf);
					    mTextPaintOutline.setColor(Color.BLACK);
					    mTextPaintOutline.setStyle(Paint.Style.STROKE);
					    
						   hour = mPrefs.getString("edittext", "HAPPY DIWALI");
						   day = mPrefs.getString("edittext1", "2015");
			}
			else
			{
				if(lightInside!=null)
					lightInside.recycleBitmaps();
				
				if(mfire!=null)
					mfire.recycleBitmaps();
			}
			}
		catch (Exception e) {
            Log.e("Error", "Exception loading drawable");
        }
		catch (OutOfMemoryError e)
		{
			
			
			// This re-reads preferences and sets the flags again. image_load is cleared once
			// more, so it does not by itself retry the load on the next frame.
			onSharedPreferenceChanged(mPrefs,null);
			image_load = false;
			e.printStackTrace();
		}
	  }
		
		// scaling is cleared before the work and exceptions are swallowed, so a failed rescale is
		// not retried. Both branches stretch back and bgr to exactly screenW by screenH.
		if(scaling)
		{
			scaling = false;
			try{
				if(screenW> screenH)
					loadBack();
				else
			    loadBackground();
				
				for(fireworkgetset fwgset : list)
				{
					// x is nextInt(screenW*3/4)+50; for screenW 1080 that gives 50 to 859. y can
					// be anywhere from 0 to screenH-1.
					fwgset.roketX=mRandom.nextInt(screenW*3/4)+50;
					fwgset.roketY=mRandom.nextInt(screenH);
				}
				
			}catch(Exception e){}
		}	
	
		if (bgr != null) {
			canvas.drawBitmap(bgr,0,0,null);	
		}   
		
		
		
		
		
		// back must be loaded here, since its width bounds the stars. Theme 0 passes 0 as the
		// background index; other themes pass mBackground.
		if(mTheme == 0)
        {
		if(mStarFlagAdd)
		{
			stars.starAdd(mStarNo,back.getWidth(),0,mTheme);
			mStarFlagAdd = false;
		}
		if(mStarFlag)
		{
		stars.starDraw(canvas,back.getWidth(),screenW,0,mTheme);
		}		
        }
		else
		{
			if(mStarFlagAdd_1)
			{
				stars.starAdd(mStarNo_1,back.getWidth(),mBackground,mTheme);
				mStarFlagAdd_1 = false;
			}
			if(mStarFlag_1)
			{
			stars.starDraw(canvas,back.getWidth(),screenW,mBackground,mTheme);			
			}  
		}
		
		if(mTheme == 0)
		{
			lightInside.lightDraw(canvas,screenH,screenW/2,screenH/2);
		}		
		// Fireworks 1
	
		if(mTheme == 0 && fireworkOnOff)
           {
		   // Each pair alternates between a rising rocket and a burst drawn where it stopped. The
		   // rocket climbs screenW*0.02083 pixels per frame, about 22.5 for a width of 1080.
		   for(fireworkgetset fwgset : list)
		   {
			    if(fwgset.IsRoketOn)
				{
					// rocket rises until a random height, then explodes
					fwgset.roketY -= (screenW*0.02083f);
					canvas.drawBitmap(roket, fwgset.roketX, fwgset.roketY, null);

					// The stop height is redrawn on every frame. For screenH 1920 it is 640 minus
					// 0 to 383, so the rocket stops somewhere between y 257 and 640.
					if(fwgset.roketY <= screenH/3 - mRandom.nextInt(screenH/5))
					{
						fwgset.IsRoketOn = false;
					}
				}
				else
				{
					
					// A new burst starts only when there is none or it is dead. The rocket is
					// then placed back at the bottom, at x = 0.2444 × back width plus a random
					// value below W/2. For a back width of 1080, that is 264 to 803.
					if(fwgset.explosion == null || fwgset.explosion.getState() == Explosion.STATE_DEAD)
					{
						// The burst is centred on the rocket's top edge, with size EXPLOSION_SIZE
						// and the theme-0 firework type.
						fwgset.explosion = new Explosion(EXPLOSION_SIZE, fwgset.roketX + (roket.getWidth()/2), fwgset.roketY,mContext,fireWorks_Type,screenH);
						
						if (fireworkSoundOnOff)
						{										
							// Full volume on both channels, priority 0, no loop, normal rate.
							_soundPool.play(_playbackFile_explosion, 1, 1, 0, 0, 1);
						}
						
						fwgset.roketX = (back.getWidth()*0.24440f)+mRandom.nextInt(screenW/2);
						fwgset.roketY = screenH;
					}
					
					if (null != fwgset.explosion) {
						fwgset.explosion.draw(canvas,_bitmapCache_Fireworks);
						}
				}
		   }
		    
	   }
		else if(mTheme == 1 && firework_1_OnOff) 
           {
			// Same cycle for theme 1, with its own type and sound flag.
			for(fireworkgetset fwgset : list)
			{
			if(fwgset.IsRoketOn)
			{
				fwgset.roketY -= (screenW*0.02083f);
				canvas.drawBitmap(roket, fwgset.roketX, fwgset.roketY, null);

				if(fwgset.roketY <= screenH/3 - mRandom.nextInt(screenH/5))
				{
					fwgset.IsRoketOn = false;
				}
			}
			else
			{
				
				if(fwgset.explosion == null || fwgset.explosion.getState() == Explosion.STATE_DEAD)
				{
					// Unlike theme 0, the size here is random, from 0 to 199.
					fwgset.explosion = new Explosion(mRandom.nextInt(EXPLOSION_SIZE), fwgset.roketX + (roket.getWidth()/2), fwgset.roketY,mContext,fireWorks_1_Type,screenH);
					
					if (firework_1_SoundOnOff)
					{										
						_soundPool.play(_playbackFile_explosion, 1, 1, 0, 0, 1);
					}
					
					fwgset.roketX = (back.getWidth()*0.24440f)+mRandom.nextInt(screenW/2);
					fwgset.roketY = screenH;
				}
				
				if (null != fwgset.explosion) {
					fwgset.explosion.draw(canvas,_bitmapCache_Fireworks);
					}
		}
			}
	   }
		
		// Leaves Code
		
		if(mTheme == 0 && FloatingLeavesOnOffPref) 
        {
        	// Each leaf is drawn, then moved. A leaf that is no longer active is restarted at a
        	// random x just above the top edge instead of being removed.
        	synchronized(FALLING_LEAF__MUTEX)
        	{
    		
			for(final Iterator<AutmnTouch> i = Autmn.iterator(); i.hasNext();)
			{
			 final AutmnTouch leaf = i.next();  
		    
				leaf.doDraw(camera,matrix,canvas,paint,mFloatingLeaves);
				leaf.moving();
			   if (!leaf.isActive())
			   {
				   	leaf.newPoint(mRandom.nextInt(screenW),
		    			   -_falling_leaves.get(0).getHeight());
				}
			}
        	}
		}
		
		// back is drawn over everything before it, as the frame. On theme 0 the text and fire are
		// then drawn on top.
		canvas.drawBitmap(back,0,0,null);
		if(mTheme == 0)
		{
			getTime(canvas);
			mfire.fireDraw(canvas,mBackground);
		}
		canvas.restore(); 		
	}

	
	/**
	 * Indexes 0 to 3 load the four raw sounds. Any other index loads nothing and keeps the earlier
	 * ID.
	 */
	private void sound_playback_file(int type) 
	{
		switch(type){
		
		case 0:
			_playbackFile_explosion = _soundPool.load(mContext, R.raw.explosion1, 0); 
			break;
		
		case 1:
			_playbackFile_explosion = _soundPool.load(mContext, R.raw.pop2, 0); 
			break;
			
		case 2:
			_playbackFile_explosion = _soundPool.load(mContext, R.raw.pop3, 0); 
			break;
			
		case 3:
			_playbackFile_explosion = _soundPool.load(mContext, R.raw.pop4, 0); 
			break;
		
		}
		
	}
	private static int mFont;
	Typeface ttf = null;
	/**
	 * Indexes 0 to 3 load the four asset fonts. Any other index, or a failed load, leaves ttf
	 * null, and the text paints then use the default typeface.
	 */
	private void fontFile_load() 
	{
		ttf = null;
		
		switch(mFont)
		{
		
		case 0:
			try{
					ttf = Typeface.createFromAsset(mContext.getAssets(), "fonts/Christmas.ttf");										
				} catch (Exception e) {
		            Log.e("Error", "Exception loading drawable");
		        }
				 break;
		case 1:
			try{
					ttf = Typeface.createFromAsset(mContext.getAssets(), "fonts/f2.ttf");										
				} catch (Exception e) {
		            Log.e("Error", "Exception loading drawable");
		        }
				 break;
		case 2:
			try{
					ttf = Typeface.createFromAsset(mContext.getAssets(), "fonts/f3.ttf");										
				} catch (Exception e) {
		            Log.e("Error", "Exception loading drawable");
		        }
				 break;
		case 3:
			try{
					ttf = Typeface.createFromAsset(mContext.getAssets(), "fonts/f5.ttf");										
				} catch (Exception e) {
		            Log.e("Error", "Exception loading drawable");
		        }
				 break;
					
		
		}
		
	}
	 private Paint mTextPaintOutline = null;
	 @SuppressLint("DefaultLocale")
	private void getTime(Canvas canvas) {
		 paintTime.setColor(DayText_COLOR);
		 paintTime.setAlpha(daytextopacity);
		 paintTime.setTextSize(screenH/20);
	     
		 paintTime.getTextBounds(hour, 0, hour.length(), bounds);
		 
		    // The width is set every time, but the outline is drawn only when it is positive.
		    mTextPaintOutline.setStrokeWidth(daystrokeWidth);
		    
		    if(daystrokeWidth>0)
		    {
		    mTextPaintOutline.setColor(DayStroke_COLOR);
		    mTextPaintOutline.setTextSize(screenH/20);
		
			canvas.drawText(hour, screenW*0.5f-bounds.width()/2, screenH*0.1075f, mTextPaintOutline);
		    }
		    canvas.drawText(hour, screenW*0.5f-bounds.width()/2, screenH*0.1075f, paintTime);
		   
		    
		    paintTime.getTextBounds(day, 0, day.length(), bounds);
		    
		    if(daystrokeWidth>0)
		    {
		    mTextPaintOutline.setColor(DayStroke_COLOR);
		    mTextPaintOutline.setTextSize(screenH/20);
		
			canvas.drawText(day, screenW*0.5f-bounds.width()/2, screenH*0.1808f, mTextPaintOutline);
		    }
		    canvas.drawText(day, screenW*0.5f-bounds.width()/2, screenH*0.1808f, paintTime);
		    
	}

	
	/**
	 * The three rocket/explosion pairs, rebuilt on each reload. onDraw starts bursts and update
	 * advances them.
	 */
	public ArrayList<fireworkgetset> list = new ArrayList<fireworkgetset>();
	boolean blast=false;
	/**
	 * Advances each live explosion, passing the frame of GameThread.surfaceHolderFire and the pair
	 * itself. Pairs without a live explosion are skipped.
	 */
	public void update() 
	{
		for(fireworkgetset fwgset : list)
		 {
	     if(fwgset.explosion != null && fwgset.explosion.isAlive())
	     {
				fwgset.explosion.update(GameThread.surfaceHolderFire.getSurfaceFrame(),fwgset);
		
		 }	
	  }
		
		
	}

	/**
	 * One rocket and its burst. IsRoketOn starts true, which is the rising phase. Once it is
	 * false, onDraw starts bursts at the rocket's position.
	 */
	public class fireworkgetset
	{ 
	boolean IsRoketOn = true;
	float roketX;
	float roketY;
	private Explosion explosion;
	
	}
	/**
	 * Size passed to each theme-0 Explosion; theme 1 draws a random size below it.
	 */
	private static final int EXPLOSION_SIZE = 200;
	
/**
 * Key 0 is decoded with default options, and keys 1 to 9 with options. If a decode throws, the
 * failure is logged and the map keeps the keys it already has.
 */
private void firework_images_load() 
	{
		try {
				if(_bitmapCache_Fireworks!=null)
					_bitmapCache_Fireworks.clear(); 

				
					_bitmapCache_Fireworks.put(0, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y1));
					_bitmapCache_Fireworks.put(1, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y2, options));					
					_bitmapCache_Fireworks.put(2, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y3, options));
					_bitmapCache_Fireworks.put(3, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y4, options));
					_bitmapCache_Fireworks.put(4, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y5, options));
					_bitmapCache_Fireworks.put(5, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y6, options));
					_bitmapCache_Fireworks.put(6, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y7, options));
					_bitmapCache_Fireworks.put(7, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y8, options));
					_bitmapCache_Fireworks.put(8, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y9, options));
					_bitmapCache_Fireworks.put(9, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.y10, options));
					
				
			 } catch (Exception e) {
		            Log.e("Error", "Exception loading drawable");
		        }
		
	}
	/**
	 * Always fills keys 0 to 4 from one of three image sets, chosen by mFloatingLeaves.
	 */
	private void falling_leaves_image() 
	{
		if(_falling_leaves!=null)
			_falling_leaves.clear();
		
		if(mFloatingLeaves==0)
		{
		 _falling_leaves.put(0, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_1));
		 _falling_leaves.put(1, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_2));
		 _falling_leaves.put(2, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_3));
		 _falling_leaves.put(3, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_4));
		 _falling_leaves.put(4, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.autmn_leaf_5));
		}
		else if (mFloatingLeaves==1)
		{
			 _falling_leaves.put(0, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lotus_1));
			 _falling_leaves.put(1, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lotus_2));
			 _falling_leaves.put(2, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lotus_3));
			 _falling_leaves.put(3, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lotus_4));
			 _falling_leaves.put(4, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.lotus_5));
		}
		else
		{
			 _falling_leaves.put(0, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_1));
			 _falling_leaves.put(1, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_2));
			 _falling_leaves.put(2, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_3));
			 _falling_leaves.put(3, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_4));
			 _falling_leaves.put(4, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.f_5));
		}
	}
	
	/**
	 * Stretches both bitmaps to the screen with no filtering, ignoring aspect ratio. loadBack does
	 * the same.
	 */
	private void loadBackground() {	
		try{
			back = Bitmap.createScaledBitmap(back, screenW, screenH, false);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, false);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	private void loadBack() {
		try{
			back = Bitmap.createScaledBitmap(back, screenW, screenH, false);
			bgr = Bitmap.createScaledBitmap(bgr, screenW, screenH, false);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Only theme 0 loads a frame, for mBackground 0 to 6. Other themes or indexes leave back null
	 * after the recycle.
	 */
	private void background_load() {
		if(back!=null)
		{
			back.recycle();
			back=null;
		}
		if (mTheme == 0)
		{
			switch (mBackground)
			{
			case 0:
			try{
				back= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame7, options);
				
			} catch (Exception e) {
	            Log.e("Error", "Exception loading drawable");
	        }
			
			break;
			
			case 1:
			try{
				back= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame8, options);
				
			} catch (Exception e) {
	            Log.e("Error", "Exception loading drawable");
	        }
			
			break;
			
			case 2:
			try{
				back= BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame3, options);
			} catch (Exception e) {
	            Log.e("Error", "Exception loading drawable");
	        }
			break;
			
			case 3:
				try{
				back = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame4, options);
			} catch (Exception e) {
	            Log.e("Error", "Exception loading drawable");
	        }
				break;
			
			case 4:  
				try{
				back = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame5, options);
			} catch (Exception e) {
	            Log.e("Error", "Exception loading drawable");
	        }
				break;
			
			case 5:	
				try{
					back = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame1, options);
				} catch (Exception e) {
		            Log.e("Error", "Exception loading drawable");
		        }
					break;
						
			case 6:
				try{
				back = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frame2, options);
			} catch (Exception e) {
	            Log.e("Error", "Exception loading drawable");
	        }
				break;
			
				
			}
		}
		
	}
	/**
	 * Recycles and detaches every bitmap holder and releases the sound pool. A renderer used
	 * after this needs init and a reload before it can draw.
	 */
	public void Destroy()
	{
		try{
			if (back != null)
			{ 
				back.recycle(); 
				back = null;		
			}			
			Stars oldStars = this.stars; 
			this.stars = null;
			if (null != oldStars) {
				oldStars.recycleBitmaps();
			}
			
			fireEffect oldmfire = mfire; 
			mfire = null;
			if (null != oldmfire) {
				oldmfire.recycleBitmaps();
			}
			
			
			lightInside oldlightInside = lightInside; 
			lightInside = null;
			if (null != oldlightInside) {
				oldlightInside.recycleBitmaps();
			}
			synchronized(FALLING_LEAF__MUTEX){
			for(final Iterator<AutmnTouch> i = Autmn.iterator(); i.hasNext();)
			{
			    final AutmnTouch leaf = i.next();  
				leaf.cleanUp();	
				} 
			Autmn.clear();
			}
			
			if (Autmn != null)
			{
				Autmn.clear();
			}
			recycleBitmaps();
			if(_soundPool!=null)
				_soundPool.release();
			Runtime.getRuntime().gc();
	    	System.gc();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	
	/**
	 * Recycles and empties the burst and leaf caches. A recycled bitmap cannot be drawn, so a
	 * reload must run before these caches are used again.
	 */
	public void recycleBitmaps() 
	{
		 {
	            Iterator<Map.Entry<Integer, Bitmap>> iterator = _bitmapCache_Fireworks.entrySet().iterator();
	            while (iterator.hasNext())
	            {
	                Map.Entry<Integer, Bitmap> entry = iterator.next();
	                 Bitmap cachedBitmap = entry.getValue();
	                 cachedBitmap.recycle();               
	            }
	            _bitmapCache_Fireworks.clear();
	        }
		
			{
		           Iterator<Map.Entry<Integer, Bitmap>> iterator = _falling_leaves.entrySet().iterator();
		           while (iterator.hasNext())
		           {
		               Map.Entry<Integer, Bitmap> entry = iterator.next();
		                Bitmap cachedBitmap = entry.getValue();
		                cachedBitmap.recycle();               
		           }
		           _falling_leaves.clear();
		       }
	}

	/**
	 * The key is ignored. Any change re-reads every preference and raises both flags, so one edit
	 * causes a full reload on the next frame. String preferences go through Integer.parseInt, so a
	 * non-numeric value throws out of this call and out of the constructor.
	 */
	@Override 
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		
		image_load = true;
		scaling= true;
		
		select_background(sharedPreferences.getString("BackgroundPref", "1"));
		selectStarPref(sharedPreferences.getInt("seekBarPreference1", 10));
		selectLordPref(sharedPreferences.getString("LordPref", "9"));
		floating_leaves_on_off(sharedPreferences.getBoolean("FloatingLeavesOnOffPref", true));
		select_particle(sharedPreferences.getString("ParticlePref", "0"));
		
		firework_on_off(sharedPreferences.getBoolean("FireworkOnOffPref", false));
		firework_sound_on_off(sharedPreferences.getBoolean("FireworkSoundOnOffPref", false));
		select_firework(sharedPreferences.getString("FireworkPref", "0"));
		select_firework_sound(sharedPreferences.getString("Firework_sound_Pref", "0"));
		light_on_off(sharedPreferences.getBoolean("LightOnOffPref", false));
		select_font(sharedPreferences.getString("FontPref", "0"));
		set_day_stroke(sharedPreferences.getInt("DayStrokePref", 1));
		set_daytext_opacity(sharedPreferences.getInt("DayTextOpacityPref", 255));
		// The default is the current color, so a missing key leaves the color unchanged.
		changeDayTextColorPref(sharedPreferences.getInt("dyColorPref", DayText_COLOR));
		changeDayStrokeColorPref(sharedPreferences.getInt("dyStrokeColorPref", DayStroke_COLOR));
	
		
		select_background_fireworks(sharedPreferences.getString("BackgroundFireworkPref", "3"));
		select_back_fireworks(sharedPreferences.getString("BackFireworkPref", "0"));
		firework_1__on_off(sharedPreferences.getBoolean("Firework_1_OnOffPref", true));
		firework_1__sound_on_off(sharedPreferences.getBoolean("Firework_1_SoundOnOffPref", false));
		select_firework_1(sharedPreferences.getString("Firework_1_Pref", "4"));
		select_firework_sound_1(sharedPreferences.getString("Firework_sound_1_Pref", "1"));
		selectStar_1_Pref(sharedPreferences.getInt("seekBarPreferenceStar", 10));		
	}

	private void select_back_fireworks(String pref)
	{
		mbgr= Integer.parseInt(pref);
	}
	private void select_firework_sound_1(String pref) 
	{
		fireWorks_sound_1_Type=Integer.parseInt(pref);
	}
	
	/**
	 * Raising both flags makes the next frame rebuild and draw the theme-1 stars.
	 */
	private void selectStar_1_Pref(int pref) //seekBarPreferenceStar
	{
		mStarNo_1 =pref;	
		mStarFlag_1 = true;
		mStarFlagAdd_1 = true;
	}
	
	private void select_firework_1(String pref) 
	{
		fireWorks_1_Type=Integer.parseInt(pref);
	}


	private void firework_1__sound_on_off(boolean pref) //Firework_1_SoundOnOffPref
	{
		firework_1_SoundOnOff = pref;
	}
	private void firework_1__on_off(boolean pref) //Firework_1_OnOffPref
	{
		firework_1_OnOff = pref;
	}
    
	private void select_background_fireworks(String pref) 
	{
		mBackgroundFirework=Integer.parseInt(pref);
	}
	

	/**
	 * Scene selector. Theme 0 draws lights, leaves, text and fire. Stars treat any nonzero value
	 * like 1, but fireworks draw only for 0 or 1.
	 */
	static int mTheme= 0;
	private void select_theme(String pref) 
	{
		mTheme=Integer.parseInt(pref);
	} 
	private void select_font(String pref)
	{
		mFont=Integer.parseInt(pref);
	}
	private void changeDayStrokeColorPref(int color) {
		DayStroke_COLOR = color;
	}
	private void changeDayTextColorPref(int color) {
		DayText_COLOR = color;
	}
	private void set_daytext_opacity(int pref) {
		daytextopacity = pref;		
	}
	private void set_day_stroke(int pref) {
		daystrokeWidth=pref;		
	}
	private void light_on_off(boolean pref) {
		LightOnOffPref=pref;
	}
	private void select_firework_sound(String pref) 
	{
		fireWorks_sound_Type=Integer.parseInt(pref);
	}
	
	private void select_firework(String pref) 
	{
		fireWorks_Type=Integer.parseInt(pref);
	}
	private void firework_on_off(boolean pref) //FireworkOnOffPref
	{
		fireworkOnOff = pref;
	}
	private void firework_sound_on_off(boolean pref) //FireworkSoundOnOffPref
	{
		fireworkSoundOnOff = pref;
	}
	
	private void floating_leaves_on_off(boolean pref) 
	{
		FloatingLeavesOnOffPref = pref;
	}
	
	private void select_particle(String pref) 
	{
		mFloatingLeaves=Integer.parseInt(pref);
	}
	private void selectLordPref(String pref) 
	{
		LordPref=Integer.parseInt(pref);
	}
	/**
	 * Raising both flags makes the next frame rebuild and draw the theme-0 stars.
	 */
	private void selectStarPref(int pref) 
	{
		mStarNo = pref ;
		mStarFlag = true;
		mStarFlagAdd = true;
	}
    private void select_background(String pref) 
	{
		
		mBackground = Integer.parseInt(pref);
		
		
	}
    
    
}
