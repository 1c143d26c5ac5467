/*
 * Robolectric tests of the list grid screen, which is reached from the main screen by opening
 * Pictures and pressing its list-grid button. Each test builds files under the test storage with
 * 作る, which fixes their modified times so the newest-first order is known. It then drives taps,
 * long presses and dialogs, and reads back the grid, the breadcrumb row, Hensu's shared current
 * folder and the files on disk. The reading helpers rely on each thumbnail's view id being the
 * index of its entry in the activity's fileDataList. Every click is followed by 待つ before the
 * screen is read.
 */
package jp.welrelin.camera.ListGrid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.Hensu;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.Photo.PhotoActivity;
import jp.welrelin.camera.R;
import jp.welrelin.camera.Video.VideoActivity;
import jp.welrelin.camera.ListGridCopy.CopyDialog;
import jp.welrelin.camera.ListGridMove.MoveDialog;
import jp.welrelin.camera.host.MediaStoreStub;
import jp.welrelin.camera.host.SdCardStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics lets Bitmap.compress in 作る write real JPEG bytes, so the .jpg files are genuine
 * images.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListGridTest extends AppTest {

    /**
     * Kept from Picturesから開く so 一覧と移動 can check the main screen that Home returns to.
     */
    private MainActivity main;

    /**
     * The Pictures grid as Picturesから開く builds it: the Pictures files newest first, then the Trip
     * folder's button followed by Trip's shown media. note.txt and the Deep folder do not appear
     * at this level.
     */
    private static final List<String> PICTURES = Arrays.asList("a.jpg", "b.mp4", "[Trip]", "x.jpg", "y.3gp");

    private File pics() { return new File(storage, "Pictures"); }

    /** A file n minutes older than the others (newest first is the grid's order); a real JPEG for .jpg. */
    private File 作る(File dir, String name, int n) throws Exception {
        // The tests elsewhere expect a file from ファイル to hold its own name as text; for .jpg that
        // content is replaced by the JPEG bytes.
        File f = ファイル(dir, name);
        if (name.endsWith(".jpg")) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // n = 1 gives 1_600_000_000_000 − 60_000 = 1_599_999_940_000 ms, so a larger n is older
        // and comes later in the grid, while n = 0 in カメラ is the newest of all; n * 60_000L is
        // computed in long.
        f.setLastModified(1_600_000_000_000L - n * 60_000L);
        return f;
    }

    /** Pictures: a.jpg, b.mp4, Trip (x.jpg, note.txt, y.3gp, Deep/); the main screen shows Pictures, then the list grid opens. */
    private ListGridActivity Picturesから開く() throws Exception {
        作る(pics(), "a.jpg", 1);
        作る(pics(), "b.mp4", 2);
        File trip = new File(pics(), "Trip");
        作る(trip, "x.jpg", 3);
        作る(trip, "note.txt", 4);
        作る(trip, "y.3gp", 5);
        new File(trip, "Deep").mkdirs();
        // Adding x.jpg, note.txt, y.3gp and Deep changes Trip's own modified time, so it is set
        // only after them. 1_500_000_000_000 is older than every file, which puts the Trip button
        // after a.jpg and b.mp4.
        trip.setLastModified(1_500_000_000_000L);
        main = 起動();
        // Row 0 of the top list is device storage; the Pictures row is then found by its file,
        // because its position depends on the other folders in storage.
        main.listview_main.performItemClick(null, 0, 0);
        待つ(() -> true);
        for (int i = 0; i < main.fileDataList.size(); i++) {
            if (main.fileDataList.get(i).getFile().equals(pics())) { main.listview_main.performItemClick(null, i, i); break; }
        }
        待つ(() -> true);
        main.findViewById(R.id.activity_main_button_list_grid).performClick();
        // 開く returns the ListGridActivity that the button started.
        ListGridActivity lg = 開く(main, ListGridActivity.class);
        待つ(() -> true);
        return lg;
    }

    /** What the grid shows: file names, "[folder]" for a folder button, the title of a storage row. */
    private List<String> 画面(ListGridActivity lg) {
        List<String> out = new ArrayList<>();
        // A Button child is a folder header, written in brackets. A row whose last child is a
        // TextView is a storage choice and yields that title. Any other row holds thumbnails whose
        // ids index lg.fileDataList, and each yields its file name.
        for (int i = 0; i < lg.レイアウト垂直.getChildCount(); i++) {
            View v = lg.レイアウト垂直.getChildAt(i);
            if (v instanceof Button) { out.add("[" + ((Button) v).getText() + "]"); continue; }
            ViewGroup row = (ViewGroup) v;
            if (row.getChildAt(row.getChildCount() - 1) instanceof TextView) {
                out.add(((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString());
            } else {
                for (int j = 0; j < row.getChildCount(); j++) out.add(lg.fileDataList.get(row.getChildAt(j).getId()).getFile().getName());
            }
        }
        return out;
    }

    private List<String> パンくず(ListGridActivity lg) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lg.linearLayoutフォルダ.getChildCount(); i++) {
            out.add(((TextView) lg.linearLayoutフォルダ.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The thumbnail or button that shows the entry of that name. */
    private View 表示(ListGridActivity lg, String name) {
        // The same id-to-index rule as 画面 applies: the view with id i shows entry i. The first
        // entry with the name wins, and a name that is not listed fails the test.
        for (int i = 0; i < lg.fileDataList.size(); i++) {
            if (lg.fileDataList.get(i).getFile().getName().equals(name)) return lg.レイアウト垂直.findViewById(i);
        }
        throw new AssertionError(name + " not shown");
    }

    private void 押す(View v) {
        v.performClick();
        待つ(() -> true);
    }

    /** Long-presses the first name, taps the others: selection mode with those entries. */
    private void 選ぶ(ListGridActivity lg, String first, String... more) {
        // The long press starts selection mode with the first entry, and each later tap adds its
        // entry. 名前の変更 passes the same name twice, after which rename opens no dialog.
        表示(lg, first).performLongClick();
        for (String name : more) 表示(lg, name).performClick();
        待つ(() -> true);
    }

    private String 警告() {
        // Reads the newest alert dialog only, so a test checks the message right after the action
        // that raised it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    // L1: files, then each folder with its media; crumbs, up, storage chooser, device/SD buttons, home
    @Test
    public void 一覧と移動() throws Exception {
        // The card is a folder beside storage; Holiday/s.jpg is what the SD Card view should list.
        File card = new File(storage.getParentFile(), "sdcard");
        作る(new File(card, "Holiday"), "s.jpg", 6);
        SdCardStub.insert(card);
        // the card's access was granted on an earlier start (M15)
        app.getSharedPreferences("写真とカメラ", 0).edit().putString("前回のシリアルナンバー", card.getPath())
                .putString("sd_card_uri", "content://com.android.externalstorage.documents/tree/CARD%3A").commit();
        ListGridActivity lg = Picturesから開く();
        assertEquals(PICTURES, 画面(lg));
        assertEquals(Arrays.asList("Device Storage", "　＞　Pictures"), パンくず(lg));

        押す(表示(lg, "Trip"));
        assertEquals(Arrays.asList("Device Storage", "　＞　Pictures", "　＞　Trip"), パンくず(lg));
        // Inside Trip, the folder Deep is the grid's last item.
        assertEquals("[Deep]", 画面(lg).get(画面(lg).size() - 1));
        押す(lg.linearLayoutフォルダ.getChildAt(1));
        assertEquals(PICTURES, 画面(lg));

        // The first Back goes up to the device root, where Pictures is the first folder. The
        // second Back leaves the folders for the storage chooser, which has no crumbs and lists
        // the device and then the card.
        押す(lg.Button戻る);
        assertEquals(Arrays.asList("Device Storage"), パンくず(lg));
        assertEquals("[Pictures]", 画面(lg).get(0));
        押す(lg.Button戻る);
        assertEquals(Arrays.asList("Device Strage", "SD Card"), 画面(lg));
        assertEquals(0, パンくず(lg).size());
        // Row 1 of the chooser opens the card, whose grid lists its folders before s.jpg.
        押す(lg.レイアウト垂直.getChildAt(1));
        assertEquals(Arrays.asList("SD Card"), パンくず(lg));
        assertEquals(Arrays.asList("[Android]", "[Holiday]", "s.jpg"), 画面(lg));
        押す(lg.Button戻る);
        // Row 0 of the chooser is device storage, which becomes Hensu's current folder.
        押す(lg.レイアウト垂直.getChildAt(0));
        assertEquals(storage.getAbsolutePath(), Hensu.現在のディレクトリ);
        // The device and card buttons jump straight between the two roots.
        押す(lg.Button外部ストレージ);
        assertEquals(card.getAbsolutePath(), Hensu.現在のディレクトリ);
        押す(lg.Button内部ストレージ);
        assertEquals(Arrays.asList("Device Storage"), パンくず(lg));
        押す(表示(lg, "Pictures"));

        // Home goes back to the main screen, which now lists Pictures: a.jpg, b.mp4 and Trip, with
        // Trip last because it is oldest.
        押す(lg.Buttonホーム);
        戻る(main, lg);
        assertEquals(new File(storage, "Pictures").getAbsolutePath(), Hensu.現在のディレクトリ);
        assertEquals(3, main.fileDataList.size());
        assertEquals("Trip", main.fileDataList.get(2).getFile().getName());
    }

    // L1, L3: a folder with many entries of the same times is listed in the grid and in the copy and move
    // dialogs; Cancel after browsing in a dialog leaves the shown folder current
    @Test
    public void 同じ時刻のファイル() throws Exception {
        // i % 3 gives only three times (10, 11 and 12 minutes back), with 30 files each, so the
        // sort meets many ties. 95 is these 90 plus the 5 entries of PICTURES.
        for (int i = 0; i < 90; i++) 作る(pics(), "p" + i + ".jpg", 10 + i % 3);
        ListGridActivity lg = Picturesから開く();
        assertEquals(95, 画面(lg).size());
        選ぶ(lg, "a.jpg");
        押す(lg.Buttonファイルのコピー);
        CopyDialog copy = (CopyDialog) ShadowDialog.getLatestDialog();
        // Trip is the only folder in Pictures, so the picker has one row. Tapping it enters Trip,
        // yet Cancel must leave Hensu at Pictures.
        assertEquals(1, copy.ListViewディレクトリ.getCount());
        copy.ListViewディレクトリ.performItemClick(null, 0, 0);
        押す(copy.findViewById(R.id.file_copy_dialog_button_cancel));
        assertEquals(pics().getAbsolutePath(), Hensu.現在のディレクトリ);
        押す(lg.Buttonファイルの移動);
        MoveDialog move = (MoveDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, move.ListViewディレクトリ.getCount());
        move.ListViewディレクトリ.performItemClick(null, 0, 0);
        押す(move.findViewById(R.id.file_move_dialog_button_cancel));
        assertEquals(pics().getAbsolutePath(), Hensu.現在のディレクトリ);
    }

    // L2: a jpg opens the photo viewer on it, an mp4 the video player
    @Test
    public void 写真と動画を開く() throws Exception {
        ListGridActivity lg = Picturesから開く();
        // x.jpg lies in Trip and is shown under Trip's button in the Pictures grid.
        表示(lg, "x.jpg").performClick();
        開く(lg, PhotoActivity.class);
        assertEquals(new File(storage, "Pictures/Trip/x.jpg").getAbsolutePath(), Hensu.表示中の写真のフルファイル名);

        表示(lg, "b.mp4").performClick();
        VideoActivity video = 開く(lg, VideoActivity.class);
        assertEquals(new File(storage, "Pictures/b.mp4").getAbsolutePath(), video.getIntent().getStringExtra("full_file_name"));
    }

    // L3: delete the selected file and folder (recursively) after the confirmation
    @Test
    public void 削除() throws Exception {
        ListGridActivity lg = Picturesから開く();
        選ぶ(lg, "Trip", "a.jpg");
        // Selecting entries swaps the camera button for the delete button.
        assertTrue(lg.Buttonファイルの削除.isShown() && !lg.Buttonカメラ.isShown());
        押す(lg.Buttonファイルの削除);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the grid is down to one entry; pics().list() then confirms that Trip went
        // together with note.txt and Deep.
        待つ(() -> 画面(lg).size() == 1);
        assertEquals(Arrays.asList("b.mp4"), 画面(lg));
        assertEquals(Arrays.asList("b.mp4"), Arrays.asList(pics().list()));
    }

    // L3: Cancel during a delete deletes nothing more
    @Test
    public void 削除の中止() throws Exception {
        // Many is made before the grid opens so that it shows as a folder. Its 20 000 files, added
        // afterwards, give the delete enough work to be stopped partway.
        new File(pics(), "Many").mkdirs();
        ListGridActivity lg = Picturesから開く();
        for (int i = 0; i < 20000; i++) new File(pics(), "Many/n" + i + ".txt").createNewFile();
        選ぶ(lg, "Many");
        押す(lg.Buttonファイルの削除);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        待つ(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Runs main-looper tasks one at a time until the progress dialog reports progress, bounded
        // at ten million steps, so that Cancel lands in the middle of the delete.
        for (int i = 0; progress.getProgress() == 0 && i < 10_000_000; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Selection mode has ended once the delete button is gone; Many must still exist because
        // not all of its files were removed.
        待つ(() -> lg.Buttonファイルの削除.getVisibility() == View.GONE);
        assertTrue(new File(pics(), "Many").exists());
    }

    // L3: rename keeps the extension; an empty name is refused
    @Test
    public void 名前の変更() throws Exception {
        ListGridActivity lg = Picturesから開く();
        選ぶ(lg, "b.mp4", "b.mp4");
        押す(lg.Buttonファイル名の変更);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Ends file operations before a fresh selection.
        押す(lg.Buttonファイルの操作の終了);
        選ぶ(lg, "a.jpg");
        押す(lg.Buttonファイル名の変更);
        ListGridFileRenameDialog dlg = (ListGridFileRenameDialog) ShadowDialog.getLatestDialog();
        // The field holds the name without its extension. OK with "" or with a name containing "/"
        // warns and leaves both the dialog and a.jpg as they were.
        assertEquals("a", dlg.edit名前.getText().toString());
        dlg.edit名前.setText("");
        押す(dlg.findViewById(R.id.file_rename_dialog_button_ok));
        assertEquals("空白です。入力してください。", 警告());
        assertTrue(new File(pics(), "a.jpg").exists());
        dlg.edit名前.setText("2024/sea");
        押す(dlg.findViewById(R.id.file_rename_dialog_button_ok));
        assertEquals("名前がが正しくありません。", 警告());
        assertTrue(dlg.isShowing() && new File(pics(), "a.jpg").exists());

        // "sea" becomes sea.jpg, which keeps a.jpg's place at the head of the grid.
        dlg.edit名前.setText("sea");
        押す(dlg.findViewById(R.id.file_rename_dialog_button_ok));
        assertFalse(dlg.isShowing());
        assertTrue(new File(pics(), "sea.jpg").exists());
        assertEquals(Arrays.asList("sea.jpg", "b.mp4", "[Trip]", "x.jpg", "y.3gp"), 画面(lg));
    }

    // L3: a new folder in the shown folder
    @Test
    public void フォルダ作成() throws Exception {
        ListGridActivity lg = Picturesから開く();
        押す(lg.Buttonフォルダ作成);
        ListGridFolderAddDialog dlg = (ListGridFolderAddDialog) ShadowDialog.getLatestDialog();
        dlg.edit名前.setText("Party");
        押す(dlg.findViewById(R.id.folder_add_dialog_button_ok));
        assertTrue(new File(pics(), "Party").isDirectory());
        // The new folder appears as a folder button in the grid.
        assertTrue(画面(lg).contains("[Party]"));
    }

    // L3: copy the selected file into a folder chosen in the copy dialog
    @Test
    public void コピー() throws Exception {
        ListGridActivity lg = Picturesから開く();
        選ぶ(lg, "a.jpg");
        押す(lg.Buttonファイルのコピー);
        CopyDialog dlg = (CopyDialog) ShadowDialog.getLatestDialog();
        // Row 0 is Trip, the only folder in Pictures.
        dlg.ListViewディレクトリ.performItemClick(null, 0, 0);
        押す(dlg.findViewById(R.id.file_copy_dialog_button_ok));
        File copied = new File(pics(), "Trip/a.jpg");
        // a.jpg was already on screen, so this wait turns on the copy existing. Afterwards Hensu
        // is at the destination, Trip.
        待つ(() -> copied.exists() && 画面(lg).contains("a.jpg"));
        assertTrue(new File(pics(), "a.jpg").exists());
        assertEquals(copied.getParent(), Hensu.現在のディレクトリ);
    }

    // L3: a folder is not copied into its own subfolder
    @Test
    public void 自分の中へはコピーしない() throws Exception {
        ListGridActivity lg = Picturesから開く();
        選ぶ(lg, "Trip");
        押す(lg.Buttonファイルのコピー);
        CopyDialog dlg = (CopyDialog) ShadowDialog.getLatestDialog();
        dlg.ListViewディレクトリ.performItemClick(null, 0, 0);
        // The first tap enters Trip and the second enters its only folder, Deep.
        dlg.ListViewディレクトリ.performItemClick(null, 0, 0);
        assertEquals(new File(pics(), "Trip/Deep").getAbsolutePath(), Hensu.現在のディレクトリ);
        押す(dlg.findViewById(R.id.file_copy_dialog_button_ok));
        // The copy button disappears when selection mode ends; Deep must still be empty.
        待つ(() -> lg.Buttonファイルのコピー.getVisibility() == View.GONE);
        assertEquals(0, new File(pics(), "Trip/Deep").list().length);
    }

    // L3: move the selected file into a folder chosen in the move dialog
    @Test
    public void 移動() throws Exception {
        ListGridActivity lg = Picturesから開く();
        選ぶ(lg, "a.jpg");
        押す(lg.Buttonファイルの移動);
        MoveDialog dlg = (MoveDialog) ShadowDialog.getLatestDialog();
        dlg.ListViewディレクトリ.performItemClick(null, 0, 0);
        押す(dlg.findViewById(R.id.file_move_dialog_button_ok));
        File moved = new File(pics(), "Trip/a.jpg");
        待つ(() -> moved.exists() && 画面(lg).contains("a.jpg"));
        assertFalse(new File(pics(), "a.jpg").exists());
    }

    // L3: the camera's new photo is moved into the shown folder
    @Test
    public void カメラ() throws Exception {
        ListGridActivity lg = Picturesから開く();
        押す(lg.Buttonカメラ);
        Intent camera = shadowOf(lg).getNextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
        // Plays the camera: n = 0 makes IMG_1.jpg newer than everything, and MediaStoreStub
        // registers it before RESULT_OK comes back.
        File shot = 作る(new File(storage, "DCIM/Camera"), "IMG_1.jpg", 0);
        MediaStoreStub.scan(shot);
        shadowOf(lg).receiveResult(camera, Activity.RESULT_OK, null);
        待つ(() -> true);
        // The shot has left DCIM/Camera for Pictures, and n = 0 puts it first in the grid.
        assertFalse(shot.exists());
        assertTrue(new File(pics(), "IMG_1.jpg").exists());
        assertEquals("IMG_1.jpg", 画面(lg).get(0));
    }

    // L3 rules: a name that is already at the destination refuses a new folder, a copy and a move
    @Test
    public void 同じ名前は拒否() throws Exception {
        // Trip/a.jpg exists before the grid opens, so every refusal meets it. Its plain-text
        // content is read back later to show that the copy did not overwrite it.
        File other = ファイル(new File(pics(), "Trip"), "a.jpg");
        ListGridActivity lg = Picturesから開く();
        押す(lg.Buttonフォルダ作成);
        ListGridFolderAddDialog add = (ListGridFolderAddDialog) ShadowDialog.getLatestDialog();
        add.edit名前.setText("Trip");
        押す(add.findViewById(R.id.folder_add_dialog_button_ok));
        assertEquals("同名のフォルダがあります！", 警告());

        選ぶ(lg, "a.jpg");
        押す(lg.Buttonファイルのコピー);
        CopyDialog copy = (CopyDialog) ShadowDialog.getLatestDialog();
        copy.ListViewディレクトリ.performItemClick(null, 0, 0);
        押す(copy.findViewById(R.id.file_copy_dialog_button_ok));
        // The refused copy still ends selection mode and leaves its alert.
        待つ(() -> lg.Buttonファイルのコピー.getVisibility() == View.GONE);
        assertEquals("A file with the same name already exists.", 警告());
        assertEquals("a.jpg", new String(Files.readAllBytes(other.toPath())));

        // Crumb 1 returns to Pictures before the move.
        押す(lg.linearLayoutフォルダ.getChildAt(1));
        選ぶ(lg, "a.jpg");
        押す(lg.Buttonファイルの移動);
        MoveDialog move = (MoveDialog) ShadowDialog.getLatestDialog();
        move.ListViewディレクトリ.performItemClick(null, 0, 0);
        押す(move.findViewById(R.id.file_move_dialog_button_ok));
        待つ(() -> lg.Buttonファイルの移動.getVisibility() == View.GONE);
        assertEquals("A file with the same name already exists.", 警告());
        assertTrue(new File(pics(), "a.jpg").exists());
    }
}
