package com.quanotra.diwalifireworks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

/**
 * The system's part for the live wallpaper: binds the wallpaper service, hands its engine a
 * surface that draws into a bitmap, and calls the engine as the system does.
 */
class Host implements SurfaceHolder {
	final Bitmap bitmap;
	final Rect frame;
	final wallpaper.UdaipurEngine engine;
	volatile int frames;

	Host(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frame = new Rect(0, 0, width, height);
		engine = (wallpaper.UdaipurEngine) Robolectric.setupService(wallpaper.class).onCreateEngine();
		engine.onCreate(this);
		engine.onSurfaceCreated(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, width, height);
	}

	/** Makes the wallpaper visible until it has drawn n more frames, then hides it. */
	void show(int n) {
		engine.onVisibilityChanged(true);
		await(n);
		engine.onVisibilityChanged(false);
	}

	/** Waits until n more frames are drawn, for a minute at most. */
	void await(int n) {
		int until = frames + n;
		long end = System.currentTimeMillis() + 60000;
		while (frames < until && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	void tap(float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	void destroy() {
		engine.onSurfaceDestroyed(this);
	}

	@Override public Canvas lockCanvas() { return new Canvas(bitmap); }
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	@Override public void unlockCanvasAndPost(Canvas canvas) { frames++; }
	@Override public Rect getSurfaceFrame() { return frame; }
	@Override public Surface getSurface() { return null; }
	@Override public boolean isCreating() { return false; }
	@Override public void addCallback(Callback callback) {}
	@Override public void removeCallback(Callback callback) {}
	@Override public void setType(int type) {}
	@Override public void setFixedSize(int width, int height) {}
	@Override public void setSizeFromLayout() {}
	@Override public void setFormat(int format) {}
	@Override public void setKeepScreenOn(boolean screenOn) {}
}
