/*
 * Image button for the title menu, built from layers stacked in a frame: a normal image, a pressed
 * image that its touch listener shows while held, and an optional disabled overlay. The
 * constructor sizes the button from the normal bitmap and writes that bitmap's height into the
 * owning menu's buttonHeight, which the menu reads afterwards for its own layout. setActive swaps
 * the normal and disabled layers and stores the enabled flag that the touch listener checks before
 * it shows the pressed image.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

final class MenuButton extends FrameLayout{
	
	/**
	 * Vertical margin as a fraction of the unscaled bitmap height.
	 */
	private float marginRatio = 0.02f;
	private ImageView normalImage;
	ImageView pressedImage;
	private ImageView disabledOverlay;
	boolean enabled;
	final TitleMenuView owner;

	public MenuButton(TitleMenuView owner, Context context, int res1, int res2) {
		super(context);
		this.owner = owner;

		BitmapDrawable bmNormal = (BitmapDrawable)context.getResources().getDrawable(res1);
		// Every button overwrites the owner's buttonHeight with its own unscaled height, so after
		// all buttons are built it holds the last one's height.
		owner.buttonHeight = bmNormal.getBitmap().getHeight();
		
		// 画面表示用にスケーリングしたサイズでレイアウト
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(bmNormal.getBitmap().getWidth() * 0.75f), (int)(bmNormal.getBitmap().getHeight() * 0.75f));

		// 余白を設定
		int margin = (int)(owner.buttonHeight * marginRatio + 0.5f);
		// The layout size is 75% of the bitmap, e.g. 400x120 gives 300x90, while the margin uses
		// the unscaled height: 120 gives (int)(120*0.02+0.5) = 2 px above and below.
		params.setMargins(0, margin, 0, margin);
		setLayoutParams(params);
		
		// 画像を設定
		normalImage = new ImageView(context);
		normalImage.setImageDrawable(bmNormal);
		addView(normalImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		// 押下用の画像を設定
		pressedImage = new ImageView(context);
		// Both images fill the frame, so the pressed image covers the normal one while it is
		// visible.
		pressedImage.setImageResource(res2);
		pressedImage.setVisibility(View.INVISIBLE); // とりあえず隠す
		addView(pressedImage, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		
		// タッチ動作
		setOnTouchListener(new MenuButtonTouchListener(this));
		
		// Buttons start enabled; setActive(false) clears this so touches no longer show the
		// pressed image.
		enabled = true;
	}
	
	/**
	 * ボタンを無効化した場合に表示される画像を追加する
	 * @param context Context
	 */
	public void addDisabledOverlay(Context context) {
		
		disabledOverlay = new ImageView(context);
		// The overlay stays hidden until setActive(false) shows it, and is sized to its own image
		// rather than filling the button.
		disabledOverlay.setImageResource(R.drawable.b2_3);
		disabledOverlay.setVisibility(View.INVISIBLE);
		addView(disabledOverlay, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * ボタンの有効・無効を切り替える
	 * @param active 振り分け
	 */
	public void setActive(boolean active) {
		enabled = active;
		
		if(!active) {
			normalImage.setVisibility(INVISIBLE);
			// Hiding the pressed image here also covers a touch that was still held when the
			// button was disabled.
			pressedImage.setVisibility(INVISIBLE);
			if(disabledOverlay != null) disabledOverlay.setVisibility(VISIBLE);
		}else {
			// The pressed image is not restored here; only the next touch down shows it.
			normalImage.setVisibility(VISIBLE);
			if(disabledOverlay != null) disabledOverlay.setVisibility(INVISIBLE);
		}
	}
}
