/*
 * Checks FileDeleteActivity started with an "AbsolutePath" extra. It deletes that folder, nested
 * folders included, while a FileDeleteProgressDialog counts files. It then shows finishDialog,
 * whose OK ends the activity with RESULT_OK. The fixture holds two files, a.jpg and 中/b.jpg, so
 * the final counter reads 2/2 at 100%.
 */
package jp.welrelin.camera.ProgressDialog_sample;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import jp.welrelin.camera.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileDeleteTest extends AppTest {

    // F1: the folder named by "AbsolutePath" is deleted with progress, then OK finishes with RESULT_OK
    @Test
    public void 指定のフォルダを削除してOKで終わる() throws Exception {
        File フォルダ = new File(storage, "消す");
        ファイル(フォルダ, "a.jpg");
        ファイル(new File(フォルダ, "中"), "b.jpg");
        Intent intent = new Intent(app, FileDeleteActivity.class).putExtra("AbsolutePath", フォルダ.getAbsolutePath());
        FileDeleteActivity screen = Robolectric.buildActivity(FileDeleteActivity.class, intent).setup().get();
        // Deletion runs while the test waits; the finish dialog showing marks its end.
        待つ(() -> screen.finishDialog.isShowing());
        assertFalse(フォルダ.exists());
        // The first dialog shown is the progress one, and it has been closed by the time the
        // finish dialog appears.
        FileDeleteProgressDialog 進捗 = (FileDeleteProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertFalse(進捗.isShowing());
        assertEquals("2/2", 進捗.tvファイル数_value.getText().toString());
        assertEquals("100%", 進捗.tv進捗状況_value.getText().toString());
        assertEquals("削除が完了しました。", screen.finishDialog.TextViewMessage.getText().toString());
        screen.finishDialog.ButtonOK.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
