/*
 * Runnable posted from GameView.onDraw that finds an EditText by id in the game and sets it
 * VISIBLE when the given value is 0, otherwise GONE; an id with no view does nothing.
 */
package ltd.pte.wavea.eternityforthedying;

import android.view.View;
import android.widget.EditText;

final class VisibilityShowTask implements Runnable {
  private final int resId;
  private final int visibility;
  final GameView view;

  VisibilityShowTask(GameView view, int resId, int visibility) {
    this.view = view;
    this.resId = resId;
    this.visibility = visibility;
  }

  @Override
  public final void run()  {
    EditText editText = (EditText)this.view.game.findViewById(this.resId);
    if (editText != null)
    {
      if (this.visibility == 0){
        editText.setVisibility(View.VISIBLE);
        this.view.game.logDebug();
      }else{
        editText.setVisibility(View.GONE);
        this.view.game.logDebug();
      }
    }
  }
}
