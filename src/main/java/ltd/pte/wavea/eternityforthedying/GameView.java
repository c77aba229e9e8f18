/*
 * Draws each frame of the game onto a SurfaceView and ties the game thread's life to the surface:
 * surfaceCreated starts a GameThread, making a new one if the old one has terminated, and
 * surfaceDestroyed stops and joins it. The thread calls onDraw with a locked canvas. onDraw layers
 * a black fill, the background, the scene sprites or the cached last scene, text overlays, UI
 * sprites, item icons, grey-outs, the selected-cell outline, filled rectangles and finally the
 * typewriter text from drawScript. All state is read from and written to the shared game object,
 * and each shared collection is copied before it is iterated.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class GameView extends SurfaceView implements SurfaceHolder.Callback  {

  private int count = 0;

  /**
   * Frames counted while a message is shown; it is reset to 0 when there is none, and each even
   * value lets one more character appear.
   */
  private int frameCount = 0;


  final EternityfortheDying game;

  public GameView(EternityfortheDying g, Context context) {
    super(context);
    this.game = g;
    //
    // callback to monitor events
    //
    game.logDebug();
    getHolder().setFormat(PixelFormat.TRANSLUCENT);
    // Registering this view as the callback is what lets surfaceCreated and surfaceDestroyed start
    // and stop the game thread.
    getHolder().addCallback(this);
    //
    // create thread
    //
    game.gameThread = new GameThread(game,getHolder(), this);
  }

//************************ My functions  *****************************


  private Canvas drawLabels(Canvas c){

    // Draws the global flag items, then the global register items, each at its own position in its
    // own RGB colour, fully opaque, in game.textSize; later items paint over earlier ones at the
    // same spot.
    int c_red, c_green, c_blue;
    java.lang.String c_text;
    Canvas canvas = c;
    //add labels / text  in choice visibility box to canvas
    ArrayList<TextItem> thisList = new ArrayList(game.globalFlagItems);
    // Both lists are copied so the loops walk a snapshot rather than the game's live lists.
    ArrayList<TextItem> drawCVTextItems =
            new ArrayList(game.globalRegisterItems);

    for (TextItem item : thisList){
      c_red = item.getRed(); c_green = item.getGreen(); c_blue =item.getBlue();
      c_text = item.getText();
      int c_x = item.getX(); int c_y = item.getY();
      Paint paint=new Paint();
      paint.setARGB(0xFF, c_red,c_green,c_blue);
      paint.setTextSize(game.textSize);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setAntiAlias(true);
      canvas.drawText(c_text, c_x, c_y, paint);
    }
    for (TextItem item : drawCVTextItems){
      c_red = item.getRed(); c_green = item.getGreen(); c_blue =item.getBlue();
      c_text = item.getText();
      int c_x = item.getX(); int c_y = item.getY();
      Paint paint=new Paint();
      paint.setARGB(0xFF, c_red,c_green,c_blue);
      paint.setTextSize(game.textSize);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setAntiAlias(true);
      canvas.drawText(c_text, c_x, c_y, paint);
    }
    return canvas;
  }

  /**
   * Typewriter text: reveals tagModifier's text one character every second frame, wraps it at
   * newlines and at the canvas width less a margin on each side, and plays a typing sound while
   * characters remain.
   */
  private void drawScript(Canvas c){
    // type writer.
    // show text, one more character every second frame
    Canvas canvas = c;


    int charPoint;
    try {
      String currentLine;
      String toPrint = game.tagModifier.getText();
      if (toPrint == null) {
        frameCount = 0;

      } else {
        // Example: lastMessageLength 3 and frameCount 4 give 4 visible characters and frameCount
        // 5; on the next frame 5 is odd, so it stays at 4.
        if (frameCount % 2 == 0)
          game.lastMessageLength++;
        frameCount++;
        int strLength = toPrint.length();
        // Clamped to the text length so the substring below never runs past the end and a finished
        // message stays whole.
        game.lastMessageLength = game.lastMessageLength < strLength ? game.lastMessageLength : strLength;
        boolean hasString =  (game.lastMessageLength < strLength);
        if ( game.lastMessageLength < strLength)
          toPrint = toPrint.substring(0,game.lastMessageLength);

        // Left margin in pixels; the same value is taken off the right side below.
        charPoint = (int) (game.designWidth / game.designWidth * 5 *game.ratioW);

        int xo = charPoint;
        // The first baseline sits below baseY by the bar height plus one line height, both scaled
        // by device density and rounded.
        int lineNumber = Math.round(game.baseY +
                Math.round(game.barHeight * game.deviceDensity) +  Math.round(game.lineHeight * game.deviceDensity));  //start point for first line
        int start = 0;
        Paint paint=new Paint();
        paint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        paint.setTextSize(game.textSize);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setAntiAlias(true);
        int maxLineWidth = canvas.getWidth() - (xo*2); //max width is canvas width minus the margin on both sides
        // Starting at Integer.MAX_VALUE only makes the loop run; it ends when breakText fits no
        // characters, which happens once the remaining text is empty.
        int cut = Integer.MAX_VALUE;
        while (cut != 0) {
          currentLine = toPrint.substring(start);
          // An explicit newline ends the line there, and start skips the line plus the newline
          // itself.
          int newline = currentLine.indexOf("\n");
          if (newline != -1) {
            currentLine = currentLine.substring(0, newline);
            canvas.drawText(currentLine,xo, lineNumber, paint);
            char[] wc = currentLine.toCharArray();
            lineNumber += game.textSize;
            start += wc.length + 1;
          } else {
            // breakText counts how many leading characters fit in maxLineWidth. Example: a
            // 45-character line with room for 20 is drawn as 20, 20 and 5 characters, then the
            // empty rest returns 0.
            cut = paint.breakText(currentLine, true, maxLineWidth, null);
            if(cut != 0) {
              // Copies the same characters straight from toPrint, since currentLine begins at
              // start.
              char[] writed_chars = Arrays.copyOfRange(toPrint.toCharArray(),start,start + cut);
              currentLine = new String(writed_chars);
              canvas.drawText(currentLine,xo, lineNumber, paint);
              lineNumber += game.textSize;
              start += cut;
            }
          }
        } // end of line write

        boolean lastChar = (strLength == game.lastMessageLength);
        // Sound plays only on frames that reveal a character, only when sound is enabled, no sound
        // is already playing and a player exists.
        if ((!lastChar) && (frameCount % 2 == 0) && (hasString)  ){ // characters still left to reveal
          if((game.soundEnabled ) && (!SoundEffectPlayer.isPlaying()) && (game.soundPlayer != null))
          game.soundPlayer.playSound(); // play next typing sound
        }
      } // end of this drawScript/

    } catch(Exception e){
      // Any failure while drawing the text is only logged; the rest of the frame has already been
      // drawn.
      game.logDebug();
    } // end of script draw call

  }

