// Stand-in for the phone's JPEG encoder of camera frames (android.graphics.YuvImage.compressToJpeg), which Robolectric's
// native graphics lack. Registered for DeviceSession only. Not part of the app.
package com.mx.cymerex.stub.device;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class JpegYuvImage {
  @RealObject private YuvImage image;

  /** Turns the NV21 pixels of the rect into ARGB (BT.601) and writes them as a JPEG. */
  @Implementation
  protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
    if (image.getYuvFormat() != ImageFormat.NV21) return false;
    byte[] yuv = image.getYuvData();
    int w = image.getWidth(), h = image.getHeight(), rw = rect.width(), rh = rect.height();
    int[] argb = new int[rw * rh];
    for (int y = 0; y < rh; y++) {
      for (int x = 0; x < rw; x++) {
        int px = rect.left + x, py = rect.top + y, uv = w * h + (py / 2) * w + (px & ~1);
        int c = (yuv[py * w + px] & 0xFF) - 16, v = (yuv[uv] & 0xFF) - 128, u = (yuv[uv + 1] & 0xFF) - 128;
        int r = (298 * c + 409 * v + 128) >> 8, g = (298 * c - 100 * u - 208 * v + 128) >> 8, b = (298 * c + 516 * u + 128) >> 8;
        argb[y * rw + x] = 0xFF000000 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
      }
    }
    return Bitmap.createBitmap(argb, rw, rh, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, stream);
  }

  private static int clamp(int c) { return Math.max(0, Math.min(255, c)); }
}
