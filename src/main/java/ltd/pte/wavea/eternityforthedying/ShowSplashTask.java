/*
 * Runnable that builds a splash view, loads its image for the window's display, adds it to the
 * owner's root layout and starts its fade-in.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.view.Window;

final class ShowSplashTask implements Runnable {
	final EternityfortheDying owner;
	private final Context context;
	private final Window window;
	ShowSplashTask(EternityfortheDying owner, Context context, Window window) {
		this.owner = owner;
		this.context = context;
		this.window = window;
	}
	public void run() {
			// The owner's handler is passed on so the splash can post its delayed fade-out on it.
			SplashView splashView = new SplashView(context, owner.handler);
			splashView.loadSplash(window.getWindowManager().getDefaultDisplay());

			// スプラッシュ閉じるときのイベント処理ハンドラ
			splashView.setListener(new SplashDismissListener(this));
			
			// The listener is set before the view is added and faded in, so the finish callback
			// can always remove the view from this layout.
			owner.rootLayout.addView(splashView);
			
			// アニメーションなどを表示（SplashViewのデフォルトのgravityはCENTERなのでココで変更する必要なし）
			splashView.fadeIn();
	}
}
