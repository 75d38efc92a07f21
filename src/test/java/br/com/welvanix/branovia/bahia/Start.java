/*
 * Runnable start example and the shared launch helpers. The test launches the manifest's launcher
 * activity against the local server replacement, then loops. settle runs the main looper until an
 * activity of this app is started, and open builds and shows it. When nothing new starts, confirm
 * answers OK to the installed-apps question; the loop stops when there is neither. show prints
 * every visible text of the last screen and of any open dialog, then writes a PNG screenshot.
 * StartupTest, NovaVistoriaTest and ReconhecimentoFacialTest reuse open and confirm.
 */
package br.com.welvanix.branovia.bahia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import host.Phone;
import host.ShadowGoogleApiAvailability;
import server.Server;

/**
 * The start example (README): starts the server replacement, does the phone's part, launches the
 * manifest's launcher activity as the launcher would, follows the screens it opens (answering OK to
 * the installed-apps question, as the user does), and prints what the last one shows; screenshot in
 * target/start.png. Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleApiAvailability.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The finally block stops the server even when a screen fails, so the port is freed for
        // later tests.
        Server server = Server.start();
        try {
            Application app = Phone.prepare();
            Activity shown = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Follows each new activity of this app. When none starts, it answers the
            // installed-apps question if it is showing, and breaks when there is nothing left to
            // do.
            for (;;) {
                Intent next = settle(app);
                if (next != null) {
                    System.out.println("== started: " + next.getComponent().getClassName());
                    shown = open(next);
                } else if (!confirm(app.getString(R.string.msg_permissao_envio_aplicativos))) {
                    break;
                }
            }
            show(shown);
        } finally {
            server.stop();
        }
    }

    private static void show(Activity shown) throws Exception {
        // Only the latest dialog is considered, and it is printed and drawn only while still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
        System.out.println("== activity: " + shown.getClass().getName());
        printTexts(shown.getWindow().getDecorView());
        if (dialogShown) {
            System.out.println("== dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        screenshot(shown, dialogShown ? dialog : null, new File("target/start.png"));
    }

    /** Opens an activity of this app the way the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded directly; an intent without a component, or naming
        // a non-Activity class, fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views are laid out and
        // ready to find.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses OK on the open dialog when it shows this message, as the user does; false when it does not. */
    static boolean confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into the text "null", which never equals a real
        // message string, so a message-less dialog is not confirmed.
        if (dialog == null || !dialog.isShowing() || !message.equals(String.valueOf(shadowOf(dialog).getMessage()))) {
            return false;
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return true;
    }

    /** Runs the main looper until the screen settles or a new activity is started (returned). */
    static Intent settle(Application app) throws InterruptedException {
        // Up to 100 rounds with 50 ms sleeps, about 5 s. Each round drains one started intent.
        // Intents without a component or for another package are consumed and dropped, so they are
        // not returned later.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName())) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void printTexts(View view) {
        // An invisible view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void screenshot(Activity activity, Dialog dialog, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets Bitmap and Canvas draw real pixels, so the PNG shows the
        // laid-out screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            // The dialog is drawn centred over the screen. For example, a 1080-wide root and a
            // 900-wide dialog shift it 90 px right; heights are handled the same way.
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getPath());
    }
}
