/*
 * A Button that paints a tilted, moving gradient band over itself. ShineThread advances a shared
 * tick and messages a main-looper handler, whose invalidate triggers onDraw to place the band from
 * tick. Only the thread held in shineThread keeps looping, and detaching stops it.
 */
package com.torteren.acce.ads.efdsel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("DrawAllocation")
public class SlideShineButton extends Button {
	/**
	 * Reset to cycleLength by each new ShineThread and at the end of each sweep.
	 */
	private int tick = 0;
	private int frameDelay = 30;
	private int cycleLength = 30;
	private int shineWidth = 150;
	private Matrix matrix;
	private boolean running = true;
	/**
	 * Volatile so a running thread sees replacement and exits its loop.
	 */
	private volatile ShineThread shineThread;

	private Paint paint;

	public SlideShineButton(Context context) {
		this(context, null);
	}

	public SlideShineButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public SlideShineButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Ticks come from a background thread, so invalidate is routed through the main looper.
		handler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				SlideShineButton.this.invalidate();
			}
		};
		matrix = new Matrix();
		matrix.setRotate(40);
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onAttachedToWindow() {
		running = true;
		// This replaces the thread started in onFinishInflate, which then leaves its loop.
		shineThread = new ShineThread();
		shineThread.start();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// The thread notices only after its current sleep, up to one second.
		running = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With cycleLength 30, tick runs 31 to 59, giving 0 to 28, then 29 after the reset.
		int initialXPosition = (tick - 1) % cycleLength;
		// Integer division, using the previous shineWidth: for width 400, first frame
		// (400+300)/30=23, later (400+200)/30=20.
		float xGradientInc = (getWidth() + shineWidth * 2) / cycleLength;
		shineWidth = this.getWidth() / 4;
		LinearGradient gradient = new LinearGradient(
				initialXPosition * xGradientInc + shineWidth, 0,
				initialXPosition * xGradientInc, 0, new int[] { 16448250,
						0x80fafafa, 16448250 }, new float[] { 0, 0.5f, 1.0f },
				Shader.TileMode.CLAMP);
		gradient.setLocalMatrix(matrix);
		paint.setShader(gradient);
		// drawPaint covers the whole canvas, drawing the band over the text.
		canvas.drawPaint(paint);
	}

	@Override
	protected void onFinishInflate() {
		shineThread = new ShineThread();
		shineThread.start();
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private Handler handler;

	// Advances the shine position and requests a redraw, pausing after each sweep.
	class ShineThread extends Thread {
		public ShineThread() {
			SlideShineButton.this.tick = SlideShineButton.this.cycleLength;
		}

		@Override
		public void run() {
			try {
				while (running && shineThread == this) {
					SlideShineButton.this.tick++;
					sleep(SlideShineButton.this.frameDelay);
					// At tick 60, 60%30==0, so it pauses one second, then resets to 30.
					if (SlideShineButton.this.tick > 0
							&& SlideShineButton.this.tick
									% SlideShineButton.this.cycleLength == 0) {
						sleep(1000);
						SlideShineButton.this.tick = SlideShineButton.this.cycleLength;
					}
					handler.obtainMessage().sendToTarget();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
