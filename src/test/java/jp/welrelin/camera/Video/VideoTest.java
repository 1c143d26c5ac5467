/*
 * Checks video playback from the main file list: the test creates an mp4, taps down to it, opens
 * the VideoActivity, inspects its VideoView and then quits it.
 */
package jp.welrelin.camera.Video;

import android.app.Activity;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import jp.welrelin.camera.AppTest;
import jp.welrelin.camera.Main.MainActivity;
import jp.welrelin.camera.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTest {

    // V1: a tap on an mp4 plays it; quit returns RESULT_OK and the main screen is filled again
    @Test
    public void mp4をタップすると再生し終了で戻る() throws Exception {
        File 動画 = ファイル(new File(storage, "動画"), "v.mp4");
        MainActivity main = 起動();
        タップ(main.listview_main, "Device Storage");
        タップ(main.listview_main, "動画");
        タップ(main.listview_main, "v.mp4");
        VideoActivity video = 開く(main, VideoActivity.class);
        ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.video_activity_video_view));
        assertEquals(動画.getAbsolutePath(), view.getVideoPath());
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        assertNotNull(view.getOnCompletionListener());

        // A second video is added while the player is open, so the count of 2 below can only pass
        // if the folder is read again after the player returns.
        ファイル(動画.getParentFile(), "w.mp4");
        video.findViewById(R.id.video_activity_button_quit).performClick();
        assertTrue(video.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        戻る(main, video);
        // The two entries are v.mp4 and w.mp4.
        assertEquals(2, main.fileDataList.size());
    }
}
