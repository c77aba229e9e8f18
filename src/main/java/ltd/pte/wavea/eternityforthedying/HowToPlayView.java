/*
 * Builds a how-to-play overlay of five page images with a close button and a row of previous
 * button, indicator, page number, indicator and next button. The constructor decodes each bitmap
 * from drawables, scales it by widthRatio or heightRatio over the base value, and lays out the
 * views. The listener classes change pages through the static showPreviousPage and showNextPage,
 * which call showPage; it swaps the page image, the label and the button visibility. currentPage
 * and closeListener are package-visible so those listeners can read them.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** HowToPlayの表示をするクラス
 */
public final class HowToPlayView extends FrameLayout {
	private ImageView backgroundImage;
	private ImageView pageImage;
	private android.c.d nextButton;
	private android.c.d prevButton;
	private android.c.d closeButton;
	private TextView pageNumber;
	private LinearLayout buttonRow;
	
	CloseListener closeListener;
	
	int currentPage;
	private float widthRatio;
	private float heightRatio;
	/**
	 * Divisor applied after each ratio: a dimension becomes round(size * ratio / mBaseValue).
	 */
	private float mBaseValue;
	private String packageName;
	private String language;
	
	public HowToPlayView(Context context, float widthRatio, float heightRatio, float baseValue, FrameLayout.LayoutParams params, String language)
	{
		super(context);
		this.backgroundImage = null;
		this.pageImage = null;
		this.nextButton = null;
		this.prevButton = null;
		this.closeButton = null;
		this.pageNumber = null;
		this.buttonRow = null;
		this.closeListener = null;
		this.packageName = "";
		this.language = "";
		this.setLayoutParams(params);
		this.language = language;
		this.currentPage = 0;
    this.widthRatio = widthRatio;
    this.heightRatio = heightRatio;
		this.mBaseValue = baseValue;
		this.packageName = context.getPackageName();
		// With heightRatio 2 and base 1, the page image's top margin is round(12*2/1) = 24 and
		// each indicator width is round(40*2/1) = 80.
		int infoMargin = Math.round(12*this.heightRatio/mBaseValue);
    Log.e("","infoMargin : " + infoMargin);
		int infoIndicatorWidth = Math.round(40*this.heightRatio/mBaseValue);
		
		Bitmap infoBackBitmap = null;
		// When android.utility.c.a returns null for the key, the drawable is decoded, scaled and
		// handed back to android.utility.c.a under the same key; otherwise the returned bitmap's
		// height is used. A 400x600 source with ratios 1.5 and 1 over base 1 becomes 600x600.
		infoBackBitmap = android.utility.c.a("howtoplay_backBitmap");
		int backHeight;
		if(infoBackBitmap == null) {
		  Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.sousa_bg, null);
      int w = Math.round(bmp.getWidth()*this.widthRatio/mBaseValue);
      backHeight = Math.round(bmp.getHeight()*this.heightRatio/mBaseValue);
			infoBackBitmap = Bitmap.createScaledBitmap(bmp, w, backHeight, true);
			android.utility.c.a("howtoplay_backBitmap", infoBackBitmap);
			// createScaledBitmap may return the source itself when the size is unchanged, so the
			// source is recycled only when a distinct bitmap came back.
			if (infoBackBitmap != bmp) bmp.recycle();
		}
		else {
			backHeight = infoBackBitmap.getHeight();
		}
		
