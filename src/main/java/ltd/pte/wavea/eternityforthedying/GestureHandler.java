/*
 * Gesture listener that sends each single tap to owner.handleAreaTouch and does nothing for
 * show-press or long press. Scroll and fling return false. onDown accepts every touch, so the
 * detector can go on to recognise the tap that follows it.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * タッチ操作: タップをホットスポット判定へ渡す (連続タップもそれぞれタップとして扱う)
 */
final class GestureHandler implements GestureDetector.OnGestureListener {
	final EternityfortheDying owner;
	/**
	 * Set only by the three-argument constructor; after the one-argument constructor it stays
	 * null, so getGestureDetector returns null.
	 */
	private GestureDetector gestureDetector;

	GestureHandler(EternityfortheDying owner) {
		this.owner = owner;
	}

	GestureHandler(EternityfortheDying owner, Context context, GestureDetector gestureDetector) {
		this.owner = owner;
		this.gestureDetector = gestureDetector;
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public boolean onSingleTapUp(MotionEvent event) {
		return owner.handleAreaTouch(event);
	}

	/**
	 * Returning true marks the down event as handled, so the rest of the gesture keeps coming when
	 * the detector's result is passed back from a touch handler.
	 */
	public boolean onDown(MotionEvent event) {
		return true;
	}

	public void onShowPress(MotionEvent event) {
	}

	public boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent event) {
	}

	public boolean onFling(MotionEvent start, MotionEvent event, float velocityX, float velocityY) {
		return false;
	}
}
