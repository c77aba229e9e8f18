/*
 * Runs a row-based game script that drives scenes, images, text, hot spots and saved flags for a
 * touch adventure game. loadScript indexes every CR LF-terminated row of the script bytes and
 * records the rows of scene headers (N) and labels (g); analyzeScript then executes the text of
 * one row. Running a row changes shared fields: the string flag map, the sprite sets, the hot spot
 * and button maps, and the row and wait fields (scriptRow, keyWaiting, exitLoop, jumpPending) that
 * decide which row runs next. Taps reach handleAreaTouch, which finds the touched area and moves
 * scriptRow through jumpToLabel or jumpToScene. saveGame writes flags to SharedPreferences and
 * loadContinueGame reads them back. onCreate must run first: it sets the preferences name, the
 * screen ratios and the view tree that the other methods use.
 */
package ltd.pte.wavea.eternityforthedying;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.b_2;

import dg.ads.AdMobManager;
import dg.ads.LayoutAdManager;
import dg.constants.AdTypes;
import dg.view.OptionView;

import network.ads.IconAdManager;
import network.ads.WallAdManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One activity holds the whole interpreter state. Most fields are package-private so that the
 * helper tasks, views and listeners built with this instance can read and change them directly.
 */
public class EternityfortheDying extends Activity {
	public static String preferencesName = "";
	static boolean windowFocused = false;
	public static boolean isPrimaryPackage = true;
	/**
	 * Created in onCreate. Its volume is set there and by the "MV" command, it is paused in
	 * onPause and resumed in onResume.
	 */
	public static android.b.a_2 soundPlayer = null;
	private static String userAgent = "";
	/**
	 * Set by a bare "WL" row through markLoopStart. An "L" row jumps back here when its scene has
	 * no recorded loop end, and in popup mode this row is copied into popupReturnRow.
	 */
	int loopStartRow;
	/**
	 * Row saved by the "WK" waits (14 and 20). checkWaiting puts it back into scriptRow when the
	 * wait is cancelled by a jump.
	 */
	int savedScriptRow;
	GameThread gameThread;
	GameView gameView;
	SurfaceHolder surfaceHolder;
	private GestureDetector gestureDetector;
	private GestureHandler touchHandler;
	OptionView optionView;
	AdView adView;
	// 振り分け用スクリプト
	private byte[] scriptBytes;
	/**
	 * Holds the scaled "bg" drawable. drawBackground decodes it on first use and then reuses it
	 * for every later frame.
	 */
	Bitmap backgroundBitmap;
	/**
	 * Holds the ApplyFlagsTask queued by scheduleTask. cancelPendingTask drops it, and both
	 * methods lock the object that was current before they replace it.
	 */
	Runnable pendingTask;
	TitleMenuView overlayView;
	// 現在表示中のスクリプト行
	int scriptRow;
	/**
	 * Row to return to when a label block ends at "@" or a popup is closed with "C". Zero means no
	 * return is pending.
	 */
	int prevScriptRow;
	boolean ready = true;
	// rowIndex[行][0] スクリプト内位置, [1] 長さ
	int[][] rowIndex = new int[8191][2];
	/**
	 * Maps a scene number to the row of its "N" header. Index 12 holds the row of "N012", so scene
	 * numbers must stay below 255.
	 */
	int[] sceneRowIndex = new int[255];
	/**
	 * getSceneNumber reads these entries as the starting rows of scene ranges, in ascending order.
	 * An entry of zero is skipped.
	 */
	int[] sceneNumbers = new int[255];
	int[] sceneIndexes = new int[255];
	/**
	 * Filled by the "MC" command with the digits after the first character of each argument. More
	 * than four arguments overflow the array.
	 */
	int[] groupIds = new int[4];
	int tick = 0;
	boolean leftDisabled = true;
	boolean rightDisabled = true;
	boolean backDisabled = true;
	String sceneLeft = null;
	String sceneRight = null;
	String sceneBack = null;
	String savedSceneLeft = null;
	String savedSceneRight = null;
	String savedSceneBack = null;
	/**
	 * Indexed by scene number. A nonzero entry is the row of that scene's "WL" row with arguments;
	 * a tap on a scene hot spot then resumes just before that row instead of jumping to the scene.
	 */
	int[] loopEndRows = new int[255];
	int layerCount = 2;
	int layerIndex = 0;
	/**
	 * Working copy of the subroutine table. It is cloned from savedCallStack when a label jump
	 * starts, copied back when the label block returns, and zeroed when a popup closes.
	 */
	int[] callStack = new int[255];
	/**
	 * Maps a label number to the row of its "g" line; 0 means no label with that number exists.
	 */
	int[] gLabelRows = new int[255];
	/**
	 * Sorted copy of gLabelRows made at the end of loadScript. Unused labels hold 0 and sort to
	 * the front, so the positive rows in ascending order mark where each label group starts;
	 * getSceneGroup and getSceneNumber use them as range bounds.
	 */
	int[] sortedGroupRows = new int[255];
	/**
	 * The next flags record pending jumps and waits. analyzeScript and the touch code set them,
	 * and the code that steps through rows reads them.
	 */
	boolean resumeFlag = false;
	boolean loopEndPending = false;
	boolean jumpPending = false;
	boolean pendingWait = false;
	int pendingCount = 0;
	boolean keyWaiting = false;
	boolean titleWaiting = false;
	boolean timedWait = false;
	boolean exitLoop = false;
	int fontMode = 1;
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	/**
	 * Height of the top bar in design units. Multiplied by ratioH it gives the pixel top of the
	 * scene area: 120 × 1.5 = 180 on a 720-pixel-wide screen.
	 */
	public final int barHeight = 120;
	public final int rowLimit = 250;
	public final int labelTop = 200;
	public final int buttonWidth = 120;
	public final int buttonHeight = 76;
	// 設計時画面サイズ
	int designWidth = 480;
	int designHeight = 360;
	/**
	 * designWidth / designScale is integer division and always gives 2. Every position written in
	 * design units is therefore doubled before the screen ratio is applied.
	 */
	int designScale = 240;
	// 画面の倍率比率
	public float ratioW = 2.0F;
	public float ratioH = 2.0F;
	/**
	 * Display density read in onCreate. scaleBitmapToScreen divides by it and drawImageTrimmed
	 * multiplies crop rectangles by it.
	 */
	public float deviceDensity = 1.0F;
	public float offsetF = 0.0F;
	public int maxSize = 800;
	/**
	 * Set by the "SC" command. A positive value replaces the fit-to-screen factor in
	 * scaleBitmapToScreen and drawImageTrimmed with this fixed factor.
	 */
	private float fixedScale = 0.0F;
	private final int modeOff = 0;
	private final int modeOn = 1;
	/**
	 * modeOn after a "PSC" row with a positive scale. In that mode drawImageTrimmed and "PB" also
	 * multiply coordinates by positionScale.
	 */
	private int positionMode = 0;
	private float positionScale = 1.0F;
	/**
	 * Set by "ASC". When positive, the x, y, width and height of every later "A" hot spot are
	 * multiplied by it and truncated to int.
	 */
	private float scaleValue = 0.0F;
	/**
	 * Icon and cell sizes in pixels. layoutItemIcons computes each one once and keeps it while it
	 * stays positive; viewX and viewY hold the start of the last "PI" grid.
	 */
	int iconWidth = 0;
	int iconHeight = 0;
	int viewX = 0;
	int viewY = 0;
	int itemPadX = 0;
	int itemWidth = 0;
	int itemHeight = 0;
	String itemIconPrefix = "item_icon_";
	boolean aboutEnabled = false;
	/**
	 * Item n uses hit area id 150 + n, so items 0 to 49 map to ids 150 to 199.
	 */
	public final int itemIconBase = 150;
	public final int itemIconEnd = 199;
	public final int aboutItemId = 200;
	/**
	 * Ids used as hit-area keys and as sprite orders for the option, save, extra, navigation and
	 * close buttons.
	 */
	public final int optionId = 49;
	public final int saveId = 50;
	public final int extraId = 51;
	public final int leftId = 101;
	public final int rightId = 102;
	public final int backId = 103;
	public final int closeId = 104;
	/**
	 * Hot spot ids 18 to 25 are popup answer areas. Touch handling sorts them apart and closing a
	 * popup removes them.
	 */
	public final int flagFirstId = 18;
	public final int flagLastId = 25;
	/**
	 * Labels g148 and g149 keep the navigation targets saved by updateSceneBackup, so closing
	 * their popup with "C" can restore them.
	 */
	public final String sceneG148 = "g148";
	public final String sceneG149 = "g149";
	public final int channelA = 3;
	public final int channelB = 3;
	// フォントサイズと下部バーサイズ
	private final int barTop120 = 19;
	private final int barTop160 = 25;
	private final int barTop240 = 38;
	private final int barTop320 = 50;
	private final int barTop480 = 76;
	private final int textSize120 = 12;
	private final int textSize160 = 16;
	private final int textSize240 = 24;
	private final int textSize320 = 32;
	private final int textSize480 = 48;
	// 言語サポート用ロケール
	String supportLocale = "en";
	/**
	 * Starts at the dpi table value from onCreate. onWindowFocusChanged replaces it with the real
	 * top of the visible window frame, and many vertical positions add it.
	 */
	int barTop = 0;
	int bottomInset = 0;
	int textSize = 0;
	private final int defaultDelay = 150;
	int lastHitRow = -1;
	/**
	 * Text length recorded at the last tap. handleAreaTouch compares it with the formatter's
	 * current text so that a tap during a text reveal is used up instead of acting.
	 */
	int lastMessageLength = 0;
	String[] scenePrefixes = new String[3];
	boolean soundEnabled = true;
	boolean needsRedraw = false;
	public Bitmap fallbackBitmap = null;
	boolean popupShown = false;
	boolean startedFlag = false;
	public HashMap<String, String> flags = new HashMap<>();
	/**
	 * Both maps use the id as a decimal string key and a String[6] value of {x, width, y, height,
	 * jump label, script row}, all in pixels. hotSpots holds script areas and is cleared with each
	 * scene; hitAreas holds UI buttons.
	 */
	public HashMap hotSpots = new HashMap<>();
	public HashMap hitAreas = new HashMap<>();
	/**
	 * Image lookup tables. imagePrefixes maps a prefix number to a resource stem, imagePrefixLoads
	 * and imagePrefixLoadsAlt map an image number to {stem, zero-based index}, resourceIndexes
	 * holds the file list read from a prefix's index resource, and imageNames maps an image number
	 * to an explicit file name that takes precedence over the others.
	 */
	public HashMap imagePrefixes = new HashMap<>();
	public HashMap imagePrefixLoads = new HashMap<>();
	public HashMap imagePrefixLoadsAlt = new HashMap<>();
	public HashMap unusedMap = new HashMap<>();
	public HashMap resourceIndexes = new HashMap<>();
	public HashMap imageNames = new HashMap<>();
	int scaleMode = 1;
	Paint paint = null;
	final Handler handler = new Handler();
	/**
	 * Caches one Marker per item number. getItemIconById returns it only while its file name
	 * matches the icon picked by the item's current flag value.
	 */
	public HashMap itemMarkers = new HashMap<>();
	public ArrayList usedItems = new ArrayList<>();
	/**
	 * Sprite collections. Removal is always by the sprite's order value, so one order number
	 * stands for one layer slot.
	 */
	public TreeSet sceneImages = new TreeSet<>();
	public TreeSet uiImages = new TreeSet<>();
	public TreeSet itemIcons = new TreeSet<>();
	/**
	 * Text items drawn over the scene. Each list keeps at most one item per id because the add
	 * methods first remove any item with the same id.
	 */
	public ArrayList messageItems = new ArrayList<>();
	public ArrayList flagItems = new ArrayList<>();
	public ArrayList registerItems = new ArrayList<>();
	public ArrayList globalFlagItems = new ArrayList<>();
	public ArrayList globalRegisterItems = new ArrayList<>();
	public ArrayList deletedAreas = new ArrayList<>();
	public ArrayList otherItems = new ArrayList<>();
	public ArrayList layoutStrings = new ArrayList<>();
	public InputFieldManager inputFieldManager = new InputFieldManager(this);
	boolean disabledHotSpot = false;
	boolean disabledWait = false;
	/**
	 * Root of the view tree built in onCreate. The option overlay, the how-to-play dim layer and
	 * the layout ad view are added to it later.
	 */
	FrameLayout rootLayout = null;
	private int adRetry = 0;
	/**
	 * Request object built once when the activity is constructed.
	 */
	private b_2 adRequest = new com.google.android.gms.ads.c().a();
	int adViewCount = 0;
	private String currentLabel = "";
	/**
	 * Row that an "L" or "@" row stores while holding in popup mode. A tap on the g149 group
	 * resumes there.
	 */
	int popupReturnRow = 0;
	boolean loopHold = false;
	boolean inPlayScene = false;
	boolean menuRequested = false;
	boolean howToPlayShown = false;
	FrameLayout optionLayout = null;
	HowToPlayView howToPlayView = null;
	StarTextFormatter tagModifier = new StarTextFormatter(this);
	boolean adsStopped = false;
	private String deviceLanguage = "en";
	private boolean pushEnabled = true;
	private boolean taskDone = true;
	int backCount = 0;
	Activity currentActivity = null;
	boolean playSceneShown = false;
	FrameLayout dimLayer = null;
	private int volumePercent = 60;
	/**
	 * Pixel y of the screen bottom minus the banner space, computed in setBannerAds. The option
	 * and save buttons sit above it.
	 */
	int bottomY = 0;
	/**
	 * Rows of "z" subroutine entries, indexed by their number and filled by searchSubroutines. A
	 * "z<n>" jump sets scriptRow from this table.
	 */
	int[] savedCallStack = new int[255];
	// 起動手順 (1: スクリプト読み込み, 2: 最初のシーン, 3: 実行中)
	int phase = 1;
	// メッセージ表示位置 (シーンの下端) と行の高さ
	int baseY = 0;
	int lineHeight = 24;
	float strokeWidth = 4.0F;
	boolean hasBackground = true;
	boolean skipDraw = false;

	/**
	 * Can run while a task is queued. The overlay is hidden through the handler so the view change
	 * happens on the thread that owns the handler.
	 */
	final void cancelPendingTask() {
		if (pendingTask != null) {
			synchronized (pendingTask) {
				pendingTask = null;
			}
		}
		handler.post(new HideOverlayTask(this));
		taskDone = true;
	}

	/**
	 * Full display height in pixels. onWindowFocusChanged compares it with the visible frame
	 * bottom to find any bottom inset.
	 */
	private static int screenHeight(Activity activity) {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		return disp.getHeight();
	}

	/**
	 * Truncates toward zero: 50 dp at density 2.0 gives 100 px, and at density 1.5 gives 75 px.
	 */
	private static int dpToPx(Activity activity, int dp) {
		DisplayMetrics d = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(d);
		return (int) (d.density * dp);
	}

	/**
	 * Width and height are scaled by the screen ratios and divided by the density. With ratioW
	 * 1.5, density 2.0 and a 400-px-wide bitmap the new width is round(1.5 × 400 / 2) = 300. The
	 * input bitmap is not recycled here; callers recycle it when a different bitmap comes back.
	 */
	private Bitmap scaleBitmapToScreen(Bitmap image) {
		float scale = ratioW;
		float yscale = ratioH;
		int newWidth = Math.round(scale * image.getWidth() / deviceDensity);
		int newHeight = Math.round(image.getHeight() * yscale / deviceDensity);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int sw = display.getWidth();
		int sh = display.getHeight();
		Bitmap scaledBmp;
		// Fast path: one scaled copy when the result fits the screen width and no fixed scale is
		// set.
		if (newWidth <= sw && fixedScale == 0.0F) {
			scaledBmp = Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
		} else {
			Bitmap newBmp = Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
			Matrix matrix = new Matrix();
			float scaleF;
			if (fixedScale > 0.0F) {
				scaleF = fixedScale;
			} else {
				// Fit factor that keeps the whole image on screen. An 800×600 result on a 720×1280
				// screen gives min(0.9, 2.13) = 0.9.
				scaleF = Math.min((float) sw / newWidth, (float) sh / newHeight);
			}
			matrix.postScale(scaleF, scaleF);
			scaledBmp = Bitmap.createBitmap(newBmp, 0, 0, newWidth, newHeight, matrix, true);
			// Only the intermediate copy is freed here. The caller keeps the result and decides
			// about the input.
			newBmp.recycle();
		}
		return scaledBmp;
	}

