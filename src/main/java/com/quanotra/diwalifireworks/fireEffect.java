/*
 * Plays a looping frame animation on a Canvas at fixed screen points. fillBitmapcache decodes the
 * thirteen frames into a map keyed by drawable id, fireDraw advances frameCounter and draws the
 * current frame, and recycleBitmaps frees the frames. fireDraw draws nothing until the map is
 * filled, and nothing again after it is recycled. The current frame id is static, so whichever
 * instance last changed it sets the frame that every instance draws, while the counter and the map
 * belong to each instance.
 */
package com.quanotra.diwalifireworks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Plays a thirteen-frame animation on a cycle driven by frameCounter. Each frame is drawn at
 * several fixed positions given as fractions of the screen size. Decoded frames are cached and
 * keyed by their drawable resource id.
 */
public class fireEffect {
	
	Context mContext;
	/**
	 * width and height (below) hold the screen size passed to the constructor; fireDraw multiplies
	 * them by fixed fractions to place each frame.
	 */
	int width;
	float translate_pixel;
	int height, frameCounter;
	private static Resources res;	 
	/**
	 * Resource id of the frame to draw. It stays 0 until some instance reaches frameCounter 10,
	 * and resource ids are never 0, so the cache lookup fails and nothing is drawn before then.
	 */
	private static int myDrawable;
	/**
	 * Frame bitmaps keyed by their drawable resource id, so fireDraw can look up the bitmap for
	 * myDrawable directly; only fillBitmapcache fills it.
	 */
	private Map<Integer, Bitmap> _bitmapCache = new HashMap<Integer, Bitmap>();
	SharedPreferences mPrefs;
	int stoneX, stoneY;

	/**
	 * Stores the context, its Resources in the static res, and the screen size. No bitmaps are
	 * decoded here, so fillBitmapcache must run before fireDraw can draw.
	 */
	public fireEffect(Context con, int screenW, int screenH,float mmpixel) 
	{
		mContext = con;
		res = mContext.getResources();
		height = screenH;
		width = screenW;
	}

