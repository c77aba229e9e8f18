/*
 * Full-screen frame that shows a splash image picked by screen orientation and runs the splash
 * sequence: loadSplash picks and sets the image, fadeIn starts a half-second fade-in, its listener
 * posts the fade-out one second later, and the fade-out listener reports to the SplashListener.
 * The handler and listener fields are read by those helper classes, and self lets them pass this
 * view back. loadSplash must run before fadeIn, since fadeIn does nothing until an image has
 * loaded.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/**
 * スプラッシュ表示用画面
 */
public final class SplashView extends FrameLayout{
	
	private int centerX, centerY;
	private Context context;
	SplashView self;
	Handler handler;
	SplashListener listener;
	private boolean hasSplash;

	/**
	 * コンストラクタ
	 * @param context Contextが必要
	 */
	public SplashView(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
		self = this;
	}
	
	/**
	 * スプラッシュを画面表示する
	 */
	public void fadeIn() {
		
		// hasSplash is false until loadSplash succeeds, so with a missing or failed image no
		// animation runs and onSplashFinished is never called.
		if(hasSplash) {
			
			// スプラッシュ表示のアニメーション表現
			AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
			fadeInAnim.setDuration(500); // 0.5秒
			fadeInAnim.setAnimationListener(new SplashFadeInListener(this));
			this.setAnimation(fadeInAnim);
		}
	}

	/**
	 * スプラッシュ画像を表示する準備（与えられたWindowからScreenサイズを計算、読み込み）
	 * @param display Display
	 */
	public void loadSplash(Display display) {
		
		int width = display.getWidth();
		int height = display.getHeight();
		
		int centerX = width / 2;
		int centerY = height / 2;
		
		try {

			String drawableId = "splash_portrait";
			// A square screen counts as portrait; a 1280x720 display picks the landscape image.
			if(width > height) drawableId = "splash_landscape";
			
			// スプラッシュリソースを抽出
			int id = this.getResources().getIdentifier(drawableId, "drawable", this.context.getPackageName());
			
			Drawable splashDrawable = this.context.getResources().getDrawable(id);

			// 無かった場合はこのスプラッシュは表示させない
			if(splashDrawable == null) {
				hasSplash = false;
			}else {
				
				// 読み込みに成功した場合は次のステップへ
				hasSplash = true;
				
				setBackgroundColor(Color.WHITE);
				setBackgroundDrawable(splashDrawable);

				this.centerX = centerX;
				this.centerY = centerY;
			}
			
		}catch(Exception e) {

			hasSplash = false;
		}
	}
	
	public void setListener(SplashListener listener) {
		
		this.listener = listener;
	}
}
