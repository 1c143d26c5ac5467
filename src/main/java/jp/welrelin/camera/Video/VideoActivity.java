/*
 * Plays one video file in a loop, with standard media controls and a close button that finishes
 * with RESULT_OK. onCreate reads the path from the full_file_name extra, points a VideoView at it
 * and restarts playback from the start on each completion. The other lifecycle methods only log.
 */
package jp.welrelin.camera.Video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import jp.welrelin.camera.R;

// 動画再生画面
public class VideoActivity extends Activity implements View.OnClickListener {
    public String full_file_name = "";
    ImageButton Button終了 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            full_file_name = bundle.getString("full_file_name");
        } else {
            finish();
        }

        Log.d("イベント_PhotoActivity", full_file_name);

        //UIの設定
        setContentView(R.layout.video_activity);
        //終了ボタン
        Button終了 = (ImageButton)this.findViewById(R.id.video_activity_button_quit);
        Button終了.setOnClickListener(this);

        String path = full_file_name;
        VideoView videoView = (VideoView)this.findViewById(R.id.video_activity_video_view);
        // A plain MediaController is used here, so it hides after the framework's default timeout;
        // it is anchored to the VideoView so it is placed over it.
        MediaController mc = new MediaController(this);
        videoView.setMediaController(mc);
        mc.setAnchorView(videoView);
        videoView.setVideoPath(path);
        videoView.start();

        // 最後まで再生したら、最初から繰り返す
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Seeking to 0 and starting again each time the end is reached loops the video
                // until the activity closes.
                videoView.seekTo(0);
                videoView.start();
            }
        });

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("イベント_PhotoActivity", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("イベント_PhotoActivity", "onStart");
    }

    @Override
    protected void onResume() {
        Log.d("イベント_PhotoActivity", "onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d("イベント_PhotoActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d("イベント_PhotoActivity", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d("イベント_PhotoActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // 終了
        if ( view == Button終了) {
            // The result intent carries no data; the caller only gets RESULT_OK.
            Intent intent = new Intent();
            setResult( RESULT_OK, intent);
            finish();
        }
    }
}
