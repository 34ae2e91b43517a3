// Stand-in for the phone: runs the app under Robolectric and plays the device from a terminal. Not part of the app.
package com.mx.cymerex.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.*;
import android.hardware.Camera;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.mx.cymerex.constants.ApiConfig;
import com.mx.cymerex.stub.server.BackendServer;
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import org.junit.Test;
import org.junit.runner.*;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A terminal "phone": runs the app under Robolectric, commands from stdin (tools/device.sh). The class name does
 *  not match *Test, so `mvn test` never runs it. */
@RunWith(DeviceSession.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = JpegYuvImage.class)
public class DeviceSession {
  public static void main(String[] args) throws Exception {
    System.setProperty("java.vm.name", "Dalvik"); // Retrofit/OkHttp 3: callbacks on the main looper
    for (String p : new String[] {"http", "https"}) { // SDK calls to real hosts die on a closed local port;
      System.setProperty(p + ".proxyHost", System.getProperty(p + ".proxyHost", "127.0.0.1")); // 127.* stays direct
      System.setProperty(p + ".proxyPort", System.getProperty(p + ".proxyPort", "9"));
    }
    BackendServer backend = BackendServer.start(Integer.getInteger("device.port", 0)); // on 127.0.0.1; 0: a free port
    System.setProperty("device.baseUrl", backend.baseUrl()); // read inside the sandbox (its own class loader)
    System.getProperties().put("device.sms", (Function<String, String>) backend::lastCode); // the SMS the backend sent
    Result r = new JUnitCore().run(DeviceSession.class);
    r.getFailures().forEach(f -> System.out.println("session failed: " + f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1); // also ends the app's own threads (Timer, OkHttp pools) and the backend
  }

  /** Robolectric's runner, but the manifest's content providers are installed before Application.onCreate, as
   *  Android does at process start (Robolectric has the code for it, switched off by default). */
  public static class Runner extends RobolectricTestRunner {
    public Runner(Class<?> testClass) throws InitializationError { super(testClass); }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrapped) throws Throwable {
      Object env = ((AndroidSandbox) sandbox).getTestEnvironment(); // loaded by the sandbox's class loader
      env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
      super.beforeTest(sandbox, method, bootstrapped);
    }
  }

  /** One activity of the back stack, and what is needed to return its result to its starter. */
  record Entry(ActivityController<? extends Activity> c, int requestCode, Activity caller, boolean[] stopped) {
    Activity a() { return c.get(); }
  }

  /** Another app's screen (camera, gallery, the permission dialog) started for a result by {@code caller}. */
  record Other(Intent intent, Entry caller) {}

  private final List<Entry> stack = new ArrayList<>();
  private final List<Object[]> toasts = new ArrayList<>(); // {text, uptime when it disappears}
  private final Set<Notification> seen = Collections.newSetFromMap(new IdentityHashMap<>()); // notifications reported
  private final List<SurfaceView> surfaces = new ArrayList<>(); // those whose surface exists (shown on screen)
  private Application app;
  private long lastPump;
  private Other other;

  @Test
  public void session() throws Exception {
    app = RuntimeEnvironment.getApplication();
    ApiConfig.baseUrl = System.getProperty("device.baseUrl", ApiConfig.baseUrl);
    String qualifiers = System.getProperty("device.qualifiers", "w360dp-h640dp-xhdpi");
    if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
    Phone.installSettings(app);
    Phone.installPlayStore(app);
    Phone.installCameras();
    BlockingQueue<String> lines = new LinkedBlockingQueue<>();
    Thread reader = new Thread(() -> { // stdin -> queue; end of input means quit
      new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
      lines.add("quit");
    }, "stdin");
    reader.setDaemon(true);
    reader.start();
    say("app " + app.getPackageName() + " (" + app.getClass().getName() + ") ready, backend " + ApiConfig.baseUrl
        + "; 'help' lists commands");
    launch();
    lastPump = System.nanoTime();
    while (true) {
      String line = lines.poll(20, TimeUnit.MILLISECONDS);
      try {
        if (line == null) { pump(); continue; } // no input: the phone keeps running in real time
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        if (System.console() == null) say("> " + line); // echo piped commands into the transcript
        if (line.equals("quit")) break;
        command(line);
        settle();
      } catch (Throwable t) { report(t); }
    }
  }