	/**
	 * Returns a filtered copy at exactly the requested pixel size. The aspect ratio is not kept,
	 * so icons are stretched to iconWidth × iconHeight.
	 */
	private static Bitmap scaleBitmap(Bitmap image, int scaleToWidth, int scaleToHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleToWidth, scaleToHeight);
		Bitmap endImage = Bitmap.createScaledBitmap(image, scaleToWidth, scaleToHeight, true);
		return endImage;
	}

	/**
	 * Looks for a localized drawable first, except in Japanese. Path "bg_", key 3 and locale "en"
	 * try "bg_3_en" and then "bg_3".
	 */
	private Bitmap loadImage(String path, int key) {
		String name = path + key;
		String localizedName = !supportLocale.equals("ja") ? name + "_" + supportLocale : name;
		int resId = getResources().getIdentifier(localizedName, "drawable", getPackageName());
		if (resId == 0) {
			String plainName = path + key;
			resId = getResources().getIdentifier(plainName, "drawable", getPackageName());
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = android.a.a.a_2.a(this);
		opts.inPurgeable = true;
		return BitmapFactory.decodeResource(getResources(), resId, opts);
	}

	/**
	 * Decodes the byte range with the platform default charset. A range past the end of the script
	 * throws ArrayIndexOutOfBoundsException, which the popup-close path catches.
	 */
	String readScriptText(int startIndex, int length) {
		byte character[] = new byte[length];
		int counter;
		for (counter = 0; counter < length; counter++) {
			character[counter] = scriptBytes[startIndex + counter];
		}
		return new String(character);
	}

	/**
	 * Rejoins the fields from startCount on. For {"a","b","c"} and 1 the builder holds ",b,c" and
	 * returns "b,c". It returns null for null input, for too few fields or when nothing is left,
	 * and that null ends the command loop in analyzeScript.
	 */
	private static String joinFrom(String[] values, int startCount) {
		String strings = "";
		String strings2;
		if (values == null || values.length <= startCount) {
			strings2 = null;
		} else {
			int counter = 0;
			for (String value : values) {
				if (counter >= startCount) {
					strings = strings + "," + value;
				}
				counter++;
			}
			// 文字列の先頭のコンマ削除
			if (strings.equals("")) {
				strings2 = null;
			} else {
				strings2 = strings.substring(1);
			}
		}
		return strings2;
	}

	/**
	 * Appends the separator after every element and then cuts the last one off. {"x","y"} with ","
	 * gives "x,y", and an empty array gives "".
	 */
	private static String joinWith(String[] array, String glue) {
		StringBuilder result_builder = new StringBuilder();
		for (String left : array) {
			result_builder.append(left);
			result_builder.append(glue);
		}
		// 末尾の区切り文字を取る
		int length = result_builder.length();
		if (length > 0) {
			result_builder.setLength(length - glue.length());
		}
		return result_builder.toString();
	}

	// ロード画像ストアに登録
	private void prepareGlobalImage(int imagePrefix, int fileNumber, int resId) {
		String resName = "";
		if (imagePrefixes.get(imagePrefix) != null) {
			resName = (String) imagePrefixes.get(imagePrefix);
		}
		imagePrefixLoadsAlt.put(resId, new String[] {resName, Integer.toString(fileNumber - 1)});
		if (resourceIndexes.get(imagePrefix) != null) {
			String[] file_models = (String[]) resourceIndexes.get(imagePrefix);
			int file_index = fileNumber - 1;
			if (file_models.length > file_index) {
				String file_model = file_models[file_index];
				if (file_model != null) {
					imageNames.put(resId, file_model);
				}
			}
		}
	}

	// 画像オブジェクト追加
	private void addImageSprite(int order, int resId, int x, int y) {
		float xF = x;
		float yF = y;
		boolean is_interface_image;
		String file_name;
		Bitmap bmp;
		if (imageNames.get(resId) != null) {
			file_name = (String) imageNames.get(resId);
			bmp = loadBitmapByName(file_name);
			is_interface_image = false;
		} else {
			int tempInt;
			String resName;
			if (imagePrefixLoads.get(resId) != null) {
				String[] imgObj = (String[]) imagePrefixLoads.get(resId);
				resName = imgObj[0];
				tempInt = Integer.parseInt(imgObj[1]);
				is_interface_image = false;
			} else if (imagePrefixLoadsAlt.get(resId) != null) {
				String[] imgObj = (String[]) imagePrefixLoadsAlt.get(resId);
				resName = imgObj[0];
				tempInt = Integer.parseInt(imgObj[1]);
				is_interface_image = true;
			} else {
				is_interface_image = false;
				tempInt = 0;
				resName = "";
			}
			file_name = resName + "_" + tempInt;
			bmp = loadImage(resName + "_", tempInt);
		}
		// Recycle only when scaling made a new bitmap, so the sprite never holds a freed bitmap.
		Bitmap scaled_bmp = scaleBitmapToScreen(bmp);
		if (scaled_bmp != bmp) bmp.recycle();
		Sprite sprite = new Sprite(this, scaled_bmp, xF, yF, 1, order, file_name);
		// UI images are added without first removing a sprite with the same order, unlike scene
		// images.
		if (is_interface_image) {
			uiImages.add(sprite);
		} else {
			removeSceneImages(order);
			sceneImages.add(sprite);
			needsRedraw = true;
		}
	}

	/**
	 * Lays out item icons on an 8-column grid. Sizes come from the cached fields when set;
	 * otherwise design sizes are doubled, so cellWidth 60 and imageWidth 40 give itemWidth 120,
	 * iconWidth 80 and itemPadX (120 − 80) / 2 = 20.
	 */
	private void layoutItemIcons(int begin, int limit, int top, int cellWidth, int cellHeight, int imageWidth,
			int imageHeight) {
		iconWidth = iconWidth > 0 ? iconWidth : Math.round(imageWidth * 2.0F);
		iconHeight = iconHeight > 0 ? iconHeight : Math.round(imageHeight * 2.0F);
		itemPadX = itemPadX > 0 ? itemPadX : Math.round((cellWidth * 2.0F - iconWidth) / 2.0F);
		itemWidth = itemWidth > 0 ? itemWidth : Math.round(cellWidth * 2.0F);
		itemHeight = itemHeight > 0 ? itemHeight : Math.round(cellHeight * 2.0F);
		// Looks for an existing "about_item" sprite so that repeated layouts add that icon only
		// once.
		Iterator iterator = uiImages.iterator();
		int foundImage;
		while (true) {
			if (!iterator.hasNext()) {
				foundImage = 0;
				break;
			}
			if (((Sprite) iterator.next()).getFileName().compareTo("about_item") == 0) {
				foundImage = 1;
				break;
			}
		}
		// The about icon is optional. It goes in column 7 of the second row and gets its own hit
		// area with id 200.
		if (foundImage == 0 && aboutEnabled) {
			int res_id = getResources().getIdentifier("about_item", "drawable", getPackageName());
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap aboutBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), res_id, opts), iconWidth,
					iconHeight);
			int aboutX = itemWidth * 7;
			int aboutY = itemHeight;
			Sprite sprite = new Sprite(this, aboutBitmap, aboutX, aboutY, 1, 1, "about_item");
			uiImages.add(sprite);
			registerButton(aboutItemId, aboutX, aboutY, itemWidth, itemHeight, null);
		}
		int start_no = begin;
		// Column of the first item in the 8-wide grid. Item 10 starts in column 2, at x = 2 ×
		// itemWidth.
		int column = start_no % 8;
		int viewx;
		if (column == 0) {
			viewx = 0;
		} else {
			viewx = Math.round(column * itemWidth);
		}
		int viewy = top > 0 ? Math.round(top * 2.0F) : 0;
		for (int i = 0; i < limit; i++) {
			// The first icon is padded on both axes. Later icons in the same call are placed at
			// itemPadX + itemWidth × i, counted from the loop index, and keep the first icon's y.
			if (i == 0) {
				viewx += itemPadX;
				viewy += itemPadX;
			} else {
				viewx = itemPadX + itemWidth * i;
			}
			String flag_name = "I" + start_no;
			int flag_value = Integer.parseInt(flags.get(flag_name) == null ? "0" : flags.get(flag_name));
			// フラグ値でアイコン画像を切り替え
			if (flag_value <= 6) {
				flag_value = 1;
			} else if (flag_value >= 7 && flag_value <= 9) {
				flag_value -= 5;
			} else if (flag_value >= 10) {
				flag_value -= 9;
			}
			String fileName = itemIconPrefix + start_no + "_" + flag_value;
			String resName = itemIconPrefix;
			String resourceName = resName + start_no + "_" + flag_value;
			int resId = getResources().getIdentifier(resourceName, "drawable", getPackageName());
			Bitmap endImage;
			// A missing drawable gives resId 0. That item is skipped and start_no still moves on,
			// so later items keep their numbers.
			if (resId == 0) {
				endImage = null;
			} else {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = android.a.a.a_2.a(this);
				opts.inPurgeable = true;
				endImage = BitmapFactory.decodeResource(getResources(), resId, opts);
			}
			if (endImage != null && iconWidth != 0 && iconHeight != 0) {
				Bitmap image2 = scaleBitmap(endImage, iconWidth, iconHeight);
				Marker marker = new Marker(this, image2, viewx, viewy, fileName);
				// Replaces any cached marker for this item so the newest frame is the one found
				// later.
				if (itemMarkers.containsKey(start_no)) {
					itemMarkers.remove(Integer.valueOf(start_no));
				}
				itemMarkers.put(start_no, marker);
				// The tap area uses the item's grid cell, not the icon position: row 1 for items 8
				// and up, and id 150 + item number.
				int itemColumn = start_no % 8;
				registerButton(start_no + itemIconBase, itemColumn == 0 ? 0 : Math.round(itemColumn * itemWidth),
						start_no >= 8 ? itemHeight : 0, itemWidth, itemHeight, null);
				start_no++;
			} else {
				start_no++;
			}
		}
	}

	/**
	 * Places a cropped part of a bitmap. In design units x = 10 with ratioW 1.5 gives xS = 1.5 × 2
	 * × 10 = 30, and y is shifted down by the top bar unless isItem is 1. The crop rectangle is
	 * given in density-independent units and multiplied by the density.
	 */
	private void drawImageTrimmed(int order, int resId, int x, int y, int trimX, int trimY, int width, int height,
			int viewlist, int isItem) {
		float xS;
		float yS;
		if (positionMode == 0) {
			float scaledX = designWidth / designScale * x;
			xS = ratioW * scaledX;
			yS = designWidth / designScale * y * ratioH + barHeight * ratioH;
		} else {
			float scaledX = x * positionScale * (designWidth / designScale);
			xS = ratioW * scaledX;
			yS = y * positionScale * (designWidth / designScale) * ratioH + barHeight * ratioH;
		}
		// Item images are measured from the top of the screen, not from the scene area.
		if (isItem == 1) {
			yS = designWidth / designScale * y * ratioH;
		}
		String resName = "";
		boolean is_interface_image;
		Bitmap bmp;
		String file_name;
		if (imageNames.get(resId) != null) {
			file_name = (String) imageNames.get(resId);
			bmp = loadBitmapByName(file_name);
			is_interface_image = false;
		} else {
			int tempInt;
			if (imagePrefixLoads.get(resId) != null) {
				String[] imgObj = (String[]) imagePrefixLoads.get(resId);
				resName = imgObj[0];
				tempInt = Integer.parseInt(imgObj[1]);
				is_interface_image = false;
			} else if (imagePrefixLoadsAlt.get(resId) != null) {
				String[] imgObj = (String[]) imagePrefixLoadsAlt.get(resId);
				resName = imgObj[0];
				tempInt = Integer.parseInt(imgObj[1]);
				is_interface_image = true;
			} else {
				tempInt = 0;
				is_interface_image = false;
			}
			file_name = resName + "_" + tempInt;
			bmp = loadImage(resName + "_", tempInt);
		}
		int resTrimX = Math.round(trimX * deviceDensity);
		int resTrimY = Math.round(trimY * deviceDensity);
		int file_width = Math.round(width * deviceDensity);
		int file_height = Math.round(height * deviceDensity);
		int orgWidth = Math.round(bmp.getWidth());
		int orgHeight = Math.round(bmp.getHeight());
		Bitmap bmp_scaled = Bitmap.createScaledBitmap(bmp, orgWidth, orgHeight, true);
		Matrix matrix = new Matrix();
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int sw = display.getWidth();
		int sh = display.getHeight();
		// A uniform scale is applied only to images wider than the design width or when a fixed
		// scale is set. The crop still refers to the unscaled pixels.
		if (orgWidth > designWidth || fixedScale > 0.0F) {
			float scaleF;
			if (fixedScale > 0.0F) {
				scaleF = fixedScale;
			} else {
				scaleF = Math.min((float) sw / orgWidth, (float) sh / orgHeight);
			}
			matrix.postScale(scaleF, scaleF);
		}
		// The crop rectangle must lie inside the bitmap, or Bitmap.createBitmap throws
		// IllegalArgumentException.
		Bitmap cropped = Bitmap.createBitmap(bmp_scaled, resTrimX, resTrimY, file_width, file_height, matrix, true);
		bmp_scaled.recycle();
		bmp.recycle();
		Sprite sprite = new Sprite(this, cropped, xS, yS, viewlist, order, file_name);
		// UI images here replace an earlier sprite with the same order, unlike addImageSprite.
		if (is_interface_image) {
			removeUiImages(order);
			uiImages.add(sprite);
		} else {
			removeSceneImages(order);
			sceneImages.add(sprite);
			needsRedraw = true;
		}
	}

	/**
	 * Coordinates are in 240-wide design units. On a 720-pixel screen xscale is 3, so x 10 becomes
	 * 30 and y 20 becomes 60 + scene top + barTop − textSize / 2, which lifts the text by half a
	 * line.
	 */
	private void drawMessage(int no, int x, int y, int fit, int place, int color, String strings) {
		float xscale = (float) ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() / designScale;
		int topY = Math.round(barHeight * ratioH);
		int posx = Math.round(x * xscale);
		int posy = Math.round(xscale * y + (topY + barTop) - Math.round(textSize / 2));
		TextItem item = new TextItem(this, no, posx, posy, fit, place, color, strings);
		// Drops any earlier message with this id so each id shows only one text.
		Iterator iterator = messageItems.iterator();
		while (iterator.hasNext()) {
			TextItem textItem = (TextItem) iterator.next();
			if (textItem.getId() == no) {
				iterator.remove();
			}
		}
		messageItems.add(item);
	}

	/**
	 * Uses the same String[6] layout as script hot spots. The current scriptRow is stored as the
	 * area's row, and an earlier area with the same id is overwritten.
	 */
	private void registerButton(int buttonId, int x, int y, int width, int height, String label) {
		String[] AREA_ARRAY = new String[6];
		AREA_ARRAY[0] = Integer.toString(x);
		AREA_ARRAY[1] = Integer.toString(width);
		AREA_ARRAY[2] = Integer.toString(y + 0);
		AREA_ARRAY[3] = Integer.toString(height);
		AREA_ARRAY[4] = label;
		AREA_ARRAY[5] = Integer.toString(scriptRow);
		String key = Integer.toString(buttonId);
		hitAreas.put(key, AREA_ARRAY);
	}

	/**
	 * Reads "<stem>_index" through RawResourceReader and splits it on the system line separator,
	 * so entry i names file number i + 1. When the resource is missing, any earlier list for this
	 * prefix stays.
	 */
	private void loadImageIndex(int imagePrefix, String tempString) {
		imagePrefixes.put(imagePrefix, tempString);
		Context context = getApplicationContext();
		String resourceName = tempString + "_index";
		byte[] indexByte = RawResourceReader.readResource(context, resourceName, "drawable");
		String result;
		if (indexByte != null) {
			result = new String(indexByte).trim();
		} else {
			result = null;
		}
		String fileNames[];
		if (result != null) {
			// ファイル毎にリストを出力
			fileNames = result.split(System.getProperty("line.separator"));
		} else {
			fileNames = null;
		}
		if (fileNames != null) {
			resourceIndexes.put(imagePrefix, fileNames);
		}
	}

	/**
	 * Writes to the preferences file named after the package, so it expects onCreate to have set
	 * preferencesName. R88 is the same key that isNewGame and saveGame read.
	 */
	public static void saveRecord(Context context, int value) {
		String str_value = Integer.toString(value);
		SharedPreferences prefs = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("R88", str_value);
		editor.commit();
	}

	// プッシュ通知設定の保存
	public static void savePushConsent(Context context, boolean allow) {
		SharedPreferences prefs = context.getSharedPreferences("PUSH_REGISTRATION", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("PUSH_CONSENT", allow);
		editor.commit();
	}

	/**
	 * Keys 500 and above are global and show flag F(key − 500): key 503 shows F3 and goes into
	 * globalFlagItems. Lower keys show the flag named by the script argument. An unset flag shows
	 * an empty string.
	 */
	private void addFlagItem(String name, int key, int x, int y, int width, int height, int displayType) {
		boolean isGlobalRegist = key >= 500;
		if (isGlobalRegist) {
			Iterator iterator = globalFlagItems.iterator();
			while (iterator.hasNext()) {
				if (key == ((TextItem) iterator.next()).getId()) {
					iterator.remove();
				}
			}
		} else {
			Iterator iterator = flagItems.iterator();
			while (iterator.hasNext()) {
				if (key == ((TextItem) iterator.next()).getId()) {
					iterator.remove();
				}
			}
		}
		float xscale = (float) ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() / designScale;
		int topY = Math.round(barHeight * ratioH);
		int posx = Math.round(x * xscale);
		int posy = Math.round(xscale * y + (topY + barTop) - Math.round(textSize / 2));
		String str;
		if (isGlobalRegist) {
			str = flags.get("F" + (key - 500)) == null ? "" : flags.get("F" + (key - 500));
		} else {
			str = flags.get(name) == null ? "" : flags.get(name);
		}
		TextItem item = new TextItem(this, key, posx, posy, width, height, displayType, str);
		if (key >= 500) {
			globalFlagItems.add(item);
		} else {
			flagItems.add(item);
		}
	}

	/**
	 * Acts on the first letter of a tap label. is_global marks a tap on a button or icon: for a
	 * "g" label it makes row, not the current scriptRow, the return row.
	 */
	private void jumpToLabel(String label, int row, boolean is_global) {
		boolean switchOn = false;
		switch (label.charAt(0)) {
			case 'B':
				// Back is refused while any input field is open. hideTextInputs closes the fields
				// and returns true, so the first tap only closes them.
				if (!backDisabled && sceneBack != null && !disabledHotSpot && !disabledWait && !hideTextInputs()) {
					jumpToScene(sceneBack);
					keyWaiting = false;
				}
				break;
			case 'C':
				// Closing a popup is allowed only when R4 is 0 or more and a popup is showing. It
				// clears sprite orders 5 to 9, answer areas 18 to 25, the close button and the
				// popup registers, then puts back the navigation saved for g148 and g149.
				if (hasContinueFlag() && popupShown) {
					hideTextInputs();
					removeSceneImages(5);
					removeSceneImages(6);
					removeSceneImages(7);
					removeSceneImages(8);
					removeSceneImages(9);
					int[] questions = {18, 19, 20, 21, 22, 23, 24, 25};
					clearAreas(questions);
					removeCloseButton();
					setFlag("R4", "-1", 0);
					setFlag("R1", "0", 0);
					setFlag("R23", "0", 0);
					setFlag("R25", "0", 0);
					showText("");
					sceneBack = savedSceneBack != null ? savedSceneBack : sceneBack;
					sceneLeft = savedSceneLeft != null ? savedSceneLeft : sceneLeft;
					sceneRight = savedSceneRight != null ? savedSceneRight : sceneRight;
					currentLabel = "";
					exitLoop = true;
					loopHold = false;
					popupReturnRow = 0;
					// Returns to the row that opened the label block. When that row starts with
					// "W," it steps back one more row.
					if (prevScriptRow > 0) {
						scriptRow = prevScriptRow;
						try {
							String s = readScriptText(rowIndex[scriptRow][0], rowIndex[scriptRow][1]);
							if (s.charAt(0) == 'W' && s.charAt(1) == ',') {
								scriptRow--;
							}
							prevScriptRow = 0;
							savedCallStack = callStack.clone();
						} catch (ArrayIndexOutOfBoundsException e) {
							e.printStackTrace();
						}
					}
					// Empties the working call stack; the saved table kept in savedCallStack is
					// not changed.
					for (int i = 0; i < 255; i++) {
						callStack[i] = 0;
					}
				}
				break;
			case 'L':
				if (!leftDisabled && sceneLeft != null && !disabledHotSpot && !disabledWait) {
					hideTextInputs();
					jumpToScene(sceneLeft);
					keyWaiting = false;
				}
				break;
			case 'M': {
				// switchOn ends up as the opposite of the current setting, so each tap toggles
				// sound.
				if (!soundEnabled) {
					switchOn = true;
				}
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				// Placed from the bottom-right screen corner. At 720×1280 with ratio 1.5, x = 720
				// − round(148.5) = 571 and y = 1280 − 59 − barTop.
				int SOUND_X = width - Math.round(99.0F * ratioW);
				int SOUND_Y = height - Math.round(39.0F * ratioH) - barTop;
				if (soundEnabled) {
					addImageSprite(37, 104, SOUND_X, SOUND_Y);
					removeUiImages(36);
				} else {
					addImageSprite(36, 103, SOUND_X, SOUND_Y);
					removeUiImages(37);
				}
				soundEnabled = switchOn;
				break;
			}
			case 'N': {
				jumpToScene(label);
				break;
			}
			case 'O':
				// Built once and kept. The translucent layer covers only the scene area: its top
				// margin is the bar height and its bottom margin is whatever lies below barTop
				// plus the scene.
				if (optionLayout == null) {
					optionLayout = new FrameLayout(this);
					optionLayout.setBackgroundColor(Color.argb(128, 255, 255, 255));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT);
					params.gravity = Gravity.TOP;
					float topMargin = ratioH * barHeight;
					int bottomMargin = (int) (((WindowManager) getSystemService(Context.WINDOW_SERVICE))
							.getDefaultDisplay().getHeight() - barTop - topMargin - Math.round(designHeight * ratioH));
					params.topMargin = (int) topMargin;
					params.bottomMargin = bottomMargin;
					optionLayout.setLayoutParams(params);
					rootLayout.addView(optionLayout);
				}
				if (optionView == null) {
					optionView = (OptionView) getLayoutInflater().inflate(R.layout.option_view, null);
					optionView.setCallbacks(new MenuCallbacks(this));
					optionLayout.addView(optionView);
				}
				// Blocks navigation and hot spot taps while the option menu is open. Touch
				// handling checks this flag first.
				disabledWait = true;
				optionView.setVisibility(View.VISIBLE);
				optionLayout.setVisibility(View.VISIBLE);
				break;
			case 'R':
				if (!rightDisabled && sceneRight != null && !disabledHotSpot && !disabledWait) {
					hideTextInputs();
					jumpToScene(sceneRight);
					keyWaiting = false;
				}
				break;
			case 'S':
				saveGame();
				playMusic(7);
				startedFlag = true;
				break;
			// Runs only when checkWaiting allows it. The working call stack is reloaded only when
			// the label changes, so a repeated tap on the same label keeps subroutine state.
			case 'g':
				// ラベルジャンプ
				if (checkWaiting()) {
					updateSceneBackup(label);
					if (!currentLabel.equals(label)) {
						callStack = savedCallStack.clone();
					}
					currentLabel = label;
					prevScriptRow = !is_global ? scriptRow : row;
					// "g12" reads the row of label 12. A label number with no "g" line gives row
					// 0.
					scriptRow = gLabelRows[Integer.parseInt(label.substring(1))];
					jumpPending = true;
					exitLoop = true;
					keyWaiting = false;
				}
				break;
			case 'z':
				// Jumps to a subroutine row recorded by searchSubroutines. Unlike the "g" case it
				// does not go through checkWaiting.
				scriptRow = savedCallStack[Integer.parseInt(label.substring(1))];
				keyWaiting = false;
				break;
			default:
				break;
		}
	}

	/**
	 * Acts on the ad type given: an interstitial, a layout ad task posted to the handler, or wall
	 * ad setup.
	 */
	private void runAdSetup(String ad_library, Activity activity) {
		if (ad_library.equalsIgnoreCase(AdTypes.ADMOB)) {
			AdMobManager.showInterstitial(activity, "YOUR_ADMOB_INTERSTITIAL_ID");
		}
		if (ad_library.equalsIgnoreCase(AdTypes.LAYOUT)) {
			handler.post(new LaunchLibraryTask(this, activity));
		}
		if (ad_library.equalsIgnoreCase(AdTypes.WALL)) {
			if ("".equalsIgnoreCase("")) {
				WallAdManager.setup(activity, "Mjc3NzA%3D%0A");
			} else {
				WallAdManager.setup(activity, "");
			}
		}
	}

	/**
	 * operator_type 0 sets, 1 adds, 2 subtracts and 3 multiplies. str_value must parse as an int.
	 * An unknown type stores nothing.
	 */
	void setFlag(String name, String str_value, int operator_type) {
		int flag_value = 0;
		int value = Integer.parseInt(str_value);
		int tempInt;
		if (flags.get(name) != null) {
			tempInt = Integer.parseInt(flags.get(name));
		} else {
			tempInt = 0;
		}
		switch (operator_type) {
			case 0: {
				flags.put(name, Integer.toString(value));
				// Item flags also refresh their icon. Any value of 10 or more marks the item used
				// and drops its selection from R3 when it was the selected one; values below 10
				// unmark it.
				if (name.charAt(0) == 'I') {
					loadItemIcon(Integer.parseInt(name.substring(1)), value);
					if ((value != 1 || popupShown) && value >= 10) {
						int now_get = Integer.parseInt(flags.get("R3") == null ? "0" : flags.get("R3"));
						if (Integer.parseInt(name.substring(1)) == now_get - 1) {
							setFlag("R3", "0", 0);
						}
						removeUsedItem(Integer.parseInt(name.substring(1)));
						usedItems.add(Integer.valueOf(Integer.parseInt(name.substring(1))));
					}
					if (value < 10) {
						removeUsedItem(Integer.parseInt(name.substring(1)));
					}
				}
				break;
			}
			case 1: {
				// ライフは10以上にならないようにする
				if (name.charAt(0) == 'F' && tempInt + value >= 10) {
					tempInt = 0;
				} else {
					flag_value = value;
				}
				flags.put(name, Integer.toString(tempInt + flag_value));
				break;
			}
			case 2: {
				// Going below zero wraps to 9: F = 3 minus 5 stores 9.
				if (name.charAt(0) == 'F' && tempInt - value < 0) {
					tempInt = 9;
					value = 0;
				}
				flags.put(name, Integer.toString(tempInt - value));
				break;
			}
			case 3: {
				// A product outside 0..9 stores 0: F = 4 times 3 stores 0, and F = 2 times 3
				// stores 6. Other flags are multiplied without limits.
				if (name.charAt(0) == 'F') {
					if (tempInt * value >= 10) {
						value = 0;
					} else if (tempInt * value < 0) {
						value = 0;
					} else {
						flag_value = tempInt;
					}
				} else {
					flag_value = tempInt;
				}
				flags.put(name, Integer.toString(flag_value * value));
				break;
			}
			default:
				break;
		}
	}

	// ad表示/非表示
	private void toggleAd(String ad_library, boolean enabled) {
		// Only the wall ad type has an effect here. Showing it also writes R88 = 88 to
		// preferences, which makes isNewGame return false afterwards. The ad is placed just below
		// the scene, two text heights under it.
		if (ad_library.equalsIgnoreCase(AdTypes.WALL)) {
			if (enabled) {
				saveRecord(this, 88);
				int ads_y = Math.round(barTop + Math.round(barHeight * ratioH) + Math.round(designHeight * ratioH))
						+ textSize * 2;
				if ("".equalsIgnoreCase("")) {
					WallAdManager.create(this, "Mjc3NzE%3D%0A", (int) (ratioW * 18.0F), ads_y);
				} else {
					WallAdManager.create(this, "", (int) (ratioW * 18.0F), ads_y);
				}
				WallAdManager.show();
			} else {
				WallAdManager.hide();
			}
		}
	}

	/**
	 * Replaces the field for input number R19 with a new EditText in the layout with id 222.
	 * inputType 1 is visible password, 2 is numeric and anything else is plain text. Width 0 sizes
	 * the field as textSize × limit, so limit 8 at textSize 32 gives 256 px.
	 */
	static void drawEditText(EternityfortheDying dying, int no, int type, int x, int y, int limit, int red, int green,
			int blue, boolean reset, int width, int height, int inputType) {
		int screen_width = ((WindowManager) dying.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		int fontSize = dying.textSize;
		float xscale = (float) screen_width / dying.designScale;
		FrameLayout layout = (FrameLayout) dying.findViewById(222);
		int input_field_no = Integer.parseInt(dying.flags.get("R19") == null ? "0" : dying.flags.get("R19"));
		int edittext_id = dying.inputFieldManager.getViewId(input_field_no);
		EditText old_field = (EditText) dying.findViewById(edittext_id);
		if (old_field != null) {
			layout.removeView(old_field);
		}
		EditText text = new EditText(dying.getApplicationContext());
		text.setId(edittext_id);
		text.setSingleLine();
		text.setInputType(inputType == 1 ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: inputType == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0F);
		text.setFilters(new InputFilter[] {new InputFilter.LengthFilter(limit)});
		int posx = Math.round(Math.round(x * xscale));
		// The field is lifted 12 px so its text lines up with the scene text baseline.
		int posy = Math.round(Math.round(dying.barHeight * dying.ratioH) + Math.round(y * xscale) - 12);
		int fieldWidth;
		if (width == 0) {
			fieldWidth = fontSize * limit;
		} else {
			fieldWidth = Math.round(width * xscale);
		}
		int fieldHeight;
		if (height == 0) {
			fieldHeight = Math.round(24.0F * xscale);
		} else {
			fieldHeight = Math.round(height * xscale);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fieldWidth, fieldHeight);
		params.gravity = Gravity.TOP;
		params.setMargins(posx, posy, 0, 0);
		text.setBackgroundColor(Color.TRANSPARENT);
		text.setTextColor(Color.rgb(red, green, blue));
		text.setPadding(1, 1, 1, 1);
		text.setLayoutParams(params);
		layout.addView(text);
		// Enter presses go to EnterKeyListener, and reset also adds a focus listener. The post
		// after showSoftInput asks for focus again through the handler.
		text.setOnKeyListener(new EnterKeyListener(dying));
		if (reset) {
			text.setOnFocusChangeListener(new FocusLogListener(dying));
		}
		text.requestFocus();
		((InputMethodManager) dying.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(text, 0);
		dying.handler.post(new FocusEditTextTask(dying));
	}

	/**
	 * The background is scaled to the view width with its aspect ratio kept and is anchored at the
	 * bottom. A 480×800 bitmap on a 720-px view becomes 1200 px high, so on a shorter view top is
	 * negative and the top is cut off.
	 */
	static void drawBackground(EternityfortheDying dying, Canvas canvas) {
		if (dying.backgroundBitmap == null) {
			Bitmap bitmap = BitmapFactory.decodeResource(dying.getResources(), R.drawable.bg);
			int scaledHeight = (int) ((float) dying.gameView.getWidth() / bitmap.getWidth() * bitmap.getHeight()
					+ 0.5F);
			dying.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, dying.gameView.getWidth(), scaledHeight, true);
			if (dying.backgroundBitmap != bitmap) bitmap.recycle();
		}
		float top = (float) dying.gameView.getHeight() - dying.backgroundBitmap.getHeight();
		canvas.drawBitmap(dying.backgroundBitmap, 0.0F, top, new Paint());
	}

	/**
	 * Only the newest task is kept. needsRedraw makes the next draw run it, and taskDone stays
	 * false until cancelPendingTask.
	 */
	private void scheduleTask(boolean do_audit, boolean continue_available) {
		ApplyFlagsTask new_task = new ApplyFlagsTask(this, continue_available, do_audit);
		if (pendingTask != null) {
			synchronized (pendingTask) {
				pendingTask = new_task;
			}
		} else {
			pendingTask = new_task;
		}
		// 次のシーン描画でタスクを実行
		needsRedraw = true;
		taskDone = false;
	}

	/**
	 * Removes only script hot spots; buttons in hitAreas stay.
	 */
	private void clearAreas(int[] areas) {
		for (int i = 0; i < areas.length; i++) {
			if (hotSpots.get(Integer.toString(areas[i])) != null) {
				hotSpots.remove(Integer.toString(areas[i]));
			}
		}
	}

	/**
	 * Each argument is a digit and a scene: "1N005" sets the left target to "N005", 2 is right and
	 * 3 is back. All targets are cleared first and stay null in popup mode.
	 */
	private void setWaitScenes(String[] values) {
		keyWaiting = true;
		sceneLeft = null;
		sceneRight = null;
		sceneBack = null;
		if (!hasContinueFlag() && values != null && values.length != 0) {
			for (int i = 0; i < values.length; i++) {
				String value = values[i];
				String scene = value.substring(1);
				switch (value.charAt(0)) {
					case '1':
						sceneLeft = scene;
						break;
					case '2':
						sceneRight = scene;
						break;
					case '3':
						sceneBack = scene;
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Returns false only when the stored R88 is above 1. The loop parses every stored value before
	 * checking the key, so each stored value must be an integer string.
	 */
	public static boolean isNewGame(Context context) {
		SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		for (String patternId : pref.getAll().keySet()) {
			int r88_value = Integer.parseInt(pref.getString(patternId, null));
			if (patternId.compareTo("R88") == 0 && r88_value > 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Missing R1 and R4 become "-1" and other missing flags become "0", and the default is written
	 * into the map. The test compares strings, so "05" does not equal "5".
	 */
	private boolean compareFlag(String key, String value) {
		if (key.equals("R1") && flags.get(key) == null) {
			flags.put(key, Integer.toString(-1));
		}
		if (key.equals("R4") && flags.get(key) == null) {
			flags.put(key, Integer.toString(-1));
		}
		if (flags.get(key) == null) {
			flags.put(key, Integer.toString(0));
		}
		String compare_flag = flags.get(key);
		boolean result;
		if (compare_flag.equals(value)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public static void initStatic() {
	}

	/**
	 * Posts the removal so the view and keyboard change happen through the handler.
	 */
	private void removeInputField(int input_field_no) {
		handler.post(new HideKeyboardTask(this, input_field_no));
	}

	/**
	 * Removes the item's icon sprites first. A value of 0 or less leaves no icon; a positive value
	 * reuses a matching cached marker or lays out a new one, and 10 or more also removes the
	 * item's tap area so a used item can no longer be picked.
	 */
	void loadItemIcon(int askFlagNo, int value) {
		int viewy = 0;
		removeItemIcons(askFlagNo);
		if (value > 0) {
			Marker marker = getItemIconById(askFlagNo);
			if (marker == null) {
				String flag_name = "I" + askFlagNo;
				Integer.parseInt(flags.get(flag_name) == null ? "0" : flags.get(flag_name));
				// Items 8 and up belong to the second grid row, whose top was stored by the last
				// "PI" command.
				if (askFlagNo >= 8) {
					viewy = viewY;
				}
				layoutItemIcons(askFlagNo, 1, viewy, itemWidth, itemHeight, iconWidth, iconHeight);
				marker = getItemIconById(askFlagNo);
			}
			if (marker != null) {
				Bitmap bitmaps = marker.getBitmap();
				int xS = marker.getX();
				int yS = marker.getY();
				int type = marker.getType();
				int order = marker.getOrder();
				String file_name = marker.getFileName();
				Sprite sprite = new Sprite(this, bitmaps, xS, yS, type, order, file_name);
				itemIcons.add(sprite);
			}
			if (value >= 10) {
				hitAreas.remove(Integer.toString(askFlagNo + itemIconBase));
			}
		}
	}

	/**
	 * Same as prepareGlobalImage but writes the per-scene table, which resetSceneState clears on
	 * every scene jump.
	 */
	private void addImageLoad(int imagePrefix, int fileNumber, int imageNo) {
		String resName = "";
		if (imagePrefixes.get(imagePrefix) != null) {
			resName = (String) imagePrefixes.get(imagePrefix);
		}
		imagePrefixLoads.put(imageNo, new String[] {resName, Integer.toString(fileNumber - 1)});
		if (resourceIndexes.get(imagePrefix) != null) {
			String[] file_models = (String[]) resourceIndexes.get(imagePrefix);
			int file_index = fileNumber - 1;
			if (file_models.length > file_index) {
				String file_model = file_models[file_index];
				if (file_model != null) {
					imageNames.put(imageNo, file_model);
				}
			}
		}
	}

	/**
	 * Registers with the push service when allow is true and unregisters otherwise.
	 */
	public static void setPushRegistration(Context context, boolean allow) {
		if (allow) {
			com.google.android.gcm.a_2.a(context, "YOUR_GCM_SENDER_ID");
		} else {
			com.google.android.gcm.a_2.b(context);
		}
	}

	/**
	 * Same as addFlagItem, but it shows registers: key 503 shows R3.
	 */
	private void addRegisterItem(String name, int key, int x, int y, int width, int height, int displayType) {
		boolean isGlobalRegist = key >= 500;
		if (isGlobalRegist) {
			Iterator iterator = globalRegisterItems.iterator();
			while (iterator.hasNext()) {
				if (key == ((TextItem) iterator.next()).getId()) {
					iterator.remove();
				}
			}
		} else {
			Iterator iterator = registerItems.iterator();
			while (iterator.hasNext()) {
				if (key == ((TextItem) iterator.next()).getId()) {
					iterator.remove();
				}
			}
		}
		float xscale = (float) ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth() / designScale;
		int topY = Math.round(barHeight * ratioH);
		int posx = Math.round(x * xscale);
		int posy = Math.round(xscale * y + (topY + barTop) - Math.round(textSize / 2));
		String strings;
		if (isGlobalRegist) {
			strings = flags.get("R" + (key - 500)) == null ? "" : flags.get("R" + (key - 500));
		} else {
			strings = flags.get(name) == null ? "" : flags.get(name);
		}
		TextItem item = new TextItem(this, key, posx, posy, width, height, displayType, strings);
		if (key >= 500) {
			globalRegisterItems.add(item);
		} else {
			registerItems.add(item);
		}
	}

	// プッシュ通知設定の読み込み
	public static boolean isPushConsented(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("PUSH_REGISTRATION", Context.MODE_PRIVATE);
		return prefs.getBoolean("PUSH_CONSENT", true);
	}

	/**
	 * Overwrites the tail of values with the raw pieces of command, undoing the whitespace removal
	 * and '/' cut done by splitArguments. For values {"x=1","Tfoo","bar"} and command "Tfoo,bar",
	 * one comma is counted and values[1..2] become "Tfoo" and "bar".
	 */
	private static String[] appendSplit(String[] values, String command) {
		String[] tmp;
		int c = 0;
		// カウント
		int pos = 1;
		// The search starts at index 2, so only commas after the first two characters are counted.
		// Any count above zero switches to split mode.
		while (pos >= 0) {
			pos++;
			pos = command.indexOf(",", pos);
			if (pos > 0) {
				c++;
			}
		}
		// values must have at least as many slots as command has pieces, or the start index is
		// negative and the write throws.
		if (c > 0) {
			tmp = command.split(",");
			// 末尾の解析を上書き
			int addLocation = values.length - tmp.length;
			for (int ii = 0; ii < tmp.length; ii++) {
				values[addLocation] = tmp[ii];
				addLocation++;
			}
		} else {
			values[values.length - 1] = command;
		}
		return values;
	}

	/**
	 * Type 2 clears only global flag texts; any other type clears both lists.
	 */
	private void clearDrawFlags(int arg1) {
		if (arg1 == 2) {
			globalFlagItems.clear();
		} else {
			globalFlagItems.clear();
			flagItems.clear();
		}
	}

	/**
	 * Stores a value from 0 to int2 − 1 in R<int1>. int2 must be positive or Random.nextInt
	 * throws.
	 */
	private void setRandomRegister(int int1, int int2) {
		int result = new Random().nextInt(int2);
		setFlag("R" + int1, Integer.toString(result), 0);
	}

	/**
	 * Only the two popup labels keep the current navigation targets for "C" to restore; any other
	 * label clears the saved copy.
	 */
	private void updateSceneBackup(String label) {
		if (!label.equalsIgnoreCase(sceneG148) && !label.equalsIgnoreCase(sceneG149)) {
			savedSceneBack = null;
			savedSceneLeft = null;
			savedSceneRight = null;
		} else {
			savedSceneBack = sceneBack;
			savedSceneLeft = sceneLeft;
			savedSceneRight = sceneRight;
		}
	}

	/**
	 * Trims the name first, since index files are split on "\n" and may leave a trailing carriage
	 * return or spaces.
	 */
	private Bitmap loadBitmapByName(String file_name) {
		file_name = file_name.trim();
		int resId = getResources().getIdentifier(file_name, "drawable", getPackageName());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = android.a.a.a_2.a(this);
		opts.inPurgeable = true;
		return BitmapFactory.decodeResource(getResources(), resId, opts);
	}

	private void clearRegisterItems(int arg1) {
		if (arg1 == 2) {
			globalRegisterItems.clear();
		} else {
			globalRegisterItems.clear();
			registerItems.clear();
		}
	}

	/**
	 * Continue is allowed only when the stored R24 is 1. saveGame always sets R24 to 1 before it
	 * writes.
	 */
	static boolean allowContinueGame(Context context) {
		boolean eligibleForContinue = false;
		SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		String str_r24_value = pref.getString("R24", null);
		int r24_value;
		if (str_r24_value == null) {
			r24_value = 0;
		} else {
			r24_value = Integer.parseInt(str_r24_value);
		}
		return r24_value == 1 ? true : eligibleForContinue;
	}

	// スクリプト行からシーン番号を取得
	int getSceneNumber(int scriptPos) {
		// Walks sceneNumbers as ascending range starts and stops at the first range that holds
		// scriptPos. When the next start equals the current one, the end becomes one row before
		// the first label row. The scene number is the last index of sceneRowIndex whose row
		// equals the range start, or 0 when none is found.
		int stackCount = 0;
		int sceneIndex;
		while (true) {
			if (stackCount >= sceneNumbers.length) {
				sceneIndex = 0;
				break;
			}
			sceneIndex = sceneNumbers[stackCount];
			int returnValue;
			if (stackCount + 1 < sceneRowIndex.length) {
				returnValue = sceneNumbers[stackCount + 1];
			} else {
				returnValue = sceneNumbers[stackCount];
			}
			if (sceneIndex > 0) {
				if (sceneIndex == returnValue) {
					int maxCount = 0;
					while (true) {
						if (maxCount >= sortedGroupRows.length) {
							returnValue = 0;
							break;
						}
						int groupRow = sortedGroupRows[maxCount];
						if (groupRow > 0) {
							returnValue = groupRow - 1;
							break;
						}
						maxCount++;
					}
				}
				if (scriptPos >= sceneIndex && scriptPos <= returnValue) {
					break;
				}
			}
			stackCount++;
		}
		if (sceneIndex > 0) {
			int referValue = 0;
			for (int tempCount = 0; tempCount < sceneRowIndex.length; tempCount++) {
				if (sceneRowIndex[tempCount] > 0 && sceneIndex == sceneRowIndex[tempCount]) {
					referValue = tempCount;
				}
			}
			return referValue;
		}
		return 0;
	}

	/**
	 * Restores every stored flag except R38, R22 and R39 with an assign. Stored values must be
	 * integer strings. Item flags refresh their icons here and again inside setFlag.
	 */
	private void loadContinueGame(Context context) {
		SharedPreferences pref = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		for (String flag_name : pref.getAll().keySet()) {
			String flag_value = pref.getString(flag_name, null);
			if (flag_name.compareTo("R38") != 0 && flag_name.compareTo("R22") != 0
					&& flag_name.compareTo("R39") != 0) {
				if (flag_name.substring(0, 1).equals("I")) {
					loadItemIcon(Integer.parseInt(flag_name.substring(1)), Integer.parseInt(flag_value));
				}
				setFlag(flag_name, flag_value, 0);
			}
		}
	}

	private void setBannerAds(String ad_library) {
		// The banner space is 50 dp, plus 60 px more when android.utility.a_2.a() returns true.
		// The option and save buttons are placed above this line.
		bottomY = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight()
				- dpToPx(this, 50) - (android.utility.a_2.a() ? 60 : 0);
		if (ad_library.equalsIgnoreCase(AdTypes.ADMOB) && !"YOUR_ADMOB_BANNER_ID".isEmpty()) {
			AdMobManager.createBanner(this, "YOUR_ADMOB_BANNER_ID", "BANNER");
			AdMobManager.loadBanner();
			AdMobManager.showBanner();
		}
		// The layout ad view gets id 135, and that id is checked so a second onStart does not add
		// it twice.
		if (ad_library.equalsIgnoreCase(AdTypes.LAYOUT) && !"".isEmpty() && rootLayout.findViewById(135) == null) {
			FrameLayout mo_layout = LayoutAdManager.createLayout(this, "", "", "");
			mo_layout.setId(135);
			rootLayout.addView(mo_layout);
			LayoutAdManager.load(this, "");
			LayoutAdManager.start();
		}
		if (ad_library.equalsIgnoreCase(AdTypes.ICON)) {
			if (!"".isEmpty()) {
				IconAdManager.create(this, "", 0);
				IconAdManager.show();
			} else if (!"YOUR_ICON_AD_KEY".isEmpty()) {
				IconAdManager.create(this, "YOUR_ICON_AD_KEY", 3174);
				IconAdManager.show();
			}
		}
		if (ad_library.equalsIgnoreCase(AdTypes.WALL)) {
			if ("".equalsIgnoreCase("")) {
				WallAdManager.createBanner(this, "Mjc3NzI%3D%0A");
			} else {
				WallAdManager.createBanner(this, "");
			}
			WallAdManager.showBanner();
		}
	}

	/**
	 * Returns the number of the label group that holds sceneRow. The group runs from its label row
	 * up to the next positive row in sortedGroupRows. With g3 at row 40 and g7 at row 90, row 60
	 * gives 3 and row 95 gives 7, because the last group reaches the end.
	 */
	int getSceneGroup(int sceneRow) {
		int stackCount = 0;
		int ref_depth;
		while (true) {
			if (stackCount >= sortedGroupRows.length) {
				ref_depth = 0;
				break;
			}
			ref_depth = sortedGroupRows[stackCount];
			int offset_depth;
			if (stackCount + 1 < gLabelRows.length) {
				offset_depth = sortedGroupRows[stackCount + 1];
			} else {
				offset_depth = sortedGroupRows[stackCount];
			}
			if (ref_depth > 0 && (sceneRow >= ref_depth && sceneRow < offset_depth
					|| ref_depth == offset_depth && sceneRow >= ref_depth)) {
				break;
			}
			stackCount++;
		}
		if (ref_depth > 0) {
			int sceneGroup = 0;
			for (int i = 0; i < gLabelRows.length; i++) {
				if (gLabelRows[i] > 0 && ref_depth == gLabelRows[i]) {
					sceneGroup = i;
				}
			}
			return sceneGroup;
		}
		return 0;
	}

	/**
	 * Stops whichever ad type is named. pauseAds calls it with the banner type for the device
	 * language.
	 */
	private static void stopAds(String ad_library) {
		if (ad_library.equalsIgnoreCase(AdTypes.ADMOB) && !"YOUR_ADMOB_BANNER_ID".isEmpty()) {
			AdMobManager.stopBanner();
		}
		if (ad_library.equalsIgnoreCase(AdTypes.LAYOUT) && !"".isEmpty()) {
			LayoutAdManager.stop();
		}
		if (ad_library.equalsIgnoreCase(AdTypes.ICON)) {
			IconAdManager.stop();
		}
		if (ad_library.equalsIgnoreCase(AdTypes.WALL)) {
			WallAdManager.stop();
		}
	}

	public static String getUserAgent() {
		return userAgent;
	}

	/**
	 * "Sx=1,Thello" gives "Thello". Without ",T" it returns "", which tells callers that there is
	 * no raw text tail to restore.
	 */
	private static String getTextAfterComma(String str) {
		return str.contains(",T") ? str.substring(str.indexOf(",T") + 1, str.length()) : "";
	}

	private void playMusic(int key) {
		if (soundEnabled) {
			SoundEffectPlayer.playSoundEffect(getApplicationContext(), key);
		}
	}

	// アイコン取得用
	private Marker getItemIconById(int id) {
		String flag_name = "I" + id;
		int value = Integer.parseInt(flags.get(flag_name) == null ? "0" : flags.get(flag_name));
		if (value <= 6) {
			value = 1;
		} else if (value >= 7 && value <= 9) {
			value -= 5;
		} else if (value >= 10) {
			value -= 9;
		}
		String file_name = itemIconPrefix + id + "_" + value;
		Marker marker;
		if (itemMarkers.containsKey(id) && file_name.equals(((Marker) itemMarkers.get(id)).getFileName())) {
			marker = (Marker) itemMarkers.get(id);
		} else {
			marker = null;
		}
		return marker;
	}

	static void logDebug() {
	}

	/**
	 * Turns a row's argument text into comma fields. A leading comma is dropped; with fewer than 7
	 * fields anything after '/' is cut off as a comment; whitespace is removed unless letters,
	 * '.', ':' or '"' follow it. "1, 2, 3/note" gives {"1","2","3"}, and an empty string or a lone
	 * comma gives null.
	 */
	static String[] splitArguments(String argstring) {
		String[] substrs = null;
		boolean hasHotspot = argstring.split(",").length >= 7;
		if (argstring != null && !argstring.equals("")) {
			// 先頭のコンマを除く
			if (argstring.substring(0, 1).equals(",")) {
				argstring = argstring.substring(1);
				if (argstring.length() == 0) {
					return substrs;
				}
			}
			String str;
			// 引数が少ないときは/以降をコメントとして除外
			if (hasHotspot) {
				str = argstring;
			} else {
				String[] argstrs = argstring.split("/");
				str = argstrs[0];
			}
			// 空白除去
			str = str.replaceAll("\\s(?![a-zA-Z.:\"]+)", "").replaceAll("\t", "");
			substrs = str.split(",");
		}
		return substrs;
	}

	// 画像オブジェクト削除
	private void removeSceneImages(int order) {
		Iterator iterator = sceneImages.iterator();
		while (iterator.hasNext()) {
			if (((Sprite) iterator.next()).getOrder() == order) {
				needsRedraw = true;
				iterator.remove();
			}
		}
	}

	/**
	 * "N" rows jump to a scene. Scene 0 is the title, 50 the opening and 70 the ending. Each scene
	 * number brings its own ad, save and button changes, then scriptRow moves to the scene header
	 * and the per-scene state is cleared.
	 */
	void jumpToScene(String label) {
		switch (label.charAt(0)) {
			case 'N':
				// シーンジャンプ
				if (checkWaiting()) {
					int sceneNo = getSceneNumber(scriptRow);
					int scene_label_no = Integer.parseInt(label.substring(1));
					int age = Integer.parseInt(flags.get("R38") == null ? "0" : flags.get("R38"));
					// The title queues an ApplyFlagsTask. Its continue argument is true only when
					// a saved game allows continuing, and then R24 is set in memory too.
					if (scene_label_no == 0) {
						if (allowContinueGame(getApplicationContext())) {
							setFlag("R24", "1", 0);
							scheduleTask(true, true);
						} else {
							scheduleTask(true, false);
						}
						removeOptionButton();
						if (deviceLanguage.startsWith("ja")) {
							toggleAd("", false);
						} else {
							toggleAd("", false);
						}
					} else if (scene_label_no != 50 && scene_label_no != 70) {
						toggleAd("", true);
						cancelPendingTask();
						com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p
								.a((Context) this);
						tracker.a("&cd", "Home Screen");
						HashMap triggeredEventMap = new HashMap<>();
						triggeredEventMap.put("&cs", "email");
						triggeredEventMap.put("&cm", "email marketing");
						triggeredEventMap.put("&cn", "summer_campaign");
						triggeredEventMap.put("&cc", "email_variation_1");
						tracker.a(com.google.analytics.tracking.android.au.b().a(triggeredEventMap).a());
					} else {
						scheduleTask(false, false);
						if (deviceLanguage.startsWith("ja")) {
							toggleAd("", false);
						} else {
							toggleAd("", false);
						}
					}
					// Entering the opening from another scene restores the saved game when R38 is
					// 5, then sets R38 to 5 again, since loadContinueGame skips that key. The
					// popup and selection registers are reset in either case.
					if (sceneNo != scene_label_no && scene_label_no == 50) {
						if (age == 5) {
							loadContinueGame(getApplicationContext());
							setFlag("R38", "5", 0);
						}
						setFlag("R4", "-1", 0);
						setFlag("R3", "0", 0);
						setFlag("R1", "0", 0);
						setFlag("R23", "0", 0);
						setFlag("R25", "0", 0);
						com.google.analytics.tracking.android.p.a((Context) this)
								.a(com.google.analytics.tracking.android.au.a("original action",
										"jump to opening scene", "jump").a());
					}
					// オープニングを抜けたらオプション・セーブボタン表示
					if (sceneNo != scene_label_no && sceneNo == 50) {
						int res_id = getResources().getIdentifier("btn_option_01", "drawable", getPackageName());
						BitmapFactory.Options opts = new BitmapFactory.Options();
						Bitmap OPTION_image = BitmapFactory.decodeResource(getResources(), res_id, opts);
						// Buttons sit above bottomY, less the status bar height and any bottom
						// inset, so they clear the banner area.
						int OPTION_image_top = bottomY - OPTION_image.getHeight() - barTop - bottomInset;
						Sprite sprite = new Sprite(this, OPTION_image, 0.0F, OPTION_image_top, 1, optionId,
								"btn_option_01");
						uiImages.add(sprite);
						registerButton(optionId, 0, OPTION_image_top, OPTION_image.getWidth(), OPTION_image.getHeight(),
								"O");
						Display display2 = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
								.getDefaultDisplay();
						int screenWidth = display2.getWidth();
						int save_res_id = getResources().getIdentifier("btn_save_01", "drawable", getPackageName());
						BitmapFactory.Options save_opts = new BitmapFactory.Options();
						Bitmap SAVE_image = BitmapFactory.decodeResource(getResources(), save_res_id, save_opts);
						int SAVE_image_left = Math.round(screenWidth - SAVE_image.getWidth());
						int SAVE_image_top = bottomY - SAVE_image.getHeight() - barTop - bottomInset;
						Sprite save_sprite = new Sprite(this, SAVE_image, SAVE_image_left, SAVE_image_top, 1, saveId,
								"btn_save_01");
						uiImages.add(save_sprite);
						registerButton(saveId, SAVE_image_left, SAVE_image_top, SAVE_image.getWidth(),
								SAVE_image.getHeight(), "S");
					}
					// The ending clears navigation and selection, saves only when isNewGame is
					// true, and removes the option, save and extra buttons with their tap areas.
					if (sceneNo != scene_label_no && scene_label_no == 70) {
						sceneLeft = null;
						sceneRight = null;
						sceneBack = null;
						com.google.analytics.tracking.android.p.a((Context) this)
								.a(com.google.analytics.tracking.android.au.a("original action",
										"jump to ending scene", "jump").a());
						setFlag("R3", "0", 0);
						if (isNewGame(getApplicationContext())) {
							saveGame();
						}
						removeOptionButton();
						removeUiImages(saveId);
						hitAreas.remove(Integer.toString(saveId));
						removeUiImages(51);
						hitAreas.remove(Integer.toString(51));
					}
					if (scene_label_no != 0 && scene_label_no != 50 && scene_label_no != 70) {
						inPlayScene = true;
						playSceneShown = true;
					} else {
						inPlayScene = false;
						playSceneShown = false;
					}
					// "N012" jumps to the row of scene 12. The label must be a letter followed
					// only by digits, or parsing throws.
					scriptRow = sceneRowIndex[Integer.parseInt(label.substring(1))];
					jumpPending = true;
					exitLoop = true;
					keyWaiting = false;
					resetSceneState();
				}
				break;
			// Unlike the "g" case in jumpToLabel, this always reloads the call stack and always
			// uses the current row as the return point.
			case 'g':
				// ラベルジャンプ
				if (checkWaiting()) {
					updateSceneBackup(label);
					currentLabel = label;
					prevScriptRow = scriptRow;
					callStack = savedCallStack.clone();
					scriptRow = gLabelRows[Integer.parseInt(label.substring(1))];
					jumpPending = true;
					exitLoop = true;
				}
				break;
			case 'z':
				if (checkWaiting()) {
					scriptRow = savedCallStack[Integer.parseInt(label.substring(1))];
				}
				break;
			default:
				break;
		}
	}

	/**
	 * The close button uses closeId both as its sprite order and as its tap-area key, so both are
	 * removed.
	 */
	private void removeCloseButton() {
		removeUiImages(closeId);
		hitAreas.remove(Integer.toString(closeId));
	}

	private void removeUiImages(int order) {
		Iterator iterator = uiImages.iterator();
		while (iterator.hasNext()) {
			if (((Sprite) iterator.next()).getOrder() == order) {
				needsRedraw = true;
				iterator.remove();
			}
		}
	}

	/**
	 * Linear search of the UI sprites by file name. It keeps buttons from being added twice.
	 */
	private boolean hasUiImage(String str) {
		for (Sprite sprite : (TreeSet<Sprite>) uiImages) {
			if (sprite.getFileName().compareTo(str) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets R24 to 1, and sets R88 to 2 only when the stored R88 is already above 1, for example 88
	 * from saveRecord; otherwise R88 is 1. It then clears the file and writes every flag except
	 * R38, R22 and R39, so the file matches the current flags.
	 */
	private void saveGame() {
		setFlag("R24", "1", 0);
		if (!isNewGame(getApplicationContext())) {
			setFlag("R88", "2", 0);
		} else {
			setFlag("R88", "1", 0);
		}
		SharedPreferences.Editor editor = getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit();
		editor.clear();
		for (String flag_name : (Set<String>) flags.keySet()) {
			if (flag_name.compareTo("R38") != 0 && flag_name.compareTo("R22") != 0
					&& flag_name.compareTo("R39") != 0) {
				editor.putString(flag_name, flags.get(flag_name));
			}
		}
		editor.commit();
	}

	/**
	 * The trailing underscore keeps item 1 from matching item 12's "item_icon_12_" sprites.
	 */
	private void removeItemIcons(int no) {
		Iterator iterator = itemIcons.iterator();
		while (iterator.hasNext()) {
			Sprite sprite = (Sprite) iterator.next();
			if (sprite.getFileName().startsWith(itemIconPrefix + no + "_")) {
				iterator.remove();
			}
		}
	}

	/**
	 * Resets the formatter on every call. Blank text also resets lastMessageLength, so the next
	 * tap is not used up by the text-reveal check.
	 */
	private void showText(String text) {
		String trimmed = text.trim();
		tagModifier.reset();
		if (trimmed.length() <= 0) {
			lastMessageLength = 0;
		} else {
			tagModifier.formatText(trimmed);
		}
	}

	/**
	 * Picks a supported locale whose code plus "_" matches the first three characters of the
	 * device locale: "ja_JP" matches "ja". Only two-letter codes can match, and a bare "en" is too
	 * short, so the default "en" stays.
	 */
	private void loadSupportLocale() {
		ArrayList array_supported_locales = getSupportedLocales();
		String str_locale = Locale.getDefault().toString();
		deviceLanguage = str_locale;
		for (String supported_locale : (ArrayList<String>) array_supported_locales) {
			try {
				// アンダースコアを含む先頭3文字が一致するか
				if (str_locale.length() <= 3
						|| str_locale.substring(0, 3).compareTo(supported_locale + "_") != 0) {
					continue;
				}
				supportLocale = supported_locale;
			} catch (StringIndexOutOfBoundsException e) {
				continue;
			} catch (IllegalArgumentException e) {
				continue;
			}
			break;
		}
	}

	/**
	 * Removes only the first matching entry.
	 */
	private void removeUsedItem(int no) {
		Iterator iterator = usedItems.iterator();
		while (iterator.hasNext()) {
			if (no == ((Integer) iterator.next()).intValue()) {
				iterator.remove();
				break;
			}
		}
	}

	/**
	 * Reads public field names of ResourceIds and keeps those starting with "dg_": "dg_en" gives
	 * "en". The same prefix builds the script name in loadScript.
	 */
	private static ArrayList getSupportedLocales() {
		// 国際化ファイルリストを取得
		ArrayList al = new ArrayList<>();
		for (Field f : ResourceIds.class.getFields()) {
			try {
				// dg_以外は除く
				if (f.getName().length() > 3 && f.getName().substring(0, 3).compareTo("dg_") == 0) {
					al.add(f.getName().substring(3));
				}
			} catch (StringIndexOutOfBoundsException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		return al;
	}

	/**
	 * time is in twentieths of a second: 40 gives 2000 ms. timedWait blocks taps until
	 * ResetFlagsTask runs.
	 */
	private void startDelayedWait(int time) {
		int delay = time * 1000 / 20;
		timedWait = true;
		keyWaiting = true;
		handler.postDelayed(new ResetFlagsTask(this), delay);
	}

	/**
	 * Iterates over a copy because removeField changes the manager's map. It returns true only
	 * when at least one field was on screen, which makes Back close the fields instead of
	 * navigating.
	 */
	final boolean hideTextInputs() {
		boolean result = false;
		int hideSoftInput = 0;
		for (Iterator iterator = new HashMap<>(inputFieldManager.getViewIds()).entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			int input_field_no = Integer.parseInt(((String) entry.getKey()).toString());
			EditText temp_field = (EditText) findViewById(inputFieldManager.getViewId(input_field_no));
			if (temp_field != null) {
				inputFieldManager.removeField(input_field_no);
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(temp_field.getWindowToken(), 0);
				hideSoftInput++;
			}
		}
		return hideSoftInput > 0 ? true : result;
	}

	/**
	 * Counts fields whose text is not an accepted answer, with a missing view counted as "". When
	 * every field is correct and at least one exists, all fields are removed and false is
	 * returned. Otherwise, including when no fields exist, it returns true.
	 */
	private boolean checkTextInputs() {
		boolean result = false;
		HashMap copiedTypes = new HashMap<>(inputFieldManager.getViewIds());
		int wrongPasswords = 0;
		for (Map.Entry entry : (Set<Map.Entry>) copiedTypes.entrySet()) {
			int input_field_no = Integer.parseInt(((String) entry.getKey()).toString());
			EditText edit_text = (EditText) findViewById(inputFieldManager.getViewId(input_field_no));
			String inputArgument = edit_text != null ? edit_text.getText().toString() : "";
			wrongPasswords = (inputFieldManager.containsValue(input_field_no, inputArgument) ? 0 : 1)
					+ wrongPasswords;
		}
		if (wrongPasswords <= 0 && copiedTypes.size() > 0) {
			for (Map.Entry entry : (Set<Map.Entry>) copiedTypes.entrySet()) {
				removeInputField(Integer.parseInt(((String) entry.getKey()).toString()));
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Re-anchors the option and save buttons after barTop and bottomInset change. Every UI sprite
	 * is refreshed first.
	 */
	private void updateBottomButtons() {
		for (Sprite sprite : (TreeSet<Sprite>) uiImages) {
			sprite.refresh();
			int order = sprite.getOrder();
			if (order != optionId && order != saveId) {
				continue;
			}
			sprite.y = bottomY - sprite.getBitmap().getHeight() - barTop - bottomInset;
		}
	}

	/**
	 * Builds the dim layer and the how-to-play view once, scaled by screen width over 480, and
	 * fades it in over 250 ms. When the view already exists only the shown flag is set.
	 */
	static void showHowToPlay(EternityfortheDying dying) {
		if (dying.howToPlayView == null) {
			FrameLayout root = dying.rootLayout;
			if (dying.dimLayer == null) {
				dying.dimLayer = new FrameLayout(dying.getApplicationContext());
				dying.dimLayer.setBackgroundColor(Color.argb(126, 0, 0, 0));
			}
			root.addView(dying.dimLayer);
			float density = dying.getResources().getDisplayMetrics().density;
			Display display = ((WindowManager) dying.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			float scale = width / 480.0F;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			params.setMargins(0, Math.round(dying.barHeight * dying.ratioH), 0, 0);
			dying.howToPlayView = new HowToPlayView(dying, scale, scale, density, params, dying.supportLocale);
			dying.howToPlayView.setCloseListener(new ConditionalRefreshListener(dying));
			AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
			animation.setDuration(250L);
			dying.howToPlayView.startAnimation(animation);
			dying.dimLayer.addView(dying.howToPlayView);
		}
		dying.howToPlayShown = true;
	}

	private void removeOptionButton() {
		removeUiImages(optionId);
		hitAreas.remove(Integer.toString(optionId));
	}

	/**
	 * Synchronized so a close cannot overlap another call on this activity. Both views are
	 * detached and set to null, so the next showHowToPlay builds them again.
	 */
	final synchronized void closeHowToPlay() {
		if (dimLayer != null) {
			howToPlayView.removeAllViews();
			dimLayer.removeView(howToPlayView);
			howToPlayView = null;
			dimLayer.removeAllViews();
			rootLayout.removeView(dimLayer);
			dimLayer = null;
		}
		howToPlayShown = false;
	}

	// キャッシュした画面を捨てて次のフレームで描き直す
	final void flushCachedScreen() {
		needsRedraw = true;
	}

	// ポップアップ表示中は閉じるボタンを表示
	final void updateSprites() {
		if (popupShown) {
			drawClose();
		}
	}

	/**
	 * Clears everything tied to one scene: hot spots, scene image tables, scene sprites, texts and
	 * the current text. R1 is set to -1 so no answer counts as chosen.
	 */
	private void resetSceneState() {
		hotSpots.clear();
		imagePrefixLoads.clear();
		imageNames.clear();
		sceneImages.clear();
		deletedAreas.clear();
		messageItems.clear();
		clearDrawFlags(0);
		clearRegisterItems(0);
		showText("");
		setFlag("R1", "-1", 0);
	}

	/**
	 * Clears UI-level state. hitAreas also holds the option, save and navigation buttons, so those
	 * go too until they are added again.
	 */
	private void clearSceneObjects() {
		hitAreas.clear();
		uiImages.clear();
		itemIcons.clear();
		layoutStrings.clear();
		usedItems.clear();
	}

	/**
	 * Full reset for a new game. The flags, UI objects, open fields and every input-field
	 * definition are cleared.
	 */
	private void resetFlags() {
		flags.clear();
		clearSceneObjects();
		hideTextInputs();
		inputFieldManager.clearAll();
	}

	/**
	 * Waits for any tap: pendingWait makes the next tap count as a hit with no label. The row is
	 * kept so checkWaiting can go back to it.
	 */
	private void setTitleWait() {
		keyWaiting = true;
		loopEndPending = true;
		pendingWait = true;
		titleWaiting = true;
		savedScriptRow = scriptRow;
	}

	/**
	 * Remembers the row only inside a scene (scene number not 0). At the title it just waits for a
	 * key.
	 */
	private void setTitleRow() {
		keyWaiting = true;
		int row_scene_num = getSceneNumber(scriptRow);
		if (row_scene_num != 0) {
			titleWaiting = true;
			savedScriptRow = scriptRow;
		}
	}

	private void markLoopStart() {
		loopStartRow = scriptRow;
	}

	/**
	 * R4 of 0 or more means popup mode. A missing R4 counts as -1.
	 */
	private boolean hasContinueFlag() {
		return Integer.parseInt(flags.get("R4") == null ? "-1" : flags.get("R4")) >= 0;
	}

	/**
	 * A jump made during a title wait cancels the wait, goes back to the saved row and returns
	 * false, so that first jump is skipped; later calls return true.
	 */
	final boolean checkWaiting() {
		boolean result = false;
		if (titleWaiting) {
			keyWaiting = false;
			pendingWait = false;
			titleWaiting = false;
			scriptRow = savedScriptRow;
			showText("");
		} else {
			result = true;
		}
		return result;
	}

	// 左右・戻るボタンの表示切替
	public final void updateNavigationButtons() {
		leftDisabled = sceneLeft == null;
		rightDisabled = sceneRight == null;
		backDisabled = sceneBack == null;
		if (!leftDisabled) {
			if (!hasUiImage("btn_left_01")) {
				int left_btn_id = getResources().getIdentifier("btn_left_01", "drawable", getPackageName());
				BitmapFactory.Options left_btn_opts = new BitmapFactory.Options();
				Bitmap left_btn = BitmapFactory.decodeResource(getResources(), left_btn_id, left_btn_opts);
				int btn_width = left_btn.getWidth();
				int btn_height = left_btn.getHeight();
				// Buttons are centred vertically in the scene. At ratio 1.5 the scene spans 180 to
				// 720, so a 60-px button gets y = round(180 + 270 − 30) = 420.
				int btn_left_pos_y = Math.round(barHeight * ratioH + designHeight * ratioH / 2.0F - btn_height / 2);
				Sprite sprite_button = new Sprite(this, left_btn, 0.0F, btn_left_pos_y, 1, leftId, "btn_left_01");
				uiImages.add(sprite_button);
				registerButton(leftId, 0, btn_left_pos_y, btn_width, btn_height, "L");
			}
		} else {
			removeUiImages(leftId);
		}
		if (!rightDisabled) {
			if (!hasUiImage("btn_right_01")) {
				int right_btn_id = getResources().getIdentifier("btn_right_01", "drawable", getPackageName());
				BitmapFactory.Options right_btn_opts = new BitmapFactory.Options();
				Bitmap right_btn = BitmapFactory.decodeResource(getResources(), right_btn_id, right_btn_opts);
				int btn_width = right_btn.getWidth();
				int btn_height = right_btn.getHeight();
				int btn_right_x = Math.round(designWidth * ratioW - btn_width);
				int btn_right_pos_y = Math.round(barHeight * ratioH + designHeight * ratioH / 2.0F - btn_height / 2);
				Sprite sprite_button = new Sprite(this, right_btn, btn_right_x, btn_right_pos_y, 1, rightId,
						"btn_right_01");
				uiImages.add(sprite_button);
				registerButton(rightId, btn_right_x, btn_right_pos_y, btn_width, btn_height, "R");
			}
		} else {
			removeUiImages(rightId);
		}
		if (!backDisabled) {
			if (!hasUiImage("btn_back_01")) {
				int back_btn_id = getResources().getIdentifier("btn_back_01", "drawable", getPackageName());
				BitmapFactory.Options back_btn_opts = new BitmapFactory.Options();
				Bitmap back_btn = BitmapFactory.decodeResource(getResources(), back_btn_id, back_btn_opts);
				int btn_width = back_btn.getWidth();
				int btn_height = back_btn.getHeight();
				int btn_back_x = Math.round(designWidth * ratioW / 2.0F - btn_width / 2);
				int btn_back_pos_y = Math.round(barHeight * ratioH + (designHeight * ratioH - btn_height));
				Sprite sprite_button = new Sprite(this, back_btn, btn_back_x, btn_back_pos_y, 1, backId, "btn_back_01");
				uiImages.add(sprite_button);
				registerButton(backId, btn_back_x, btn_back_pos_y, btn_width, btn_height, "B");
			}
		} else {
			removeUiImages(backId);
		}
	}

	// サブルーチン位置を先読みして記録
	public final void searchSubroutines(int gotoWaitRow) {
		int currentRow = gotoWaitRow + 1;
		boolean continueReading = true;
		do {
			String commandString = readScriptText(rowIndex[currentRow][0], rowIndex[currentRow][1]).trim();
			if (!commandString.equals("")) {
				switch (commandString.charAt(0)) {
					case '@':
					case 'E':
					case 'N':
						continueReading = false;
						break;
					case 'g':
						continueReading = prevScriptRow > 0;
						break;
					case 'z': {
						String[] args = splitArguments(commandString.substring(1));
						savedCallStack[Integer.parseInt(args[0])] = currentRow;
						break;
					}
					default:
						break;
				}
			}
			currentRow++;
		} while (continueReading);
	}

	// スクリプト1行の解析
	public final void analyzeScript(String str) {
		String commandString = str.trim();
		if (!commandString.equals("")) {
			String[] values = null;
			boolean ifFlagSet = false;
			do {
				// Default 255 makes joinFrom return null, so commands that leave counter alone use
				// up the rest of the row.
				int counter = 255;
				command: {
					switch (commandString.charAt(0)) {
						// Ends a label block. In popup mode, unless R23 is "1", it holds and waits
						// instead. Otherwise it goes back to the calling row and keeps the call
						// stack built inside the block.
						case '@': {
							boolean returnFromPopup = flags.get("R23") != null
									&& flags.get("R23").equals("1");
							if (hasContinueFlag() && !returnFromPopup) {
								keyWaiting = true;
								loopHold = true;
								popupReturnRow = loopStartRow;
								setFlag("R25", "0", 0);
								break command;
							}
							exitLoop = true;
							if (prevScriptRow > 0) {
								scriptRow = prevScriptRow;
								String s = readScriptText(rowIndex[scriptRow][0], rowIndex[scriptRow][1]);
								if (s.charAt(0) == 'W' && s.charAt(1) == ',') {
									scriptRow--;
								}
								prevScriptRow = 0;
								savedCallStack = callStack.clone();
								currentLabel = "";
							}
							break command;
						}
						case 'A': {
							// "AC" with no arguments clears every hot spot. Otherwise it removes
							// the leading numeric ids, and counter stops there so the next fields
							// run as a command.
							if (commandString.substring(1, 2).equals("C")) {
								values = splitArguments(commandString.substring(2));
								if (values == null) {
									hotSpots.clear();
									deletedAreas.clear();
									break command;
								}
								// 先頭から続く数値だけを数える
								counter = 0;
								int index = 0;
								while (index < values.length) {
									try {
										Integer.parseInt(values[index]);
										counter++;
										index++;
										continue;
									} catch (Exception e) {
									}
									break;
								}
								int[] areas = new int[counter];
								for (int i = 0; i < counter; i++) {
									areas[i] = Integer.parseInt(values[i]);
								}
								clearAreas(areas);
								break command;
							}
							// Registers a pixel-positioned button as id, x, y, width, height and
							// label. No design scaling is applied.
							if (commandString.substring(1, 2).equals("G")) {
								values = splitArguments(commandString.substring(2));
								registerButton(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
										Integer.parseInt(values[2]), Integer.parseInt(values[3]),
										Integer.parseInt(values[4]), values[5]);
								break command;
							}
							if (commandString.substring(1, 3).equals("SC")) {
								values = splitArguments(commandString.substring(3));
								scaleValue = Float.parseFloat(values[0]);
								break command;
							}
							// Adds a hot spot in 240-wide design units. On a 720-px screen
							// "A5,10,20,30,40" gives x 30, width 90, y 60 + scene top and height
							// 120. With five arguments the label is "0", meaning a tap jumps
							// nowhere.
							values = splitArguments(commandString.substring(1));
							int areaId = Integer.parseInt(values[0]);
							int x = Integer.parseInt(values[1]);
							int y = Integer.parseInt(values[2]);
							int width = Integer.parseInt(values[3]);
							int height = Integer.parseInt(values[4]);
							if (scaleValue > 0.0F) {
								x = (int) (x * scaleValue);
								y = (int) (y * scaleValue);
								width = (int) (width * scaleValue);
								height = (int) (height * scaleValue);
							}
							if (values.length == 5) {
								float xscale = (float) ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
										.getDefaultDisplay().getWidth() / designScale;
								int posx = Math.round(x * xscale);
								int posy = Math.round(y * xscale);
								int areaWidth = Math.round(width * xscale);
								int areaHeight = Math.round(xscale * height);
								int topY = Math.round(barHeight * ratioH);
								hotSpots.put(Integer.toString(areaId),
										new String[] {Integer.toString(posx), Integer.toString(areaWidth),
												Integer.toString(topY + posy), Integer.toString(areaHeight),
												Integer.toString(0), Integer.toString(scriptRow)});
								break command;
							}
							String areaLabel = values[5];
							float xscale = (float) ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
									.getDefaultDisplay().getWidth() / designScale;
							int posx = Math.round(x * xscale);
							int posy = Math.round(y * xscale);
							int areaWidth = Math.round(width * xscale);
							int areaHeight = Math.round(xscale * height);
							int topY = Math.round(barHeight * ratioH);
							hotSpots.put(Integer.toString(areaId),
									new String[] {Integer.toString(posx), Integer.toString(areaWidth),
											Integer.toString(topY + posy), Integer.toString(areaHeight), areaLabel,
											Integer.toString(scriptRow)});
							break command;
						}
						case 'C':
							values = splitArguments(commandString.substring(1));
							loadImageIndex(Integer.parseInt(values[0]), values[1]);
							counter = 2;
							break command;
						case 'D':
							// "DF<name>,x,y,w,h,type" shows a flag value. The first argument keeps
							// its letter, so "F3" is both the flag name and, through substring(1),
							// key 3.
							if (commandString.substring(1, 2).equals("F")) {
								if (commandString.substring(2, 3).equals("C")) {
									values = splitArguments(commandString.substring(3));
									int type = 0;
									if (values != null) {
										type = Integer.parseInt(values[0]);
									}
									clearDrawFlags(type);
									counter = 1;
									break command;
								}
								values = splitArguments(commandString.substring(1));
								int int1 = Integer.parseInt(values[0].substring(1));
								int int2 = Integer.parseInt(values[1]);
								int int3 = Integer.parseInt(values[2]);
								int int4 = Integer.parseInt(values[3]);
								int int5 = Integer.parseInt(values[4]);
								int int6 = Integer.parseInt(values[5]);
								addFlagItem(values[0], int1, int2, int3, int4, int5, int6);
								counter = 6;
								break command;
							}
							if (commandString.substring(1, 2).equals("R")) {
								if (commandString.substring(2, 3).equals("C")) {
									values = splitArguments(commandString.substring(3));
									int type = 0;
									if (values != null) {
										type = Integer.parseInt(values[0]);
									}
									clearRegisterItems(type);
									counter = 1;
									break command;
								}
								values = splitArguments(commandString.substring(1));
								int int1 = Integer.parseInt(values[0].substring(1));
								int int2 = Integer.parseInt(values[1]);
								int int3 = Integer.parseInt(values[2]);
								int int4 = Integer.parseInt(values[3]);
								int int5 = Integer.parseInt(values[4]);
								int int6 = Integer.parseInt(values[5]);
								addRegisterItem(values[0], int1, int2, int3, int4, int5, int6);
								counter = 6;
								break command;
							}
							// Image animation variants are posted to the handler as tasks. Nine
							// arguments, or eleven with the optional pair, are used up from the
							// chain.
							if (commandString.substring(1, 2).equals("I")) {
								if (commandString.substring(2, 3).equals("A")) {
									values = splitArguments(commandString.substring(3));
									int int1 = Integer.parseInt(values[0]);
									int int2 = Integer.parseInt(values[1]);
									int int3 = Integer.parseInt(values[2]);
									int int4 = Integer.parseInt(values[3]);
									int int5 = Integer.parseInt(values[4]);
									int int6 = Integer.parseInt(values[5]);
									int int7 = Integer.parseInt(values[6]);
									int int8 = Integer.parseInt(values[7]);
									boolean repeat = values[8].equals("1");
									int int10 = 0;
									int int11 = 0;
									if (values.length > 9) {
										int10 = Integer.parseInt(values[9]);
										int11 = Integer.parseInt(values[10]);
										counter = 11;
									} else {
										counter = 9;
									}
									handler.post(new ImageAnimTask(this, int1, int2, int3, int4, int5, int6, int7, int8,
											repeat, int10, int11));
									break command;
								}
								// Arguments are parsed only for the chain; counter 0 passes all of
								// them on as the next command.
								if (commandString.substring(2, 3).equals("C")) {
									values = splitArguments(commandString.substring(3));
									counter = 0;
									break command;
								}
								if (commandString.substring(2, 3).equals("N")) {
									values = splitArguments(commandString.substring(3));
									int no = Integer.parseInt(values[0]);
									int int1 = Integer.parseInt(values[1]);
									int int2 = Integer.parseInt(values[2]);
									int int3 = Integer.parseInt(values[3]);
									int int4 = Integer.parseInt(values[4]);
									int dim = Integer.parseInt(values[5]);
									int int6 = Integer.parseInt(values[6]);
									int int7 = Integer.parseInt(values[7]);
									boolean repeat = values[8].equals("1");
									int int10 = 0;
									int int11 = 0;
									if (values.length > 9) {
										int10 = Integer.parseInt(values[9]);
										int11 = Integer.parseInt(values[10]);
										counter = 11;
									} else {
										counter = 9;
									}
									handler.post(new DynamicInsertNumberTask(this, no, int1, int2, int3, int4, dim,
											int6, int7, repeat, int10, int11));
									break command;
								}
								if (commandString.substring(2, 3).equals("J")) {
									values = splitArguments(commandString.substring(3));
									int no = Integer.parseInt(values[0]);
									int int1 = Integer.parseInt(values[1]);
									int int2 = Integer.parseInt(values[2]);
									int int3 = Integer.parseInt(values[3]);
									int int4 = Integer.parseInt(values[4]);
									int dim = Integer.parseInt(values[5]);
									int int6 = Integer.parseInt(values[6]);
									int int7 = Integer.parseInt(values[7]);
									boolean repeat = values[8].equals("1");
									int int10 = 0;
									int int11 = 0;
									if (values.length > 9) {
										int10 = Integer.parseInt(values[9]);
										int11 = Integer.parseInt(values[10]);
										counter = 11;
									} else {
										counter = 9;
									}
									handler.post(new DynamicInsertJapaneseTask(this, no, int1, int2, int3, int4, dim,
											int6, int7, repeat, int10, int11));
									break command;
								}
								values = splitArguments(commandString.substring(2));
								int no = Integer.parseInt(values[0]);
								int int1 = Integer.parseInt(values[1]);
								int int2 = Integer.parseInt(values[2]);
								int int3 = Integer.parseInt(values[3]);
								int int4 = Integer.parseInt(values[4]);
								int dim = Integer.parseInt(values[5]);
								int int6 = Integer.parseInt(values[6]);
								int int7 = Integer.parseInt(values[7]);
								boolean repeat = values[8].equals("1");
								int int10 = 0;
								int int11 = 0;
								if (values.length > 9) {
									int10 = Integer.parseInt(values[9]);
									int11 = Integer.parseInt(values[10]);
									counter = 11;
								} else {
									counter = 9;
								}
								handler.post(new DynamicInsertTask(this, no, int1, int2, int3, int4, dim, int6, int7,
										repeat, int10, int11));
								break command;
							}
							// "DM" shows a message. "DMC" clears all messages first.
							if (commandString.substring(1, 2).equals("M")) {
								if (commandString.substring(2, 3).equals("C")) {
									messageItems.clear();
									try {
										values = splitArguments(commandString.substring(3));
										counter = 0;
									} catch (Exception e) {
									}
									break command;
								}
								// Kept apart because String.split drops trailing empty strings, so
								// a comma at the end of the text would otherwise be lost.
								boolean isEndOfTheString = commandString.charAt(commandString.length() - 1) == ',';
								values = splitArguments(commandString.substring(2));
								int no = Integer.parseInt(values[0]);
								int x = Integer.parseInt(values[1]);
								int y = Integer.parseInt(values[2]);
								int fit = Integer.parseInt(values[3]);
								int place = Integer.parseInt(values[4]);
								int color = Integer.parseInt(values[5]);
								String[] messageStrings = new String[values.length - 6];
								// The text is taken from the unfiltered row, not from values, so
								// its spaces and '/' survive: "DM1,10,20,0,0,0,Hello, world" shows
								// "Hello, world".
								System.arraycopy(commandString.split(","), 6, messageStrings, 0, values.length - 6);
								String joined = joinWith(messageStrings, ",");
								String message = joined + (isEndOfTheString ? "," : "");
								drawMessage(no, x, y, fit, place, color, message);
								counter = 7;
								break command;
							}
							if (commandString.substring(1, 2).equals("N")) {
								if (commandString.substring(2, 3).equals("C")) {
									values = splitArguments(commandString.substring(3));
									values[0].equals("0");
									counter = 1;
								} else {
									values = splitArguments(commandString.substring(2));
									Integer.parseInt(values[0]);
									Integer.parseInt(values[1]);
									Integer.parseInt(values[2]);
									Integer.parseInt(values[3]);
									Integer.parseInt(values[4]);
									Integer.parseInt(values[5]);
									counter = 6;
								}
							}
							break command;
						case 'E':
							break command;
						// "F" and "R" rows leave the switch without ending the command, so they
						// take part only as chained conditions in the ifFlagSet check below.
						case 'F':
						case 'R':
							break;
						case 'G':
							// "GC" clears scene sprites and all UI objects at once.
							if (commandString.substring(1, 2).equals("C")) {
								sceneImages.clear();
								clearSceneObjects();
								try {
									values = splitArguments(commandString.substring(2));
									counter = 0;
								} catch (Exception e) {
								}
							}
							break command;
						case 'H':
							// Stores one text layout box, replacing any earlier one, as a pixel
							// string "x,y,w,h,type,place,size,color".
							if (commandString.substring(1, 2).equals("M")) {
								values = splitArguments(commandString.substring(2));
								int x = Integer.parseInt(values[0]);
								int y = Integer.parseInt(values[1]);
								int width = Integer.parseInt(values[2]);
								int height = Integer.parseInt(values[3]);
								int place = Integer.parseInt(values[4]);
								int font_size = Integer.parseInt(values[5]);
								int font_color = Integer.parseInt(values[6]);
								int type = Integer.parseInt(values[7]);
								layoutStrings.clear();
								float xscale = (float) ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
										.getDefaultDisplay().getWidth() / designScale;
								int topY = Math.round(barHeight * ratioH);
								int scaledWidth = Math.round(width * xscale);
								int scaledHeight = Math.round(height * xscale);
								int posx = Math.round(x * xscale);
								int posy = Math.round(xscale * y + topY);
								String layoutValue = posx + "," + posy + "," + scaledWidth + "," + scaledHeight + ","
										+ type + "," + place + "," + font_size + "," + font_color;
								layoutStrings.add(layoutValue);
								counter = 8;
								break command;
							}
							// "GTP" posts a refresh task to the handler.
							if (commandString.substring(1, 2).equals("T") && commandString.substring(2, 3).equals("P")) {
								handler.post(new RefreshTask(this));
							}
							break command;
						case 'I':
							// "IS" runs ad setup chosen by the device language.
							if (commandString.substring(1, 2).equals("S")) {
								if (deviceLanguage.startsWith("ja")) {
									runAdSetup(AdTypes.SETUP_JA, this);
									break;
								}
								runAdSetup(AdTypes.SETUP_OTHER, this);
								break;
							}
							break;
						case 'J': {
							values = splitArguments(commandString.substring(1));
							String scene = values[0];
							// Keeps the letter and the leading digits only: "N012abc" becomes
							// "N012" before the jump.
							Matcher m = Pattern.compile("[N|z|g](\\d+).*").matcher(scene);
							if (m.find()) {
								scene = scene.substring(0, 1) + m.group(1);
							}
							jumpToScene(scene);
							break command;
						}
						case 'L': {
							// In popup mode the loop end holds at the popup. Otherwise it goes
							// back to the loop start unless the scene has a recorded "WL" end row.
							if (hasContinueFlag()) {
								keyWaiting = true;
								loopHold = true;
								popupReturnRow = loopStartRow;
								setFlag("R25", "0", 0);
								break command;
							}
							int sceneNo = getSceneNumber(scriptRow);
							if (loopEndRows[sceneNo] == 0) {
								scriptRow = loopStartRow;
								loopEndPending = true;
							}
							break command;
						}
						case 'M':
							// "MC" stores group ids, dropping the first character of each
							// argument.
							if (commandString.substring(1, 2).equals("C")) {
								values = splitArguments(commandString.substring(2));
								for (int i = 0; i < values.length; i++) {
									groupIds[i] = Integer.parseInt(values[i].substring(1));
								}
								break command;
							}
							if (commandString.substring(1, 2).equals("L")) {
								values = splitArguments(commandString.substring(2));
								values[0].equals("0");
								Integer.parseInt(values[1]);
								Integer.parseInt(values[2]);
								counter = 3;
								break command;
							}
							if (commandString.substring(1, 2).equals("S")) {
								values = splitArguments(commandString.substring(2));
								Integer.parseInt(values[0]);
								counter = 1;
								break command;
							}
							// Volume is a percent: 60 becomes 0.6.
							if (commandString.substring(1, 2).equals("V")) {
								values = splitArguments(commandString.substring(2));
								volumePercent = Integer.parseInt(values[0]);
								float volume = volumePercent / 100.0F;
								soundPlayer.b(volume);
								counter = 1;
								break command;
							}
							values = splitArguments(commandString.substring(1));
							playMusic(Integer.parseInt(values[0]));
							counter = 1;
							break command;
						// Reaching the next scene header stops the row loop.
						case 'N':
							exitLoop = true;
							break command;
						case 'P':
							// "PB" draws a full image. Without position scaling it is pinned to
							// the scene origin and y is ignored. If the scaled height reaches the
							// scene bottom ((360 + 120) × 1.5 = 720 px at ratio 1.5), it is drawn
							// from the top of the screen instead.
							if (commandString.substring(1, 2).equals("B")) {
								values = splitArguments(commandString.substring(2));
								int order = Integer.parseInt(values[0]);
								int imageNo = Integer.parseInt(values[1]);
								int x = Integer.parseInt(values[2]);
								int py = Integer.parseInt(values[3]);
								int type = Integer.parseInt(values[4]);
								float xS;
								float yS;
								if (positionMode == 0) {
									float scaledX = designWidth / designScale * 0;
									xS = ratioW * scaledX;
									yS = designWidth / designScale * 0 * ratioH + barHeight * ratioH;
									py = 0;
								} else {
									float scaledX = x * positionScale * (designWidth / designScale);
									xS = ratioW * scaledX;
									yS = py * positionScale * (designWidth / designScale) * ratioH + barHeight * ratioH;
								}
								int tempInt;
								String resName;
								Bitmap bmp;
								boolean is_interface_image;
								String file_name;
								if (imageNames.get(imageNo) != null) {
									file_name = (String) imageNames.get(imageNo);
									bmp = loadBitmapByName(file_name);
									tempInt = 0;
									resName = "";
									is_interface_image = false;
								} else {
									if (imagePrefixLoads.get(imageNo) != null) {
										String[] imgObj = (String[]) imagePrefixLoads.get(imageNo);
										resName = imgObj[0];
										tempInt = Integer.parseInt(imgObj[1]);
										is_interface_image = false;
									} else if (imagePrefixLoadsAlt.get(imageNo) != null) {
										String[] imgObj = (String[]) imagePrefixLoadsAlt.get(imageNo);
										resName = imgObj[0];
										tempInt = Integer.parseInt(imgObj[1]);
										is_interface_image = true;
									} else {
										resName = "";
										is_interface_image = false;
										tempInt = 0;
									}
									file_name = resName + "_" + tempInt;
									bmp = loadImage(resName + "_", tempInt);
								}
								Bitmap scaled_bmp = scaleBitmapToScreen(bmp);
								int screenLimit = (int) (designHeight * ratioH + barHeight * ratioH);
								if (scaled_bmp.getHeight() >= screenLimit) {
									xS = 0.0F;
									float scaledY = designWidth / designScale * py;
									yS = ratioH * scaledY;
								}
								if (scaled_bmp != bmp) bmp.recycle();
								Sprite sprite = new Sprite(this, scaled_bmp, xS, yS, type, order, file_name);
								if (is_interface_image) {
									uiImages.add(sprite);
								} else {
									removeSceneImages(order);
									sceneImages.add(sprite);
									needsRedraw = true;
								}
								counter = 5;
								break command;
							}
							if (commandString.substring(1, 2).equals("C")) {
								values = splitArguments(commandString.substring(2));
								removeSceneImages(Integer.parseInt(values[0]));
								counter = 1;
								break command;
							}
							if (commandString.substring(1, 2).equals("D")) {
								values = splitArguments(commandString.substring(2));
								Integer.parseInt(values[0]);
								Integer.parseInt(values[1]);
								counter = 2;
								break command;
							}
							if (commandString.substring(1, 2).equals("I")) {
								// アイテム画像リロード
								values = splitArguments(commandString.substring(2));
								int no = Integer.parseInt(values[0]);
								Integer.parseInt(values[1]);
								int limit = Integer.parseInt(values[2]);
								int px = Integer.parseInt(values[3]);
								int py = Integer.parseInt(values[4]);
								int width = Integer.parseInt(values[5]);
								int height = Integer.parseInt(values[6]);
								int iconW = Integer.parseInt(values[7]);
								int iconH = Integer.parseInt(values[8]);
								Integer.parseInt(values[9]);
								Integer.parseInt(values[10]);
								Integer.parseInt(values[11]);
								int startX = (int) (px * ratioW);
								int startY = (int) (py * ratioW);
								viewX = startX;
								viewY = startY;
								layoutItemIcons(no, limit, startY, (int) (width * ratioW), (int) (height * ratioW),
										(int) (iconW * ratioW), (int) (iconH * ratioW));
								counter = 12;
								for (String flag_name : (Set<String>) flags.keySet()) {
									String flag_value = flags.get(flag_name);
									if (flag_name.substring(0, 1).equals("I")) {
										loadItemIcon(Integer.parseInt(flag_name.substring(1)),
												Integer.parseInt(flag_value));
									}
								}
								break command;
							}
							// "PL" adds a per-scene image load and "PG" a global image, each as
							// prefix number, one-based file number and image number.
							if (commandString.substring(1, 2).equals("L")) {
								values = splitArguments(commandString.substring(2));
								addImageLoad(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
										Integer.parseInt(values[2]));
								counter = 3;
								break command;
							}
							if (commandString.substring(1, 2).equals("G")) {
								values = splitArguments(commandString.substring(2));
								prepareGlobalImage(Integer.parseInt(values[0]), Integer.parseInt(values[1]),
										Integer.parseInt(values[2]));
								counter = 3;
								break command;
							}
							if (commandString.substring(1, 2).equals("S")) {
								if (commandString.substring(2, 3).equals("C")) {
									values = splitArguments(commandString.substring(3));
									// A positive scale turns position scaling on; zero or less
									// turns it off.
									positionScale = Float.parseFloat(values[0]);
									if (positionScale > 0.0F) {
										positionMode = modeOn;
									} else {
										positionMode = modeOff;
									}
									break command;
								}
								// "PS" draws a cropped image. The tenth argument, isItem, is
								// optional and defaults to 0 when missing or not a number.
								values = splitArguments(commandString.substring(2));
								int no = Integer.parseInt(values[0]);
								int resId = Integer.parseInt(values[1]);
								int px = Integer.parseInt(values[2]);
								int py = Integer.parseInt(values[3]);
								int trimX = Integer.parseInt(values[4]);
								int trimY = Integer.parseInt(values[5]);
								int width = Integer.parseInt(values[6]);
								int height = Integer.parseInt(values[7]);
								int type = Integer.parseInt(values[8]);
								int isItem = 0;
								try {
									isItem = Integer.parseInt(values[9]);
								} catch (Exception e) {
								}
								drawImageTrimmed(no, resId, px, py, trimX, trimY, width, height, type, isItem);
								counter = 9;
								break command;
							}
							if (commandString.substring(1, 2).equals("W")) {
								// パスワード
								if (commandString.substring(2, 3).equals("D")) {
									// One separator character after the three-letter code is
									// skipped by substring(4). The first value is the field number
									// and the rest become its accepted answers. Fields defined in
									// popup mode are marked with 1.
									values = splitArguments(commandString.substring(4));
									int input_field_no = Integer.parseInt(values[0]);
									String order_str = joinFrom(values, 1);
									int edit_is_title = 0;
									if (hasContinueFlag()) {
										edit_is_title = 1;
									}
									inputFieldManager.addField(input_field_no, order_str, edit_is_title);
									counter = values.length;
								} else if (commandString.substring(2, 3).equals("C")) {
									values = splitArguments(commandString.substring(4));
									removeInputField(Integer.parseInt(values[0]));
									counter = 1;
								} else if (commandString.substring(2, 3).equals("N")) {
									values = splitArguments(commandString.substring(4));
									// On a wrong or missing answer the whole argument list runs as
									// the next command; on a correct one its first field is
									// dropped and the rest run.
									if (checkTextInputs()) {
										counter = 0;
									} else {
										counter = 1;
									}
								}
							}
							break command;
						// "Q<n>,<max>" stores a random 0..max−1 in R<n>.
						case 'Q':
							values = splitArguments(commandString.substring(1));
							setRandomRegister(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
							counter = 2;
							break command;
						case 'S': {
							String compare = getTextAfterComma(commandString);
							if (commandString.substring(1, 2).equals("C")) {
								values = splitArguments(commandString.substring(2));
								fixedScale = Float.parseFloat(values[0]);
								break command;
							}
							if (commandString.substring(1, 2).equals("S")) {
								// "SS" resets all flags and UI state and then restores any raw
								// text tail.
								resetFlags();
								try {
									values = splitArguments(commandString.substring(2));
									counter = 0;
									if (compare != "") {
										values = appendSplit(values, compare);
									}
								} catch (Exception e) {
								}
								break command;
							}
							values = splitArguments(commandString.substring(1));
							if (compare != "") {
								values = appendSplit(values, compare);
							}
							// Needs "name=value". A leading '*', '+' or '-' chooses the operator,
							// so "R5=-1" subtracts 1 rather than storing −1.
							String[] compare_flags = values[0].split("=");
							String compare_flag_key = compare_flags[0];
							int operator_type;
							switch (compare_flags[1].charAt(0)) {
								case '*':
									operator_type = 3;
									break;
								case '+':
									operator_type = 1;
									break;
								case '-':
									operator_type = 2;
									break;
								default:
									operator_type = 0;
									break;
							}
							setFlag(compare_flag_key, operator_type > 0 ? compare_flags[1].substring(1) : compare_flags[1],
									operator_type);
							counter = 1;
							break command;
						}
						// Shows the rest of the row as text. Commas stay part of the text and
						// nothing after it runs.
						case 'T':
							showText(commandString.substring(1));
							break command;
						case 'W':
							// "WK14" starts a title wait; "WK20" waits and saves the row only
							// inside a scene.
							if (commandString.length() >= 2 && commandString.substring(1, 2).equals("K")) {
								values = splitArguments(commandString.substring(2));
								if (values[0].equals("14")) {
									setTitleWait();
									break command;
								}
								if (values[0].equals("20")) {
									setTitleRow();
								}
								break command;
							}
							if (commandString.length() >= 2 && commandString.substring(1, 2).equals("L")) {
								String tmpString = commandString.substring(2).trim();
								if (tmpString.length() > 0) {
									// "WL" with arguments records this row as the scene's loop end
									// and sets the navigation targets. keyWaiting is turned off
									// again right after setWaitScenes sets it.
									int sceneNo = getSceneNumber(scriptRow);
									if (sceneNo > 0) {
										loopEndRows[sceneNo] = scriptRow;
									}
									setWaitScenes(splitArguments(tmpString.substring(1)));
									keyWaiting = false;
									break command;
								}
								// A bare "WL" marks the loop start. In popup mode, unless R23 is
								// "1", R25 is set to 10.
								markLoopStart();
								boolean returnFromPopup = flags.get("R23") != null
										&& flags.get("R23").equals("1");
								if (hasContinueFlag() && !returnFromPopup) {
									setFlag("R25", "10", 0);
								}
								break command;
							}
							if (commandString.length() >= 2 && commandString.substring(1, 2).equals("T")) {
								values = splitArguments(commandString.substring(2));
								startDelayedWait(Integer.parseInt(values[0]));
								counter = 1;
								break command;
							}
							// Plain "W" waits for a tap, with optional left, right and back
							// targets.
							values = splitArguments(commandString.substring(1));
							setWaitScenes(values);
							break command;
						// Reaching a label header stops the row loop.
						case 'g':
							exitLoop = true;
							break command;
						case 'i': {
							String compare = getTextAfterComma(commandString);
							// "ifn" is true when the flag differs and "if" when it matches. A true
							// test consumes one field so the next field runs; a false one leaves
							// counter at 255 and the rest of the row is skipped.
							if (commandString.substring(1, 2).equals("f")) {
								if (commandString.substring(2, 3).equals("n")) {
									values = splitArguments(commandString.substring(3));
									String[] compare_flags = values[0].split("=");
									String compare_flag_key = compare_flags[0];
									String compare_flag_value = compare_flags[1];
									if (compare_flag_key.equals("R1") && flags.get(compare_flag_key) == null) {
										flags.put(compare_flag_key, Integer.toString(-1));
									}
									if (compare_flag_key.equals("R4") && flags.get(compare_flag_key) == null) {
										flags.put(compare_flag_key, Integer.toString(-1));
									}
									if (flags.get(compare_flag_key) == null) {
										flags.put(compare_flag_key, Integer.toString(0));
									}
									String compare_flag = flags.get(compare_flag_key);
									boolean isTrue;
									if (!compare_flag.equals(compare_flag_value)) {
										isTrue = true;
									} else {
										isTrue = false;
									}
									if (isTrue) {
										counter = 1;
										if (compare != "") {
											values = appendSplit(values, compare);
											ifFlagSet = true;
											break command;
										}
									}
									ifFlagSet = true;
								} else {
									values = splitArguments(commandString.substring(2));
									String[] compare_flags = values[0].split("=");
									if (compareFlag(compare_flags[0], compare_flags[1])) {
										counter = 1;
										if (compare != "") {
											values = appendSplit(values, compare);
											ifFlagSet = true;
											break command;
										}
									}
									ifFlagSet = true;
								}
							}
							break command;
						}
						case 'z':
							break command;
						default:
							break command;
					}
					// if文の続きの条件を評価
					if (ifFlagSet) {
						String compare = getTextAfterComma(commandString);
						values = splitArguments(commandString);
						String[] compare_flags = values[0].split("=");
						String compare_flag_key = compare_flags[0];
						String compare_flag_value = compare_flags[1];
						if (compareFlag(compare_flag_key, compare_flag_value)) {
							counter = 1;
							if (compare != "") {
								values = appendSplit(values, compare);
							}
						}
					}
				}
				// Chained conditions combine as AND: in "ifR1=3,R2=1,Tok" the text shows only if
				// R1 is 3 and R2 is 1.
				commandString = joinFrom(values, counter);
			} while (commandString != null);
		}
	}

	// タッチ位置のホットスポット判定
	public final boolean handleAreaTouch(MotionEvent motionEvent) {
		boolean result;
		// Only finger-up events count. y is made relative to barTop because area tops include that
		// offset.
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			float x = motionEvent.getX();
			float touch_y = motionEvent.getY() - barTop;
			HashMap areas = new HashMap<>();
			// Taps count only while waiting for a key and not blocked by the option menu, a
			// disabled hot spot flag or a timed wait; otherwise false is returned.
			if (keyWaiting && !disabledHotSpot && !disabledWait && !timedWait) {
				int r39 = Integer.parseInt(flags.get("R39") == null ? "0" : flags.get("R39"));
				String r23;
				if (flags.get("R23") == null) {
					r23 = "0";
				} else {
					r23 = flags.get("R23");
				}
				boolean inPopup = hasContinueFlag();
				ArrayList orderedIds = new ArrayList<>();
				ArrayList buttonIds = new ArrayList<>();
				ArrayList popupIds = new ArrayList<>();
				ArrayList sceneIds = new ArrayList<>();
				// hitAreas is added after hotSpots, so for a shared key the button's entry wins.
				areas.putAll(hotSpots);
				areas.putAll(hitAreas);
				// Script hot spots are sorted into popup answers (18 to 25) and ordinary scene
				// areas. Navigation ids and close are left out here.
				for (String key : (Set<String>) hotSpots.keySet()) {
					if (Integer.parseInt(key) != closeId) {
						if (Integer.parseInt(key) >= flagFirstId && Integer.parseInt(key) <= flagLastId) {
							popupIds.add(Integer.valueOf(Integer.parseInt(key)));
							continue;
						}
						if (Integer.parseInt(key) != leftId && Integer.parseInt(key) != rightId
								&& Integer.parseInt(key) != backId) {
							sceneIds.add(Integer.valueOf(Integer.parseInt(key)));
						}
					}
				}
				Collections.sort(popupIds);
				Collections.sort(sceneIds);
				for (String key : (Set<String>) hitAreas.keySet()) {
					// Close counts only in a popup. Navigation buttons are skipped when their
					// target is missing or R39 is 1.
					if (Integer.parseInt(key) == closeId && !inPopup
							|| Integer.parseInt(key) == backId && (backDisabled || r39 == 1)
							|| Integer.parseInt(key) == leftId && (leftDisabled || r39 == 1)
							|| Integer.parseInt(key) == rightId && (rightDisabled || r39 == 1)) {
						continue;
					}
					buttonIds.add(Integer.valueOf(Integer.parseInt(key)));
				}
				// Test order is buttons, then popup answers, then scene areas, each in ascending
				// id; the first area that holds the point wins.
				Collections.sort(buttonIds);
				orderedIds.addAll(buttonIds);
				orderedIds.addAll(popupIds);
				orderedIds.addAll(sceneIds);
				Iterator iterator = orderedIds.iterator();
				int areaRow = 0;
				int currentRow = 0;
				String jump_label = "0";
				int hitId;
				boolean hit;
				while (true) {
					if (!iterator.hasNext()) {
						hitId = 0;
						hit = false;
						break;
					}
					String key = ((Integer) iterator.next()).toString();
					String[] area = (String[]) areas.get(key);
					float left = Float.parseFloat(area[0]);
					float top = Float.parseFloat(area[2]);
					float width = Float.parseFloat(area[1]);
					float height = Float.parseFloat(area[3]);
					if (area[4] == null) {
						jump_label = "0";
					} else {
						jump_label = area[4];
					}
					areaRow = Integer.parseInt(area[5]);
					int id = Integer.parseInt(key);
					// Scene areas resume from their own recorded row; buttons, icons and popup
					// answers use the row before the current one.
					if (id != leftId && id != rightId && id != backId && id != closeId
							&& (id < itemIconBase || id > itemIconEnd) && id != aboutItemId
							&& (id < flagFirstId || id > flagLastId)) {
						currentRow = Integer.parseInt(area[5]);
					} else {
						currentRow = scriptRow - 1;
					}
					float right = left + width;
					float bottom = top + height;
					// In a popup only answers, close, item icons and the about icon react, and the
					// hit counts only while R23 is 0 or less.
					if (inPopup) {
						if (x >= left && x <= right && touch_y >= top && touch_y <= bottom
								&& (id >= flagFirstId && id <= flagLastId || id == closeId
										|| id >= itemIconBase && id < itemIconEnd || id == aboutItemId)) {
							// A tap while the message length differs from the last recorded length
							// is used up. It records the new length, or clears the text if the
							// message got shorter. Only when the lengths match is the text cleared
							// and the tap acted on.
							if (tagModifier.getText() != null) {
								int length = tagModifier.getText().length();
								if (lastMessageLength != length) {
									if (lastMessageLength > length) {
										showText("");
										return false;
									}
									lastMessageLength = length;
									return false;
								}
								showText("");
							}
							hitId = id;
							hit = Integer.parseInt(r23) <= 0;
							break;
						}
					} else if (x >= left && x <= right && touch_y >= top && touch_y <= bottom) {
						hitId = id;
						hit = true;
						break;
					}
				}
				// A pending title wait turns any tap into a hit with no label.
				if (pendingWait) {
					hit = true;
					jump_label = "0";
				}
				if (hit) {
					// Navigation labels skip the text-reveal check so they work while text is
					// showing.
					if (tagModifier.getText() != null && jump_label.charAt(0) != 'L' && jump_label.charAt(0) != 'R'
							&& jump_label.charAt(0) != 'B') {
						int length = tagModifier.getText().length();
						if (lastMessageLength != length) {
							if (lastMessageLength > length) {
								showText("");
								return false;
							}
							lastMessageLength = length;
							return false;
						}
						showText("");
					}
					pendingWait = false;
					// A leading 'J' is removed: "JN005" jumps with "N005".
					if (!jump_label.equals("0")) {
						switch (jump_label.charAt(0)) {
							case 'J':
								jump_label = jump_label.substring(1);
								break;
							default:
								break;
						}
						jumpToLabel(jump_label, currentRow,
								hitId >= itemIconBase && hitId <= itemIconEnd || hitId == aboutItemId || hitId == leftId
										|| hitId == rightId || hitId == backId || hitId == closeId || hitId == optionId
										|| hitId == saveId);
					} else if (hitId >= itemIconBase && hitId <= itemIconEnd) {
						// Tapping item n selects it by setting R3 to n + 1 when its flag is 1 to
						// 9. Item 4 with I4 = 3 sets R3 to "5".
						int itemNo = hitId - itemIconBase;
						String itemValue;
						if (flags.get("I" + itemNo) == null) {
							itemValue = "0";
						} else {
							itemValue = flags.get("I" + itemNo);
						}
						if (Integer.parseInt(itemValue) > 0 && Integer.parseInt(itemValue) < 10) {
							setFlag("R3", Integer.toString(itemNo + 1), 0);
						}
					} else if (hitId >= flagFirstId && hitId <= flagLastId) {
						// A popup answer looks up the label group that holds its row and stores
						// the answer id in R1. Group 149 goes back to the popup return row; any
						// other group jumps to its label. An answer outside any group keeps
						// waiting.
						int group = getSceneGroup(areaRow);
						if (group > 0) {
							setFlag("R1", Integer.toString(hitId), 0);
							String groupLabel = "g" + group;
							if (groupLabel.equalsIgnoreCase(sceneG149)) {
								scriptRow = popupReturnRow;
								exitLoop = true;
								loopHold = false;
								popupReturnRow = 0;
							} else {
								jumpToLabel(groupLabel, currentRow, true);
							}
							keyWaiting = false;
						} else {
							keyWaiting = true;
						}
					} else {
						// Ordinary scene areas are ids 0 to 17 and 26 to 149, except close. They
						// resume just before the scene's loop end row when one is recorded;
						// otherwise they jump to the area's scene. An area outside any scene just
						// ends the wait.
						if ((hitId >= 0 && hitId < flagFirstId || hitId > flagLastId && hitId < itemIconBase)
								&& hitId != closeId) {
							int sceneNo = getSceneNumber(areaRow);
							if (loopEndRows[sceneNo] > 0) {
								int loopEndRow = loopEndRows[sceneNo];
								setFlag("R1", Integer.toString(hitId), 0);
								scriptRow = loopEndRow - 1;
							} else {
								if (sceneNo <= 0) {
									keyWaiting = false;
									return false;
								}
								setFlag("R1", Integer.toString(hitId), 0);
								jumpToLabel("N" + sceneNo, currentRow, false);
							}
						}
						keyWaiting = false;
					}
					return false;
				}
				// A tap that hits nothing closes an open popup when R23 is above 0. Outside a
				// popup it moves the text reveal on: the first tap records the new length and a
				// later one clears the text.
				if (inPopup && popupShown) {
					if (Integer.parseInt(r23) > 0) {
						jumpToLabel("C", scriptRow - 1, true);
					}
				} else if (tagModifier.getText() != null) {
					int length = tagModifier.getText().length();
					if (lastMessageLength >= length) {
						showText("");
					} else {
						lastMessageLength = length;
					}
				}
				return true;
			}
			result = false;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Adds the close button once. It sits at design x 436 less its width and y 34 below the bar;
	 * at ratio 1.5 that is x 654 − width and y 51 + 180 = 231.
	 */
	public final void drawClose() {
		if (!hasUiImage("comm_0")) {
			int btn_id = getResources().getIdentifier("comm_0", "drawable", getPackageName());
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = android.a.a.a_2.a(this);
			opts.inPurgeable = true;
			Bitmap submit_close = BitmapFactory.decodeResource(getResources(), btn_id, opts);
			int btn_width = submit_close.getWidth();
			int btn_height = submit_close.getHeight();
			int btn_close_x = (int) (designWidth / designScale * 218 * ratioW) - btn_width;
			int btn_close_y = (int) (designWidth / designScale * 17 * ratioH + ratioH * barHeight);
			Sprite sprite_button = new Sprite(this, submit_close, btn_close_x, btn_close_y, 1, closeId, "comm_0");
			uiImages.add(sprite_button);
			registerButton(closeId, btn_close_x, btn_close_y, btn_width, btn_height, "C");
		}
	}

	/**
	 * Stops the banner ads for the device language and queues the title flag task with the current
	 * continue state.
	 */
	public final void pauseAds() {
		adsStopped = true;
		if (deviceLanguage.startsWith("ja")) {
			stopAds(AdTypes.BANNER_JA);
		} else {
			stopAds(AdTypes.BANNER_OTHER);
		}
		scheduleTask(true, allowContinueGame(getApplicationContext()));
	}

	/**
	 * Saves first when isNewGame allows it, then clears all flags, hides the overlay, unblocks
	 * touches and jumps to the title scene "N000".
	 */
	public final void startNewGame() {
		sceneLeft = null;
		sceneRight = null;
		sceneBack = null;
		if (isNewGame(getApplicationContext())) {
			saveGame();
		}
		resetFlags();
		handler.post(new HideOverlayTask(this));
		disabledHotSpot = false;
		disabledWait = false;
		jumpToScene("N000");
	}

	// スクリプト読み込みと行位置の記録
	public final void loadScript() {
		// The default locale gives "dg_en". The raw resource must exist and hold at least three
		// bytes for the check below.
		String scriptName = "dg" + (supportLocale.length() > 0 ? "_" + supportLocale : "");
		scriptBytes = RawResourceReader.readRawResource(getApplicationContext(), scriptName);
		int length = scriptBytes.length;
		// UTF-8 BOM を飛ばす
		int pos = (scriptBytes[0] & 0xff) == 239 && (scriptBytes[1] & 0xff) == 187 && (scriptBytes[2] & 0xff) == 191
				? 3
				: 0;
		boolean sceneLine = false;
		boolean lineStart = true;
		int row = 0;
		boolean labelLine = false;
		while (pos < length) {
			// At a row start a CR LF pair is a blank line and uses no row number, and leading tabs
			// are skipped. An 'E' at a row start ends the script.
			if (lineStart) {
				if (scriptBytes[pos] == '\r' && scriptBytes[pos + 1] == '\n') {
					pos += 2;
					continue;
				}
				if (scriptBytes[pos] != '\t') {
					if (scriptBytes[pos] != 'E') {
						rowIndex[row][0] = pos;
						if (scriptBytes[pos] == 'N') {
							sceneLine = true;
						} else if (scriptBytes[pos] == 'g') {
							labelLine = true;
						}
						lineStart = false;
						continue;
					}
					break;
				}
			} else if (scriptBytes[pos] == '\r' && scriptBytes[pos + 1] == '\n') {
				rowIndex[row][1] = pos - rowIndex[row][0];
				if (sceneLine) {
					String text = readScriptText(rowIndex[row][0] + 1, rowIndex[row][1] - 1);
					// Up to three characters after 'N' give the scene number: "N012,..." gives 12.
					// They must all be digits.
					int sceneNo = Integer.parseInt(text.substring(0, text.length() < 3 ? text.length() : 3));
					sceneRowIndex[sceneNo] = row;
					sceneLine = false;
				} else if (labelLine) {
					String text = readScriptText(rowIndex[row][0] + 1, rowIndex[row][1] - 1);
					// Up to three characters after 'g' are read, then the leading digits are kept:
					// "g5,x" gives "5,", then 5.
					String labelText = text.substring(0, text.length() < 3 ? text.length() : 3);
					Matcher matcher = Pattern.compile("^(\\d+).*").matcher(labelText);
					if (matcher.find()) {
						labelText = matcher.group(1);
					}
					int labelNo = Integer.parseInt(labelText);
					gLabelRows[labelNo] = row;
					labelLine = false;
				}
				row++;
				pos += 2;
				lineStart = true;
				continue;
			}
			pos++;
		}
		// A last row without CR LF is still given a length.
		if (!lineStart) {
			rowIndex[row][1] = pos - rowIndex[row][0];
		}
		// Label rows are copied and sorted for group lookups. The unsorted gLabelRows still maps
		// numbers to rows.
		sortedGroupRows = gLabelRows.clone();
		Arrays.sort(sortedGroupRows);
	}

	/**
	 * Neither orientation needs any work; onCreate locks the screen to portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Push registration runs only when pushEnabled is true, which is its initial value.
		if (pushEnabled) {
			PackageInfo info = null;
			try {
				info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
			} catch (Exception e) {
			}
			SharedPreferences pushPrefs = getApplicationContext().getSharedPreferences("PUSH_REGISTRATION",
					Context.MODE_PRIVATE);
			int currentVersionCode = pushPrefs.getInt("CURRENT_VERSIONCODE", -1);
			// When consent was given and the app's version code has grown since the last
			// registration, the new code is stored and registration runs again.
			if (pushPrefs.getBoolean("PUSH_CONSENT", false) && currentVersionCode < info.versionCode) {
				SharedPreferences.Editor editor = pushPrefs.edit();
				editor.putInt("CURRENT_VERSIONCODE", info.versionCode);
				editor.commit();
				com.google.android.gcm.a_2.a(getApplicationContext(), "YOUR_GCM_SENDER_ID");
			}
			// Consent counts as given when no value is stored. Registration needs API level 8 and
			// the services framework package; when neither exception is thrown and no registration
			// id is stored, it registers and stores consent.
			if (getApplicationContext().getSharedPreferences("PUSH_REGISTRATION", Context.MODE_PRIVATE)
					.getBoolean("PUSH_CONSENT", true)) {
				Log.e("", "setPushStatus");
				try {
					Context applicationContext = getApplicationContext();
					int sdkVersion = Build.VERSION.SDK_INT;
					if (sdkVersion < 8) {
						throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
								+ sdkVersion + ")");
					}
					PackageManager packageManager = applicationContext.getPackageManager();
					try {
						packageManager.getPackageInfo("com.google.android.gsf", 0);
					} catch (PackageManager.NameNotFoundException e) {
						throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
					}
					com.google.android.gcm.a_2.a(getApplicationContext());
					if (TextUtils.isEmpty(com.google.android.gcm.a_2.e(getApplicationContext()))) {
						Log.e("", "\u767b\u9332\u3057\u3066\u307e\u305b\u3093");
						com.google.android.gcm.a_2.a(getApplicationContext(), "YOUR_GCM_SENDER_ID");
						SharedPreferences.Editor editor = getApplicationContext()
								.getSharedPreferences("PUSH_REGISTRATION", Context.MODE_PRIVATE).edit();
						editor.putBoolean("PUSH_CONSENT", true);
						editor.commit();
					} else {
						Log.e("", "\u767b\u9332\u6e08\u307f");
					}
				} catch (Exception e) {
					Log.e("", "Google Play or Gmail Account \u306a\u3044\u3067\u3059  :" + e.toString());
				}
			}
		}
		// Must run before loadScript so the localized script and images are chosen.
		loadSupportLocale();
		String model = Build.MODEL;
		String release = Build.VERSION.RELEASE;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			String versionName = packageInfo.versionName;
			// Gives "<package>/<version name> (Android <release>; <model>)", returned by
			// getUserAgent.
			userAgent = String.format("%1$s/%2$s (Android %3$s; %4$s)", packageInfo.packageName, versionName, release,
					model);
			Log.e("", "UAString : " + userAgent);
		} catch (Exception e) {
			Log.e("", "getUsetAgent Exception : " + e.toString());
		}
		// The static preference helpers use this name, so they work only after this line has run.
		preferencesName = getPackageName();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		SoundPoolManager.getInstance();
		SoundPoolManager.init(getApplicationContext());
		SoundPoolManager.loadSounds();
		// The player is loaded with "se02" and the default 60% volume.
		soundPlayer = new android.b.a_2(this);
		if (soundPlayer != null) {
			soundPlayer.a("se02");
			float volume = volumePercent / 100.0F;
			soundPlayer.b(volume);
		}
		clearSceneObjects();
		resetSceneState();
		deviceDensity = getResources().getDisplayMetrics().density;
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		// Positions scale uniformly from the 480-wide design: a 720-px-wide screen gives ratioW =
		// ratioH = 1.5 and baseY = 540.
		ratioW = (float) width / designWidth;
		ratioH = ratioW;
		baseY = Math.round(designHeight * ratioH);
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		// Picks the bar height and text size for the screen density bucket; any other dpi uses the
		// 160 values.
		switch (metrics.densityDpi) {
			case 120:
				barTop = barTop120;
				textSize = textSize120;
				break;
			case 160:
				barTop = barTop160;
				textSize = textSize160;
				break;
			case 240:
				barTop = barTop240;
				textSize = textSize240;
				break;
			case 320:
				barTop = barTop320;
				textSize = textSize320;
				break;
			case 480:
				barTop = barTop480;
				textSize = textSize480;
				break;
			default:
				barTop = barTop160;
				textSize = textSize160;
				break;
		}
		// When android.utility.a_2.a(...) returns true for the model string given, fixed sizes
		// replace the table values.
		textSize = android.utility.a_2.a("Kindle Fire") ? 32 : textSize;
		barTop = android.utility.a_2.a("Kindle Fire") ? 40 : barTop;
		// Children stack in the order added: the game surface, the input-field layer with id 222
		// that drawEditText looks up, the title overlay, then an empty vertical layout with id
		// 223.
		rootLayout = new FrameLayout(getApplicationContext());
		rootLayout.setId(111);
		gameView = new GameView(this, getApplicationContext());
		FrameLayout layout = new FrameLayout(getApplicationContext());
		layout.setId(222);
		layout.setBackgroundColor(Color.argb(0, 255, 0, 0));
		rootLayout.addView(gameView);
		rootLayout.addView(layout);
		overlayView = new TitleMenuView(getApplicationContext());
		overlayView.setListener(new OverlayListener(this));
		rootLayout.addView(overlayView);
		setContentView(rootLayout);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setId(223);
		rootLayout.addView(linearLayout);
		gestureDetector = new GestureDetector(getApplicationContext(), new GestureHandler(this));
		touchHandler = new GestureHandler(this, getApplicationContext(), gestureDetector);
		// True only when the package name contains a fixed prefix; the startup sound plays only
		// then.
		isPrimaryPackage = getPackageName().indexOf("jp.co.idac") != -1;
		GCMRegistration.init();
		Window window = getWindow();
		Application application = getApplication();
		if (isPrimaryPackage) {
			SoundEffectPlayer.playSoundEffect(application, 3);
		}
		handler.post(new ShowSplashTask(this, application, window));
		com.google.analytics.tracking.android.ao.a(this).d()
				.a(com.google.analytics.tracking.android.at.VERBOSE);
		com.google.analytics.tracking.android.ao.a(this)
				.a(getResources().getString(R.string.ga_trackingId))
				.a(com.google.analytics.tracking.android.au.a("onCreate", "onCreate", null).a("&sc", "start").a());
		// The activity finishes at once when the package name contains neither of two fixed
		// prefixes.
		if (getPackageName().indexOf("jp.co.idac") == -1 && getPackageName().indexOf("ltd.pte.wavea") == -1) {
			finish();
		} else {
			android.utility.b.a(this);
		}
	}

	@Override
	public void onDestroy() {
		// The layout ad is destroyed before the superclass call; the AdView is released only when
		// adViewCount is above zero.
		LayoutAdManager.destroy();
		super.onDestroy();
		if (adViewCount > 0) {
			adView.a();
		}
		Thread.interrupted();
	}

	@Override
	protected void onPause() {
		LayoutAdManager.pause();
		super.onPause();
		// Autosave on pause is skipped at the title and the opening when no label group is active,
		// and whenever isNewGame returns false. The ending scene 70 is never saved here.
		int sceneNo = getSceneNumber(scriptRow);
		int group = getSceneGroup(scriptRow);
		boolean isAuto = isNewGame(getApplicationContext());
		if (group == 0 && (sceneNo == 0 || sceneNo == 50) || !isAuto) {
			// do not save the game when it exits at N000 or N050, or when is_auto is false
		} else if (sceneNo != 70) {
			saveGame();
		}
		if (optionView != null) {
			optionView.pause();
		}
		if (soundPlayer != null) {
			soundPlayer.c();
		}
	}

	@Override
	protected void onResume() {
		// The layout ad resumes, then the sound player.
		LayoutAdManager.resume();
		super.onResume();
		if (soundPlayer != null) {
			soundPlayer.b();
		}
		android.utility.b.a(this);
	}

	@Override
	protected void onStart() {
		// Banner ads are set up by device language on every start, then an app view is sent to the
		// analytics tracker.
		super.onStart();
		if (deviceLanguage.startsWith("ja")) {
			setBannerAds(AdTypes.BANNER_JA);
		} else {
			setBannerAds(AdTypes.BANNER_OTHER);
		}
		com.google.analytics.tracking.android.p.a((Context) this).a(this);
		com.google.analytics.tracking.android.bf tracker = com.google.analytics.tracking.android.ao.a(this)
				.a(getResources().getString(R.string.ga_trackingId));
		HashMap map = new HashMap<>();
		map.put("&t", "appview");
		map.put("&cd", "Opening scene");
		tracker.a(map);
	}

	@Override
	protected void onStop() {
		super.onStop();
		com.google.analytics.tracking.android.p.a((Context) this).a();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchHandler.getGestureDetector().onTouchEvent(event);
	}

	/**
	 * Uses the real window frame. barTop becomes the frame top, and bottomInset is whatever lies
	 * below the frame bottom: a 1280-px screen with frame top 50 and bottom 1180 gives 1280 − 1180
	 * − 50 = 50. The bottom buttons are then placed again.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		barTop = rect.top;
		bottomInset = screenHeight(this) == rect.bottom ? 0 : screenHeight(this) - rect.bottom - barTop;
		windowFocused = true;
		updateBottomButtons();
	}
}
