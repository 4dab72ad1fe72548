package ralrenix.neelaganda.com.ralrenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

/** Runs each test against a fresh API stand-in, and starts screens the way Android does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected ApiServer api;
    /** The last activity started, which follows it when it is recreated. */
    static ActivityController<? extends Activity> controller;

    @Before
    public void startApi() throws Exception {
        api = new ApiServer(0);
        System.setProperty("ralrenix.api", api.start());
        // The user has answered the entry screen's phone-state prompt with yes.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopApi() {
        api.stop();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher activity that the manifest names, started from its launch intent. */
    static Activity launch() throws Exception {
        Intent main = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(main);
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    /** The activity that the app asked for last, once it has asked. */
    static Activity next() throws Exception {
        await(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return start(shadowOf(app()).getNextStartedActivity());
    }

    /** Runs the main thread until the condition holds, while replies come in. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Picks the item with this id from the popup menu on the screen, as a tap on it does. */
    static void pickFromPopup(int itemId) throws InterruptedException {
        await(() -> true);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        ListView list = find(windows.getRootView(names[names.length - 1]), ListView.class);
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                list.performItemClick(list.getChildAt(i), i, itemId);
            }
        }
        await(() -> true);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The login screen, reached from the entry screen, with the fields typed in and sent. */
    static Activity loginScreen(String nationalId, String password) throws Exception {
        launch().findViewById(R.id.loginbut).performClick();
        Activity login = next();
        ((EditText) login.findViewById(R.id.username)).setText(nationalId);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Logs in through the entry and login screens; returns the main screen. */
    static Activity loginAs(String nationalId, String password) throws Exception {
        loginScreen(nationalId, password);
        return next();
    }

    /** Picks an item of the main screen's drawer, as a tap on it does. */
    static void pickFromDrawer(Activity main, int itemId) throws InterruptedException {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        await(() -> true);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the screen frame by frame for half a second, so that its animations run to their end. */
    static void animate(Activity screen) {
        for (int frame = 0; frame < 30; frame++) {
            Launch.draw(screen.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Types the text into the field of the dialog on the screen and presses its positive button. */
    static void answerDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
