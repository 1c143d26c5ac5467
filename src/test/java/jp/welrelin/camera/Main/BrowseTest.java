/*
 * Robolectric tests of browsing on the main screen: entering storage and folders, the breadcrumb,
 * the back button and Back key, the grid/list choice kept across starts, and the grid's reused
 * cells. 一覧 reads the titles from whichever of listview_main or gridview_main is visible, after
 * idling the main looper. パンくず joins the breadcrumb texts into one string.
 */
package jp.welrelin.camera.Main;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends AppTest {

    /** The titles the shown list or grid holds. */
    static List<String> 一覧(MainActivity main) {
        // Idling the main looper lets queued updates reach the adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView v = 表示中(main);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < v.getAdapter().getCount(); i++) titles.add(((FileData) v.getAdapter().getItem(i)).title);
        return titles;
    }

    /** The list or the grid, whichever is shown. */
    static AbsListView 表示中(MainActivity main) {
        // Only the list's visibility is checked; any other state counts as the grid.
        return main.listview_main.getVisibility() == View.VISIBLE ? main.listview_main : main.gridview_main;
    }

    static String パンくず(MainActivity main) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < main.linearLayout横.getChildCount(); i++) s.append(((TextView) main.linearLayout横.getChildAt(i)).getText());
        return s.toString();
    }

    // M2: into the storage and a subfolder, breadcrumb, back button, Back key, device button, Android refused
    @Test
    public void フォルダを開いて戻る() throws Exception {
        File 旅行 = new File(storage, "DCIM/旅行");
        // The .txt and .png files are not listed, so the folder shows five entries: the jpg, jpeg,
        // mp4 and 3gp files and the 空 folder.
        for (String n : new String[]{"a.jpg", "b.jpeg", "c.mp4", "d.3gp", "e.txt", "f.png"}) ファイル(旅行, n);
        new File(旅行, "空").mkdirs();
        new File(storage, "Android").mkdirs();
        MainActivity main = 起動();

        // false is a plain tap; CopyMoveTest passes true for a long press.
        タップ(表示中(main), "Device Storage", false);
        assertEquals(storage.getAbsolutePath(), Hensu.現在のディレクトリ);
        タップ(表示中(main), "DCIM", false);
        タップ(表示中(main), "旅行", false);
        List<String> shown = 一覧(main);
        assertEquals(5, shown.size());
        assertTrue(shown.containsAll(List.of("a.jpg", "b.jpeg", "c.mp4", "d.3gp", "空")));
        assertEquals("Device Storage　＞　DCIM　＞　旅行", パンくず(main));

        ((Button) main.linearLayout横.getChildAt(1)).performClick();
        // Crumb button 1 is DCIM, which lists only 旅行.
        assertEquals(new File(storage, "DCIM").getAbsolutePath(), Hensu.現在のディレクトリ);
        assertEquals(List.of("旅行"), 一覧(main));

        main.Button戻る.performClick();
        assertEquals(storage.getAbsolutePath(), Hensu.現在のディレクトリ);
        // A full Back key press, down then up, from the storage root returns to the top list,
        // which holds only Device Storage.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("Device Storage"), 一覧(main));

        main.Button内部ストレージ.performClick();
        assertEquals(storage.getAbsolutePath(), Hensu.現在のディレクトリ);
        // Opening Android is refused with an alert, and the list stays where it was.
        タップ(表示中(main), "Android", false);
        assertEquals("You have no permission!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(一覧(main).contains("Android"));
        main.Button戻る.performClick();
        assertEquals(List.of("Device Storage"), 一覧(main));
    }

    // M3: the grid button shows the grid, and the next start keeps it
    @Test
    public void グリッド表示は次の起動でも続く() throws Exception {
        ファイル(storage, "a.jpg");
        MainActivity main = 起動();
        タップ(表示中(main), "Device Storage", false);
        main.Buttonグリッド.performClick();
        assertEquals(View.GONE, main.listview_main.getVisibility());
        assertEquals(View.VISIBLE, main.gridview_main.getVisibility());
        assertTrue(一覧(main).contains("a.jpg"));

        // A fresh MainActivity opens straight into the grid while starting at the top list.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, next.gridview_main.getVisibility());
        assertEquals(List.of("Device Storage"), 一覧(next));
        next.Buttonリスト.performClick();
        assertEquals(View.VISIBLE, next.listview_main.getVisibility());
        assertEquals(View.GONE, next.gridview_main.getVisibility());
    }

    // M3: scrolled down to the folders, halfway up and to the top: a file's cell keeps no folder title
    @Test
    public void グリッドを戻すとファイルにフォルダ名が残らない() throws Exception {
        // Six files and six folders make 12 entries, so positions 11, 4 and 0 scroll to the end,
        // the middle and the top, and the grid reuses cells that showed folders.
        for (int i = 0; i < 6; i++) {
            ファイル(storage, "p" + i + ".jpg");
            new File(storage, "f" + i).mkdirs();
        }
        MainActivity main = 起動();
        タップ(表示中(main), "Device Storage", false);
        main.Buttonグリッド.performClick();
        for (int p : new int[]{11, 4, 0}) {
            main.gridview_main.setSelection(p);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < main.gridview_main.getChildCount(); i++) {
            FileData d = main.gridViewAdapter.getItem(main.gridview_main.getFirstVisiblePosition() + i);
            TextView t = main.gridview_main.getChildAt(i).findViewById(jp.welrelin.camera.R.id.list_view_grid_adapter_text_filename);
            // A folder's cell reads its title plus "/", while a file's cell must be empty.
            assertEquals(d.getFile().isDirectory() ? d.title + "/" : "", t.getText().toString());
        }
    }
}
