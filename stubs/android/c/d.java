// Stand-in for the obfuscated UI library's image button: shows its normal bitmap, the pressed one while touched,
// and calls its callback when the touch ends on it.
package android.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.ImageView;

public class d extends ImageView {
    private Bitmap normal;
    private Bitmap pressed;
    private c listener;

    public d(Context context) {
        super(context);
    }

    public void b(Bitmap bitmap) {
        normal = bitmap;
        setImageBitmap(bitmap);
    }

    public void a(Bitmap bitmap) {
        pressed = bitmap;
    }

    public void a(c listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pressed != null) setImageBitmap(pressed);
                return true;
            case MotionEvent.ACTION_UP:
                setImageBitmap(normal);
                if (listener != null && event.getX() >= 0 && event.getX() < getWidth() && event.getY() >= 0
                        && event.getY() < getHeight()) {
                    listener.a();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setImageBitmap(normal);
                return true;
            default:
                return true;
        }
    }
}
