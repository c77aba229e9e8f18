// Stand-in for the options-menu library's view: three items (resume, reset, how to play) that call back.
package dg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

public class OptionView extends LinearLayout {
    private OptionMenuListener callbacks;

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        String[] labels = {"Resume", "Reset", "How to Play"};
        for (int i = 0; i < labels.length; i++) {
            final int item = i;
            Button button = new Button(context);
            button.setText(labels[i]);
            button.setOnClickListener(v -> select(item));
            addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setCallbacks(OptionMenuListener callbacks) {
        this.callbacks = callbacks;
    }

    /** Stops what the menu is animating when the activity pauses. */
    public void pause() {
        clearAnimation();
    }

    private void select(int item) {
        if (callbacks == null) return;
        if (item == 0) callbacks.onFirstItem();
        else if (item == 1) callbacks.onSecondItem();
        else callbacks.onThirdItem();
    }
}
