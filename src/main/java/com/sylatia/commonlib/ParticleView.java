/*
 * A View that draws a confetti burst. playAnimation gives each of the 60 particles a random
 * direction and speed and starts a 1.8-second animator whose updates invalidate the view. onDraw
 * then places each particle by projectile motion from the burst point at the elapsed time, fading
 * all of them together from opaque to transparent. setColor can be called at any time, and the
 * colour applies to the next frame.
 */
package com.sylatia.commonlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Confetti: playAnimation bursts particles of the set colour from a point; they fly out, fall and fade
 * until they are gone.
 */
public class ParticleView extends View {
	private static final int PARTICLE_COUNT = 60;
	private static final long DURATION_MS = 1800;
	/**
	 * Taken once at construction; every speed, size and gravity value is in dp times this factor,
	 * in pixels.
	 */
	private final float density = getResources().getDisplayMetrics().density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private final ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F).setDuration(DURATION_MS);
	/**
	 * Velocities in pixels per second, one entry per particle; each playAnimation overwrites them.
	 */
	private final float[] speedX = new float[PARTICLE_COUNT];
	private final float[] speedY = new float[PARTICLE_COUNT];
	private PointF origin;

	public ParticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				invalidate();
			}
		});
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	/**
	 * Bursts the particles from the given point, in this view's coordinates.
	 */
	public void playAnimation(PointF from) {
		origin = from;
		for (int i = 0; i < PARTICLE_COUNT; i++) {
			double angle = random.nextDouble() * 2 * Math.PI;
			// From 150 to 500 dp per second.
			float speed = (150 + random.nextFloat() * 350) * density;
			speedX[i] = (float) Math.cos(angle) * speed;
			// Screen y grows downward, so subtracting 200 dp/s sends every particle upward more
			// than the angle alone would.
			speedY[i] = (float) Math.sin(angle) * speed - 200 * density;
		}
		// Calling this again during a burst restarts the animator with the new velocities and
		// origin.
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Before the first burst, and after the animator ends, nothing is drawn.
		if (origin == null || !animator.isRunning()) {
			return;
		}
		float progress = animator.getAnimatedFraction();
		// For example, progress 0.5 gives 0.9 s.
		float seconds = progress * DURATION_MS / 1000F;
		float size = 6 * density;
		// The alpha falls linearly; at progress 0.5 it is 127.
		paint.setAlpha((int) (255 * (1 - progress)));
		for (int i = 0; i < PARTICLE_COUNT; i++) {
			float x = origin.x + speedX[i] * seconds;
			// 400·t² means a downward acceleration of 800 dp/s². A particle fired straight up at
			// 300 dp/s starts at −500 dp/s, peaks at 0.625 s and is then 156.25 dp above the
			// origin.
			float y = origin.y + speedY[i] * seconds + 400 * density * seconds * seconds;
			canvas.drawRect(x, y, x + size, y + size, paint);
		}
	}
}
