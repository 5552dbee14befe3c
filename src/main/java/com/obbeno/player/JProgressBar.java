/*
 * Draws a ProgressBar and then paints a white, centered one-line label over it: the word
 * "waiting", nothing, or the integer percentage. setProgress and setMax pass values to the
 * superclass and also keep raw copies, so onDraw sees them as given, including the -1 and -2
 * sentinels.
 */
package com.obbeno.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class JProgressBar extends ProgressBar{
	
	/**
	 * Raw copies of the last values given to setMax and setProgress; progress may hold -1 or -2 to
	 * pick a text label instead of a percentage.
	 */
	private int max=100;
	private int progress=0;
	
	public JProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public JProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JProgressBar(Context context) {
		super(context);
	}

	public void setProgress(int progress){
		super.setProgress(progress);
		this.progress=progress;
	}

	public void setMax(int max){
		super.setMax(max);
		this.max=max;
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = this.getWidth();
		int h = this.getHeight();

		// Text is a quarter of the view height, and the shift below centers it vertically: h=80
		// gives size 20 and a shift of (80-20)/2=30.
		int fontsize= (int) (0.25*h);
		
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(fontsize);
		
		StaticLayout myStaticLayout;

		if (this.progress==-1){
			myStaticLayout = new StaticLayout("waiting", textPaint, w, Layout.Alignment.ALIGN_CENTER, 0.9f, 0.0f, false);
		}else if (this.progress==-2){
			myStaticLayout = new StaticLayout("", textPaint, w, Layout.Alignment.ALIGN_CENTER, 0.9f, 0.0f, false);
		}else{
			// Integer math truncates: progress 37 with max 150 gives 3700/150 = 24%.
			int percent = this.progress*100/this.max;
			myStaticLayout = new StaticLayout(percent+"%", textPaint, w, Layout.Alignment.ALIGN_CENTER, 0.9f, 0.0f, false);
		}
		canvas.save();
		canvas.translate(0, (h-fontsize)/2);
		myStaticLayout.draw(canvas);
		canvas.restore();
		 
	}
}
