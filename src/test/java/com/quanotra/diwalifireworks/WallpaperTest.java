/*
 * Robolectric tests that run the wallpaper through Host, which draws into a bitmap, then check
 * pixels of the last frame against the colours of the drawable resources or read Renderer and leaf
 * fields by reflection. Settings are written to wallpaperpreference before a Host is built or
 * while it runs. One test drives an Explosion directly with a rocket object instead of the drawing
 * thread.
 */
package com.quanotra.diwalifireworks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	// Placeholder colours, from src/main/res/drawable.
	private static final int BAND_FRAME8 = Color.rgb(0, 150, 60), BAND_FRAME3 = Color.rgb(120, 0, 160);
	private static final int IMAGE_9 = Color.rgb(200, 30, 120);
	private static final int[] LEAVES = { Color.rgb(139, 69, 19), Color.rgb(160, 82, 45),
			Color.rgb(205, 133, 63), Color.rgb(210, 105, 30), Color.rgb(184, 134, 11) };
	private static final int GOLD = 0xFFFFD700;

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("wallpaperpreference", Context.MODE_PRIVATE);

	/**
	 * Counts matching pixels across the full width in rows top up to but not including bottom,
	 * reusing one row array.
	 */
	private static int count(Host host, int top, int bottom, IntPredicate match) {
		int[] row = new int[host.frame.width()];
		int n = 0;
		for (int y = top; y < bottom; y++) {
			host.bitmap.getPixels(row, 0, row.length, 0, y, row.length, 1);
			for (int pixel : row) {
				n += match.test(pixel) ? 1 : 0;
			}
		}
		return n;
	}

	/** Opaque images decode as RGB_565, so their colours come out a few steps off. */
	private static boolean near(int expected, int pixel) {
		// Each channel may be off by up to 8: expected red 200 accepts 192 to 208.
		return Math.abs(Color.red(expected) - Color.red(pixel)) <= 8 && Math.abs(Color.green(expected) - Color.green(pixel)) <= 8
				&& Math.abs(Color.blue(expected) - Color.blue(pixel)) <= 8;
	}

	/**
	 * Reads a field even when private; a null owner reads a static field, as the leaf list is
	 * read.
	 */
	private static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void visibleDrawsFramesOnAThreadHiddenStopsItAndTheGoneSurfaceFreesTheRenderer() throws Exception {
		Host host = new Host(1080, 1920);
		host.show(5);
		int drawn = host.frames;
		assertTrue(drawn >= 5);
		// Once show has hidden the wallpaper, no more frames arrive, so stopThread ended the
		// drawing loop.
		Thread.sleep(300);
		assertEquals(drawn, host.frames);
		host.destroy();
		// Destroying the surface must recycle the static bitmaps of lightInside and Stars.
		assertTrue(lightInside.Lord.isRecycled());
		assertTrue(Stars.bitmap.isRecycled());
	}

	@Test
	public void aFrameDrawsEachLayerThatTheDefaultSettingsChoose() {
		Host host = new Host(1080, 1920);
		host.show(30);
		assertEquals(BAND_FRAME8, host.bitmap.getPixel(540, 1900));
		int image = host.bitmap.getPixel(540, 960);
		assertTrue("centre image", near(IMAGE_9, image));
		int overlay = host.bitmap.getPixel(540, 890);
		if (overlay == image) { // both overlays pass through alpha 0 for one frame
			host.show(7);
			overlay = host.bitmap.getPixel(540, 890);
		}
		assertTrue("overlay", Color.green(overlay) > Color.green(image));
		// Stars are told apart as grey pixels, with equal non-zero red, green and blue above row
		// 1680.
		assertTrue("stars", count(host, 0, 1680, p -> Color.red(p) > 0 && Color.red(p) == Color.green(p) && Color.green(p) == Color.blue(p)) > 0);
		assertTrue("leaves", count(host, 0, 1680, p -> {
			for (int leaf : LEAVES) {
				if (p == leaf) return true;
			}
			return false;
		}) > 0);
		assertTrue("first line", count(host, 100, 210, p -> p == GOLD) > 0);
		assertTrue("second line", count(host, 250, 350, p -> p == GOLD) > 0);
		// Every shade of the outline keeps green at red times 0x8C/0xFF within 2 and blue at 0:
		// red 255 needs green 138 to 142.
		assertTrue("dark orange outline", count(host, 100, 350, p -> Color.red(p) > 64 && Color.blue(p) == 0
				&& Math.abs(Color.green(p) - Color.red(p) * 0x8C / 0xFF) <= 2) > 100);
		int fire = host.bitmap.getPixel(155, 1694);
		assertTrue("fire", Color.red(fire) == 255 && Color.blue(fire) == 0 && Color.green(fire) >= 30);
	}

	@Test
	public void fireworksWithTheirSoundAndTheTopLightWhenTurnedOn() {
		prefs.edit().putBoolean("FireworkOnOffPref", true).putBoolean("FireworkSoundOnOffPref", true)
				.putBoolean("LightOnOffPref", true).putBoolean("FloatingLeavesOnOffPref", false).commit();
		Host host = new Host(1080, 1920);
		host.show(80);
		// The top band counts pixels with red equal to blue and green about half of red, such as
		// 200, 100, 200.
		assertTrue("top light", count(host, 0, 30, p -> Color.red(p) >= 100 && Color.red(p) == Color.blue(p)
				&& Math.abs(Color.green(p) - Color.red(p) / 2) <= 1) > 1000);
		assertTrue("bursts of firework 1", count(host, 400, 1580, p -> Color.red(p) >= 16 && Color.green(p) == 0 && Color.blue(p) == 0) > 0);
		// The shadow SoundPool records what was played, so the burst sound is checked without
		// audio.
		assertTrue(shadowOf(Renderer._soundPool).wasResourcePlayed(R.raw.explosion1));
	}

	@Test
	public void anExplosionEndsAndHandsItsRocketBack() {
		// fireworkgetset is an inner class, so it is made through a Renderer instance.
		Renderer.fireworkgetset rocket = new Renderer(context, 1080, 1920, false).new fireworkgetset();
		Rect frame = new Rect(0, 0, 1080, 1920);
		rocket.IsRoketOn = false;
		Explosion burst = new Explosion(50, 540, 600, context, 0, 1920);
		int updates = 0;
		// Each particle loses 3 to 8 alpha a frame from 255, so it lasts 32 to 85 updates unless
		// it leaves the frame first, which from (540, 600) at up to 16 pixels a frame takes over
		// 33; hence more than 30 and under 100 updates, with the flag false until the end.
		while (burst.isAlive() && updates < 100) {
			assertFalse(rocket.IsRoketOn);
			burst.update(frame, rocket);
			updates++;
		}
		assertTrue(updates > 30);
		assertEquals(1, burst.getState());
		assertTrue(rocket.IsRoketOn);

		rocket.IsRoketOn = false;
		// A burst with no particles ends on its first update and hands the rocket back at once.
		Explosion empty = new Explosion(0, 540, 600, context, 0, 1920);
		empty.update(frame, rocket);
		assertEquals(1, empty.getState());
		assertTrue(rocket.IsRoketOn);
	}

	@Test
	public void aTapBesideALeafPushesItAway() throws Exception {
		Host host = new Host(1080, 1920);
		host.show(10);
		AutmnTouch leaf = null;
		for (AutmnTouch each : (List<AutmnTouch>) field(null, Renderer.class, "Autmn")) {
			float x = (Float) field(each, AutmnTouch.class, "mX");
			if (x > 100 && x < 900) leaf = each;
		}
		float x = (Float) field(leaf, AutmnTouch.class, "mX"), y = (Float) field(leaf, AutmnTouch.class, "mY");
		int half = ((android.graphics.Bitmap) field(leaf, AutmnTouch.class, "mBitmap")).getWidth() / 2;
		// Taps 20 pixels beyond half the bitmap width down and right of the leaf's point; both
		// coordinates must then fall, moving it up and left, away from the tap.
		host.tap(x + half + 20, y + half + 20);
		host.show(3);
		assertTrue((Float) field(leaf, AutmnTouch.class, "mX") < x);
		assertTrue((Float) field(leaf, AutmnTouch.class, "mY") < y);
	}

	@Test
	public void aSettingWrittenWhileRunningIsDrawnFromTheNextFrameOn() {
		Host host = new Host(1080, 1920);
		// Unlike show, keeps the wallpaper visible across the write, so frames go on while the
		// setting changes.
		host.engine.onVisibilityChanged(true);
		host.await(3);
		prefs.edit().putString("BackgroundPref", "2").putString("edittext", "SHUBH DEEPAVALI").commit();
		shadowOf(Looper.getMainLooper()).idle();
		host.await(2);
		host.engine.onVisibilityChanged(false);
		assertEquals(BAND_FRAME3, host.bitmap.getPixel(540, 1900));
		// The Renderer keeps the first text line in its hour field.
		assertEquals("SHUBH DEEPAVALI", host.engine.renderer.hour);
	}
}
