/*
 * Tests SearchActivity, opened from the main screen's search button. A keyword lists the matching
 * photos and videos, and the folders whose names match. Files on an already granted SD card are
 * included. A tap on a result sends main to its folder. A long press starts selection for delete
 * or rename. 検索 waits until the adapter exists, 結果 reads result paths, and 選択 long-presses one
 * result. The tests also cover recreate during selection and refused names.
 */
package jp.welrelin.camera.Search;

import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.R;
import jp.welrelin.camera.host.SdCardStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {

    /** Opens the search screen from the main screen and searches for the keyword. */
    private SearchActivity 検索(MainActivity main, String キーワード) {
        main.findViewById(R.id.activity_main_button_search).performClick();
        SearchActivity search = 開く(main, SearchActivity.class);
        search.EditText検索.setText(キーワード);
        search.Button検索.performClick();
        // The adapter is set only once a search has produced results, so a non-null adapter marks
        // a finished search.
        待つ(() -> search.searchAdapter != null);
        return search;
    }

    private static List<String> 結果(SearchActivity search) {
        List<String> paths = new ArrayList<>();
        // Paths in list order, so an index here is also the row index in `listview_file`.
        for (FileData d : search.fileDataList) paths.add(d.getFile().getAbsolutePath());
        return paths;
    }

    // M11: a keyword lists the matching photos/videos and their folders; a tap opens the folder
    @Test
    public void 検索して結果の場所を開く() throws Exception {
        File 写真 = ファイル(new File(storage, "DCIM/旅行"), "旅行1.jpg");
        ファイル(new File(storage, "DCIM/旅行"), "旅行.txt");
        ファイル(new File(storage, "Movies"), "旅行2.MP4");
        ファイル(new File(storage, "Android/media/x"), "旅行3.jpg");
        // The count of 4 leaves out 旅行.txt, the file under Android/media and the folder 旅行空, which
        // holds only a text file; the match on the card is included.
        ファイル(new File(storage, "旅行空"), "memo.txt");
        File card = new File(storage.getParentFile(), "sdcard");
        File 動画 = ファイル(new File(card, "Video"), "旅行4.3gp");
        SdCardStub.insert(card);
        // the card's access was granted on an earlier start (M15)
        app.getSharedPreferences("写真とカメラ", 0).edit().putString("前回のシリアルナンバー", card.getPath())
                .putString("sd_card_uri", "content://com.android.externalstorage.documents/tree/CARD%3A").commit();
        MainActivity main = 起動();

        SearchActivity search = 検索(main, "旅行");
        List<String> paths = 結果(search);
        assertEquals(4, paths.size());
        assertTrue(paths.contains(動画.getPath()));
        assertTrue(paths.contains(写真.getParent()));
        assertTrue(paths.contains(写真.getPath()));
        assertTrue(paths.contains(new File(storage, "Movies/旅行2.MP4").getPath()));

        ListView list = search.listview_file;
        int i = paths.indexOf(写真.getPath());
        // Tapping a file result returns to main showing that file's folder, with the file listed.
        list.performItemClick(list.getChildAt(i), i, i);
        戻る(main, search);
        assertEquals(写真.getParent(), Hensu.現在のディレクトリ);
        assertEquals("旅行1.jpg", main.fileDataList.get(0).title);

        SearchActivity none = 検索(main, "無い");
        assertEquals(0, none.searchAdapter.getCount());
        // With no results, Home just finishes, and main's folder stays where the last result left
        // it.
        none.Buttonホーム.performClick();
        assertTrue(none.isFinishing());
        戻る(main, none);
        assertEquals(写真.getParent(), Hensu.現在のディレクトリ);
    }

    /** Starts the app, opens the device storage and searches; then long-presses the result at {@code 長押し}. */
    private SearchActivity 選択(String キーワード, File 長押し) {
        MainActivity main = 起動();
        // Opens the first entry, the device storage, before searching.
        main.listview_main.performItemClick(main.listview_main.getChildAt(0), 0, 0);
        SearchActivity search = 検索(main, キーワード);
        待つ(() -> true);
        int i = 結果(search).indexOf(長押し.getPath());
        ListView list = search.listview_file;
        // Calls the long-click listener directly to start selection on the given result's row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
        return search;
    }

    // M11: delete the selected results after the confirmation
    @Test
    public void 選択した結果を削除() throws Exception {
        File 写真 = ファイル(new File(storage, "DCIM"), "雪1.jpg");
        File 動画 = ファイル(new File(storage, "DCIM"), "雪2.mp4");
        File 雪山 = new File(storage, "雪山");
        ファイル(new File(雪山, "中"), "a.jpg");
        ファイル(雪山, "b.jpg");
        SearchActivity search = 選択("雪", 写真);
        int i = 結果(search).indexOf(雪山.getPath());
        // Once selection has started, a plain tap on the 雪山 folder adds it, so the photo and the
        // folder are deleted together.
        search.listview_file.performItemClick(search.listview_file.getChildAt(i), i, i);
        search.Button削除.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deleted entries leave the list, and the wait ends when only the video remains.
        待つ(() -> search.fileDataList.size() == 1);

        assertFalse(写真.exists());
        assertFalse(雪山.exists());
        assertTrue(動画.exists());
        assertEquals(1, search.searchAdapter.getCount());
        assertEquals(動画.getPath(), 結果(search).get(0));
    }

    // M11: the screen turned while selecting has no results left; Home still returns
    @Test
    public void 選択中に回転してホーム() throws Exception {
        File 写真 = ファイル(new File(storage, "DCIM"), "花.jpg");
        SearchActivity search = 選択("花", 写真);
        // Recreating drops the results; the new instance is fetched through the shadow's
        // controller field, and Home on it must still finish.
        search.recreate();
        待つ(() -> true);
        SearchActivity 回転後 = (SearchActivity) ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(search), "controller")).get();
        回転後.Buttonホーム.performClick();
        assertTrue(回転後.isFinishing());
    }

    /** The rename dialog for the long-pressed 花.jpg, its name field filled with {@code 名前}, OK pressed. */
    private SearchRenameDialog 名前の変更(File 写真, String 名前) {
        SearchActivity search = 選択("花", 写真);
        search.Button名前の変更.performClick();
        SearchRenameDialog dialog = (SearchRenameDialog) ShadowDialog.getLatestDialog();
        // The field holds the name without its extension, and OK is pressed with whatever 名前
        // gives.
        assertEquals("花", dialog.edit名前.getText().toString());
        dialog.edit名前.setText(名前);
        dialog.ButtonＯＫ.performClick();
        return dialog;
    }

    // M11: rename the selected result; the extension stays
    @Test
    public void 選択した結果の名前を変更() throws Exception {
        File 写真 = ファイル(new File(storage, "DCIM"), "花.jpg");
        SearchRenameDialog dialog = 名前の変更(写真, "桜");
        assertTrue(new File(storage, "DCIM/桜.jpg").exists());
        assertFalse(写真.exists());
        assertEquals("桜.jpg", dialog.searchActivity.fileDataList.get(0).title);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void 空の名前や変更できない名前は断る() throws Exception {
        File 写真 = ファイル(new File(storage, "DCIM"), "花.jpg");
        // An empty name is refused with the blank message, and the dialog stays open with the file
        // untouched.
        SearchRenameDialog dialog = 名前の変更(写真, "");
        assertEquals("空白です。入力してください。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(写真.exists());
        assertTrue(dialog.isShowing());

        // over 255 bytes: the storage refuses the name, and the list keeps the old one
        dialog.edit名前.setText("花".repeat(100));
        dialog.ButtonＯＫ.performClick();
        assertEquals("名前がが正しくありません。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(写真.exists());
        assertEquals("花.jpg", dialog.searchActivity.fileDataList.get(0).title);
        assertTrue(dialog.isShowing());

        // the folder removed meanwhile (by another app): refused the same way
        assertTrue(写真.delete() && 写真.getParentFile().delete());
        dialog.edit名前.setText("桜");
        dialog.ButtonＯＫ.performClick();
        assertEquals("花.jpg", dialog.searchActivity.fileDataList.get(0).title);
        assertTrue(dialog.isShowing());
    }
}
