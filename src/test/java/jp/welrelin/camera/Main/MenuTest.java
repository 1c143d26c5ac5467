/*
 * Robolectric tests of the main screen's menu. Each one goes through サブメニュー, which opens the
 * sub-menu, presses one button and expects the sub-menu hidden again, and then checks the activity
 * or alert that button produced, plus the ad view's visibility by orientation.
 */
package jp.welrelin.camera.Main;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.welrelin.camera.AllPictures.AllPicturesActivity;
import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.Help.HelpWebActivity;
import jp.welrelin.camera.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTest {

    private void サブメニュー(MainActivity main, int ボタン) {
        main.findViewById(R.id.activity_main_button_menu).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_layout_sub_menu).getVisibility());
        main.findViewById(ボタン).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_layout_sub_menu).getVisibility());
    }

    // M12
    @Test
    public void Infoで説明のページを開く() {
        MainActivity main = 起動();
        サブメニュー(main, R.id.activity_main_button_info);
        HelpWebActivity help = 開く(main, HelpWebActivity.class);
        // The help page's WebView is the content view's first child, and its last loaded URL is a
        // bundled asset.
        WebView web = (WebView) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/hajimeni.html", shadowOf(web).getLastLoadedUrl());
    }

    // M13
    @Test
    public void 全写真を開き全削除はメッセージだけ() {
        MainActivity main = 起動();
        サブメニュー(main, R.id.activity_main_button_all_photo);
        assertNotNull(開く(main, AllPicturesActivity.class));
        サブメニュー(main, R.id.activity_main_button_delete_all);
        assertEquals("not ready!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // M14
    @Test
    public void 広告は縦で出て横で消える() {
        assertEquals(View.VISIBLE, 起動().findViewById(R.id.adView).getVisibility());
        // "+land" adds landscape to the qualifiers, so the next start lays out in landscape, where
        // the ad is gone.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(View.GONE, 起動().findViewById(R.id.adView).getVisibility());
    }
}