// to draw flash images
  private Canvas drawOverlays(Canvas c) {
    // add labels / text in choice visibility box to canvas
    ArrayList<TextItem> labelItems = new ArrayList<TextItem>(game.messageItems);
    // Messages, flags and registers are drawn in that order, so later lists paint over earlier
    // ones; each list is copied first, and the same canvas is returned.
    ArrayList<TextItem> hintItems = new ArrayList<TextItem>(game.flagItems);
    ArrayList<TextItem> noteItems = new ArrayList<TextItem>(game.registerItems);

    // Draw labels
    for (TextItem item : labelItems) {
      int red = item.getRed();
      int green = item.getGreen();
      int blue = item.getBlue();
      String text = item.getText();
      int x = item.getX();
      int y = item.getY();
      Paint paint = new Paint();
      paint.setARGB(0xFF, red, green, blue);
      paint.setTextSize(game.textSize);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setAntiAlias(true);
      c.drawText(text, x, y, paint);
    }

    // Draw hints
    for (TextItem item : hintItems) {
      int red = item.getRed();
      int green = item.getGreen();
      int blue = item.getBlue();
      String text = item.getText();
      int x = item.getX();
      int y = item.getY();
      Paint paint = new Paint();
      paint.setARGB(0xFF, red, green, blue);
      paint.setTextSize(game.textSize);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setAntiAlias(true);
      c.drawText(text, x, y, paint);
    }

    // Draw notes
    for (TextItem item : noteItems) {
      int red = item.getRed();
      int green = item.getGreen();
      int blue = item.getBlue();
      String text = item.getText();
      int x = item.getX();
      int y = item.getY();
      Paint paint = new Paint();
      paint.setARGB(0xFF, red, green, blue);
      paint.setTextSize(game.textSize);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setAntiAlias(true);
      c.drawText(text, x, y, paint);
    }

    return c;
  }


  //************************ LifeCycle functions  *****************************

	/*
	 * onDraw
	 * does the bulk of work
	 * called from the game thread
	             */

  @Override
  public void onDraw(Canvas c) {
    // avoid garbage of prev images
    //clear canvas background
    c.drawColor(Color.BLACK);
    // The background goes over the black fill and under everything else.
    if (game.hasBackground){
      EternityfortheDying.drawBackground(game, c);
    }
    if (!game.windowFocused) onWindowFocusChanged(true);

    try {
      // Each TreeSet sorts by Sprite.compareTo, lower layers first; since distinct sprites never
      // compare equal, none are dropped from the copy.
      TreeSet<Sprite> sceneSet = new TreeSet<Sprite>(game.sceneImages);
      TreeSet<Sprite> uiSet = new TreeSet<Sprite>(game.uiImages);
      TreeSet<Sprite> iconSet = new TreeSet<Sprite>(game.itemIcons);
      int currentScene = game.getSceneNumber(game.scriptRow);
      int currentSceneGroup = game.getSceneGroup(game.scriptRow);
      // The scene is recomposed when a key wait needs a redraw, when scene and group are both 0
      // and no key is awaited, or, below, when flag R22 is 1 and no key is awaited; otherwise the
      // cached last scene is shown.
      boolean doSceneDraw = ((game.keyWaiting) && (game.needsRedraw))||
              (((currentScene == 0) && (currentSceneGroup ==0)) && (!game.keyWaiting));
      int C7 = Integer.parseInt((game.flags.get("R22")== null) ? "0" : game.flags.get("R22"));
      doSceneDraw = ((C7 == 1) && (!game.keyWaiting)) || doSceneDraw;
      int popupFound = 0;
      // skipDraw is consumed here: for that one frame neither the scene nor the cached scene is
      // drawn.
      boolean skipDraw = game.skipDraw;
      if (skipDraw ) { // no scene draw (sprite composition)
        game.skipDraw = false;
      } else if (doSceneDraw) {// default draw except after images or in popups
        Bitmap bitMap = null;

        for (Sprite sprite : sceneSet) {
          // Sprites with order 6 to 9 are counted as puzzle parts; any one of them marks a popup.
          if ((sprite.getOrder() == 6) || (sprite.getOrder() == 7) || (sprite.getOrder() == 8) || (sprite.getOrder() == 9)) {
            //found part of puzzle
            popupFound++;
          }

          Bitmap bm = sprite.getBitmap();
          float x = sprite.getX();
          float y = sprite.getY();

          // The pending task is posted to the handler once and cleared, so only the first sprite
          // of a frame can find it set.
          if (game.pendingTask != null){
            synchronized(game.pendingTask) {
              game.handler.post(game.pendingTask);
              game.pendingTask = null;
            }
          }
          game.logDebug();
          c.drawBitmap(bm, x, y, null);

          // compose the sprites into an off-screen bitmap that is kept as the last scene
          Bitmap canvas_bitmap = Bitmap.createBitmap(Math.round(game.designWidth * game.ratioW), game.gameView.getHeight(),Bitmap.Config.ARGB_8888);
          bm = sprite.getBitmap();
          x = sprite.getX();
          y = sprite.getY();
          Canvas canvasc = new Canvas(canvas_bitmap);
          if (bitMap != null) canvasc.drawBitmap(bitMap, new Matrix() , null);
          if (sprite.getLayer() == 99){
            canvasc = drawOverlays(canvasc);
          }
          canvasc.drawBitmap(bm, x, y, null);
          bitMap = canvas_bitmap;

        }// end of for layer image sorted drawing
        game.logDebug();

        if(popupFound>0) {
          game.popupShown = true;

          int successFlag =
                  Integer.parseInt((game.flags.get("R23") == null) ? "0" : game.flags.get("R23"));
          String ground = (game.flags.get("R4") == null) ? "-1" : game.flags.get("R4");
          String powerLevel = (game.flags.get("I" + ground) == null) ? "-1" : game.flags.get("I" + ground);
          if((successFlag > 0) ) {
            game.loadItemIcon(Integer.parseInt(ground), Integer.parseInt(powerLevel));
          }

          // hide puzzle hints underneath popup hints
          for (Map.Entry
              regEntry : (Set<Map.Entry>) game.inputFieldManager.getViewIds().entrySet()) {
            // Each input field entry posts a VisibilityHideTask with its view id and stored value,
            // so the change runs on the handler's thread rather than this one.
            int channelID = Integer.parseInt(regEntry.getKey().toString());
            int bX = game.inputFieldManager.getViewId(channelID);
            int bY = game.inputFieldManager.getValue(channelID);
            game.handler.post(new VisibilityHideTask(this, bX, bY));
          }
        }else{
          game.popupShown = false;
          // reshow all puzzle hints on the puzzle
          for (Map.Entry
              regEntry : (Set<Map.Entry>) game.inputFieldManager.getViewIds().entrySet()) {
            // Without a popup the same entries get a VisibilityShowTask instead.
            int channelID = Integer.parseInt(regEntry.getKey().toString() );
            int bX =  game.inputFieldManager.getViewId(channelID);
            int bY =  game.inputFieldManager.getValue(channelID);
            game.handler.post(new VisibilityShowTask(this, bX,bY));
          }
        }


        // save anything to compare to new diff
        game.fallbackBitmap = bitMap;


        // Cleared so later frames waiting on a key show the cached scene until a redraw is
        // requested again.
        game.needsRedraw = false;
      } else {
        // draw last scene
        c.drawBitmap(game.fallbackBitmap,0,0,null);
      } // end of redraw if

      // While a popup is shown only the global labels are drawn, otherwise the scene overlays.
      if (!game.popupShown)
        c = drawOverlays(c);
      else
        c= drawLabels(c);

      for (Sprite sprite : uiSet) {
        Bitmap bm = sprite.getBitmap();
        float xp = sprite.getX();
        float yp = sprite.getY();
        // Orders 101, 102 and 103 are skipped while leftDisabled, rightDisabled or backDisabled is
        // set.
        int rx = sprite.getOrder();
        if ((rx == 101) && (game.leftDisabled)) continue;
        if ((rx == 102) && (game.rightDisabled)) continue;
        if ((rx == 103) && (game.backDisabled)) continue;
        c.drawBitmap(bm, xp , yp, null);
      }
      // Item icons appear only while playSceneShown is set.
      if (game.playSceneShown) {
        for (Sprite sprite : iconSet) {
          Bitmap bm = sprite.getBitmap();
          float xp = sprite.getX();
          float yp = sprite.getY();
          c.drawBitmap(bm, xp , yp, null);
        }
      }

    } catch (Exception e) {
      // A failure in scene drawing is logged and the rest of the frame is still drawn.
      game.logDebug();
    }

    //grey out item icons
    HashMap<Integer, Marker> iconMap = new HashMap<Integer,Marker>(game.itemMarkers);
    Marker iconRect;
    int ix, ixw, iy, iyh;
    Paint bp;
    ArrayList<Integer> iLives = new ArrayList<Integer>(game.usedItems);
    for  (Integer gID : iLives) {
      String iconI = "I" + gID;
      int item_eqd =  Integer.parseInt((game.flags.get(iconI) == null) ? "0" : game.flags.get(iconI));
      if  ( item_eqd >= 10) {
        // draw half transparent black paint over

        if (iconMap.containsKey(gID ) ) iconRect = iconMap.get(gID);
        else iconRect = null;
        if (iconRect != null ) {
          ix = iconRect.getX();
          ixw =iconRect.getX()+ game.iconWidth;
          iy = iconRect.getY();
          iyh = iconRect.getY()+ game.iconHeight;
          bp = new Paint();
          bp.setColor(Color.BLACK);
          bp.setAlpha(128);
          c.drawRect(new Rect(ix,iy, ixw, iyh) , bp);
        }
      }


    }  // end of for *****

    // Flag R3 selects a cell to outline in red: 1 to 8 in the first row, 9 up in the second.
    // Example: 3 spans x itemWidth*2 to itemWidth*3, y 0 to itemHeight; 10 gives maskY 2, x
    // itemWidth to itemWidth*2, y itemHeight to itemHeight*2.
    int mask = 	Integer.parseInt((game.flags.get("R3")== null) ? "0" : game.flags.get("R3") );
    if ( mask > 0) { 	// outline the selected cell
      Paint p= new Paint();
      p.setStrokeWidth(game.strokeWidth);
      p.setColor(Color.RED);
      // Four lines per cell, top, bottom, left and right edge; cell 1 starts at x 0.
      if (mask <= 8) {
        c.drawLine( (mask == 1) ? 0 : Math.round((game.itemWidth ) * (mask - 1)),
            0, Math.round((game.itemWidth) * (mask )),  0, p);
        c.drawLine( (mask == 1) ? 0 : Math.round( (game.itemWidth ) * (mask -1)),
            (game.itemHeight ), Math.round((game.itemWidth) * (mask)), (game.itemHeight ), p);
        c.drawLine( (mask == 1) ? 0 : Math.round((game.itemWidth) * (mask -1)),
            0, (mask == 1) ? 0 : Math.round((game.itemWidth) * (mask - 1)), (game.itemHeight ) , p);
        c.drawLine(Math.round((game.itemWidth) * (mask)), 0,
            Math.round((game.itemWidth) * (mask)), (game.itemHeight), p);
      } else {// second row
        int maskY = (mask - 8);
        c.drawLine( (maskY == 1) ? 0 : Math.round((game.itemWidth ) * (maskY - 1)),
            (game.itemHeight ), Math.round((game.itemWidth) * (maskY)), (game.itemHeight ), p);
        c.drawLine( (maskY == 1) ? 0 : Math.round((game.itemWidth ) * (maskY - 1)),
            (game.itemHeight ) * 2, Math.round((game.itemWidth) * (maskY)),
            (game.itemHeight ) * 2, p);
        c.drawLine( (maskY == 1) ? 0 : Math.round((game.itemWidth) * (maskY - 1)),
            (game.itemHeight), (maskY == 1) ? 0 : Math.round((game.itemWidth) * (maskY - 1)),
            (game.itemHeight) * 2 , p);
        c.drawLine((maskY == 1)  ? (game.itemWidth) : Math.round((game.itemWidth) * (maskY)),
            (game.itemHeight),
            (maskY == 1) ? (game.itemWidth) : Math.round((game.itemWidth) * (maskY)),
            (game.itemHeight) * 2, p);
      }

    }

    //have to draw over or after scene paint
    ArrayList<String> rect_list = new ArrayList<String>(game.layoutStrings);

    // Each layout string gives left, top, right, height, alpha, red, green, blue; the fourth value
    // is added to top. Example: values 10, 20, 100, 30 fill x 10 to 100, y 20 to 50.
    for (String rectS: rect_list) {
      String[] parts = EternityfortheDying.splitArguments(rectS);
      int left = Integer.parseInt(parts[0]);
      int top = Integer.parseInt(parts[1]);
      int right = Integer.parseInt(parts[2]);
      int bottom = Integer.parseInt(parts[3]);
      int pc_alpha = Integer.parseInt(parts[4]);
      int pc_red = Integer.parseInt(parts[5]);
      int pc_green = Integer.parseInt(parts[6]);
      int pc_blue = Integer.parseInt(parts[7]);
      Paint fp = new Paint();
      Rect r = new Rect(left, top, right , top + bottom );
      fp.setARGB(pc_alpha, pc_red, pc_green, pc_blue);
      c.drawRect(r , fp);
    }  // scene rect load

    // Text is drawn last so it sits above every other layer.
    drawScript(c);

    }

  // ********* Implemented methods ************

  @Override
  public void surfaceChanged(SurfaceHolder holder,
                             int format, int width, int height) {
    // Size changes are only logged; nothing is rescaled here.
    game.logDebug();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    game.logDebug();

    // we have a surface, start now game loop
    if (game.gameThread.getState() ==  Thread.State.TERMINATED) {
      // A Thread can be started only once, so a terminated one is replaced by a new thread on the
      // same holder.
      game.gameThread = new GameThread(game,getHolder(), this);
    }

    // running is set before start so the loop's first check passes.
    game.gameThread.setRunning(true);
    game.gameThread.start();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Clearing running ends the loop after the current frame; join is retried on interrupt until
    // the thread has exited, so nothing draws on the surface after this returns.
    game.gameThread.setRunning(false);
    boolean isRetry = true;

    while (isRetry) {
      try {
        game.gameThread.join();
        isRetry = false;
      } catch (InterruptedException e) {
        // try again
      }
    }
    // The background bitmap is recycled and dropped once the thread can no longer draw it.
    if (game.backgroundBitmap != null) {
      game.backgroundBitmap.recycle();
      game.backgroundBitmap = null;
    }



  }

} // end of class
