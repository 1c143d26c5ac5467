package jp.welrelin.camera.Main;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.widget.Button;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.Help.HajimeniWebActivity;
import jp.welrelin.camera.R;
import jp.welrelin.camera.host.MediaStoreStub;
import jp.welrelin.camera.host.SdCardStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SdCardTest extends AppTest {

    private File card;

    @Before
    public void カード() {
        card = new File(storage.getParentFile(), "sdcard");
        card.mkdirs();
    }

    // M15: all-files access, the help, the card's folder tree; then the card is browsed, also at the next start
    @Test
    public void 許可を得てSDカードを開く() throws Exception {
        File 写真 = ファイル(new File(card, "DCIM"), "a.jpg");
        MainActivity main = SDカードを入れて起動();
        ShadowActivity.IntentForResult ツリー = ヘルプの次へ(main);
        // the picker's answer: the card's root, the one it opened at
        Uri 初め = ツリー.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        Uri 答え = DocumentsContract.buildTreeDocumentUri(初め.getAuthority(), DocumentsContract.getRootId(初め) + ":");
        shadowOf(main).receiveResult(ツリー.intent, Activity.RESULT_OK, new Intent().setData(答え));
        待つ(() -> true);
        assertEquals(答え.toString(), 設定().getString("sd_card_uri", ""));

        タップ(main.listview_main, "SD Card");
        タップ(main.listview_main, "DCIM");
        assertEquals(写真, main.fileDataList.get(0).getFile());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("SD Card", next.fileDataList.get(1).title);
    }

    // without the tree the card stays closed, and the help comes again
    @Test
    public void ツリーを断るとSDカードは開かない() throws Exception {
        MainActivity main = SDカードを入れて起動();
        ShadowActivity.IntentForResult ツリー = ヘルプの次へ(main);
        shadowOf(main).receiveResult(ツリー.intent, Activity.RESULT_CANCELED, null);
        待つ(() -> true);
        assertEquals("Please allow this app to use external storage.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(設定().contains("sd_card_uri"));

        main.findViewById(R.id.activity_main_button_外部ストレージ).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SDcardHelp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", jp.welrelin.camera.Hensu.現在のディレクトリ);
    }

    /** A start with the card in and no all-files access: the settings screen is answered, the intro closed. */
    private MainActivity SDカードを入れて起動() {
        SdCardStub.insert(card);
        すべてのファイルへのアクセス(AppOpsManager.MODE_DEFAULT);
        MediaStoreStub.scan(storage);
        MediaStoreStub.scan(card);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the settings screen, started last, is on top of the intro
        Intent 設定 = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, 設定.getAction());
        assertEquals("package:jp.welrelin.camera", 設定.getDataString());
        すべてのファイルへのアクセス(AppOpsManager.MODE_ALLOWED);
        shadowOf(main).receiveResult(設定, Activity.RESULT_CANCELED, null);
        戻る(main, 開く(main, HajimeniWebActivity.class));
        return main;
    }

    /** Scrolls SDcardHelp to its end and taps Next; returns the folder-tree request. */
    private ShadowActivity.IntentForResult ヘルプの次へ(MainActivity main) {
        SDcardHelp help = (SDcardHelp) ShadowDialog.getLatestDialog();
        Button 次へ = help.findViewById(R.id.sd_card_help_button_next);
        assertFalse(次へ.isEnabled());
        // the user scrolls to the end; the host tells the scroll on the next frame
        help.webView.scrollTo(0, 1000);
        ReflectionHelpers.callInstanceMethod(help.webView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue(次へ.isEnabled());
        次へ.performClick();
        ShadowActivity.IntentForResult ツリー = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ツリー.intent.getAction());
        return ツリー;
    }

    private SharedPreferences 設定() {
        return app.getSharedPreferences("写真とカメラ", Context.MODE_PRIVATE);
    }

    /** The settings switch of all-files access; MODE_DEFAULT leaves it to the (denied) permission. */
    private void すべてのファイルへのアクセス(int mode) {
        shadowOf(app).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }
}
