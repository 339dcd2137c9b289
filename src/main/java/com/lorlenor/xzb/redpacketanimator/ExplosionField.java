/*
 * Full-window overlay that makes one view burst into particles. The constructor adds it over the
 * activity's decor view. explode snapshots the target into a bitmap and has the factory turn that
 * bitmap and the view's bounds into a grid of particles. A one-second animator then feeds a 0..1
 * progress into onDraw, which advances every particle. The overlay leaves its parent when the
 * animation ends, so each instance serves one explosion.
 */
package com.lorlenor.xzb.redpacketanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenor.xzb.redpacketanimator.factory.BooleanFactory;
import com.lorlenor.xzb.redpacketanimator.factory.ParticleFactory;
import com.lorlenor.xzb.redpacketanimator.particle.Particle;

/**
 * 爆炸效果的画布:盖在整个窗口上,把控件的截图拆成粒子(BooleanFactory),在1秒的动画里逐帧画出
 */
public class ExplosionField extends View {

	private ParticleFactory factory = new BooleanFactory();
	private Paint paint = new Paint();
	private Particle[][] particles;
	private float factor;

	public ExplosionField(Activity activity) {
		super(activity);
		((ViewGroup) activity.getWindow().getDecorView()).addView(this,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 隐藏控件并让它的截图炸开;控件小于一个粒子时只隐藏
	 */
	public void explode(View view) {
		Rect bound = new Rect();
		view.getGlobalVisibleRect(bound);
		int[] location = new int[2];
		getLocationOnScreen(location);
		// The visible rect is in screen coordinates, and shifting it by this overlay's own screen
		// position moves it into the overlay's canvas space. For example, a view at screen y 300
		// under an overlay starting at y 75 is drawn from y 225.
		bound.offset(-location[0], -location[1]);
		if (bound.width() >= BooleanFactory.PART_WH && bound.height() >= BooleanFactory.PART_WH) {
			// The snapshot covers the whole view size, while bound may be only the visible part of
			// it.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			particles = factory.generateParticles(bitmap, bound);
			ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// factor is shared with onDraw: each update stores it and then asks for a
					// redraw, so one frame draws every particle at the same progress.
					factor = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					((ViewGroup) getParent()).removeView(ExplosionField.this);
				}
			});
			animator.start();
		} else {
			((ViewGroup) getParent()).removeView(this);
		}
		// Hidden in both branches, and always after the snapshot was drawn.
		view.setVisibility(View.GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws nothing until a grid exists, for example when the view was too small to explode.
		if (particles == null) {
			return;
		}
		for (Particle[] row : particles) {
			for (Particle particle : row) {
				particle.advance(canvas, paint, factor);
			}
		}
	}
}
