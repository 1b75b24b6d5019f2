package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The Android system's part, under Robolectric: it starts the app's server replacement and points
 * the app's own URLs at it (http.proxyHost/http.proxyPort), launches the launcher activity, starts
 * each activity and service that the app asks for, and keeps the main looper running.
 */
public class Host {
    public final AppServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    /** The app's activities, in the order they were started. */
    public final List<Activity> activities = new ArrayList<Activity>();
    /** Intents for screens outside the app, such as a web page. */
    public final List<Intent> outside = new ArrayList<Intent>();
    private final List<Activity> shown = new ArrayList<Activity>();
    private int startId;

    public Host() throws Exception {
        server = new AppServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    public Activity launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        // A touch screen: the window is in touch mode, as after a finger's first touch.
        activity.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        activities.add(activity);
        return activity;
    }

    /** The activity started last. */
    public Activity top() {
        return activities.get(activities.size() - 1);
    }

    /** Keeps the main looper running in real time until done, or for at most ms. */
    public boolean runUntil(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    start(intent);
                } else {
                    System.out.println("outside the app: " + intent);
                    outside.add(intent);
                }
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                Robolectric.buildService(type, intent).create().startCommand(0, ++startId);
            }
            for (Activity activity : activities) {
                if (activity.isFinishing() && !shown.contains(activity)) {
                    show(activity);
                }
            }
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return done.getAsBoolean();
            }
            Thread.sleep(25);
        }
    }

    /** Shows what is on screen now: each activity not yet shown, and the dialog shown last. */
    public void showAll() throws Exception {
        for (Activity activity : activities) {
            if (!shown.contains(activity)) {
                show(activity);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
        }
    }

    private void show(Activity activity) throws Exception {
        shown.add(activity);
        save(activity.getWindow().getDecorView(), shown.size() + "-" + activity.getClass().getSimpleName());
    }

    /** Prints the visible texts of a screen and saves its screenshot under target/. */
    private static void save(View root, String name) throws Exception {
        System.out.println("== " + name + ": " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts shown in the view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        texts(view, texts);
        return texts;
    }

    private static void texts(View view, List<String> texts) {
        if (view.isShown()) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
