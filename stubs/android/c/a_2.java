// Stand-in for the obfuscated UI library's spacer: an empty view of width a and height b, applied by a().
package android.c;

import android.content.Context;
import android.view.View;

public class a_2 extends View {
    public int a;
    public int b;

    public a_2(Context context) {
        super(context);
    }

    public void a() {
        getLayoutParams().width = a;
        getLayoutParams().height = b;
        setLayoutParams(getLayoutParams());
    }
}
