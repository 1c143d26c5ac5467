/*
 * Robolectric tests for the main list's selection mode. Each test builds DCIM with a.jpg, b.jpg
 * and sub/c.jpg and opens it with DCIMを開く. It then drives the buttons and dialogs and checks the
 * disk, `main.fileDataList` and the media store. 選択 reads which entries are marked, 警告 reads the
 * newest alert's text, and 登録済み looks a path up in the media store. Each test needs DCIMを開く called
 * first, because it sets `dir`, which the assertions read.
 */
package jp.welrelin.camera.Main;

import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.R;

import static jp.welrelin.camera.Main.BrowseTest.表示中;
import static jp.welrelin.camera.Main.BrowseTest.一覧;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectionTest extends AppTest {

    /**
     * Set by DCIMを開く; the tests use it only after that call, to build expected paths.
     */
    private File dir;

    /** DCIM with a.jpg, b.jpg and sub/c.jpg, shown on the main screen. */
    private MainActivity DCIMを開く() throws Exception {
        dir = new File(storage, "DCIM");
        ファイル(dir, "a.jpg");
        ファイル(dir, "b.jpg");
        ファイル(new File(dir, "sub"), "c.jpg");
        MainActivity main = 起動();
        // Two short taps (last argument false) walk from the storage list into DCIM; the tests
        // pass true only where a long press is to start selection.
        タップ(表示中(main), "Device Storage", false);
        タップ(表示中(main), "DCIM", false);
        return main;
    }

    /**
     * Keeps list order, so two marked entries give ["a.jpg", "sub"] when a.jpg is listed first;
     * with nothing marked the result is empty, which the tests compare with List.of().
     */
    private static List<String> 選択(MainActivity main) {
        List<String> s = new ArrayList<>();
        for (FileData d : main.fileDataList) if (d.selected) s.add(d.title);
        return s;
    }

    /**
     * Needs an alert to have been shown already in this test; the tests call it straight after the
     * OK click that raises the warning.
     */
    private static String 警告() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Whether the media store has a row for the file. */
    private boolean 登録済み(File f) {
        // An always-true wait before the query gives work the rename queued a turn before the
        // store is read.
        待つ(() -> true);
        // Matches the `_data` column against the absolute path on the external files URI, so a
        // count above zero means the store holds a row for exactly that file.
        try (Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null, "_data=?", new String[]{f.getAbsolutePath()}, null)) {
            return c.getCount() > 0;
        }
    }

    // M4: long-press starts selection, taps toggle, select all, end
    @Test
    public void 長押しで選択しタップで切り替える() throws Exception {
        MainActivity main = DCIMを開く();
        // The long press starts selection: the delete button appears and folder creation is hidden
        // while selecting.
        タップ(表示中(main), "a.jpg", true);
        assertEquals(View.VISIBLE, main.Button削除.getVisibility());
        assertEquals(View.GONE, main.Buttonフォルダ作成.getVisibility());
        // While selecting, a short tap on a folder toggles its mark instead of opening it, so the
        // current directory stays DCIM.
        タップ(表示中(main), "sub", false);
        assertEquals(dir.getAbsolutePath(), Hensu.現在のディレクトリ);
        assertEquals(List.of("a.jpg", "sub"), 選択(main));
        // The row's index in the list gives its child view, whose yellow background marks it as
        // selected.
        assertEquals(Color.YELLOW, ((ColorDrawable) main.listview_main.getChildAt(一覧(main).indexOf("sub")).getBackground()).getColor());
        // Renaming takes a single entry, so its button hides with two marked and comes back once
        // sub is unmarked.
        assertEquals(View.GONE, main.Buttonファイル名の変更.getVisibility());
        タップ(表示中(main), "sub", false);
        assertEquals(List.of("a.jpg"), 選択(main));
        assertEquals(View.VISIBLE, main.Buttonファイル名の変更.getVisibility());

        // Select all marks all three entries (a.jpg, b.jpg, sub); ending clears every mark, after
        // which a short tap opens sub again.
        main.Button全選択.performClick();
        assertEquals(3, 選択(main).size());
        main.Button削除と名前の変更を終了.performClick();
        assertEquals(List.of(), 選択(main));
        assertEquals(View.GONE, main.Button削除.getVisibility());
        タップ(表示中(main), "sub", false);
        assertEquals(List.of("c.jpg"), 一覧(main));
    }

    // M5: the selected file and folder go after the confirmation
    @Test
    public void 選択したファイルとフォルダを削除する() throws Exception {
        MainActivity main = DCIMを開く();
        タップ(表示中(main), "a.jpg", true);
        タップ(表示中(main), "sub", false);
        // Delete asks for confirmation first; the wait for the delete button to hide is the sign
        // that deletion and selection mode have ended.
        main.Button削除.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        待つ(() -> main.Button削除.getVisibility() == View.GONE);
        assertFalse(new File(dir, "a.jpg").exists());
        // The folder goes with its contents, sub/c.jpg included, while the unmarked b.jpg stays.
        assertFalse(new File(dir, "sub").exists());
        assertTrue(new File(dir, "b.jpg").exists());
        assertEquals(List.of("b.jpg"), 一覧(main));
    }

    // M6: the typed name gets the old extension
    @Test
    public void 名前を変えても拡張子は残る() throws Exception {
        MainActivity main = DCIMを開く();
        タップ(表示中(main), "a.jpg", true);
        main.Buttonファイル名の変更.performClick();
        MainFileRenameDialog d = (MainFileRenameDialog) ShadowDialog.getLatestDialog();
        // The field holds the name without its extension, so typing 旅 renames a.jpg to 旅.jpg.
        assertEquals("a", d.edit名前.getText().toString());
        d.edit名前.setText("旅");
        d.findViewById(R.id.file_rename_dialog_button_ok).performClick();
        assertTrue(new File(dir, "旅.jpg").isFile());
        assertFalse(new File(dir, "a.jpg").exists());
        assertTrue(一覧(main).contains("旅.jpg"));
        // The media store follows the rename: the new path has a row and the old one none.
        assertTrue(登録済み(new File(dir, "旅.jpg")));
        assertFalse(登録済み(new File(dir, "a.jpg")));
    }

    // M7: a new folder in the shown folder
    @Test
    public void 表示中のフォルダに新しいフォルダを作る() throws Exception {
        MainActivity main = DCIMを開く();
        // The folder is made in the directory currently shown, here DCIM.
        main.Buttonフォルダ作成.performClick();
        MainFolderAddDialog d = (MainFolderAddDialog) ShadowDialog.getLatestDialog();
        d.edit名前.setText("新");
        d.findViewById(R.id.folder_add_dialog_button_ok).performClick();
        assertTrue(new File(dir, "新").isDirectory());
        assertTrue(一覧(main).contains("新"));
    }

    // M6, M7: an empty name or a name in use is refused with its message
    @Test
    public void 空の名前と使われている名前は断る() throws Exception {
        MainActivity main = DCIMを開く();
        タップ(表示中(main), "a.jpg", true);
        main.Buttonファイル名の変更.performClick();
        MainFileRenameDialog r = (MainFileRenameDialog) ShadowDialog.getLatestDialog();
        // The extension is added before the clash check, so "b" collides with b.jpg; each refusal
        // leaves a.jpg in place and the dialog open for the next try.
        r.edit名前.setText("");
        r.findViewById(R.id.file_rename_dialog_button_ok).performClick();
        assertEquals("空白です。入力してください。", 警告());
        r.edit名前.setText("b");
        r.findViewById(R.id.file_rename_dialog_button_ok).performClick();
        assertEquals("A file with the same name already exists.", 警告());
        assertTrue(new File(dir, "a.jpg").isFile());
        // a name the disk cannot take: the failed rename shows the name error
        r.edit名前.setText("2024/05/01");
        r.findViewById(R.id.file_rename_dialog_button_ok).performClick();
        assertEquals("名前がが正しくありません。", 警告());
        assertTrue(new File(dir, "a.jpg").isFile());
        r.findViewById(R.id.file_rename_dialog_button_cancel).performClick();

        // The folder dialog gets the same checks: OK with the field untouched gives the blank
        // message, and "sub" clashes with the existing folder.
        main.Buttonフォルダ作成.performClick();
        MainFolderAddDialog f = (MainFolderAddDialog) ShadowDialog.getLatestDialog();
        f.findViewById(R.id.folder_add_dialog_button_ok).performClick();
        assertEquals("空白です。入力してください。", 警告());
        f.edit名前.setText("sub");
        f.findViewById(R.id.folder_add_dialog_button_ok).performClick();
        assertEquals("同名のフォルダがあります！", 警告());
    }

    // M5: Cancel in the progress dialog stops the delete; what is left stays, and stays listed
    @Test
    public void 削除を途中で取り消す() throws Exception {
        MainActivity main = DCIMを開く();
        タップ(表示中(main), "a.jpg", true);
        // After the long press on a.jpg, a short tap adds b.jpg, so two files are queued for
        // deletion.
        タップ(表示中(main), "b.jpg", false);
        main.Button削除.performClick();
        File a = new File(dir, "a.jpg"), b = new File(dir, "b.jpg");
        // While the media store is busy, the delete halts after its first file.
        try (ContentProviderClient 店 = app.getContentResolver().acquireContentProviderClient("media")) {
            // Holding the media provider's monitor blocks the delete work on the store until the
            // block is left.
            synchronized (店.getLocalContentProvider()) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Waits until one of the two files is gone, then presses Cancel on the progress
                // dialog while the work is still blocked.
                待つ(() -> !a.exists() || !b.exists());
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                待つ(() -> true);
            }
        }
        待つ(() -> main.Button削除.getVisibility() == View.GONE);
        // Which file goes first is not fixed, so the survivor's name comes from whichever still
        // exists; exactly one must remain and be listed.
        String 残り = a.exists() ? "a.jpg" : "b.jpg";
        assertTrue(a.exists() != b.exists());
        assertTrue(一覧(main).contains(残り));
    }
}
