package com.quanotra.diwalifireworks;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

/**
 * Lint's WrongCall check is silenced because this loop calls the renderer's onDraw directly.
 */
@SuppressLint("WrongCall")
class GameThread extends Thread {
	// Desired frames per second - we will limit the FPS to this value
	private final static int											DESIRED_FPS								= 25;
	// The maximum time that should pass with each frame of animation - we will
	// have to pause if we're going too fast.
	private final static int											DESIRED_PERIOD_BETWEEN_FRAMES_MS	= 1000 / DESIRED_FPS;

	private SurfaceHolder												surfaceHolder;
	/**
	 * Static, so it holds the holder passed to the most recently constructed thread, shared by
	 * every instance.
	 */
	public static SurfaceHolder surfaceHolderFire;
	
	
	wallpaper.UdaipurEngine engine;
	
	long timePrev = 0;
	long timePrevFrame = 0;
	long timeNow;
	long timeDelta;
	int frameCount;

	private volatile boolean												run										= false;

	// A constructor which will accept a holder - onto which we will lock the
	// canvas - and the engine whose renderer draws each frame.
	public GameThread(SurfaceHolder surfaceHolder, wallpaper.UdaipurEngine engine) {
		this.surfaceHolder = surfaceHolder;
		this.surfaceHolderFire = surfaceHolder;
		this.engine = engine;
	}

	public void setRunning(boolean run) {
		this.run = run; 
	}
	
	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}
	
	@Override
	public void run() {
		long beforeRenderMs;
		long afterRenderMs;
		long renderLengthMs;
		Canvas canvas;

		// Loops until setRunning(false) is called; each pass locks, draws and posts one frame.
		while (run) {
			canvas = null;
			// try locking the canvas for exclusive pixel editing on the surface
			beforeRenderMs = SystemClock.uptimeMillis();
			try {
				canvas = this.surfaceHolder.lockCanvas(null);
				// Drawing happens while holding the holder's monitor, so other code that
				// synchronizes on the same holder cannot run in the middle of a frame.
				synchronized (this.surfaceHolder) {
					if (canvas != null) {
						Renderer renderer = engine.renderer;
						// A null renderer still gets the canvas unlocked and posted, just with
						// nothing drawn.
						if (renderer != null) {
							renderer.update();
							renderer.onDraw(canvas);

						}
					}
				}
			} 
			
			catch (Exception e) {
	            e.printStackTrace();
			} 
			
			finally {
				// do this in a finally so that if an exception is thrown
				// during the above, we don't leave the Surface in an
				// inconsistent state
				if (canvas != null) {
					try {
						surfaceHolder.unlockCanvasAndPost(canvas);
					} 
					catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					
					// cap frame rate
					if (engine.visible) {
						afterRenderMs = SystemClock.uptimeMillis();
						renderLengthMs = afterRenderMs - beforeRenderMs;
						// For example, a 15 ms render gives a 25 ms sleep; a render over 40 ms is
						// clamped to a sleep of 0.
						long sleepMs = DESIRED_PERIOD_BETWEEN_FRAMES_MS - renderLengthMs;
						try {
							sleep(Math.max(sleepMs, 0));
						} 
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
}
