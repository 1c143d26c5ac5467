// Stand-in for a removable SD card volume: Robolectric's context lists one external files folder
// only. With this shadow, getExternalFilesDirs also lists the card's, and Environment says it is
// removable, as a device with a card in its slot does.
package jp.welrelin.camera.host;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

/** Register with {@code @Config(shadows = SdCardStub.class)}, then {@link #insert(File)} the card's folder. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class SdCardStub extends ShadowContextImpl {

    /** The card's folder, or null when no card is in. */
    public static File card;

    /** Puts the card at that folder; its app folder is made as the device makes it. */
    public static void insert(File folder) {
        card = folder;
        File files = new File(folder, "Android/data/jp.welrelin.camera/files");
        files.mkdirs();
        ShadowEnvironment.setExternalStorageRemovable(files, true);
    }

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        File[] dirs = super.getExternalFilesDirs(type);
        if (card == null) return dirs;
        File[] all = Arrays.copyOf(dirs, dirs.length + 1);
        all[dirs.length] = new File(card, "Android/data/jp.welrelin.camera/files");
        return all;
    }
}
