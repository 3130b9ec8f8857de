package com.norrono.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.norrono.dwx.otherinfoActivity;

/**
 * Round avatar. Once setMid is called, a tap opens that member's page; callers that set their
 * own click listener replace this.
 */
public class circleImageView extends ImageView {

	private String mid;
	private Path path = new Path();

	public circleImageView(Context context) {
		super(context);
		init();
	}

	public circleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public circleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isEnabled() || mid == null || mid.length() == 0) {
					return;
				}
				Intent intent = new Intent(getContext(), otherinfoActivity.class);
				intent.putExtra("mid", mid);
				if (!(getContext() instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				getContext().startActivity(intent);
			}
		});
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
