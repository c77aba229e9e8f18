package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * タッチ操作: タップをホットスポット判定へ渡す
 */
final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
	final EternityfortheDying owner;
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

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return owner.handleAreaTouch(event);
	}
}
