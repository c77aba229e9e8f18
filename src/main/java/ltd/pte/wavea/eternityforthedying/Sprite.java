/*
 * A drawable image with a position, layer and order, sorted for drawing by compareTo: layers
 * ascend, within a layer higher order comes first, then the older sprite. Each sprite takes a
 * serial from a static counter when created.
 */
package ltd.pte.wavea.eternityforthedying;

import android.graphics.Bitmap;

final class Sprite implements Comparable<Object>{
  private Bitmap bitmap;
  private float x;
  float y;
  private int layer;
  private int order;

  private java.lang.String fileName;
  // creation order, for sprites of the same layer and order
  private static final java.util.concurrent.atomic.AtomicLong created = new java.util.concurrent.atomic.AtomicLong();
  private final long serial = created.getAndIncrement();

  final EternityfortheDying game;

  public Sprite(EternityfortheDying g, Bitmap b, float x_param, float y_param,
                int layer_param, int order_param, java.lang.String file_name_param ) {
    this.game = g ;
    bitmap = b;
    x = x_param;
    y = y_param;
    layer = layer_param;
    order = order_param;
    fileName = file_name_param;
  }
  public Bitmap getBitmap() {
    return bitmap;
  }
  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }
  @Override
  public int compareTo(Object b) {
    // Example: layer 2 order 5 precedes layer 2 order 3; two sprites of layer 2, order 5 fall back
    // to serial, so a TreeSet keeps both.
    Sprite other = (Sprite) b;
    int comparison = Integer.compare(layer, other.layer);
    if (comparison ==0) {

      // same layer: higher order first, then the older one; never equal but to itself
      comparison = Integer.compare(order, other.order);
      if (comparison > 0)
        comparison = -1;
      else if (comparison < 0)
        comparison = 1;
      else comparison = Long.compare(serial, other.serial);
    }
    return comparison;
  }


  // the sprite changed: the scene is drawn anew
  public void refresh() {
    // Only asks the game to flush its cached screen.
    game.flushCachedScreen();
  }

  public int getLayer() {
    return layer;
  }


  public int getOrder() {
    return order;
  }

  public java.lang.String getFileName() {
    return fileName;
  }


}