	public void fillBitmapcache(BitmapFactory.Options options)
	{
		// The map is created with the object, so this check always passes and a refill always
		// starts from an empty map.
		if (_bitmapCache != null) 
		{
			_bitmapCache.clear();
		}
		// Every frame is decoded with the caller's options, so their sample size and config apply
		// to all thirteen bitmaps alike.
		_bitmapCache.put(R.drawable.framea, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framea,options));
		_bitmapCache.put(R.drawable.frameb, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frameb,options));
		_bitmapCache.put(R.drawable.framec, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framec,options));
		_bitmapCache.put(R.drawable.framed, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framed,options));
		_bitmapCache.put(R.drawable.framee, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framee,options));
		_bitmapCache.put(R.drawable.framef, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framef,options));
		_bitmapCache.put(R.drawable.frameg, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frameg,options));
		_bitmapCache.put(R.drawable.frameh, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.frameh,options));
		_bitmapCache.put(R.drawable.framei, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framei,options));
		_bitmapCache.put(R.drawable.framej, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framej,options));
		_bitmapCache.put(R.drawable.framek, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framek,options));
		_bitmapCache.put(R.drawable.framel, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framel,options));
		_bitmapCache.put(R.drawable.framem, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.framem,options));
	}

	/**
	 * Reports a tablet from the size bits of screenLayout: on Gingerbread and later both LARGE and
	 * XLARGE count, and before it only LARGE. The result depends only on the passed context, not
	 * on this object's state.
	 */
	@SuppressLint("InlinedApi") public boolean isTablet(Context context) {
		boolean isTablet = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{    // only for Gingerbread and newer versions
			isTablet = (context.getResources().getConfiguration().screenLayout       & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
					|| (context.getResources().getConfiguration().screenLayout         & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

		}
		else
		{
			isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		}
		return isTablet;
	}


	/**
	 * Recycles every cached frame and empties the map, so later fireDraw calls find no bitmap and
	 * skip drawing until fillBitmapcache is called again.
	 */
	public void  recycleBitmaps() {
		Iterator<Map.Entry<Integer, Bitmap>> itr = _bitmapCache.entrySet()
				.iterator();
		while (itr.hasNext()) {
			Map.Entry<Integer, Bitmap> e = itr
					.next();
			e.getValue().recycle();
		}
		_bitmapCache.clear();
	}

	/**
	 * A frame is chosen only when frameCounter is 10, 13, 16 … 46, and myDrawable keeps
	 * that choice between those values. So frames a–l each last 3 calls and frame m lasts 4 (46 to
	 * 49). frameCounter starts at 0, so the first ten calls match no case. myDrawable is static, so
	 * all instances share the chosen frame.
	 */
	public void fireDraw(Canvas canvas,int mBackground)
	{
			switch (frameCounter) 
		{
		case 10:
			try{
				myDrawable = R.drawable.framea;
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");} 
			break;

		case 13:
			try{
				myDrawable = R.drawable.frameb;
			} catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;	
        
		case 16:
			try{
				myDrawable = R.drawable.framec;	
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;
			
        case 19:
			try{
				myDrawable = R.drawable.framed;	
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;	
        
		case 22:
			try{
				myDrawable = R.drawable.framee;
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;			
        
		case 25:
			try{
				myDrawable = R.drawable.framef;	
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;
        
		case 28:
			try{
				myDrawable = R.drawable.frameg;
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;	
        
		case 31:
			try{
				myDrawable = R.drawable.frameh;	
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;	
        
		case 34:
			try{
				myDrawable = R.drawable.framei;
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;
        
		case 37:
			try{
				myDrawable = R.drawable.framej;	
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;	
        
		case 40:
			try{
				myDrawable = R.drawable.framek;
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;
        
		case 43:
			try{
				myDrawable = R.drawable.framel;	
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;	
        
		case 46:
			try{
				 myDrawable = R.drawable.framem;
			}catch (Exception e) {Log.e("Error", "Exception loading drawable");}break;	
        
			
		}
		
		// The counter advances after the switch, so the frame chosen in this call is drawn in this
		// call. Wrapping to 10 rather than 0 means the ten idle calls at the start happen only
		// once: at 49 the counter becomes 50, resets to 10, and the next call selects framea.
		frameCounter++;
		if(frameCounter > 49)
		{
			frameCounter = 10;
		}

		canvas.save();


		// A null lookup covers an unset myDrawable as well as an empty or recycled cache; the
		// whole draw is skipped in those cases.
		if (_bitmapCache.get(myDrawable) != null)
		{
			// mBackground 0 draws eight copies, 1 draws only the four along the bottom row, and
			// any other value draws none.
			if (mBackground == 0)
			{
				// Each draw puts the bitmap's bottom-centre on a fractional screen point. x is the
				// fraction of width minus half the bitmap width (integer halved, so 201 gives
				// 100), and y is the fraction of height minus the full height. With width 1080 and
				// a 200-pixel bitmap, x = 118.8 - 100 = 18.8.
				canvas.drawBitmap(_bitmapCache.get(myDrawable), 0.11f*width - _bitmapCache.get(myDrawable).getWidth()/2
						,0.3958f*height - _bitmapCache.get(myDrawable).getHeight(), null);

				canvas.drawBitmap(_bitmapCache.get(myDrawable), 0.1233f*width - _bitmapCache.get(myDrawable).getWidth()/2
						,0.6283f*height - _bitmapCache.get(myDrawable).getHeight(), null);
				
				canvas.drawBitmap(_bitmapCache.get(myDrawable), width*0.1433f - _bitmapCache.get(myDrawable).getWidth()/2
						,height*0.9083f - _bitmapCache.get(myDrawable).getHeight(), null);
				
				
				canvas.drawBitmap(_bitmapCache.get(myDrawable), width*0.3833f - _bitmapCache.get(myDrawable).getWidth()/2
						,height*0.9083f - _bitmapCache.get(myDrawable).getHeight(), null);
				
				
				canvas.drawBitmap(_bitmapCache.get(myDrawable), width*0.6533f - _bitmapCache.get(myDrawable).getWidth()/2
						,height*0.9083f - _bitmapCache.get(myDrawable).getHeight(), null);
				
				canvas.drawBitmap(_bitmapCache.get(myDrawable), 0.8733f*width - _bitmapCache.get(myDrawable).getWidth()/2
						,height*0.9083f - _bitmapCache.get(myDrawable).getHeight(), null);
				
				canvas.drawBitmap(_bitmapCache.get(myDrawable), 0.8833f*width - _bitmapCache.get(myDrawable).getWidth()/2
						,0.5716f*height - _bitmapCache.get(myDrawable).getHeight(), null);

				canvas.drawBitmap(_bitmapCache.get(myDrawable), 0.8522f*width - _bitmapCache.get(myDrawable).getWidth()/2
						,0.3783f*height - _bitmapCache.get(myDrawable).getHeight(), null);
			}
			else if (mBackground == 1)
			{
				// These are the same four bottom-row points, at 0.9083 of the height, as the third
				// to sixth draws of the branch above.
				canvas.drawBitmap(_bitmapCache.get(myDrawable), width*0.1433f - _bitmapCache.get(myDrawable).getWidth()/2
						,height*0.9083f - _bitmapCache.get(myDrawable).getHeight(), null);
				
				
				canvas.drawBitmap(_bitmapCache.get(myDrawable), width*0.3833f - _bitmapCache.get(myDrawable).getWidth()/2
						,height*0.9083f - _bitmapCache.get(myDrawable).getHeight(), null);
				
				
				canvas.drawBitmap(_bitmapCache.get(myDrawable), width*0.6533f - _bitmapCache.get(myDrawable).getWidth()/2
						,height*0.9083f - _bitmapCache.get(myDrawable).getHeight(), null);
				
				canvas.drawBitmap(_bitmapCache.get(myDrawable), 0.8733f*width - _bitmapCache.get(myDrawable).getWidth()/2
						,height*0.9083f - _bitmapCache.get(myDrawable).getHeight(), null);
				
			}
		}
		canvas.restore();
	}

}
