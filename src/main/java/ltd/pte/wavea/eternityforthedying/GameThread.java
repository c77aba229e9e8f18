package ltd.pte.wavea.eternityforthedying;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.Arrays;

/**
 * Runs the game loop on its own thread. Each allowed pass locks the surface canvas, draws,
 * advances the script and posts the canvas.
 */
final class GameThread extends Thread {

  /**
   * Volatile so that setRunning(false) from another thread is seen here. It is checked once per
   * pass, so the current frame always finishes.
   */
  private volatile boolean running;

  private GameView view;

  final EternityfortheDying game;


  public GameThread(EternityfortheDying g, SurfaceHolder surfaceHolder, GameView gameView) {
    this.game = g ;
    game.surfaceHolder = surfaceHolder;
    this.view = gameView;
  }

  public void setRunning(boolean run) {
    this.running = run;
  }

  @Override

  public void run() {

    //********* Initialise inner variables
    boolean doUpdate = true ;
    final FrameLimiter limiter = new FrameLimiter();

    //********* game loop:
    //********* update game state and render canvas
    Canvas c;


    while (running) {

      c = null;
      // Cleared every pass so that an exit requested during the last script run does not stop this
      // one.
      game.exitLoop = false;
      if ((doUpdate) && (game.ready)) {

        try {

          // lockCanvas returns null while no surface is available. Drawing is then skipped, but
          // the phase switch and the script below still run.
          c = game.surfaceHolder.lockCanvas();
          synchronized (game.surfaceHolder) {
            if (c != null) {
              game.updateNavigationButtons();
              view.onDraw(c);
              game.updateSprites();
            }

	  switch(game.phase) {
            case 1:
              // startup 1
              game.logDebug();
              // decode gamescript index from binary file
              game.loadScript();
              // Sorting a clone keeps sceneRowIndex in its own order, which phase 2 reads at index
              // 0.
              game.sceneNumbers = game.sceneRowIndex.clone();
              Arrays.sort(game.sceneNumbers);
              // The script loop increments scriptRow before reading, so -1 makes row 0 the next
              // row read.
              game.scriptRow = -1;
              game.phase = 2;

              break;
            case 2:
              game.logDebug();
              game.jumpPending = true;
              // Requires sceneRowIndex to have at least one entry.
              game.scriptRow = game.sceneRowIndex[0];
              game.logDebug();

              game.phase = 3;
              // falls through to load the first scene
            case 3:
              if (game.jumpPending){
                game.logDebug();
                game.jumpPending = false;
                game.searchSubroutines(game.scriptRow);
              }
              break;
            default:
              break;
          } //end of switch

              // run the script until it waits for a key, an image or an exit
              if ((!game.keyWaiting) && (!game.loopHold) ) {
                game.resumeFlag = true;
                game.logDebug();
                // Each pass consumes one row. analyzeScript must set keyWaiting, loopEndPending or
                // exitLoop, or scriptRow keeps advancing through rowIndex.
                while ((!game.keyWaiting) &&
                    (!game.loopEndPending) && (!game.exitLoop)) {
                  game.scriptRow++;
                  game.logDebug();
                  //actual row from byte index row
                  String actualRow = game.readScriptText(game.rowIndex[game.scriptRow][0],game.rowIndex[game.scriptRow][1]);
                  game.analyzeScript(actualRow);

                }  // end of script suite run
                // Consumed once, and the cached screen is flushed so the next frame composes the
                // scene again.
                if (game.loopEndPending) {
                  game.loopEndPending = false;
                  game.flushCachedScreen();
                  game.pendingCount++;

                }

              }
          } // end of synchronize .............................. end of game run and draw
        } finally {
          // Only a canvas that was actually locked is posted. The finally block also posts it when
          // drawing or the script throws.
          if (c != null) {
            game.surfaceHolder.unlockCanvasAndPost(c);
          }
        }
      }

      // When this is false, the next pass does no drawing and no scripting.
      doUpdate = limiter.shouldUpdate();

    } // end of run loop
  } // end of run method

}
