/*
 * First-start tests for the main screen. A fresh MainActivity opens the intro screen; once back,
 * it lists a single "Device Storage" entry. A second launch opens nothing and shows the list at
 * once, and recreating the activity before the intro returns still ends with the list.
 */
package jp.welrelin.camera.Main;

import org.junit.Test;
import org.robolectric.Robolectric;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.Help.HajimeniWebActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    // M1: the intro shows once, then the storage list
    @Test
    public void 初回は説明を出してからストレージ一覧() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HajimeniWebActivity intro = 開く(main, HajimeniWebActivity.class);
        戻る(main, intro);
        assertEquals(1, main.fileDataList.size());
        assertEquals("Device Storage", main.fileDataList.get(0).title);
        // The row text adds a slash to the title, so "Device Storage" shows as "Device Storage/".
        assertEquals("Device Storage/", ((android.widget.TextView) main.listview_main.getChildAt(0)
                .findViewById(jp.welrelin.camera.R.id.list_view_line_adapter_text_filename)).getText().toString());

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No activity is started on the second launch, so the intro is shown only once.
        assertNull(shadowOf(next).getNextStartedActivity());
        assertEquals("Device Storage", next.fileDataList.get(0).title);
    }

    // M1: the screen turned (made anew) while the intro is still open, before any list was filled
    @Test
    public void 説明の間に画面を回しても落ちない() {
        // Recreating before the intro returns checks that the list still fills once it does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        戻る(main, 開く(main, HajimeniWebActivity.class));
        assertEquals("Device Storage", main.fileDataList.get(0).title);
    }
}
