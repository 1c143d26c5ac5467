/*
 * Robolectric tests for the all-pictures screen. Each test writes files under storage and sets
 * their modification times with 日付, so the ordering is known. It then starts the app with 起動 and
 * reaches the screen through the main menu in すべての写真. Checks read the titles from the adapters
 * with 題名. Tapping helpers run the main looper through 待つ, so dialogs and list updates exist
 * before the assertions. 長押し calls the long-click listener directly and does not wait.
 */
package jp.welrelin.camera.AllPictures;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.File.FileData;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.R;
import jp.welrelin.camera.host.MediaStoreStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// no card: the stand-in puts the app's folder under the device storage, where AllMoveDialog opens
public class AllPicturesTest extends AppTest {

    // A1: photos newest first, then videos; the grid choice is kept; refresh finds a new photo
    @Test
    public void 写真を新しい順にその後ビデオ_グリッドは次回も_更新で新しい写真() throws Exception {
        File カメラ = new File(storage, "DCIM/Camera");
        // 短い.3gp and メモ.txt are the newest files but are expected to be missing from the list.
        // 動画.mp4, at minute 5, still comes after both photos.
        日付(ファイル(カメラ, "古い.jpg"), 1);
        日付(ファイル(new File(storage, "Pictures"), "新しい.jpeg"), 3);
        日付(ファイル(new File(storage, "Movies"), "動画.mp4"), 5);
        日付(ファイル(カメラ, "短い.3gp"), 6);
        日付(ファイル(カメラ, "メモ.txt"), 7);
        MainActivity main = 起動();
        AllPicturesActivity all = すべての写真(main);
        assertEquals(Arrays.asList("新しい.jpeg", "古い.jpg", "動画.mp4"), 題名(all.listview_all));

        all.findViewById(R.id.all_pictures_activity_button_grid).performClick();
        // Closing and reopening the screen checks that the grid choice outlasts the activity.
        戻る(main, all);
        all = すべての写真(main);
        assertEquals(View.VISIBLE, all.gridview_all.getVisibility());
        assertEquals(View.GONE, all.listview_all.getVisibility());

        // Minute 4 puts the new photo ahead of 新しい.jpeg at minute 3. MediaStoreStub.scan makes it
        // visible to the refresh.
        MediaStoreStub.scan(日付(ファイル(カメラ, "撮影.jpg"), 4));
        all.findViewById(R.id.all_pictures_activity_button_refresh).performClick();
        assertEquals(Arrays.asList("撮影.jpg", "新しい.jpeg", "古い.jpg", "動画.mp4"), 題名(all.gridview_all));
    }

    // A1 on a first start without the storage permission: the list waits for the user's answer
    @Test
    public void 許可の答えを待って一覧() throws Exception {
        ファイル(new File(storage, "DCIM/Camera"), "a.jpg");
        MainActivity main = 起動();
        // Denied after the main screen is up, so opening the list must wait with no dialog
        // showing.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AllPicturesActivity all = すべての写真(main);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the user's grant through the screen's own request code, after which the list
        // fills.
        all.onRequestPermissionsResult(AllPicturesActivity.REQUEST_PERMISSION_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("a.jpg"), 題名(all.listview_all));
    }

    // A2: tapping an entry, after the confirmation, opens its folder on the main screen
    @Test
    public void タップで確認の後その写真のフォルダへ() throws Exception {
        File 写真 = ファイル(new File(storage, "DCIM/旅行"), "海.jpg");
        MainActivity main = 起動();
        AllPicturesActivity all = すべての写真(main);
        行をタップ(all.listview_all, 0);
        // The tap shows a confirmation; はい accepts it and 戻る hands the result to the main screen.
        はい();
        戻る(main, all);
        assertEquals(写真.getParent(), Hensu.現在のディレクトリ);
        // The main screen now shows the photo's folder with the photo as its first row.
        assertEquals(写真, main.fileDataList.get(0).getFile());
    }

    // A3: delete the selected entries; deleting every entry warns first; the warnings keep their
    // wording
    @Test
    public void 選択したファイルを削除() throws Exception {
        File カメラ = new File(storage, "DCIM/Camera");
        File a = 日付(ファイル(カメラ, "a.jpg"), 3);
        File b = 日付(ファイル(カメラ, "b.jpg"), 2);
        File c = 日付(ファイル(カメラ, "c.jpg"), 1);
        AllPicturesActivity all = すべての写真(起動());
        // Order by time is a(3), b(2), c(1). A long press selects row 0 and the tap adds row 2, so
        // b is left unselected.
        長押し(all.listview_all, 0);
        行をタップ(all.listview_all, 2);
        all.Buttonファイルの削除.performClick();
        assertEquals("The selected items will be deleted. They can't be restored again?", メッセージ());
        AlertDialog 確認 = ShadowAlertDialog.getLatestAlertDialog();
        確認.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        while (確認.isShowing()) shadowOf(Looper.getMainLooper()).runOneTask();
        // Waits for every AllDeleteThread to finish, so the check below runs between the worker's
        // end and its message.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof AllDeleteThread) t.join();
        // the worker is done, its message not yet handled: the view and its adapter still agree
        assertEquals(all.listview_all.getCount(), all.listview_all.getAdapter().getCount());
        // Waits for the handled message to shrink the list to the single survivor.
        待つ(() -> all.listview_all.getCount() == 1);
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(c.exists());
        assertEquals(Arrays.asList("b.jpg"), 題名(all.listview_all));

        長押し(all.listview_all, 0);
        all.Buttonファイルの削除.performClick();
        // Selecting the only remaining entry gives the warning for deleting every photo.
        assertEquals("The all photos in this device will be deleted. They can't be restored again?", メッセージ());
    }

