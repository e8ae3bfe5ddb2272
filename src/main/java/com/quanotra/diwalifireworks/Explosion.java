package com.quanotra.diwalifireworks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One firework burst: its particles fly out from the rocket's last point in all directions and
 * fade. When the last one has faded or left the frame, the burst is over (state 1) and hands its
 * rocket back so that it rises again.
 */
public class Explosion {

	public static final int STATE_ALIVE = 0;
	public static final int STATE_DEAD = 1;

	private static Random mRandom = new Random();
	private final List<Particle> particles = new ArrayList<Particle>();
	private final Paint paint = new Paint();
	private final int type;
	private int state = STATE_ALIVE;

	private static class Particle {
		float x, y, speedX, speedY;
		int alpha = 255;
		int fade;
	}

	/**
	 * type is the firework's key in the bitmap map (0-9). Speeds are up to screenH/120 pixels a
	 * frame, and each particle fades by 3 to 8 alpha a frame.
	 */
	public Explosion(int size, float x, float y, Context context, int type, int screenH) {
		this.type = type;
		for (int i = 0; i < size; i++) {
			Particle p = new Particle();
			double angle = mRandom.nextDouble() * 2 * Math.PI;
			float speed = mRandom.nextFloat() * screenH / 120f;
			p.x = x;
			p.y = y;
			p.speedX = (float) Math.cos(angle) * speed;
			p.speedY = (float) Math.sin(angle) * speed;
			p.fade = 3 + mRandom.nextInt(6);
			particles.add(p);
		}
	}

	public boolean isAlive() {
		return state == STATE_ALIVE;
	}

	public int getState() {
		return state;
	}

	public void update(Rect container, Renderer.fireworkgetset rocket) {
		for (Iterator<Particle> i = particles.iterator(); i.hasNext();) {
			Particle p = i.next();
			p.x += p.speedX;
			p.y += p.speedY;
			p.alpha -= p.fade;
			if (p.alpha <= 0 || !container.contains((int) p.x, (int) p.y)) {
				i.remove();
			}
		}
		if (particles.isEmpty()) {
			state = STATE_DEAD;
			rocket.IsRoketOn = true;
		}
	}

	public void draw(Canvas canvas, Map<Integer, Bitmap> bitmaps) {
		Bitmap bitmap = bitmaps.get(type);
		for (Particle p : particles) {
			paint.setAlpha(p.alpha);
			canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() / 2, p.y - bitmap.getHeight() / 2, paint);
		}
	}
}