  private void command(String line) throws Exception {
    if (line.contains("{sms}")) line = line.replace("{sms}", String.valueOf(Phone.sms()));
    String[] w = line.split("\\s+", 3);
    String rest = line.substring(w[0].length()).trim();
    if (other != null && (w[0].equals("tap") || w[0].equals("type"))) { // the dialog or other app has the input
      say(asking() ? "the permission dialog is showing: grant or deny" : "another app is on top: 'picture <file>' or 'back'");
      return;
    }
    switch (w[0]) {
      case "screen" -> screen();
      case "tap" -> tap(rest);
      case "type" -> {
        if (!(find(w[1]) instanceof EditText e)) { say("no EditText " + w[1]); return; }
        e.requestFocus();
        // One setText replaces the whole field, so TextWatchers fire once with the final text. On
        // a device a keyboard inserts characters one at a time and fires them on each keystroke.
        e.setText(w.length > 2 ? w[2] : ""); // TextWatchers fire
        e.setSelection(e.length());
      }
      case "back" -> back();
      case "wait" -> {
        for (long end = System.nanoTime() + Long.parseLong(w[1]) * 1_000_000L; System.nanoTime() < end; pump()) Thread.sleep(10);
      }
      case "shot" -> shot(w[1]);
      case "launch" -> { if (stack.isEmpty()) launch(); else say("already running"); }
      case "grant", "deny" -> answerPermission(w[0].equals("grant"));
      case "picture" -> picture(rest);
      case "frame" -> frames(rest.split("\\s+"));
      case "push" -> Phone.push(app, rest);
      case "token" -> Phone.newToken(app, rest);
      case "notification" -> openNotification();
      case "referrer" -> { Phone.referrer = rest; say("Play now reports install referrer \"" + rest + "\""); }
      case "js" -> js(rest);
      case "network" -> Phone.network(app, w[1].equals("on"));
      case "sms" -> say("newest SMS code to this phone (" + Phone.NUMBER + "): " + Phone.sms());
      case "help" -> say(String.join("\n", "screen | tap <id|text> | type <id> <text> | back | wait <ms> | shot <file.png>",
          "grant | deny                 answer the showing permission request",
          "picture <image file>         answer the open camera or gallery with that image",
          "frame <image file>...        feed camera preview frames to the face camera view",
          "push <title> | <body> [| k=v ...]   push message to the messaging service; token <t>: a new token",
          "notification                 tap the newest notification",
          "referrer <text>              what Play's install-referrer service answers from now on",
          "js <method> [args]           call the shown page's QC bridge method",
          "sms                          the newest code texted to this phone's number ({sms} in a command: that code)",
          "network off|on | launch | quit"));
      default -> say("unknown command: " + w[0]);
    }
  }

  private static void say(String s) { System.out.println(s); System.out.flush(); }

  private static void report(Throwable t) { // an exception out of the app's code: on a phone, a crash
    say("error: " + t);
    StackTraceElement[] st = t.getStackTrace();
    for (int i = 0; i < Math.min(st.length, 8); i++) say("    at " + st[i]);
    if (t.getCause() != null && t.getCause() != t) { say("  caused by:"); report(t.getCause()); }
  }

