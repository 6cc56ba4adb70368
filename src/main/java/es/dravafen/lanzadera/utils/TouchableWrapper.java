package es.dravafen.lanzadera.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {
	public interface OnTouchListener {

		void onTouch();

		void onRelease();
	}

	private OnTouchListener	onTouchListener;

	public TouchableWrapper(Context context) {
		super(context);
	}

	/**
	 * Reports press and release before the children see the event, and always passes it on.
	 * ACTION_CANCEL also triggers onRelease.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (this.onTouchListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.onTouchListener.onTouch();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				this.onTouchListener.onRelease();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void setTouchListener(OnTouchListener onTouchListener) {
		this.onTouchListener = onTouchListener;
	}
}
