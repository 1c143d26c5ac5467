// Stand-in for a removable SD card volume: Robolectric's context lists one external files folder
// only, outside the device storage. With this shadow, getExternalFilesDirs lists the app folder under
// the device storage, then the card's; Environment lists both volumes and says the card is
// removable, and StorageManager knows its volume, as a device with a card in its slot does.
package jp.welrelin.camera.host;

import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.File;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

/** Registered in robolectric.properties (shadows=...); {@link #insert(File)} puts the card's folder in. */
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
        // The user's volumes, which Environment.isExternalStorageManager() reads: the storage, then the card.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        ShadowEnvironment.addExternalDir(folder.getAbsolutePath());
        StorageManager sm = RuntimeEnvironment.getApplication().getSystemService(StorageManager.class);
        Shadows.shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("public:179,1", folder, "SD Card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).setFsUuid("1234-5678").build());
    }

    @Implementation
    @Override
    protected File[] getExternalFilesDirs(String type) {
        File[] dirs = super.getExternalFilesDirs(type);
        dirs[0] = new File(Environment.getExternalStorageDirectory(), "Android/data/jp.welrelin.camera/files");
        if (card == null) return dirs;
        File[] all = Arrays.copyOf(dirs, dirs.length + 1);
        all[dirs.length] = new File(card, "Android/data/jp.welrelin.camera/files");
        return all;
    }
}
