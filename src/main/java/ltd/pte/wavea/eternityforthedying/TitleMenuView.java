/*
 * Overlay title menu: top and bottom art scaled to the screen width, with three vertically stacked
 * MenuButtons centred between them. Button clicks go through the click listeners to the
 * MenuListener set with setListener. Only the second button gets a disabled overlay, and
 * setSecondButtonActive is the only method here that enables or disables a button. The view starts
 * hidden; showButtons makes it visible and shows or hides the three buttons together, and hide
 * makes it invisible again.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * メインメニュー(タイトル画面）/ オーバーレイ型ウィジェット
 */
public final class TitleMenuView extends FrameLayout {

	// ステータス変数
	boolean buttonsShown;
	/**
	 * Null until setListener is called; each click listener checks for null before calling it.
	 */
	MenuListener listener;
	/**
	 * Written by each MenuButton constructor with its unscaled bitmap height, then read here for
	 * the button column's top margin.
	 */
	float buttonHeight;
	/**
	 * Recomputed in the constructor as screen width over 480, e.g. a 720 px wide screen gives 1.5.
	 */
	private float scale = 2.0f;
	
	// インスタンス変数
	MenuButton firstButton;
	MenuButton secondButton;
	MenuButton thirdButton;
	/**
	 * 100 ms fade-in whose listener makes the menu visible as it starts.
	 */
	private Animation fadeInAnimation;
	/**
	 * 300 ms fade-out whose listener hides the menu when it ends.
	 */
	private Animation fadeOutAnimation;
	
	/**
	 * コンストラクタ
	 * @param context Contextが必要
	 */
	public TitleMenuView(Context context) {
		super(context);
		
		setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		// ボタン配置レイアウトを作成
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);

		// 本体上下オーバレイ表示
		ImageView topImage = new ImageView(context);
		topImage.setImageResource(R.drawable.op_top);
		topImage.setAdjustViewBounds(true);
		topImage.setScaleType(ImageView.ScaleType.MATRIX); // 拡大・縮小ではなくそのまま
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		addView(topImage, params);

		ImageView bottomImage = new ImageView(context);
		bottomImage.setImageResource(R.drawable.op_bottom);
		bottomImage.setAdjustViewBounds(true);
		bottomImage.setScaleType(ImageView.ScaleType.MATRIX); // 拡大・縮小ではなくそのまま
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addView(bottomImage, params);
		
		// 画面サイズによってスケーリング
		Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		scale = width / 480.0f;
		
		// The art is decoded again as bitmaps so it can be resized to the screen width; these
		// replace the resource images set on the views above.
		Bitmap top = BitmapFactory.decodeResource(getResources(), R.drawable.op_top);
		Bitmap bottom = BitmapFactory.decodeResource(getResources(), R.drawable.op_bottom);
		
		// coef maps the top image's width onto the screen width: a 960 px wide top on a 720 px
		// screen gives 1.333, so a 960x300 image becomes 720x225. The bottom image uses the same
		// factor, so it fills the width only if it is as wide as the top one.
		float coef = ((float)top.getWidth()) / width;
		
		Bitmap scaledTop = Bitmap.createScaledBitmap(top, (int)(top.getWidth() / coef), (int)(top.getHeight() / coef), true);
		Bitmap scaledBottom = Bitmap.createScaledBitmap(bottom, (int)(bottom.getWidth() / coef), (int)(bottom.getHeight() / coef), true);
		
		// createScaledBitmap can return the source itself when the size is unchanged, so a source
		// is recycled only when a new bitmap was made.
		if (scaledTop != top) top.recycle();
		if (scaledBottom != bottom) bottom.recycle();
		
		topImage.setImageBitmap(scaledTop);
		bottomImage.setImageBitmap(scaledBottom);
		
		// 各ボタンを配置
		firstButton = new MenuButton(this, context, R.drawable.b1_1, R.drawable.b1_2);
		firstButton.setOnClickListener(new FirstButtonClickListener(this));
		buttonLayout.addView(firstButton);
		
		secondButton = new MenuButton(this, context, R.drawable.b2_1, R.drawable.b2_2);
		secondButton.addDisabledOverlay(context);
		secondButton.setOnClickListener(new SecondButtonClickListener(this));
		buttonLayout.addView(secondButton);
		
		thirdButton = new MenuButton(this, context, R.drawable.b3_1, R.drawable.b3_2);
		thirdButton.setOnClickListener(new ThirdButtonClickListener(this));
		buttonLayout.addView(thirdButton);
		
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// Uses the last-built button's unscaled height: 120 px gives (int)(120*0.875+0.5) = 105
		// px.
		params.topMargin = (int)(buttonHeight * 0.875f + 0.5f);
		addView(buttonLayout, params);
		
		// とりあえず隠す
		setVisibility(View.INVISIBLE);
		
		// 表示・非表示アニメーションを準備
		fadeInAnimation = new AlphaAnimation(0f, 1f);
		fadeInAnimation.setDuration(100);
		fadeInAnimation.setAnimationListener(new MenuFadeInListener(this));
		
		fadeOutAnimation = new AlphaAnimation(1f, 0f);
		fadeOutAnimation.setDuration(300);
		fadeOutAnimation.setAnimationListener(new MenuFadeOutListener(this));
	}
	
	/**
	 * 隠す
	 */
	public void hide() {
		
		// Hides at once, without the fade-out animation.
		setVisibility(View.INVISIBLE);
	}
	
	/**
	 * メニューのイベントリスナーを設定する
	 * @param listener MenuListener
	 */
	public void setListener(MenuListener listener) {
		
		this.listener = listener;
	}
	
	/**
	 * メニューを表示し、ボタンの表示・非表示を切り替える
	 * @param shown ボタンを表示する場合はtrue, 隠す場合はfalse
	 */
	public void showButtons(boolean shown) {
		
		// The menu itself is made visible even when shown is false, leaving only the top and
		// bottom art on screen.
		setVisibility(View.VISIBLE);
		
		int visibility = shown ? View.VISIBLE : View.INVISIBLE;
		
		firstButton.setVisibility(visibility);
		secondButton.setVisibility(visibility);
		thirdButton.setVisibility(visibility);
	}
	
	/**
	 * 第2ボタンの押下可否を変更
	 * @param enabled 振り分け
	 */
	public void setSecondButtonActive(boolean enabled) {
		
		// Disabling shows the grey overlay and stops touches from showing the pressed image.
		secondButton.setActive(enabled);
	}
}
