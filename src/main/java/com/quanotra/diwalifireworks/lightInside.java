/*
 * Draws a central image with two overlay images that take turns fading in and out over it, plus an
 * optional pulsing image centred at the top of the canvas. fillBitmapCache decodes one of eleven
 * image sets chosen by lordPref, lightDraw steps the fade state and draws on each call, and
 * recycleBitmaps frees the images. lightDraw reads Lord's size, so it needs a completed
 * fillBitmapCache first. The bitmaps, alpha values and fade directions are static, so all
 * instances share them, and the last constructor's light preference applies to all.
 */
package com.quanotra.diwalifireworks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class lightInside {

	/**
	 * The context is static, so fillBitmapCache decodes through whichever context the last
	 * constructor stored.
	 */
	@SuppressLint("UseSparseArrays")
	static Context con;
	Paint paint, paint1;
	Matrix matrix, paramMatrix;
	static Random rn = new Random();
	/**
	 * Lord is the central image; light1 and light2 are the overlays drawn over it at the same
	 * top-left; Light is the optional top image.
	 */
	static Bitmap Lord = null;
	static Bitmap Light = null;
	static float ang;
	boolean alpha = true;
	private int lightX, lightY;
	float rotateAng = 0;
	Random localRandom = new Random();
	boolean alphaChk = false, alphaChk1 = true;
	static int angle1;
	static float angle2;
	/**
	 * Selects which overlay is drawn; it flips each time mAlpha fades back to 0.
	 */
	boolean IsLight = true;
	private static Bitmap light = null;
	private static boolean light_opacity = true, light_opacity_1 = true;
	/**
	 * mAlpha drives the overlays and runs from 0 to 255. mAlphaLight drives the top image and,
	 * after its first rise from 0, stays between 100 and 255. light_opacity and light_opacity_1
	 * are true while the matching value is rising.
	 */
	private static int mAlpha, mAlphaLight;
	static int trans1,trans2;

	static Bitmap light1,light2;

	private static boolean _lightOnOffPref;

	/**
	 * Resets the static angle and offset fields and stores the light preference in a static, so a
	 * new instance changes the setting for existing ones. lightX and lightY start at the centre,
	 * but lightDraw recomputes them on every call.
	 */
	public lightInside(Context mContext, int bgrW, int screenH,boolean lightOnOffPref) 
	{
		con = mContext;
		ang = 0f;
		trans1 = 0;
		trans2 = 0;
		
		angle1 = 0;
		angle2 = 0;
		
		lightX = bgrW/2;
		lightY = screenH/2;

		paint = new Paint();
		paint1 = new Paint();
		paint.setAlpha(0);
		paint1.setAlpha(0);

		paramMatrix = new Matrix();
		_lightOnOffPref = lightOnOffPref;
	}

	public void fillBitmapCache(BitmapFactory.Options options,int lordPref, int frmeno) 
	{
		// The previous bitmaps are recycled before the new set replaces them.
		if (Lord != null) 
		{
			Lord.recycle();
		}

		if (light1 != null) {			
			light1.recycle();
		}
		if (light2 != null) {
			light2.recycle();
		}

		// lordPref 0 to 10 each pick an image set. For most sets, frmeno 0 or 1 decodes at
		// inSampleSize 3 and any other value at 2. Sets 1, 4 and 5 keep whatever inSampleSize the
		// options already carry, which may be a value an earlier call wrote into the same options
		// object.
		switch (lordPref) 
		{
		case 0:
			if(frmeno == 1 || frmeno == 0)
			{
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 2;
			}
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g_3, options);
			break;
		case 1:			
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g1_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g1_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g1_3, options);
			break;
		case 2:
			if(frmeno == 1 || frmeno == 0)
			{
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 2;
			}
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g2_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g2_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g2_3, options);
			break;
		case 3:
			if(frmeno == 1 || frmeno == 0)
			{
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 2;
			}
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g3_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g3_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g3_3, options);
			break;
		case 4:			
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g4_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g4_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g4_3, options);
			break;
		case 5:
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g5_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g5_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g5_3, options);
			break;
		case 6:
			if(frmeno == 1 || frmeno == 0)
			{
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 2;
			}
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g6_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g6_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g6_3, options);
			break;	
		case 7:
			if(frmeno == 1 || frmeno == 0)
			{
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 2;
			}
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g7_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g7_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g7_3, options);
			break;	
		case 8:
			if(frmeno == 1 || frmeno == 0)
			{
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 2;
			}
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g8_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g8_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g8_3, options);
			break;	

		case 9:
			if(frmeno == 1 || frmeno == 0)
			{
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 2;
			}
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g9_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g9_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g9_3, options);
			break;		

		case 10:
			if(frmeno == 1 || frmeno == 0)
			{
				options.inSampleSize = 3;
			}else{
				options.inSampleSize = 2;
			}
			Lord = BitmapFactory.decodeResource(con.getResources(), R.drawable.g10_1,options);
			light1 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g10_2, options);
			light2 = BitmapFactory.decodeResource(con.getResources(), R.drawable.g10_3, options);
			break;

		}
		// Light is decoded with the same options, so the sample size chosen above applies to it
		// too. With the preference off it is recycled and not decoded again, and lightDraw then
		// never touches it.
		if (Light != null) 
		{
			Light.recycle();
		}
		if(_lightOnOffPref)
		{
			Light = BitmapFactory.decodeResource(con.getResources(), R.drawable.light3,options);
		}
	}
	
	/**
	 * The references are kept after recycling, so fillBitmapCache must run again before lightDraw.
	 */
	public void recycleBitmaps() {

		if (Lord != null) 
		{
			Lord.recycle();
		}

		if (light1 != null) {			
			light1.recycle();
		}
		if (light2 != null) {
			light2.recycle();
		}
		if (Light != null) 
		{
			Light.recycle();
		}
	}
	
	public void lightDraw(Canvas canvas, int screenH,int x, int y)
	{
		// This is Lord's top-left, chosen so that its centre lands on (x, y): with x 540 and a
		// 300-pixel-wide Lord, lightX is 390.
		lightX = x - Lord.getWidth()/2;
		lightY = y - Lord.getHeight()/2;

		if(_lightOnOffPref)
		{
			// The top image is drawn before Lord, so Lord covers it where they overlap.
			lightTopEffect(canvas, x, screenH);  //Light top decoration.
		}
		
		canvas.drawBitmap(Lord, lightX, lightY, null);

		// Both branches run the same rise and fall in steps of 5: 51 calls from 0 to 255, then 51
		// back to 0. IsLight flips only on reaching 0, so each overlay gets one full fade in and
		// out, about 102 calls, before the other takes over.
		if(IsLight)
		{
			if(light_opacity)
			{
				mAlpha = mAlpha + 5;
				if(mAlpha >= 255)
				{
					mAlpha = 255;
					light_opacity = false;
				}
			}else{
				mAlpha = mAlpha - 5;
				if (mAlpha <= 0) 
				{
					mAlpha = 0;
					light_opacity = true;
					IsLight = false;
				}
			}
		}else{			
			if(light_opacity)
			{
				mAlpha = mAlpha + 5;
				if(mAlpha >= 255)
				{
					mAlpha = 255;
					light_opacity = false;
				}
			}else{
				mAlpha = mAlpha - 5;
				if (mAlpha <= 0) 
				{
					mAlpha = 0;
					light_opacity = true;
					IsLight = true;
				}
			}
		}

		// paint is shared with lightTopEffect, so it is reset and given this call's alpha. The
		// matrix only translates, placing the overlay at Lord's top-left, so the overlays line up
		// when they match Lord's size.
		paint.reset();
		paramMatrix.reset();
		paint.setAlpha(mAlpha);
		paramMatrix.postTranslate(lightX, lightY);
		if(IsLight)
			canvas.drawBitmap(light1, paramMatrix, paint);
		else
			canvas.drawBitmap(light2, paramMatrix, paint);
	}
	
	/**
	 * Pulses the top image by 5 per call. The first rise from 0 takes 51 calls, then it swings
	 * between 100 and 255 in 31-call halves and never dims below 100. It is drawn centred on x at
	 * the top edge.
	 */
	private void lightTopEffect(Canvas canvas, int x, int screenH)
	{
		canvas.save();
		if(Light != null)
		{
			if(light_opacity_1)
			{
				mAlphaLight = mAlphaLight + 5;
				if(mAlphaLight >= 255)
				{
					mAlphaLight = 255;
					light_opacity_1 = false;	
				}
			}else{
				mAlphaLight = mAlphaLight - 5;
				if (mAlphaLight <= 100) 
				{
					mAlphaLight = 100;
					light_opacity_1 = true;
				}
			}

			paint.reset();
			paint.setAlpha(mAlphaLight); 
			canvas.drawBitmap(Light, x-(Light.getWidth()/2), 0 , paint);
		}
		canvas.restore();
	}
}
