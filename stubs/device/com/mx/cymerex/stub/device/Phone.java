// Stand-in for the phone's own parts the app talks to (Play's referrer service, push delivery, the network). Not part of the app.
package com.mx.cymerex.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;

final class Phone {
  /** This phone's own number: texts the backend sends to it arrive here. */
  static final String NUMBER = System.getProperty("device.phone", "5512345678");
  /** What Play reports as the install referrer (a store install without a campaign reports "organic"). */
  static String referrer = System.getProperty("device.referrer", "utm_source=google-play&utm_medium=organic");
  private static final long INSTALLED = System.currentTimeMillis() / 1000;
  private static NetworkInfo connection; // the connection 'network off' took away
  private static String directHosts;

  /** The code in the newest text the backend stand-in sent to this phone (shared by main() outside the sandbox). */
  @SuppressWarnings("unchecked")
  static String sms() {
    return ((Function<String, String>) System.getProperties().get("device.sms")).apply(NUMBER);
  }

  /** Settings a phone has and Robolectric's start without: the phone's own id (Settings.Secure.ANDROID_ID; Android
   *  answers Settings.System reads of it from the secure table, Robolectric does not, so it goes in both) and
   *  auto-rotate (off, as phones ship). */
  static void installSettings(Application app) {
    String id = System.getProperty("device.androidId", "5f3c9a7e1b2d4c68");
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
  }

  /** Play Store with its install-referrer service, which InstallReferrerClient binds to. */
  static void installPlayStore(Application app) {
    PackageInfo play = new PackageInfo();
    play.packageName = "com.android.vending";
    play.versionCode = 83_000_000; // the client wants 8.3.73 or later
    play.applicationInfo = new ApplicationInfo();
    play.applicationInfo.packageName = play.packageName;
    shadowOf(app.getPackageManager()).installPackage(play);
    ComponentName service = new ComponentName(play.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
    shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
    shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
    shadowOf(app).setComponentNameAndServiceForBindService(service, new PlayReferrer());
  }

  private static final class PlayReferrer extends IGetInstallReferrerService.Stub {
    PlayReferrer() { attachInterface(this, IGetInstallReferrerService.class.getName()); } // same-process binder

    @Override
    public Bundle c(Bundle request) { // getInstallReferrer(package_name)
      Bundle b = new Bundle();
      b.putString("install_referrer", referrer);
      b.putLong("referrer_click_timestamp_seconds", INSTALLED);
      b.putLong("install_begin_timestamp_seconds", INSTALLED);
      b.putBoolean("google_play_instant", false);
      return b;
    }
  }

  /** Camera 0 faces back, camera 1 front; mounted as on most phones (Robolectric's setDisplayOrientation overwrites
   *  the orientation it reports later, so frame() keeps its own copy). */
  private static final int[] MOUNTED = {90, 270};

  static void installCameras() {
    for (int id = 0; id < 2; id++) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
      info.orientation = MOUNTED[id];
      ShadowCamera.addCameraInfo(id, info);
    }
  }

