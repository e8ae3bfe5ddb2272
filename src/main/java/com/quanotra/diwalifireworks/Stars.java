package com.quanotra.diwalifireworks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Stars {
	private final List<StarGetSet> mStars = new ArrayList<StarGetSet>();
	/**
	 * Static and set by fillBitmapCache; it must be positive before starAdd or starDraw, because
	 * Random.nextInt throws IllegalArgumentException on a bound of 0.
	 */
	static int _screenH;
	static Bitmap bitmap;

	static int trans1,trans2;
	static int angle1;
	static Random rn = new Random();
	static float angle2;

	static float ang;

	static int ballX;
	static Context con;

	public Stars(Context mcontext) {
		con = mcontext;
		ang = 0;
		trans1 = 0;
		trans2 = 0;
		angle1 = 0;
		angle2 = 0;
	}

	@SuppressLint("UseSparseArrays")
	Map<Integer, Bitmap> _bitmapCache = new HashMap<Integer, Bitmap>();

	/***********************************************************************************/
	public void starAdd(int starCount,int bgrW,int mBackground,int mTheme) {
		// Clearing first makes repeated calls replace the stars instead of appending to them.
		mStars.removeAll(mStars);
		
		for (int i = 0; i < starCount; i++) {
			mStars.add(new StarGetSet(0));
		}

		for (StarGetSet star : mStars) {
			if(mTheme==0)			//First Theme
			{
				if(mBackground==0)	//First Background
				{				
					star.setFirstXRangeStart(rn.nextInt(bgrW));	//Set X axis of bitmap
					star.setFirstYRangeStart(rn.nextInt(_screenH));	//set Y axis of bitmap
				}
				else				//Second Background
				{				
					// For bgrW 1000 and _screenH 1000, x falls in 161.1 to 921.1 and y in 216.6 to
					// 716.6.
					star.setFirstXRangeStart(((bgrW*0.1611f))+rn.nextInt((int)((bgrW)*0.76f)));	//Set X axis of bitmap
					star.setFirstYRangeStart(0.2166f*(_screenH)+rn.nextInt((int)((_screenH)*0.5f)));	//set Y axis of bitmap									
				}
			}
			else 					//Second Theme
			{
				star.setFirstXRangeStart(rn.nextInt(bgrW));	//Set X axis of bitmap
				star.setFirstYRangeStart(rn.nextInt((int)((_screenH)*0.5f)));	//set Y axis of bitmap									
			}
			star.setPaint(new Paint());
			// A random start alpha of 0 to 254 puts the stars at different points of the fade
			// cycle.
			star.getPaint().setAlpha(rn.nextInt(255));
			// fillBitmapCache must run first; otherwise the bitmap is null and starDraw fails on
			// getWidth.
			bitmap = _bitmapCache.get(R.drawable.star1);
			star.setmBitmap(bitmap);

		}
	}

	public void fillBitmapCache(int screenH) {
		_bitmapCache.put(R.drawable.star1,
				BitmapFactory.decodeResource(con.getResources(), R.drawable.star1));
		this._screenH = screenH;

	}

	/***********************************************************************************/
	float rotateAng=0;
	public void starDraw(Canvas canvas,int bgrW,int screenW,int mBackground,int mTheme)
	{
		
		// 0.1 degrees per frame, so a full turn takes 3600 frames, which is 144 s at 25 fps.
		rotateAng += 0.1f;
		if(rotateAng>360)
		{
			rotateAng =0;
		}
		for (StarGetSet star : mStars) {
			// A fresh matrix each frame: the translation is added first, then preRotate turns the
			// bitmap about its own centre before it is moved.
			star.setMatrix(new Matrix());
			star.getMatrix().postTranslate(star.getFirstXRangeStart(), star.getFirstYRangeStart()); 

			star.getMatrix().preRotate(rotateAng,star.getmBitmap().getWidth()/2,star.getmBitmap().getHeight()/2);//Rotate bitmap around its center
			if(star.isAlphaChk())
			{
				// Fades in by 5 per frame up to 255 (41 frames from 50), then out by 2 per frame
				// down to 50 (103 frames).
				star.getPaint().setAlpha(star.getPaint().getAlpha()+5);//Bitmap Transparent Effect
				if(star.getPaint().getAlpha()>= 255)
				{
					star.getPaint().setAlpha(255);
					star.setAlphaChk(false);
				}
				
				canvas.drawBitmap(star.getmBitmap(), star.getMatrix(), star.getPaint());
			}				
			else		
			{
				star.getPaint().setAlpha(star.getPaint().getAlpha()-2);//Bitmap Transparent Effect
				// At the lowest alpha the star jumps to a new random position, using the same
				// ranges as starAdd, and starts fading in again.
				if(star.getPaint().getAlpha()<= 50)
				{
					star.getPaint().setAlpha(50);
					if(mTheme==0)			//First Theme
					{
						if(mBackground==0)	//First Background
						{		
							star.setFirstXRangeStart(rn.nextInt(bgrW));	//Set X axis of bitmap
							star.setFirstYRangeStart(rn.nextInt(_screenH));	//set Y axis of bitmap			
						}
						else				//Second Background
						{				
							star.setFirstXRangeStart(((bgrW*0.1611f))+rn.nextInt((int)((bgrW)*0.76f)));	//Set X axis of bitmap
							star.setFirstYRangeStart(0.2166f*(_screenH)+rn.nextInt((int)((_screenH)*0.5f)));	//set Y axis of bitmap									
						}
					}
					else			//Second Theme
					{					
						star.setFirstXRangeStart(rn.nextInt(bgrW));	//Set X axis of bitmap
						star.setFirstYRangeStart(rn.nextInt((int)((_screenH)*0.5f)));	//set Y axis of bitmap			
					}
					star.setAlphaChk(true);
				}
				canvas.drawBitmap(star.getmBitmap(), star.getMatrix(), star.getPaint());
			}					
		}
	}

	/***********************************************************************************/
	public void recycleBitmaps() {
		Iterator<Map.Entry<Integer, Bitmap>> itr = _bitmapCache.entrySet().iterator();

		while (itr.hasNext()) {
		    Map.Entry<Integer, Bitmap> entry = itr.next();
		    // After this the stars still reference the shared bitmap, so fillBitmapCache and
		    // starAdd must run again before the next starDraw.
		    entry.getValue().recycle();
		}
		_bitmapCache.clear();
	}

}
