/*
 * Hands one bitmap between screens through a one-slot queue: store replaces any held bitmap, and
 * take removes it, returning null when empty.
 */
package hik.common.ebg.scrawl;

import android.graphics.Bitmap;

import java.util.concurrent.ArrayBlockingQueue;

public class BitmapHolder {
  static ArrayBlockingQueue<Bitmap> queue = new ArrayBlockingQueue<>(1);

  public static void store(Bitmap bitmap) {
    if (bitmap != null) {
      queue.clear();
      try {
        queue.put(bitmap);
      } catch (InterruptedException ignored) {
      }
    }
  }

  public static Bitmap take() {
    return queue.poll();
  }
}
