/*
 * Tests the photo viewer with Robolectric's native graphics, so views draw real pixels. A folder
 * of solid-colour JPEGs with staggered modified times gives a known newest-first order (c, b, a).
 * Each test opens the viewer on b.jpg from the main list. It checks position through
 * `Hensu.表示中の写真の番号` and content through the colour at the view's centre. The tests cover swipes,
 * and delete and rename from the tap dialog, down to the viewer finishing with RESULT_OK once no
 * photo is left.
 */
package jp.welrelin.camera.Photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTest {

    /**
     * Must be set before jpg is called; 起動_写真3枚 and 同じ時刻の写真も新しい順 set it first.
     */
    File 写真;

    /** A folder with c.jpg (blue, newest), b.jpg (green) and a.jpg (red, oldest); the viewer opened on b.jpg. */
    private PhotoActivity 写真を開く(MainActivity main) throws Exception {
        タップ(main.listview_main, "Device Storage");
        タップ(main.listview_main, "写真");
        タップ(main.listview_main, "b.jpg");
        PhotoActivity viewer = 開く(main, PhotoActivity.class);
        // Waits until the surface is laid out, since 中央の色 and スワイプ both use its width and height.
        待つ(() -> viewer.photoSurfaceView.getWidth() > 0);
        return viewer;
    }

    private MainActivity 起動_写真3枚() throws Exception {
        写真 = new File(storage, "写真");
        jpg("a.jpg", Color.RED, 3);
        jpg("b.jpg", Color.GREEN, 2);
        jpg("c.jpg", Color.BLUE, 1);
        return 起動();
    }

    private void jpg(String name, int color, int 分前) throws Exception {
        写真.mkdirs();
        // A 40×30 image filled with one colour; its modified time is put 分前 minutes back, so 3
        // gives 180000 ms, which makes a.jpg the oldest of the three.
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        File f = new File(写真, name);
        try (FileOutputStream out = new FileOutputStream(f)) { bm.compress(Bitmap.CompressFormat.JPEG, 95, out); }
        f.setLastModified(System.currentTimeMillis() - 分前 * 60000L);
    }

    /** The colour drawn at the centre of the viewer. */
    private static int 中央の色(PhotoSurfaceView view) {
        // Draws the view into a bitmap of the same size and samples its centre; each channel snaps
        // at 128, so (250, 4, 10) reads as RED.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bm));
        int c = bm.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // JPEG colours are near, not exact: keep the strong channels
        return Color.rgb(Color.red(c) > 128 ? 255 : 0, Color.green(c) > 128 ? 255 : 0, Color.blue(c) > 128 ? 255 : 0);
    }

    private static void スワイプ(PhotoSurfaceView view, float dx) {
        // Down at the centre, a move halfway to dx, and up at dx over 100 ms; a negative dx swipes
        // left, to the next (older) photo.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private void 削除する(PhotoSurfaceView view) {
        // A tap on the photo opens the choice dialog; delete there, then the confirmation, then a
        // wait for the viewer to update.
        view.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_cancel_dialog_button_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        待つ(() -> true);
    }

    // P1: a tap on b.jpg shows it (newest first: c b a), swipes show the next and previous, quit returns RESULT_OK
    @Test
    public void 写真をタップして表示しスワイプで移り終了で戻る() throws Exception {
        MainActivity main = 起動_写真3枚();
        PhotoActivity viewer = 写真を開く(main);
        PhotoSurfaceView view = viewer.photoSurfaceView;
        assertEquals(new File(写真, "b.jpg").getAbsolutePath(), Hensu.表示中の写真のフルファイル名);
        // Index 1, since newest first gives c (0), b (1), a (2).
        assertEquals(1, Hensu.表示中の写真の番号);
        assertEquals(Color.GREEN, 中央の色(view));

        スワイプ(view, -view.getWidth() / 2f);
        assertEquals(2, Hensu.表示中の写真の番号);
        assertEquals(Color.RED, 中央の色(view));
        スワイプ(view, -view.getWidth() / 2f); // no next: stays
        assertEquals(2, Hensu.表示中の写真の番号);
        // An eighth of the width is below the swipe distance that changes photos, so a.jpg stays.
        スワイプ(view, view.getWidth() / 8f); // too short: stays
        assertEquals(Color.RED, 中央の色(view));
        // Two rightward half-width swipes go from index 2 back to 0, the blue c.jpg.
        スワイプ(view, view.getWidth() / 2f);
        スワイプ(view, view.getWidth() / 2f);
        assertEquals(0, Hensu.表示中の写真の番号);
        assertEquals(Color.BLUE, 中央の色(view));

        viewer.findViewById(R.id.photo_activity_button_quit).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        戻る(main, viewer);
        // Nothing was deleted, so the main list still holds all three photos.
        assertEquals(3, main.fileDataList.size());
    }

    // P1: many photos of the same few times are still in newest-first order
    @Test
    public void 同じ時刻の写真も新しい順() throws Exception {
        写真 = new File(storage, "写真");
        // 120 files over three times, i % 3 giving offsets 0, 1000 and 2000 ms, 40 per time; b.jpg
        // at 0 minutes back is newest. Ties must not break the newest-first order.
        for (int i = 0; i < 120; i++) ファイル(写真, "p" + i + ".jpg").setLastModified(1600000000000L + i % 3 * 1000);
        jpg("b.jpg", Color.GREEN, 0);
        PhotoActivity viewer = 写真を開く(起動());
        assertEquals(121, viewer.full_file_names_list.size());
        for (int i = 1; i < 121; i++) {
            // Each pair must be non-increasing in modified time across all 121 entries.
            assertTrue(new File(viewer.full_file_names_list.get(i - 1)).lastModified() >= new File(viewer.full_file_names_list.get(i)).lastModified());
        }
    }

    // P2: delete from the tap dialog shows the next photo; rename from it renames on disk, and a delete then removes the renamed file
    @Test
    public void 削除と名前の変更() throws Exception {
        MainActivity main = 起動_写真3枚();
        PhotoActivity viewer = 写真を開く(main);
        PhotoSurfaceView view = viewer.photoSurfaceView;
        // After b.jpg at index 1 is deleted, a.jpg takes its place and shows red.
        削除する(view);
        assertFalse(new File(写真, "b.jpg").exists());
        assertEquals(new File(写真, "a.jpg").getAbsolutePath(), Hensu.表示中の写真のフルファイル名);
        assertEquals(Color.RED, 中央の色(view));

        view.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_cancel_dialog_button_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText edit = rename.findViewById(R.id.file_rename_dialog_edit_name);
        // As in the main list, the field holds the name without .jpg, and 赤 becomes 赤.jpg.
        assertEquals("a", edit.getText().toString());
        edit.setText("赤");
        rename.findViewById(R.id.file_rename_dialog_button_ok).performClick();
        assertFalse(new File(写真, "a.jpg").exists());
        assertTrue(new File(写真, "赤.jpg").exists());
        削除する(view); // the renamed photo, not its old name, is deleted
        assertFalse(new File(写真, "赤.jpg").exists());
        // Only c.jpg is left of the three.
        assertEquals(1, 写真.list().length);
    }

    // P2: deleting the last photo shows the previous; deleting the only one left ends the viewer
    @Test
    public void 最後の写真を消すと前へ移り無くなれば終了() throws Exception {
        MainActivity main = 起動_写真3枚();
        PhotoActivity viewer = 写真を開く(main);
        PhotoSurfaceView view = viewer.photoSurfaceView;
        // Moves to a.jpg, the last photo; deleting it goes back to b.jpg at index 1, then deleting
        // b.jpg shows c.jpg.
        スワイプ(view, -view.getWidth() / 2f);
        削除する(view);
        assertEquals(1, Hensu.表示中の写真の番号);
        assertEquals(Color.GREEN, 中央の色(view));
        削除する(view);
        assertEquals(Color.BLUE, 中央の色(view));
        削除する(view);
        assertEquals(0, 写真.list().length);
        // With the only photo gone, the viewer finishes with RESULT_OK and the main list is empty.
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        戻る(main, viewer);
        assertEquals(0, main.fileDataList.size());
    }
}