    // A3: rename on disk and in the list; an empty name is refused, and so is a name too long for
    // the file system
    @Test
    public void 名前の変更_空の名前は断る() throws Exception {
        File 写真 = ファイル(new File(storage, "DCIM/Camera"), "IMG_1.jpg");
        AllPicturesActivity all = すべての写真(起動());
        長押し(all.listview_all, 0);
        all.Button名前の変更.performClick();
        Dialog 名前 = ShadowDialog.getLatestDialog();
        EditText 入力 = 名前.findViewById(R.id.file_rename_dialog_edit_name);
        // The name field shows the title without its extension.
        assertEquals("IMG_1", 入力.getText().toString());

        入力.setText("");
        名前.findViewById(R.id.file_rename_dialog_button_ok).performClick();
        // An empty name leaves the dialog open and the file in place; the alert it raises is then
        // accepted.
        assertTrue(名前.isShowing());
        assertTrue(写真.exists());
        はい();

        // 100 characters of three UTF-8 bytes each make 300 bytes, more than the common 255-byte
        // name limit.
        入力.setText("海辺の夕日".repeat(20));
        名前.findViewById(R.id.file_rename_dialog_button_ok).performClick();
        assertEquals("名前がが正しくありません。", メッセージ());
        assertTrue(名前.isShowing());
        assertEquals(Arrays.asList("IMG_1.jpg"), 題名(all.listview_all));
        はい();

        入力.setText("夕日");
        名前.findViewById(R.id.file_rename_dialog_button_ok).performClick();
        assertFalse(写真.exists());
        // The kept extension is put back, so 夕日 becomes 夕日.jpg in the same folder.
        assertTrue(new File(写真.getParent(), "夕日.jpg").exists());
        assertEquals(Arrays.asList("夕日.jpg"), 題名(all.listview_all));
    }

    // A3: move into a folder made in the move dialog, which lists many folders of the same times
    // and, with no card, no SD button; a name already there keeps that entry where it is
    @Test
    public void 作ったフォルダへ移動() throws Exception {
        File カメラ = new File(storage, "DCIM/Camera");
        File a = 日付(ファイル(カメラ, "a.jpg"), 2);
        File b = 日付(ファイル(カメラ, "b.jpg"), 1);
        File c = 日付(ファイル(カメラ, "c.jpg"), 0);
        // A fixed seed gives the same folder times on every run; minutes 0 to 2 make many folders
        // share a time.
        Random r = new Random(14);
        for (int i = 0; i < 100; i++) { File d = new File(storage, "旅行" + i); d.mkdir(); 日付(d, r.nextInt(3)); }
        AllPicturesActivity all = すべての写真(起動());
        長押し(all.listview_all, 0);
        行をタップ(all.listview_all, 2);
        all.Button移動.performClick();
        Dialog 移動 = ShadowDialog.getLatestDialog();
        // With SdCardStub.card left null, the button for the card is hidden.
        assertEquals(View.GONE, 移動.findViewById(R.id.file_move_dialog_button_外部ストレージ).getVisibility());
        移動.findViewById(R.id.file_move_dialog_button_add).performClick();
        Dialog 追加 = ShadowDialog.getLatestDialog();
        ((EditText) 追加.findViewById(R.id.folder_add_dialog_edit_name)).setText("アルバム");
        追加.findViewById(R.id.folder_add_dialog_button_ok).performClick();
        File アルバム = new File(storage, "アルバム");
        assertTrue(アルバム.isDirectory());
        // A c.jpg is placed in the new folder first, so c's move meets an existing name and c
        // stays put.
        ファイル(アルバム, "c.jpg");

        ListView フォルダ = 移動.findViewById(R.id.file_move_dialog_list_view_directory);
        // One looper pass lets the folder list show the new folder before its row is looked up.
        待つ(() -> true);
        assertTrue(題名(フォルダ).contains("アルバム"));
        行をタップ(フォルダ, 題名(フォルダ).indexOf("アルバム"));
        移動.findViewById(R.id.file_move_dialog_button_ok).performClick();
        assertFalse(a.exists());
        assertTrue(new File(アルバム, "a.jpg").exists());
        assertTrue(b.exists());
        assertTrue(c.exists());
        // The list keeps b and c in time order; a has left the camera folder.
        assertEquals(Arrays.asList("b.jpg", "c.jpg"), 題名(all.listview_all));
    }

    private AllPicturesActivity すべての写真(MainActivity main) {
        main.findViewById(R.id.activity_main_button_menu).performClick();
        main.findViewById(R.id.activity_main_button_all_photo).performClick();
        // Takes the activity that the menu's all-photo button started, then runs one looper pass
        // so its first load is handled.
        AllPicturesActivity all = 開く(main, AllPicturesActivity.class);
        待つ(() -> true);
        return all;
    }

    private static String メッセージ() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void はい() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        待つ(() -> true);
    }

    private static File 日付(File f, int 分) {
        // A fixed base plus whole minutes, so a larger 分 means a newer file.
        f.setLastModified(1_600_000_000_000L + 分 * 60_000L);
        return f;
    }

    private static List<String> 題名(AdapterView<?> view) {
        List<String> list = new ArrayList<>();
        // Reads the adapter rather than the child views, so rows off screen still count.
        for (int i = 0; i < view.getAdapter().getCount(); i++) list.add(((FileData) view.getAdapter().getItem(i)).title);
        return list;
    }

    private void 行をタップ(AdapterView<?> view, int i) {
        // Passes getChildAt(i), which matches row i only while the list is scrolled to the top.
        view.performItemClick(view.getChildAt(i), i, i);
        待つ(() -> true);
    }

    private void 長押し(AdapterView<?> view, int i) {
        view.getOnItemLongClickListener().onItemLongClick(view, view.getChildAt(i), i, i);
    }
}
