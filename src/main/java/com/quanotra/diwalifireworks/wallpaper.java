/*
 * Lets the system drive rendering through engine callbacks: onSurfaceChanged keeps the holder and
 * builds or resizes the Renderer, onVisibilityChanged starts or stops the drawing thread, and
 * onSurfaceDestroyed stops the thread before calling the Renderer's Destroy. A thread starts only
 * when a holder exists and the wallpaper is visible, so whichever of those two callbacks comes
 * last starts it.
 */
package com.quanotra.diwalifireworks;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper service. Its engine builds the Renderer for the surface's size and runs a
 * GameThread on the surface while the wallpaper is visible.
 */
public class wallpaper extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new UdaipurEngine();
	}

	class UdaipurEngine extends Engine {
		Renderer renderer;
		boolean visible;
		private SurfaceHolder holder;
		private GameThread thread;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			this.holder = holder;
			// Only the first surface builds a Renderer; later size changes reuse it and rerun init
			// with the new width and height.
			if (renderer == null) {
				renderer = new Renderer(wallpaper.this, width, height, false);
			} else {
				renderer.screenW = width;
				renderer.screenH = height;
				renderer.init();
			}
			// Covers visibility arriving before the surface, when startThread did nothing because
			// holder was still null.
			if (visible) {
				startThread();
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				startThread();
			} else {
				stopThread();
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			stopThread();
			this.holder = null;
			renderer.Destroy();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (renderer != null) {
				renderer.onTouch(event);
			}
		}

		private void startThread() {
			// The null check keeps repeated visible callbacks from starting a second thread on the
			// same holder.
			if (thread == null && holder != null) {
				thread = new GameThread(holder, this);
				thread.setRunning(true);
				thread.start();
			}
		}

		private void stopThread() {
			if (thread == null) {
				return;
			}
			thread.setRunning(false);
			boolean retry = true;
			// join is retried after an interruption, so the reference is cleared only once the
			// thread has ended.
			while (retry) {
				try {
					thread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
			thread = null;
		}
	}
}
