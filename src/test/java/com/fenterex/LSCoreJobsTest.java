package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.core.TaskQueueThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LSCoreJobsTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoreData.getInstance().refreshSDKActivity(activity);
        LSCore.getInstance().addCallback(new LSListener() {
            public void init(int code, String message) {
                heard.add("init " + code);
            }

            public void login(int code, String message) {
                heard.add("login " + code);
            }

            public void logout() {
                heard.add("logout");
            }

            public void payCancel() {
                heard.add("payCancel");
            }

            public void paySuccess(int code, String message) {
                heard.add("pay " + code);
            }

            public void exit() {
                heard.add("exit");
            }
        });
    }

    @Test
    public void logoutThroughThePlatformForgetsTheUserAndTellsTheGame() {
        GameCore.sdkapi = LSCore.getInstance().getPlatform(activity, null, CoreData.getInstance().getListener());
        CoreData.getInstance().setUser(new UserInfo2("player", "1", "secret", "nick"));

        LSCore.getInstance().logout(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(CoreData.getInstance().getUser());
        assertEquals(List.of("logout"), heard);
    }

    @Test
    public void callsQueuedBeforeThePlatformIsUpRunOnceItIsEvenIfItCameFirst() throws Exception {
        TaskQueueThread queue = new TaskQueueThread();
        queue.enqueue(new Runnable() {
            public void run() {
                heard.add("queued");
            }
        });
        // the platform is up (quit) before the worker thread waits
        queue.quit();
        queue.start();
        queue.join(2000);

        assertEquals(List.of("queued"), heard);
    }

    @Test
    public void exitBeforeThePlatformIsUpAsksFirstAndOkEndsTheGame() {
        GameCore.sdkapi = null;

        LSCore.getInstance().exit(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(List.of(), heard);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("exit"), heard);
    }
}
