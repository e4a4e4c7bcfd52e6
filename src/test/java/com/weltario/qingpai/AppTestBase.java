package com.weltario.qingpai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltario.qingpai.common.UserDataCacheManager;
import com.weltario.qingpai.net.resp.LoginResp;
import com.weltario.qingpai.server.StubServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the server stand-in on this machine. Timers run on a
 * clock the test moves; work sent to io runs at once on the calling thread, and server answers
 * come back through the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;
    protected final TestScheduler clock = new TestScheduler();
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startApp() throws Exception {
        if (server == null) {
            server = StubServer.start(Uri.parse(MApp.getInstance().getString(R.string.server_base_url)).getPort());
        }
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopApp() {
        for (ActivityController<?> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        RxJavaPlugins.reset();
        Glide.tearDown();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        clock.triggerActions();
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, null);
    }

    /**
     * Starts the screen that from asked for last, checking that it is of the given class.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return start(cls, intent);
    }

    protected void signIn(String wxCode) {
        LoginResp resp = new LoginResp();
        resp.token = server.login(wxCode);
        UserDataCacheManager.getInstance().saveLoginInfo(resp);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Moves the timers on and runs what they posted.
     */
    protected void advance(long seconds) {
        for (long i = 0; i < seconds * 10; i++) {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            idle();
        }
    }

    /**
     * Waits up to five seconds for a server answer to arrive.
     */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The view of the popup on top of the activity with the given id.
     */
    protected <T extends View> T popupView(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(id);
    }

    /**
     * Every shown text on screen, top to bottom.
     */
    protected static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
