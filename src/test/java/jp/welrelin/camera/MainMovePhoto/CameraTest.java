/*
 * Checks the system camera button: it starts the still-image camera intent, and on RESULT_OK the
 * app moves the newest shot into the folder being shown. The test fakes the shot by writing
 * IMG_0002.jpg into DCIM/Camera after the launch and registering it with MediaStoreStub.scan. Then
 * it delivers the result. The older IMG_0001.jpg must stay, and 旅行's list must hold only the moved
 * photo.
 */
package jp.welrelin.camera.MainMovePhoto;

import android.app.Activity;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.R;
import jp.welrelin.camera.host.MediaStoreStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraTest extends AppTest {

    // M10: the photo the camera takes is moved into the shown folder; older shots stay
    @Test
    public void 撮った写真は表示中のフォルダへ() throws Exception {
        File カメラ = new File(storage, "DCIM/Camera");
        File 前の写真 = ファイル(カメラ, "IMG_0001.jpg");
        File 旅行 = new File(storage, "旅行");
        旅行.mkdirs();
        MainActivity main = 起動();
        タップ(main.listview_main, "Device Storage");
        // The shown folder becomes 旅行, the target of the move.
        タップ(main.listview_main, "旅行");

        main.findViewById(R.id.activity_main_button_カメラ_system).performClick();
        ShadowActivity.IntentForResult カメラ起動 = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, カメラ起動.intent.getAction());
        // Created and scanned only after the camera intent, so the store knows it as the newest
        // shot, not the older IMG_0001.jpg.
        File 新しい写真 = ファイル(カメラ, "IMG_0002.jpg");
        MediaStoreStub.scan(新しい写真);
        shadowOf(main).receiveResult(カメラ起動.intent, Activity.RESULT_OK, null);
        // The always-true wait lets the move and the list refresh run before the checks.
        待つ(() -> true);

        assertFalse(新しい写真.exists());
        assertTrue(new File(旅行, "IMG_0002.jpg").exists());
        assertTrue(前の写真.exists());
        assertEquals("IMG_0002.jpg", main.fileDataList.get(0).title);
        assertEquals(1, main.fileDataList.size());
    }
}
