/*
 * Reads a packaged resource found by name into a byte array, returning null when the name isn't
 * found or reading throws IOException. readRawResource looks under type raw and readResource under
 * a given type. Both open the resource with openRawResource and copy it through readAll.
 */
package ltd.pte.wavea.eternityforthedying;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RawResourceReader {
    public static byte[] readRawResource(Context context, String name) {
        byte[] data = null;
        Resources resources = context.getResources();
        try {
        	int identifier = context.getResources().getIdentifier(name, "raw", context.getPackageName());
			// getIdentifier returns 0 for an unknown name, which skips the read and leaves null.
			if(identifier != 0) {
				InputStream stream = resources.openRawResource(identifier);
				data = readAll(stream);
				stream.close();
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}
		
		return data;
	}

  public static byte[] readResource(Context context, String name, String type) {
      byte[] data = null;
      Resources resources = context.getResources();
      try {
        int identifier = context.getResources().getIdentifier(name, type, context.getPackageName());
        if(identifier != 0) {
          InputStream stream = resources.openRawResource(identifier);
          data = readAll(stream);
          stream.close();
        }
      }
      catch(IOException e) {
        e.printStackTrace();
      }

    return data;
  }

  /** The stream read to its end. */
  private static byte[] readAll(InputStream stream) throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    byte[] chunk = new byte[4096];
    // Copies up to 4096 bytes per read until read returns -1: a 10000-byte resource takes reads of
    // 4096, 4096 and 1808.
    for (int count; (count = stream.read(chunk)) != -1; ) buffer.write(chunk, 0, count);
    return buffer.toByteArray();
  }
}
