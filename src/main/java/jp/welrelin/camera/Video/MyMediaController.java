/*
 * Keeps the playback controls on screen by always passing 0 to show, whatever timeout is
 * requested.
 */
package jp.welrelin.camera.Video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class MyMediaController extends MediaController {

    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public MyMediaController(Context context) {
        super(context);
    }

    @Override
    public void show(int timeout) {
        // With 0 the framework keeps the controller visible until hide() is called.
        super.show(0);
    }
}
