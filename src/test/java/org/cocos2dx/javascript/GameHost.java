package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.network.GuestRegisterRequest;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SdkServer;

/**
 * Plays Android's part for the game under Robolectric: starts AppActivity as the launcher would,
 * launches the activities the app starts, finishes them, lets the main looper and the clock run,
 * and plays the game's and the player's part (calls into TcObject, clicks, typing, back, shots).
 * Prints each script the game receives, each activity and dialog that opens and each toast.
 */
public class GameHost {

    /** Thrown in place of ending the process, so that a run sees System.exit. */
    public static class ExitException extends SecurityException {
        public final int status;

        ExitException(int status) {
            super("exit(" + status + ")");
            this.status = status;
        }
    }

    public static volatile Integer exitStatus;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final List<Dialog> seenDialogs = new ArrayList<>();
    private final List<View> seenWindows = new ArrayList<>();
    private int seenToasts;
    private ShadowActivity.PermissionsRequest lastPermissions;
    private int seenScripts = Cocos2dxJavascriptJavaBridge.getScripts().size();

    static {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Only the app's own calls are caught; the test runner still ends its JVM.
                StackTraceElement[] stack = new Throwable().getStackTrace();
                for (int i = 0; i < stack.length - 1; i++) {
                    if (stack[i].getClassName().equals("java.lang.System") && stack[i].getMethodName().equals("exit")) {
                        String caller = stack[i + 1].getClassName();
                        if (caller.startsWith("org.cocos2dx.") || caller.startsWith("com.galvolin.") || caller.startsWith("com.fenterex.")) {
                            exitStatus = status;
                            System.out.println("[exit] " + status);
                            throw new ExitException(status);
                        }
                    }
                }
            }
        });
    }

    /** Starts the server stand-in on the port and with the app key that the app's config names. */
    public static SdkServer startServer() throws IOException {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/assets/GalvolinSDK.xml")), StandardCharsets.UTF_8);
        Matcher port = Pattern.compile("hostAddress=\"[^\"]*:(\\d+)\"").matcher(xml);
        Matcher key = Pattern.compile("appKey=\"([^\"]*)\"").matcher(xml);
        if (!port.find() || !key.find()) {
            throw new IOException("GalvolinSDK.xml names no hostAddress port or appKey");
        }
        SdkServer server = new SdkServer(Integer.parseInt(port.group(1)), key.group(1));
        server.start();
        return server;
    }

    /** Starts the game's activity as the launcher does, then lets the app settle. */
    public AppActivity start() {
        exitStatus = null;
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
        // TcObject reads AppActivity.appActivity once; a JVM that runs several games points it anew.
        TcObject.appActivity = c.get();
        stack.add(c);
        System.out.println("[activity] " + AppActivity.class.getName());
        settle();
        return c.get();
    }

    /** Starts the game's activity, the game calls init and the player agrees to the privacy terms. */
    public void startAndInit() throws Exception {
        start();
        call("init", null);
        click("gg_button_agree");
    }

    /** Logs a guest in through the calls that the login stage's guest button makes; the request runs on its own. */
    public void loginGuest() {
        new GuestRegisterRequest() {
            @Override
            protected void onGuestRegisterSuccess(String userId, String token, String displayName, boolean isNewUser) {
                GalvolinController.getInstance().notifyGuestLoginSuccess(userId, token, displayName);
            }

            @Override
            protected void onGuestRegisterFailed(int code, String msg) {
                throw new AssertionError(msg);
            }
        }.connect();
    }

    /**
     * Starts the app as Android's launcher does: the activity the manifest names for MAIN/LAUNCHER
     * (the splash screen, which then opens the game's activity), then lets the app settle.
     */
    public Activity launch() throws ClassNotFoundException {
        exitStatus = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        createProviders();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("[activity] " + cls.getName());
        settle();
        TcObject.appActivity = AppActivity.appActivity;
        return top();
    }

    /** Android creates the app's providers (androidx-startup) before its first activity; Robolectric only when asked. */
    public static void createProviders() {
        Robolectric.setupContentProvider(InitializationProvider.class,
                RuntimeEnvironment.getApplication().getPackageName() + ".androidx-startup");
    }

    /** Calls a static method of TcObject as the game's JavaScript does. */
    public void call(String method, String argument) throws Exception {
        Method m = null;
        for (Method each : TcObject.class.getMethods()) {
            if (each.getName().equals(method) && each.getParameterCount() == (argument == null ? 0 : 1)) {
                m = each;
            }
        }
        if (m == null) {
            throw new IllegalArgumentException("no TcObject." + method);
        }
        try {
            if (argument == null) {
                m.invoke(null);
            } else if (m.getParameterTypes()[0] == Boolean.class) {
                m.invoke(null, Boolean.valueOf(argument));
            } else {
                m.invoke(null, argument);
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof ExitException)) {
                throw e;
            }
        }
        settle();
    }

    public void click(String idName) {
        View v = find(idName);
        v.performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
        settle();
    }

    /** Lets the app run for that long, as a player who waits, then settles. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && exitStatus == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            report();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        settle();
    }

    public void back() {
        Dialog d = topDialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** The player leaves for the home screen: the top activity stops. */
    public void home() {
        stack.get(stack.size() - 1).pause().stop();
        settle();
    }

    /** The player comes back to the game. */
    public void reopen() {
        stack.get(stack.size() - 1).restart().start().resume();
        settle();
    }

    /** Draws the top window into a PNG file (needs native graphics). */
    public void shot(String file) throws Exception {
        View root = topWindow();
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[shot] " + file);
    }

    /** The last script the app handed to the game. */
    public static String lastScript() {
        List<String> scripts = Cocos2dxJavascriptJavaBridge.getScripts();
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The view of that id name in the topmost window that holds one. */
    public View find(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            // a framework view, such as an alert dialog's button1 (positive) or button2 (negative)
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new IllegalStateException("no view '" + idName + "' on screen");
    }

    public View topWindow() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown()) {
                return roots.get(i);
            }
        }
        return top().getWindow().getDecorView();
    }

    private List<View> roots() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return new ArrayList<>(views);
    }

    /**
     * Runs the main looper and its clock in small steps while background threads work, launches
     * the activities the app starts and closes those that finish, until nothing new happens.
     */
    public void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 600) {
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            } catch (ExitException e) {
                // the app ended the process from the main thread
            }
            if (report()) {
                quietSince = System.currentTimeMillis();
            }
            if (exitStatus != null) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean report() {
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                grantRequestedPermissions();
                changed = true;
                continue;
            }
            if (next.getComponent() == null) {
                System.out.println("[intent] " + next);
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                System.out.println("[activity] " + cls.getName());
                if (!stack.isEmpty()) {
                    stack.get(stack.size() - 1).pause(); // the activity below pauses, as on Android
                }
                stack.add(Robolectric.buildActivity(cls, next).setup());
            } catch (ClassNotFoundException e) {
                System.out.println("[intent] " + next);
            }
            changed = true;
        }
        // started services run as Android runs them, and end when they stop themselves
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                System.out.println("[service] " + cls.getName());
                services.add(Robolectric.buildService(cls, next).create().startCommand(0, services.size() + 1));
            } catch (ClassNotFoundException e) {
                System.out.println("[intent] " + next);
            }
            changed = true;
        }
        for (int i = services.size() - 1; i >= 0; i--) {
            if (shadowOf(services.get(i).get()).isStoppedBySelf()) {
                System.out.println("[stopped] " + services.get(i).get().getClass().getName());
                services.remove(i).destroy();
                changed = true;
            }
        }
        // a finished activity closes wherever it stands, as Android closes it
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                System.out.println("[finished] " + c.get().getClass().getName());
                boolean top = i == stack.size() - 1; // only the top one is resumed
                stack.remove(i);
                try {
                    (top ? c.pause() : c).stop().destroy();
                } catch (ExitException e) {
                    return true; // the app ended the process as it closed
                }
                if (top && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
                changed = true;
            }
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!seenDialogs.contains(d)) {
                seenDialogs.add(d);
                System.out.println("[dialog] " + d.getClass().getName() + describe(d.getWindow().getDecorView()));
                changed = true;
            }
        }
        for (View root : roots()) {
            // windows of the app's own beside activities and dialogs: the toolbar icon, its menu
            if (!seenWindows.contains(root) && !root.getClass().getName().equals("com.android.internal.policy.DecorView")) {
                seenWindows.add(root);
                System.out.println("[window] " + firstIdName(root) + describe(root));
                changed = true;
            }
        }
        if (ShadowToast.shownToastCount() > seenToasts) {
            seenToasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        int scripts = Cocos2dxJavascriptJavaBridge.getScripts().size();
        if (scripts > seenScripts) {
            seenScripts = scripts;
            changed = true;
        }
        return changed;
    }

    /** The player grants what the app asked for, and the asking activity gets the result. */
    private void grantRequestedPermissions() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            if (request != null && request != lastPermissions) {
                lastPermissions = request;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                System.out.println("[permissions] granted " + String.join(", ", request.requestedPermissions));
                a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                return;
            }
        }
    }

    private static String firstIdName(View v) {
        if (v.getId() > 0) {
            return v.getResources().getResourceEntryName(v.getId());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String name = firstIdName(g.getChildAt(i));
                if (name != null) {
                    return name;
                }
            }
        }
        return null;
    }

    private static String describe(View root) {
        StringBuilder sb = new StringBuilder();
        collectText(root, sb);
        return sb.toString();
    }

    private static void collectText(View v, StringBuilder sb) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectText(g.getChildAt(i), sb);
            }
        }
    }
}
