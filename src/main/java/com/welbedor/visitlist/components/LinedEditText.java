package com.welbedor.visitlist.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for a note page: a line is ruled under each line of text.
 */
public class LinedEditText extends EditText {
	private Rect rect;
	private Paint paint;

	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialisation();
	}

	protected void initialisation() {
		rect = new Rect();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getLineCount();
		for (int i = 0; i < count; i++) {
			// getLineBounds returns the baseline of line i and fills its bounds.
			int baseline = getLineBounds(i, rect);
			canvas.drawLine(rect.left, baseline + 1, rect.right, baseline + 1, paint);
		}
		super.onDraw(canvas);
	}
}