  /** The NV21 preview frame the camera delivers when it looks at the (upright) picture in the file. */
  static byte[] frame(String file, Camera camera, int cameraId) {
    Camera.Size size = camera.getParameters().getPreviewSize();
    int turn = MOUNTED[cameraId];
    boolean turned = turn % 180 != 0;
    Bitmap picture = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file), turned ? size.height : size.width,
        turned ? size.width : size.height, true);
    int w = size.width, h = size.height, pw = picture.getWidth();
    int[] pic = new int[pw * picture.getHeight()];
    picture.getPixels(pic, 0, pw, 0, 0, pw, picture.getHeight());
    byte[] nv21 = new byte[w * h * 3 / 2]; // Y plane, then V/U pairs for each 2x2 block
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) { // the sensor sees the picture turned back by the mounting angle (a front camera mirrors)
        int ux = turn == 90 ? h - 1 - y : turn == 180 ? w - 1 - x : turn == 270 ? y : x;
        int uy = turn == 90 ? x : turn == 180 ? h - 1 - y : turn == 270 ? w - 1 - x : y;
        int c = pic[uy * pw + (cameraId == 1 ? pw - 1 - ux : ux)];
        int red = (c >> 16) & 0xFF, green = (c >> 8) & 0xFF, blue = c & 0xFF;
        nv21[y * w + x] = (byte) Math.max(0, Math.min(255, (66 * red + 129 * green + 25 * blue + 128 >> 8) + 16));
        if (y % 2 == 0 && x % 2 == 0) {
          int uv = w * h + (y / 2) * w + x;
          nv21[uv] = (byte) Math.max(0, Math.min(255, (112 * red - 94 * green - 18 * blue + 128 >> 8) + 128));
          nv21[uv + 1] = (byte) Math.max(0, Math.min(255, (-38 * red - 74 * green + 112 * blue + 128 >> 8) + 128));
        }
      }
    }
    return nv21;
  }

  /** "title | body [| key=value ...]": a notification message (and data), as FCM delivers it to the app's service. */
  static void push(Application app, String spec) throws Exception {
    String[] p = spec.split("\\s*\\|\\s*", 3);
    Bundle b = new Bundle();
    b.putString("from", "device-stand-in");
    b.putString("google.message_id", "0:" + System.currentTimeMillis());
    b.putLong("google.sent_time", System.currentTimeMillis());
    if (!p[0].isEmpty() || (p.length > 1 && !p[1].isEmpty())) { // an empty title and body make a data-only message
      b.putString("gcm.n.e", "1");
      b.putString("gcm.n.title", p[0]);
      if (p.length > 1) b.putString("gcm.n.body", p[1]);
    }
    for (String kv : p.length > 2 ? p[2].split("\\s+") : new String[0]) b.putString(kv.split("=", 2)[0], kv.contains("=") ? kv.split("=", 2)[1] : "");
    RemoteMessage message = new RemoteMessage(b);
    messaging(app, s -> s.onMessageReceived(message));
  }

  static void newToken(Application app, String token) throws Exception {
    messaging(app, s -> s.onNewToken(token));
  }

  /** Builds the manifest's messaging service and calls it on a worker thread, as the FCM SDK does. */
  private static void messaging(Application app, Consumer<FirebaseMessagingService> call) throws Exception {
    Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
    List<ResolveInfo> found = app.getPackageManager().queryIntentServices(event, 0);
    if (found.isEmpty()) { System.out.println("no messaging service in the manifest"); return; }
    Class<? extends Service> cls = Class.forName(found.get(0).serviceInfo.name, false, app.getClassLoader()).asSubclass(Service.class);
    ServiceController<? extends Service> service = Robolectric.buildService(cls, event).create();
    Thread worker = new Thread(() -> call.accept((FirebaseMessagingService) service.get()), "Firebase-Messaging-Intent-Handle");
    worker.start();
    worker.join();
    service.destroy();
  }

  /** Off: no active connection, and the app's HTTP calls (also to the local backend) fail. On: as before. */
  static void network(Application app, boolean on) {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    if (on == (cm.getActiveNetworkInfo() != null)) { System.out.println("network is already " + (on ? "on" : "off")); return; }
    Network lost = cm.getActiveNetwork();
    if (!on) {
      connection = cm.getActiveNetworkInfo();
      directHosts = System.getProperty("http.nonProxyHosts");
      System.setProperty("http.nonProxyHosts", ""); // empty: 127.* goes to the dead proxy too
    } else if (directHosts == null) System.clearProperty("http.nonProxyHosts");
    else System.setProperty("http.nonProxyHosts", directHosts);
    shadowOf(cm).setActiveNetworkInfo(on ? connection : null);
    for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
      if (on) cb.onAvailable(cm.getActiveNetwork()); else cb.onLost(lost);
    }
    System.out.println("network " + (on ? "on" : "off"));
  }

  private Phone() {}
}