  // ---- time: run the main looper; follow activity starts and finishes like the OS ------------------
  private void pump() { // advance the looper clock by the real time elapsed and run what is due
    long now = System.nanoTime();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastPump));
    lastPump = now;
    settle();
  }

  private void settle() {
    for (int round = 0; round < 50; round++) {
      shadowOf(Looper.getMainLooper()).idle();
      List<IntentForResult> started = new ArrayList<>(); // Robolectric hands them out newest first
      for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) started.add(0, r);
      shadowOf(app).clearNextStartedActivities();
      boolean changed = !started.isEmpty();
      for (IntentForResult r : started) open(r.intent, r.requestCode);
      Entry finished = stack.stream().filter(e -> e.a().isFinishing()).findFirst().orElse(null);
      if (finished != null) { close(finished); changed = true; } // one a round: closing runs app code that may start more
      if (!changed) break;
    }
    List<Toast> shown = shadowOf(app).getShownToasts();
    for (int i = toasts.size(); i < shown.size(); i++) {
      // Only the newest toast's text can be read here. When several toasts appear between two
      // settles, the earlier ones are reported as "(older toast)", whereas a device shows each
      // one's text.
      String text = i == shown.size() - 1 ? ShadowToast.getTextOfLatestToast() : "(older toast)";
      toasts.add(new Object[] {text, SystemClock.uptimeMillis() + (shown.get(i).getDuration() == Toast.LENGTH_LONG ? 3500 : 2000)});
      say("toast: \"" + text + "\"");
    }
    List<SurfaceView> onScreen = new ArrayList<>(); // a SurfaceView's surface exists while it is on screen
    for (View root : windows()) collect(root, SurfaceView.class, onScreen);
    for (SurfaceView v : new ArrayList<>(surfaces)) {
      if (onScreen.contains(v)) continue;
      surfaces.remove(v);
      for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) cb.surfaceDestroyed(v.getHolder());
    }
    for (SurfaceView v : onScreen) {
      if (surfaces.contains(v)) continue;
      surfaces.add(v);
      for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks()) {
        cb.surfaceCreated(v.getHolder());
        cb.surfaceChanged(v.getHolder(), PixelFormat.RGBX_8888, v.getWidth(), v.getHeight());
      }
    }
    for (StatusBarNotification n : shadowOf(app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
      if (seen.add(n.getNotification())) say("notification: \"" + n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
          + "\" \"" + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
    }
  }

  private Entry top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1); }

  private void launch() {
    Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()); // MAIN/LAUNCHER
    if (i == null) say("no MAIN/LAUNCHER activity in the manifest"); else open(i, -1);
  }

  private void open(Intent intent, int requestCode) {
    Entry caller = top();
    ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
    boolean pauseCaller = caller != null && !caller.stopped()[0];
    if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
      if (requestCode < 0 || caller == null) { say("(opens another app, not played here: " + intent + ")"); return; }
      other = new Other(intent, caller);
      if (pauseCaller) caller.c().pause(); // the permission dialog only pauses; other apps cover the screen
      if (pauseCaller && !asking()) { caller.c().saveInstanceState(new Bundle()).stop(); caller.stopped()[0] = true; }
      say(asking() ? "== permission request " + Arrays.toString(permissions()) + " (request " + requestCode + "): grant or deny"
          : "== another app opened for a result: " + intent + " ('picture <file>' answers, 'back' cancels)");
      return;
    }
    Class<? extends Activity> cls;
    try { cls = Class.forName(ri.activityInfo.name, false, app.getClassLoader()).asSubclass(Activity.class); }
    catch (ClassNotFoundException x) { say("activity class missing: " + ri.activityInfo.name); return; }
    boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0, found = false;
    int mode = ri.activityInfo.launchMode, at = stack.size() - 1;
    while (at >= 0 && (stack.get(at).a().getClass() != cls || stack.get(at).a().isFinishing())) at--;
    boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
    // A singleInstance activity is handled like singleTask within this single back stack: it comes
    // to the front and every activity above it finishes. On Android a singleInstance activity runs
    // alone in its own task, so bringing it forward finishes nothing in the caller's task.
    if (at >= 0 && (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
        || (singleTop && (clearTop || at == stack.size() - 1)))) { // the existing one comes to the front with onNewIntent
      Entry e = stack.get(at);
      for (Entry above : stack.subList(at + 1, stack.size())) above.a().finish();
      if (pauseCaller && caller == e) e.c().pause();
      e.c().newIntent(new Intent(intent).setComponent(new ComponentName(app, cls)));
      if (pauseCaller && caller == e) e.c().resume().topActivityResumed(true);
      say("== " + cls.getSimpleName() + " got a new intent" + (at < stack.size() - 1 ? "; the activities above it finish" : ""));
      return;
    }
    for (Entry e : stack) {
      found |= e.a().getClass() == cls;
      if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || (clearTop && found)) e.a().finish();
    }
    Activity resultTo = caller == null ? null : caller.a();
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0 && caller != null && caller.requestCode() >= 0) {
      requestCode = caller.requestCode(); // the caller hands its result target on and answers nobody itself
      resultTo = caller.caller();
      stack.set(stack.indexOf(caller), new Entry(caller.c(), -1, null, caller.stopped()));
    }
    if (pauseCaller) caller.c().pause();
    var c = Robolectric.buildActivity(cls, new Intent(intent).setComponent(new ComponentName(app, cls)));
    if (requestCode >= 0 && resultTo != null) shadowOf(c.get()).setCallingActivity(resultTo.getComponentName());
    c.setup();
    if (pauseCaller) { caller.c().saveInstanceState(new Bundle()).stop(); caller.stopped()[0] = true; }
    stack.add(new Entry(c, requestCode, resultTo, new boolean[1]));
    say("== started " + cls.getSimpleName() + (requestCode >= 0 ? " for result (request " + requestCode + ")" : ""));
  }

  private void close(Entry e) {
    boolean wasTop = e == top();
    stack.remove(e);
    if (wasTop) e.c().pause();
    Entry prev = top();
    if (wasTop && prev != null && prev.stopped()[0]) { prev.c().restart(); prev.stopped()[0] = false; } // onRestart, onStart
    if (e.requestCode() >= 0 && e.caller() != null && !e.caller().isFinishing() && !e.caller().isDestroyed()) {
      shadowOf(e.caller()).callOnActivityResult(e.requestCode(), shadowOf(e.a()).getResultCode(), shadowOf(e.a()).getResultIntent());
    }
    if (wasTop && prev != null) prev.c().resume().topActivityResumed(true);
    if (!e.stopped()[0]) e.c().stop();
    e.c().destroy();
    say("== finished " + e.a().getClass().getSimpleName()
        + (!wasTop ? "" : prev != null ? ", back to " + prev.a().getClass().getSimpleName() : "; app closed (home screen)"));
  }

  private void back() {
    if (asking()) { answerPermission(false); return; } // back on the permission dialog denies
    if (other != null) { answerOther(Activity.RESULT_CANCELED, null); return; }
    List<View> wins = windows(); // the topmost window gets the key, as on a device
    if (wins.isEmpty()) { say("(home screen)"); return; }
    View root = wins.get(wins.size() - 1);
    // The back key goes only to the root view of the topmost window. A device routes it through
    // the window's focused view and the input system, so a handler registered elsewhere may react
    // differently.
    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  // ---- the phone's parts that answer the app: permission dialog, camera/gallery, notifications, camera frames, pages
  private boolean asking() { return other != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(other.intent().getAction()); }

  private String[] permissions() { return other.intent().getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES); }

  /** The system's permission dialog answers through the activity result, as on Android. */
  private void answerPermission(boolean grant) {
    if (!asking()) { say("no permission request is showing"); return; }
    String[] p = permissions();
    int[] results = new int[p.length];
    // Every requested permission gets the same answer at once. Android's dialog asks for each
    // permission group in turn, so the user can grant some and deny others, which this command
    // cannot produce.
    Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    if (grant) shadowOf(app).grantPermissions(p); else shadowOf(app).denyPermissions(p);
    answerOther(Activity.RESULT_OK, new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, p).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
  }

  /** The camera app writes the image to EXTRA_OUTPUT (or returns a thumbnail); a gallery or file picker returns its uri. */
  private void picture(String file) throws IOException {
    if (other == null || asking()) { say("no camera or gallery is open"); return; }
    byte[] bytes = Files.readAllBytes(new File(file).toPath());
    Intent data = null;
    if (MediaStore.ACTION_IMAGE_CAPTURE.equals(other.intent().getAction())) {
      Uri out = other.intent().getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
      // With no EXTRA_OUTPUT, the whole image file is decoded and returned as the "data" bitmap at
      // full size. A real camera app returns only a small thumbnail there.
      if (out == null) data = new Intent().putExtra("data", BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
      else try (OutputStream o = app.getContentResolver().openOutputStream(out)) { o.write(bytes); }
    } else data = new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile()));
    answerOther(Activity.RESULT_OK, data);
  }

  private void answerOther(int resultCode, Intent data) { // back from the other app: onRestart, onStart, result, onResume
    Entry e = other.caller();
    Intent request = other.intent();
    other = null;
    if (e.stopped()[0]) { e.c().restart(); e.stopped()[0] = false; }
    if (!e.a().isFinishing() && !e.a().isDestroyed()) shadowOf(e.a()).receiveResult(request, resultCode, data);
    e.c().resume().topActivityResumed(true);
    say("== back to " + e.a().getClass().getSimpleName());
  }

  private void openNotification() throws Exception { // tap the newest notification: its PendingIntent is sent
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    StatusBarNotification[] all = nm.getActiveNotifications();
    if (all.length == 0) { say("no notification"); return; }
    StatusBarNotification n = all[all.length - 1];
    if ((n.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(n.getTag(), n.getId());
    if (n.getNotification().contentIntent == null) return;
    n.getNotification().contentIntent.send();
    for (IntentForResult r; (r = shadowOf(app).getNextStartedActivityForResult()) != null; ) open(r.intent, -1); // no result target
  }

  /** The open camera sends each image as one preview frame (15 a second) to the preview callback it was given. */
  private void frames(String[] files) throws Exception {
    Camera camera = null;
    List<SurfaceView> views = new ArrayList<>();
    for (View root : windows()) collect(root, SurfaceView.class, views);
    for (SurfaceView v : views) { // the camera a shown preview view holds
      for (Field f : v.getClass().getDeclaredFields()) {
        if (f.getType() != Camera.class) continue;
        f.setAccessible(true);
        if (f.get(Modifier.isStatic(f.getModifiers()) ? null : v) instanceof Camera c) camera = c;
      }
    }
    for (String file : files) {
      if (camera == null || !shadowOf(camera).isPreviewing()) { say("no camera preview is running"); return; }
      shadowOf(camera).invokePreviewCallback(Phone.frame(file, camera, ShadowCamera.getLastOpenedCameraId()));
      Thread.sleep(66);
      pump();
    }
  }

  /** Calls a method of the shown page's "QC" JavaScript bridge, on its own thread as Android's JavaBridge does. */
  private void js(String line) throws Exception {
    String[] w = line.split("\\s+", 2);
    List<WebView> pages = new ArrayList<>();
    for (View root : windows()) collect(root, WebView.class, pages);
    WebView web = pages.isEmpty() ? null : pages.get(pages.size() - 1);
    Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface("QC");
    if (bridge == null) { say("no page with the QC bridge is showing"); return; }
    for (Method m : bridge.getClass().getMethods()) {
      if (!m.getName().equals(w[0]) || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
      Object[] args = Arrays.copyOf(m.getParameterCount() == 0 || w.length < 2 ? new Object[0]
          : w[1].split("\\s+", m.getParameterCount()), m.getParameterCount()); // missing arguments arrive as null
      m.setAccessible(true); // Android's bridge calls it whatever the class's access
      Throwable[] failed = new Throwable[1];
      Thread t = new Thread(() -> { try { m.invoke(bridge, args); } catch (Throwable x) { failed[0] = x; } }, "JavaBridge");
      t.start();
      t.join();
      if (failed[0] != null) report(failed[0]);
      return;
    }
    say("QC has no method " + w[0]);
  }

  private static <T extends View> void collect(View v, Class<T> type, List<T> out) { // shown views of a type
    if (!v.isShown()) return;
    if (type.isInstance(v)) out.add(type.cast(v));
    for (int i = 0; v instanceof ViewGroup g && i < g.getChildCount(); i++) collect(g.getChildAt(i), type, out);
  }

  // ---- windows: the top activity's decor view, then its dialogs and popups (WindowManagerGlobal) -----
  private List<View> windows() {
    List<View> out = new ArrayList<>();
    if (top() == null || (other != null && !asking())) return out;
    Activity a = top().a();
    out.add(a.getWindow().getDecorView());
    for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
      Context c = root.getContext();
      while (c instanceof ContextWrapper w && !(c instanceof Activity)) c = w.getBaseContext();
      if (c == a && root != out.get(0) && root.getVisibility() == View.VISIBLE) out.add(root);
    }
    return out;
  }

  private void screen() {
    if (other != null && !asking()) { say("another app is on top: " + other.intent() + " ('picture <file>' answers, 'back' cancels)"); return; }
    if (top() == null) { say("(home screen; 'launch' starts the app)"); return; }
    Activity a = top().a();
    String names = String.join(" ", stack.stream().map(e -> e.a().getClass().getSimpleName()).toList());
    say("activity: " + a.getClass().getName() + "  title=\"" + a.getTitle() + "\"  stack: " + names);
    for (View root : windows()) {
      if (root != a.getWindow().getDecorView()) {
        String kind = root.getClass().getSimpleName(); // PopupDecorView for a PopupWindow
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.getWindow().peekDecorView() == root) kind = "dialog " + d.getClass().getName();
        say("window: " + kind);
      }
      View content = root.findViewById(android.R.id.content);
      dump(content != null ? content : root, "  ");
    }
    for (Object[] t : toasts) if (SystemClock.uptimeMillis() < (long) t[1]) say("toast: \"" + t[0] + "\"");
    if (asking()) say("permission dialog: " + Arrays.toString(permissions()) + " (grant or deny)");
  }

  private void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    String id = idName(v);
    StringBuilder s = new StringBuilder();
    if (v instanceof TextView tv) {
      s.append(" \"").append(tv.getText()).append('"');
      if (tv.getText().length() == 0 && tv.getHint() != null) s.append(" hint=\"").append(tv.getHint()).append('"');
    } else if (v.getContentDescription() != null) s.append(" desc=\"").append(v.getContentDescription()).append('"');
    if (v instanceof WebView w) s.append(" url=").append(shadowOf(w).getLastLoadedUrl());
    if (v instanceof Checkable ch) s.append(ch.isChecked() ? " [x]" : " [ ]");
    if (!v.isEnabled()) s.append(" (disabled)");
    if (v.isClickable() && !(v instanceof Button)) s.append(" (clickable)");
    boolean show = id != null || s.length() > 0 || !(v instanceof ViewGroup); // skip anonymous layouts
    if (show) say(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + s);
    if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), show ? indent + "  " : indent);
  }

  private static String idName(View v) {
    if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null; // none, or View.generateViewId()
    try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return null; }
  }

  /** The topmost shown view whose id name, text or content description is {@code key}. */
  private View find(String key) {
    List<View> wins = windows();
    View hit = null;
    for (int i = wins.size() - 1; i >= 0 && hit == null; i--) hit = find(wins.get(i), key);
    return hit;
  }

  private static View find(View v, String key) {
    if (!v.isShown()) return null;
    if (key.equals(idName(v)) || (v instanceof TextView tv && key.contentEquals(tv.getText()))
        || key.equals(String.valueOf(v.getContentDescription()))) return v;
    View hit = null;
    for (int i = v instanceof ViewGroup g ? g.getChildCount() - 1 : -1; i >= 0 && hit == null; i--) hit = find(((ViewGroup) v).getChildAt(i), key);
    return hit;
  }

  private void tap(String key) {
    View v = find(key);
    if (v == null && tapLink(key)) return;
    if (v == null) { say("nothing shown matches \"" + key + "\""); return; }
    for (View c = v; c != null; c = c.getParent() instanceof View p ? p : null) { // nearest clickable ancestor
      if (!c.isEnabled()) { say("(disabled, nothing happens)"); return; }
      if (c.isClickable()) { c.performClick(); return; }
      if (c.getParent() instanceof AdapterView<?> list) { // ListView / Spinner / popup menu rows
        int pos = list.getPositionForView(c);
        list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
        return;
      }
    }
    v.performClick();
  }

  /** A finger on a link: the ClickableSpan whose text is {@code key}, in the topmost shown text that has one. */
  private boolean tapLink(String key) {
    List<View> wins = windows();
    for (int i = wins.size() - 1; i >= 0; i--) {
      List<TextView> texts = new ArrayList<>();
      collect(wins.get(i), TextView.class, texts);
      for (TextView tv : texts) {
        if (!(tv.getText() instanceof Spanned s)) continue;
        for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
          if (!key.equals(s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)).toString().trim())) continue;
          link.onClick(tv);
          return true;
        }
      }
    }
    return false;
  }

  private void shot(String file) throws IOException {
    List<View> wins = windows();
    if (wins.isEmpty()) { say(other != null ? "(another app is on top)" : "(home screen, nothing to draw)"); return; }
    View base = wins.get(0);
    Bitmap bmp = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    for (View root : wins) {
      canvas.save();
      if (root != base && root.getLayoutParams() instanceof WindowManager.LayoutParams lp) { // dialog or popup
        if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
        boolean cx = (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        boolean cy = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
        boolean bottom = (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        // Only centred, bottom and x/y placement are reproduced. Other gravity bits, window
        // animations, system bars and insets that a device's window manager applies are ignored,
        // so dialogs and popups can sit somewhat differently in the screenshot than on a phone.
        canvas.translate(cx ? (base.getWidth() - root.getWidth()) / 2f : lp.x,
            cy ? (base.getHeight() - root.getHeight()) / 2f : bottom ? base.getHeight() - root.getHeight() - lp.y : lp.y);
      }
      root.jumpDrawablesToCurrentState(); // finish drawable state animations (e.g. the CheckBox tick)
      root.draw(canvas);
      canvas.restore();
    }
    try (FileOutputStream out = new FileOutputStream(file)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
    say("saved " + file + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
  }
}
