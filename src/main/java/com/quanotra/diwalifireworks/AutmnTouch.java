/*
 * Models one falling, tumbling sprite particle on a screen of given size. The constructor draws a
 * random scale, rotation, tumble rate and drift, using wider ranges on tablets and when flakeSize
 * is 750 or more. The caller then alternates moving() and doDraw() while isActive() stays true,
 * and newPoint() respawns a dead particle. onDown() may latch a touch near the particle's center.
 * After that, moving() hands each step to handleTouched(), which pushes the particle away with a
 * decaying offset until the offset drops below 1.
 */
package com.quanotra.diwalifireworks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

@SuppressLint("UseSparseArrays")
public class AutmnTouch {
	private Matrix mMatrix = new Matrix();// 矩阵
	private float mX;// x坐标
	private float mY;// y坐标
	private int mScreenWidth;
	private int mScreenHeight;
	private static Map<Integer, Bitmap> _bitmapCache = new HashMap<Integer, Bitmap>();
	private int mMoveType;
	private Random mRandom = new Random();
	private int mRotateX;// rotation angle about X axis
	private int mRotateY;// rotation angle about Y axis
	private float mFloatSpeedX;// horizontal translation speed
	private float mFloatSpeedY;// vertical translation speed
	private int mTumbleSpdX;// rate of rotation about X axis
	private int mTumbleSpdY;// rate of rotation about Y axis
	/**
	 * Base scale: 0.8 on large or extra-large screens and 0.3 otherwise. It must be set before
	 * getRadomLittleScale runs.
	 */
	private float scaleFactor;
	private float mScale=1;
	private boolean mAlive;// false if off screen
	private int mSpeedAlpha;
	private int mAlpha;
	private Bitmap mBitmap;
	/**
	 * Set from flakeSize in the constructor. speedFactor widens the random speed ranges, and
	 * bounceOffset is the first push distance in pixels when a touch is latched.
	 */
	private float speedFactor,bounceOffset;
	
	/**
	 * Set by onDown and cleared by handleTouched once the push has decayed. touchX and touchY hold
	 * the last point passed to onDown.
	 */
	private boolean IsTouch=false;
	float touchX,touchY;
	private boolean isAlpha=false;
	public AutmnTouch(Bitmap bitmap,
                      int width,
                      int height,
                      int initialX,
                      int initialY,
                      int alphaSpeed,
                      int windSpeed,
                      int flakeSize) {
		mScreenHeight = height;
		mScreenWidth = width;

		// Initialise
		mX = initialX;
		mY = initialY;
		mMoveType = 0;			//To change flake movement pattern
		// isTablet dereferences the context, so Renderer.mContext must be set before any particle
		// is built.
		if(isTablet(Renderer.mContext)){
			scaleFactor=0.8f;
		}else{
			scaleFactor=0.3f;
		}
		this.mSpeedAlpha=alphaSpeed;
		isAlpha=false;
		// Drawn after scaleFactor is set, so the result is 0.301 to 0.701 on a phone and 0.801 to
		// 1.201 on a tablet.
		mScale = getRadomLittleScale();
		
		if(flakeSize>=750){
			speedFactor=4;
			bounceOffset=16;
		}else{
			speedFactor=3;
			bounceOffset=8;
		}

		if (mMoveType == 0) {								//For default falling pattern
			mRotateX = mRandom.nextInt(180);
			mRotateY = mRandom.nextInt(180);
			mTumbleSpdX = mRandom.nextInt(3) + 1;
			mTumbleSpdY = mRandom.nextInt(3) + 1;
			// With speedFactor 3 this is nextInt(15) - 3, giving -3 to 11 pixels per step; with 4
			// the range is -3 to 16.
			mFloatSpeedX = mRandom.nextInt((int)(5*speedFactor)) - 3;
		}
		if (mMoveType == 1) {
			
			mRotateX = 0;
			mRotateY = 0;
			mTumbleSpdX = 0;
			mTumbleSpdY = 0;
			mFloatSpeedX = 0;
		}
		// Always at least 1, so the particle only moves down: 1 to 9 with speedFactor 3, or 1 to
		// 12 with 4.
		mFloatSpeedY=mRandom.nextInt((int)(3*speedFactor)) +1;
		mAlive = true;
		if (bitmap != null)
			mBitmap = bitmap;
		mAlpha = 255;
	}

	private float getRadomLittleScale() {
		// nextInt(5) yields 0 to 4, so this adds 0.001 to 0.401 to the base scale.
		return scaleFactor+(0.01f+mRandom.nextInt(5))/10;
	}
	@SuppressLint("InlinedApi")
	public boolean isTablet(Context context) {
	    boolean xlarge = false;
	    boolean large = false;
	    if(Build.VERSION.SDK_INT>=9){
	        // Masks the size bits out of screenLayout and treats both large and extra-large as a
	        // tablet.
	        xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	        large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	        return (xlarge || large);
	    } else{
	        // If we are on Android version < 2.3 then we just check for large screen
	    	return large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    }
	}

