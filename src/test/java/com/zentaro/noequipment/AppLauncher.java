/*
 * launch() resolves the launcher activity through the package manager and starts it. It then
 * follows up to five further started activities, each through start(), which sets up the activity,
 * idles the looper and answers a waiting TextToSpeech init. The final activity's decor view, and
 * the latest dialog if it is still showing, are printed as a tree and drawn into one bitmap saved
 * as PNG. main() runs the same test outside Maven and sets the exit code from the result.
 */
package com.zentaro.noequipment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The start: runs the app's launcher activity in Robolectric (its host here) as a device would
 * start it, prints the visible view tree and saves a PNG of the screen under target/screenshots.
 * It does the host's part only: it idles the main looper, answers a TextToSpeech engine's onInit
 * with SUCCESS, and follows each activity the app starts next.
 *
 * <p>Not picked up by the default test run (its name does not end in Test). Run it with
 * {@code mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
  @Test
  public void launch() throws Exception {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
        .queryIntentActivities(launcher, PackageManager.MATCH_ALL);
    // Takes the first match; an empty result, meaning no launcher activity, throws
    // IndexOutOfBoundsException here.
    String name = found.get(0).activityInfo.name;
    System.out.println("Launcher activity: " + name);
    Class<?> cls;
    try {
      // Loading by name lets the manifest choose the class; a missing class becomes an
      // AssertionError with a hint instead of a bare ClassNotFoundException.
      cls = Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new AssertionError("The launcher activity " + name + " is not built yet (see the pom's excludes).");
    }
    Intent intent = launcher.setClassName(RuntimeEnvironment.getApplication(), name);
    Activity activity = start(cls, intent);
    // follow the activities the app starts next, as the host would
    for (int i = 0; i < 5; i++) {
      // getNextStartedActivity consumes the recorded intent; a null intent or one without a
      // component ends the chain, and five hops is the cap.
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next == null || next.getComponent() == null) break;
      System.out.println("Started next: " + next.getComponent().getClassName());
      activity = start(Class.forName(next.getComponent().getClassName()), next);
    }

    View decor = activity.getWindow().getDecorView();
    dump(decor, "");
    // Only the most recently created dialog is considered; any earlier one still showing is
    // neither printed nor drawn.
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("Dialog:");
      dump(dialog.getWindow().getDecorView(), "  ");
    }
    // The decor is sized by setup's layout at the configured qualifiers; w360dp-h640dp at xhdpi
    // (2x) is expected to give 720x1280 px.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    if (dialog != null && dialog.isShowing()) {
      View dv = dialog.getWindow().getDecorView();
      // Centres the dialog over the screen by shifting the canvas by half of each size difference;
      // for example, a 600 px wide dialog on 720 px starts at x 60.
      canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
      dv.draw(canvas);
    }
    // The directory can be changed with the screenshot.dir system property; the file is named
    // after the final activity's class, so a rerun overwrites it.
    File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), activity.getClass().getSimpleName() + ".png");
    out.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
  }

  @SuppressWarnings("unchecked")
  private static Activity start(Class<?> cls, Intent intent) {
    Activity activity = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
    idle();
    // Only the most recent TextToSpeech is answered; it gets SUCCESS as an engine would send, and
    // the looper is idled again to run what that posts.
    TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    if (tts != null && shadowOf(tts).getOnInitListener() != null) {
      shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
      idle();
    }
    return activity;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void dump(View v, String indent) {
    // A view that isn't VISIBLE is skipped together with its whole subtree.
    if (v.getVisibility() != View.VISIBLE) return;
    // Views with no id or a negative id print none; the others get a name from safeName.
    String id = v.getId() == View.NO_ID || v.getId() < 0 ? "" : " #" + safeName(v);
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getSimpleName() + id + text
        + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }

  private static String safeName(View v) {
    try {
      return v.getResources().getResourceEntryName(v.getId());
    } catch (RuntimeException e) {
      // An id without a resource entry, such as one set in code, makes getResourceEntryName throw
      // Resources.NotFoundException, so the hex id is printed instead.
      return Integer.toHexString(v.getId());
    }
  }

  public static void main(String[] args) {
    // Turns off Robolectric's preinstrumented android jars for this direct run, before JUnit
    // starts the test.
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result r = JUnitCore.runClasses(AppLauncher.class);
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }
}
