package jp.welrelin.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.host.SdCardStub;

/**
 * The start, not a test: runs the app under Robolectric as the device would.
 * mvn -q test -Dtest=AppStart -Dstorage=DIR [-Dsdcard=DIR] [-Dscreenshot=FILE.png]; the device storage
 * and the SD card are those folders (absolute or from the project folder).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        storage = new File(System.getProperty("storage", storage.getPath())).getAbsoluteFile();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage.getPath()));
        if (System.getProperty("sdcard") != null) SdCardStub.insert(new File(System.getProperty("sdcard")).getAbsoluteFile());

        MainActivity main = 起動();
        System.out.println("Storage: " + storage + (SdCardStub.card != null ? ", SD card: " + SdCardStub.card : ""));
        System.out.println("Shown folder: " + (Hensu.現在のディレクトリ.isEmpty() ? "(storage list)" : Hensu.現在のディレクトリ));
        if (main.fileDataList == null) System.out.println("  (none: the SD card help asks for access to the card)");
        else for (FileData row : main.fileDataList) System.out.println("  " + row.title + "  " + row.file);

        long 読み込み = System.currentTimeMillis() + 2000;  // Glide loads the icons in the background
        待つ(() -> System.currentTimeMillis() > 読み込み);
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", System.getProperty("build.dir") + "/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("Screenshot: " + png);
    }
}