	public void cleanUp()
	{
		// After this, doDraw draws nothing because mBitmap is null, and newPoint needs mRandom, so
		// call this last.
		mBitmap = null;
		mRandom = null;
		mMatrix = null;

	}
	public void newPoint(float x, float y) {
		mX=x;
		mY=y;
		// Respawns at (x, y) with a fresh rotation and tumble but a narrower drift of -3 to 2.
		// Vertical speed and scale keep their old values.
		mRotateX = mRandom.nextInt(180);
		mRotateY = mRandom.nextInt(180);
		mTumbleSpdX =mRandom.nextInt(3) + 1;
		mTumbleSpdY =mRandom.nextInt(3) + 1;
		mFloatSpeedX =mRandom.nextInt(6) -3;
		mAlpha = 255;
		mAlive = true;

	}

	
	public void doDraw(Camera camera, Matrix matrix, Canvas canvas, Paint paint, int particleType) {
		if (!mAlive || mBitmap == null) return;

		mMatrix.set(matrix);
		canvas.save();

		// Types 1 and 2 get a flat spin of mRotateX degrees about the bitmap's unscaled center. It
		// is applied before the translate, so it works in screen coordinates.
		if(particleType==2||particleType==1){
			canvas.rotate(mRotateX,mX+mBitmap.getWidth()/2,mY+mBitmap.getHeight()/2);
		}
		canvas.translate(mX, mY);
		canvas.scale(mScale, mScale);

		// Only type 0 gets the 3D tumble, pivoting on the bitmap's top-left corner. Camera save
		// and restore leave the shared camera unrotated for the next particle.
		camera.save();
		if(particleType==0)
		{
			camera.rotateX(mRotateX);
			camera.rotateY(mRotateY);
		}
		camera.getMatrix(mMatrix);
		canvas.concat(mMatrix);
		camera.restore();
		
		// The shared paint's alpha is swapped in only when it differs, and it is put back after
		// drawing.
		int currentAlpha = paint.getAlpha();
		if (mAlpha != currentAlpha) {
			paint.setAlpha(mAlpha);
		}
		canvas.drawBitmap(mBitmap, 0, 0, paint);

		canvas.restore();
		if (mAlpha != currentAlpha) {
			paint.setAlpha(currentAlpha);
		}
		mMatrix.reset();

	}
	public boolean isActive() {
		return mAlive;
	}
	public boolean isTaped(float x, float y) {
		return false;
	}
	public void moving() {	
		if (mAlive) {
			if(IsTouch){
				handleTouched(touchX,touchY);
			}else{
				// Positions are truncated to whole pixels each step; for example, mX 100 with
				// speed -3 becomes 97. Rotations wrap into 0 to 359.
				mX = (int) (mX + mFloatSpeedX);
				mY = (int) (mY + mFloatSpeedY);
				mRotateX += mTumbleSpdX;
				mRotateY += mTumbleSpdY;
				mRotateX %= 360;
				mRotateY %= 360;
				// Bounds are checked only when no push is running. Because x at or below 0 also
				// kills, a particle spawned at x 0 with a non-positive speed dies on its first
				// step.
				if(mX >= mScreenWidth || mY >= mScreenHeight || mAlpha <= 0 || mX <=0){
					mAlive=false;
				}
				}
		}
	}
	public void onDown(int x,int y){
		touchX=x;
		touchY=y;
		// Needs a non-null bitmap. A touch is latched only when no push is running and the touch
		// lies within mScreenWidth/12 of the center on both axes, which is 60 pixels on a 720-wide
		// screen.
		float centerX=mX+mBitmap.getWidth()/2.0f;
		float centerY=mY+mBitmap.getHeight()/2.0f;
		if(!IsTouch&&!(Math.abs(centerX-touchX)>(mScreenWidth/12))&&!(Math.abs(centerY-touchY)>(mScreenWidth/12))&&centerX!=touchX){
			IsTouch=true;
		}
		}
	// Pushes the flake away from the touch point while the bounce offset decays
	public void handleTouched(float touchX,float touchY){
		// Each call compares the current center with the fixed touch point, and every branch moves
		// the particle away from the touch on both axes.
		float centerX=mX+mBitmap.getWidth()/2.0f;
		float centerY=mY+mBitmap.getHeight()/2.0f;
		// The left side first uses the undecayed offset. For example, mX 100 with offset 8 goes to
		// 92, then the later branch with 7.2 truncates 84.8 to 84.
		if(centerX<=touchX){
			mX = (int) (mX - bounceOffset);
			if(centerY<=touchY){
				mY = (int) (mY - bounceOffset);
			}
			if(centerY>touchY){
				mY = (int) (mY + bounceOffset);
			}
		}
		// At 0.9 per call, a push that starts at 8 ends on the 20th call, and one that starts at
		// 16 ends on the 27th.
		bounceOffset=(float) (0.9*bounceOffset);
		if(bounceOffset<1){
		// The offset for the next touch is reset to 16 on API 18 and above, or 8 below, regardless
		// of flakeSize.
		if(Build.VERSION.SDK_INT>=18){
			bounceOffset=16;
		}else{
			bounceOffset=8;
		}	
			IsTouch=false;
		}else{
		// Right-side pushes use only the decayed offset, applied twice. From offset 8, a particle
		// right of and below the touch moves 2 × 7.2 on each axis on the first call.
		if(centerY>touchY){
			mY = (int) (mY + bounceOffset);
			if(centerX>touchX){
				mX = (int) (mX + bounceOffset);
			}
			if(centerX<=touchX){
				mX = (int) (mX - bounceOffset);
			}
		}
		if(centerX>touchX){
			mX = (int) (mX + bounceOffset);
			if(centerY<=touchY){
				mY = (int) (mY - bounceOffset);
			}
			if(centerY>touchY){
				mY = (int) (mY + bounceOffset);
			}
		}
		if(centerY<=touchY){
			mY = (int) (mY - bounceOffset);
			if(centerX>touchX){
				mX = (int) (mX + bounceOffset);
			}
			if(centerX<=touchX){
				mX = (int) (mX - bounceOffset);
			}
		}
		
		}
	}
}
