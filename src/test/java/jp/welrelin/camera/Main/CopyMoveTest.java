/*
 * Robolectric tests of copy and move on the main screen. Both flows share one script driven by an
 * id table, so the same steps press either the copy or the move buttons and the matching picker's
 * list, add, up and OK controls. Each test starts in storage/元, selects entries, walks the picker
 * to a destination, and checks the files on disk and the main list.
 */
package jp.welrelin.camera.Main;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CopyMoveTest extends AppTest {

    /**
     * Both tables use the order main button, picker list, add, up, OK; the helpers index by
     * position, so the order must be kept.
     */
    private static final int[] コピー = {R.id.activity_main_button_copy, R.id.file_copy_dialog_list_view_directory,
            R.id.file_copy_dialog_button_add, R.id.file_copy_dialog_button_modoru, R.id.file_copy_dialog_button_ok};
    private static final int[] 移動 = {R.id.activity_main_button_move, R.id.file_move_dialog_list_view_directory,
            R.id.file_move_dialog_button_add, R.id.file_move_dialog_button_modoru, R.id.file_move_dialog_button_ok};

    private File 元, 先;

    /** storage/元 holds a.jpg and フォルダ/b.jpg, storage/先 is empty; the main screen shows 元. */
    private MainActivity 起動して元を開く() throws Exception {
        元 = new File(storage, "元");
        先 = new File(storage, "先");
        ファイル(元, "a.jpg");
        ファイル(new File(元, "フォルダ"), "b.jpg");
        先.mkdirs();
        MainActivity main = 起動();
        // Without the flag, タップ is a plain tap.
        タップ(main.listview_main, "Device Storage");
        タップ(main.listview_main, "元");
        return main;
    }

    /** Long-press a.jpg, tap フォルダ, then the copy or move button, go up in the picker and into 先. */
    private Dialog 二つを選んで先へ(MainActivity main, int[] ids) {
        // true long-presses a.jpg, starting selection, and the tap on フォルダ adds it.
        タップ(main.listview_main, "a.jpg", true);
        タップ(main.listview_main, "フォルダ");
        main.findViewById(ids[0]).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker opens inside 元, so up is pressed first to reach storage, where 先 is listed.
        picker.findViewById(ids[3]).performClick();
        タップ(picker.findViewById(ids[1]), "先");
        return picker;
    }

    private void OK(MainActivity main, Dialog picker, int[] ids) {
        picker.findViewById(ids[4]).performClick();
        // Buttonコピー disappears when selection mode ends, after a copy and a move alike.
        待つ(() -> main.Buttonコピー.getVisibility() == View.GONE);
    }

    /** In 先, make 新 with the picker's add button, open it and press OK. */
    private void 新しいフォルダへ(MainActivity main, int[] ids) {
        Dialog picker = 二つを選んで先へ(main, ids);
        // The add dialog makes 新 inside 先, and the picker then enters it.
        picker.findViewById(ids[2]).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.folder_add_dialog_edit_name)).setText("新");
        add.findViewById(R.id.folder_add_dialog_button_ok).performClick();
        タップ(picker.findViewById(ids[1]), "新");
        OK(main, picker, ids);
    }

    // M8
    @Test
    public void 選んだファイルとフォルダを新しいフォルダへコピー() throws Exception {
        MainActivity main = 起動して元を開く();
        新しいフォルダへ(main, コピー);
        File 新 = new File(先, "新");
        // ファイル wrote the name as the content, so equal bytes show a real copy.
        assertEquals("a.jpg", new String(Files.readAllBytes(new File(新, "a.jpg").toPath())));
        assertTrue(new File(新, "フォルダ/b.jpg").isFile());
        assertTrue(new File(元, "a.jpg").isFile());
        assertTrue(new File(元, "フォルダ/b.jpg").isFile());
        // The originals stay listed on the main screen.
        assertTrue(位置(main.listview_main, "a.jpg") >= 0 && 位置(main.listview_main, "フォルダ") >= 0);
    }

    // M9
    @Test
    public void 選んだファイルとフォルダを新しいフォルダへ移動() throws Exception {
        MainActivity main = 起動して元を開く();
        新しいフォルダへ(main, 移動);
        File 新 = new File(先, "新");
        assertTrue(new File(新, "a.jpg").isFile());
        assertTrue(new File(新, "フォルダ/b.jpg").isFile());
        assertFalse(new File(元, "a.jpg").exists());
        // A move removes the file and the whole folder from 元.
        assertFalse(new File(元, "フォルダ").exists());
    }

    // M8, M9: one name that exists at the destination refuses the whole copy or move
    @Test
    public void 移動先に同じ名前があればコピーも移動もしない() throws Exception {
        MainActivity main = 起動して元を開く();
        // Only a.jpg clashes, yet フォルダ must not arrive either.
        ファイル(先, "a.jpg");
        for (int[] ids : new int[][] {コピー, 移動}) {
            // Reset so that the alert read belongs to this round.
            ShadowAlertDialog.reset();
            OK(main, 二つを選んで先へ(main, ids), ids);
            assertEquals("A file with the same name already exists.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertFalse(new File(先, "フォルダ").exists());
            assertTrue(new File(元, "フォルダ/b.jpg").isFile());
            // Up and then 元 bring the main list back to 元 for the next round.
            main.findViewById(R.id.activity_main_button_modoru).performClick();
            タップ(main.listview_main, "元");
        }
    }

    private int 位置(ListView list, String 名前) {
        // Matches on the title and returns -1 when no entry has it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((FileData) list.getAdapter().getItem(i)).getタイトル().equals(名前)) return i;
        }
        return -1;
    }

    // M8: a folder is not copied into a folder inside it (that copy would grow without end)
    @Test
    public void フォルダをその中のフォルダへはコピーしない() throws Exception {
        MainActivity main = 起動して元を開く();
        new File(元, "フォルダ/下").mkdir();
        タップ(main.listview_main, "フォルダ", true);
        main.findViewById(コピー[0]).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker starts in 元, so these taps enter フォルダ and then 下, a folder inside the one
        // being copied.
        タップ(picker.findViewById(コピー[1]), "フォルダ");
        タップ(picker.findViewById(コピー[1]), "下");
        OK(main, picker, コピー);
        assertFalse(new File(元, "フォルダ/下/フォルダ").exists());
        assertTrue(new File(元, "フォルダ/b.jpg").isFile());
    }

    // M8, M9: the pickers list many folders of the same times newest first, report a folder that
    // cannot be made, and Cancel leaves the main screen at 元
    @Test
    public void 行き先を選ぶ画面の一覧と失敗と取り消し() throws Exception {
        MainActivity main = 起動して元を開く();
        for (int i = 0; i < 120; i++) {
            File d = new File(先, "d" + i);
            // i % 3 * 1000 gives three times, 0, 1000 and 2000 ms past the base, with 40 folders
            // each. Newest first puts a 1600000002000 folder at position 0 and a 1600000000000
            // folder at 119.
            assertTrue(d.mkdir() && d.setLastModified(1600000000000L + i % 3 * 1000));
        }
        int[] 取り消し = {R.id.file_copy_dialog_button_cancel, R.id.file_move_dialog_button_cancel};
        for (int n = 0; n < 2; n++) {
            int[] ids = n == 0 ? コピー : 移動;
            Dialog picker = 二つを選んで先へ(main, ids);
            ListView 一覧 = picker.findViewById(ids[1]);
            assertEquals(120, 一覧.getCount());
            assertEquals(1600000002000L, ((FileData) 一覧.getItemAtPosition(0)).getFile().lastModified());
            assertEquals(1600000000000L, ((FileData) 一覧.getItemAtPosition(119)).getFile().lastModified());

            picker.findViewById(ids[2]).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.folder_add_dialog_edit_name)).setText("長".repeat(100));
            add.findViewById(R.id.folder_add_dialog_button_ok).performClick();
            assertEquals("名前がが正しくありません。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertTrue(add.isShowing());
            add.findViewById(R.id.folder_add_dialog_button_cancel).performClick();

            picker.findViewById(取り消し[n]).performClick();
            // After Cancel, selection mode is ended, and a.jpg still listed shows that the main
            // screen is at 元.
            main.Button削除と名前の変更を終了.performClick();
            assertTrue(位置(main.listview_main, "a.jpg") >= 0);
        }
    }
}