    int btn_height = 0;
		// Must follow the assignments of language and packageName above, since loadPageBitmap
		// reads both to find page 0.
		Bitmap bmp = loadPageBitmap(this.currentPage);
    Bitmap closeBitmap = android.utility.c.a("option_closeButtonDefaultBitmap");
		if(closeBitmap == null) {
			Bitmap bmp1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sousa_back1, null);
      int w = Math.round(bmp1.getWidth()*this.widthRatio/mBaseValue);
      btn_height = Math.round(bmp1.getHeight()*this.heightRatio/mBaseValue);
			closeBitmap = Bitmap.createScaledBitmap(bmp1, w, btn_height, true);
			android.utility.c.a("option_closeButtonDefaultBitmap", closeBitmap);
			if (closeBitmap != bmp1) bmp1.recycle();
		}
		else
		{
			btn_height = closeBitmap.getHeight();
		}
    // Example: a 600 px background and a 60 px close bitmap give btn_height 76, closeTop 524, and
    // a button row top of 524 + 30 = 554.
    btn_height+=16;
    // top of the close button: bottom of the background less the button and a 16px padding
    int closeTop = backHeight - btn_height;

    // The pressed next bitmap is prepared first because the default one is scaled to exactly its
    // width and height, keeping both states the same size.
    Bitmap nextButtonPressedBitmap = android.utility.c.a("howtoplay_nextButtonPressedBitmap");
    if (nextButtonPressedBitmap == null) {
      Bitmap bmp1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sousa_b_r2, null);
      int w = Math.round(bmp1.getWidth() * this.widthRatio / mBaseValue);
      int h = Math.round(bmp1.getHeight() * this.heightRatio / mBaseValue);
      nextButtonPressedBitmap = Bitmap.createScaledBitmap(bmp1, w, h, true);
      android.utility.c.a("howtoplay_nextButtonPressedBitmap", nextButtonPressedBitmap);
      if (nextButtonPressedBitmap != bmp1) bmp1.recycle();
    }

    Bitmap nextButtonDefaultBitmap = android.utility.c.a("howtoplay_nextButtonDefaultBitmap");
    if(nextButtonDefaultBitmap == null) {
      Bitmap bmp1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sousa_b_r1, null);
      nextButtonDefaultBitmap = Bitmap.createScaledBitmap(bmp1, nextButtonPressedBitmap.getWidth(), nextButtonPressedBitmap.getHeight(), true);
      android.utility.c.a("howtoplay_nextButtonDefaultBitmap", nextButtonDefaultBitmap);
      if (nextButtonDefaultBitmap != bmp1) bmp1.recycle();
    }

    // The previous-button bitmaps are neither looked up nor handed to android.utility.c.a, so they
    // are decoded on every construction; the default image reuses w and h from the pressed one.
    Bitmap bmp1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sousa_b_l2, null);
    int w = Math.round(bmp1.getWidth()*this.widthRatio/mBaseValue);
    int h = Math.round(bmp1.getHeight()*this.heightRatio/mBaseValue);
    Bitmap prevButtonPressedBitmap = Bitmap.createScaledBitmap(bmp1, w, h, true);
    if (prevButtonPressedBitmap != bmp1) bmp1.recycle();

    bmp1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.sousa_b_l1, null);
    Bitmap prevButtonDefaultBitmap = Bitmap.createScaledBitmap(bmp1, w, h, true);
    if (prevButtonDefaultBitmap != bmp1) bmp1.recycle();

    // Children are added in drawing order: background first, then the page image, close button and
    // button row on top.
    this.backgroundImage = new ImageView(context);
    this.backgroundImage.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		this.backgroundImage.setImageBitmap(infoBackBitmap);
    this.addView(this.backgroundImage);

    this.pageImage = new ImageView(context);
    // Gravity 1 is Gravity.CENTER_HORIZONTAL, so the page image is centred and pushed down by
    // infoMargin.
    FrameLayout.LayoutParams pageParams = new FrameLayout.LayoutParams(-2, -2, 1);
    pageParams.setMargins(0, infoMargin, 0, 0);
    this.pageImage.setLayoutParams(pageParams);
		this.pageImage.setImageBitmap(bmp);
    this.addView(this.pageImage);

    this.closeButton = new android.c.d(context);
		this.closeButton.b(closeBitmap);
		this.closeButton.a(new HowToPlayCloseListener(this));
    FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(-2, -2);
    closeParams.gravity = Gravity.TOP | Gravity.LEFT;
    closeParams.setMargins(16, closeTop, 0, 0);
    this.closeButton.setLayoutParams(closeParams);
    this.addView(this.closeButton);

    FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-2, -2);
    rowParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    // The row's top lines up with the vertical middle of the close button.
    rowParams.setMargins(0, closeBitmap.getHeight()/2 + closeTop, 0, 0);
    this.buttonRow = new LinearLayout(context);
    this.buttonRow.setLayoutParams(rowParams);
    this.buttonRow.setGravity(Gravity.CENTER);
    this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
    this.addView(this.buttonRow);

    this.prevButton = new android.c.d(context);
		this.prevButton.b(prevButtonDefaultBitmap);
		this.prevButton.a(prevButtonPressedBitmap);
		this.prevButton.a(new PreviousPageListener(this));
		this.prevButton.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		this.buttonRow.addView(this.prevButton);
		// INVISIBLE keeps the button's slot in the row so the other items don't shift; page 0 has
		// no previous page.
		this.prevButton.setVisibility(View.INVISIBLE);

		// addIndicator appends to buttonRow, so this call must come after prevButton and before
		// pageNumber to keep its place.
		this.addIndicator(context, infoIndicatorWidth);


		this.pageNumber = new TextView(context);
		this.pageNumber.setTextColor(Color.WHITE);
		int textSize = 0;
		// Text size is the previous bitmap's height less 8, capped at 24 (sp units for
		// TextView.setTextSize). A 40 px bitmap gives 24 and a 20 px one gives 12.
		textSize = prevButtonDefaultBitmap.getHeight()-8 > 24 ? 24 : prevButtonDefaultBitmap.getHeight()-8;
		this.pageNumber.setTextSize(textSize);
    this.pageNumber.setIncludeFontPadding(false);
		this.pageNumber.setText(String.valueOf(this.currentPage+1));
		this.pageNumber.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		this.buttonRow.addView(this.pageNumber);

    this.addIndicator(context, infoIndicatorWidth);

    this.nextButton = new android.c.d(context);
		this.nextButton.b(nextButtonDefaultBitmap);
		this.nextButton.a(nextButtonPressedBitmap);
		this.nextButton.a(new NextPageListener(this));
		this.nextButton.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
		this.buttonRow.addView(this.nextButton);
	}
	
	/**
	 * Each call creates a new android.c.a_2, sets its a to the width and b to 1, calls a(), and
	 * appends it to the end of buttonRow.
	 */
	private void addIndicator(Context context, int indicatorWidth) {
		android.c.a_2 indicator = new android.c.a_2(context);
    FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(-2, -2);
    indicator.setLayoutParams(indicatorParams);
		indicator.a = indicatorWidth;
		indicator.b = 1;
    indicator.a();

    this.buttonRow.addView(indicator);
	}
	
	/**
	 * Accepts pages 0 through 4 only. Anything else, such as -1 from the first page or 5 from the
	 * last, changes nothing and returns false. On success the previous button hides at page 0, the
	 * next button hides at page 4, and the label shows page plus one.
	 */
	private boolean showPage(int page)
	{
		boolean result = false;
		if ( 0 <= page && page < 5 ){
				this.currentPage = page;
				Bitmap mPageImage = this.loadPageBitmap(this.currentPage);
				pageImage.setImageBitmap(mPageImage);
				
        if (this.currentPage == 0)
				{
					this.prevButton.setVisibility(View.INVISIBLE);
				}
				else
				{
					this.prevButton.setVisibility(View.VISIBLE);
				}

        if (this.currentPage == 4) {
                this.nextButton.setVisibility(View.INVISIBLE);
            } else {
              this.nextButton.setVisibility(View.VISIBLE);
            }
			if ( this.pageNumber != null ){
				this.pageNumber.setText(String.valueOf(this.currentPage+1));
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * The drawable name is sousa_ plus the one-based page, followed by _ and the language unless
	 * the language is ja in any letter case. Page 2 in en gives sousa_3_en; in JA it gives
	 * sousa_3. language must be non-null. The scaled result is looked up and stored with
	 * android.utility.c.a under howtoplay_infoPageBitmap plus that name.
	 */
	private Bitmap loadPageBitmap(int page) {
		String lang = this.language;
		String imageResourceName = "sousa_" + (page + 1);
	    if(!lang.equalsIgnoreCase("ja")) {
	      imageResourceName = imageResourceName + "_" + lang;
	    }

    Bitmap bitmap = android.utility.c.a("howtoplay_infoPageBitmap" + imageResourceName);
    if (bitmap == null) {
      int imageResId = this.getResources().getIdentifier(imageResourceName, "drawable", this.packageName);
      Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), imageResId, null);
      int w = Math.round(bmp.getWidth()*this.widthRatio/mBaseValue);
      int h = Math.round(bmp.getHeight()*this.heightRatio/mBaseValue);
      bitmap = Bitmap.createScaledBitmap(bmp, w, h, true);
      android.utility.c.a("howtoplay_infoPageBitmap" + imageResourceName, bitmap);
      if (bitmap != bmp) bmp.recycle();
    }
    return bitmap;
  }

	/**
	 * Static entry points for PreviousPageListener and NextPageListener; showPage's range check
	 * makes stepping past either end a no-op.
	 */
	static void showPreviousPage(HowToPlayView view) {
		view.showPage(view.currentPage - 1);
	}

	static void showNextPage(HowToPlayView view) {
		view.showPage(view.currentPage + 1);
	}
	
/**
 * Read when the close button fires; null leaves the close button with no effect.
 */
public final void setCloseListener(CloseListener listener) {
		this.closeListener = listener;
	}
	
/**
 * Returning true consumes touches that reach this view and not a child button, so they don't pass
 * to views underneath the overlay.
 */
@Override
public final boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
