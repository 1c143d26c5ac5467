/*
 * Base class for the app tests. The @Before method puts the process back to its first state and
 * readies storage, permissions, the card setting, the scanner record and the "media" provider
 * before a test writes any files. Tests then call 起動 to launch MainActivity, 開く to take the screen
 * an activity just started, and 戻る to close it and deliver its result. The controllers are kept in
 * 画面 so 戻る can run their lifecycle. 待つ, called after each action, runs the main looper and passes
 * any paths the app asked to be scanned on to MediaStoreStub.
 */
package jp.welrelin.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Help.HajimeniWebActivity;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.host.MediaStoreStub;
import jp.welrelin.camera.host.SdCardStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for every test: a device storage folder, granted permissions, the media store
 * stand-in, and a fresh process (Hensu's static state as at the start).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Filled on the first reset while null; later resets reuse the same first values.
     */
    private static Map<Field, Object> 初期値;

    /**
     * Maps each screen opened by 開く to its controller so 戻る can pause, stop and destroy it.
     */
    private final Map<Activity, ActivityController<?>> 画面 = new HashMap<>();
    protected Application app;
    protected File storage;

    @Before
    public void 端末の準備() throws Exception {
        プロセスの再起動();
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        SdCardStub.card = null;
        ShadowMediaScannerConnection.reset();
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        MediaStoreStub.registerScanReceiver(app);
    }

    /** Static fields go back to their first values, as in a new process. */
    private static void プロセスの再起動() throws Exception {
        if (初期値 == null) {
            初期値 = new HashMap<>();
            for (Field f : Hensu.class.getFields()) {
                // getFields lists only public fields; final ones cannot be reset and are left out.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) 初期値.put(f, f.get(null));
            }
        }
        for (Map.Entry<Field, Object> e : 初期値.entrySet()) {
            Object v = e.getValue();
            // Lists are copied, so a test that adds to one (as KansuTest does to ストレージリスト) leaves
            // the saved value unchanged. Other values are set back as they were.
            e.getKey().set(null, v instanceof List ? new ArrayList<>((List<?>) v) : v);
        }
    }

    /** Starts the app as its launcher icon does; on the first start the intro opens and is closed. */
    protected MainActivity 起動() {
        // Scans before the launch so queries made at start-up see the files the test wrote.
        MediaStoreStub.scan(storage);
        if (SdCardStub.card != null) MediaStoreStub.scan(SdCardStub.card);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every started intent; only the intro is opened and closed, and any others are
        // dropped.
        for (Intent intro; (intro = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (intro.getComponent() != null && intro.getComponent().getClassName().equals(HajimeniWebActivity.class.getName())) {
                戻る(main, 開く(HajimeniWebActivity.class, intro));
            }
        }
        return main;
    }

    /** The screen that {@code from} started last, opened. */
    protected <T extends Activity> T 開く(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the next started screen is another class; with no started screen the intent
        // is null and the call throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return 開く(screen, intent);
    }

    private <T extends Activity> T 開く(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        画面.put(controller.get(), controller);
        return controller.get();
    }

    /** Closes {@code screen} and hands its result back to {@code to}. */
    protected void 戻る(Activity to, Activity screen) {
        if (!screen.isFinishing()) screen.finish();
        ActivityController<?> controller = 画面.remove(screen);
        // Screens not opened through 開く, such as the main screen, have no controller and keep
        // their lifecycle.
        if (controller != null) controller.pause().stop().destroy();
        // Delivers the closed screen's result code and data to to, as onActivityResult would.
        shadowOf(to).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        待つ(() -> true);
    }

    /** Runs the main thread until the condition holds (worker threads may still be going). */
    protected void 待つ(BooleanSupplier 条件) {
        long end = System.currentTimeMillis() + 10000;
        do {
            // Runs every task queued on the main looper before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Paths the app handed to the media scanner are scanned into MediaStoreStub, and the
            // record is cleared so they are not scanned twice.
            for (String p : ShadowMediaScannerConnection.getSavedPaths()) MediaStoreStub.scan(new File(p));
            ShadowMediaScannerConnection.reset();
            if (条件.getAsBoolean()) return;
            // Sleeps 20 ms between passes to let worker threads progress, for up to the 10 seconds
            // set above.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        } while (System.currentTimeMillis() < end);
        // With 待つ(() -> true) the loop runs exactly one pass.
        assertTrue("timed out", 条件.getAsBoolean());
    }

    /** Taps (or long-presses) the row titled {@code 題名} of a folder list (the main screen's, a picker's). */
    protected void タップ(AbsListView list, String 題名, boolean 長押し) {
        待つ(() -> true);
        for (int i = 0; i < list.getCount(); i++) {
            if (((FileData) list.getAdapter().getItem(i)).title.equals(題名)) {
                // The child index is relative to the first visible row, so a row off screen gives
                // null.
                View row = list.getChildAt(i - list.getFirstVisiblePosition());
                if (長押し) list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
                else list.performItemClick(row, i, i);
                待つ(() -> true);
                return;
            }
        }
        // Fails with the title when no row has it.
        throw new AssertionError(題名);
    }

    protected void タップ(AbsListView list, String 題名) {
        タップ(list, 題名, false);
    }

    /** A file with some bytes. */
    protected File ファイル(File dir, String name) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        // Writes the name's bytes so that each file is not empty.
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(name.getBytes()); }
        return f;
    }
}
