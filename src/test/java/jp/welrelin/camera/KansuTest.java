package jp.welrelin.camera;

import org.junit.Test;

import jp.welrelin.camera.File.StrageParent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KansuTest extends AppTest {

    // the extension that rename keeps: only the file name's last dot counts
    @Test
    public void 拡張子() {
        assertEquals("jpg", Kansu.ファイル名から拡張子を取得("/s/旅行.2024/a.b.jpg"));
        assertEquals("", Kansu.ファイル名から拡張子を取得("/s/旅行.2024/memo"));
        assertEquals("/s/旅行.2024/a.b", Kansu.ファイル名から拡張子を取り除く("/s/旅行.2024/a.b.jpg"));
        assertEquals("/s/旅行.2024/memo", Kansu.ファイル名から拡張子を取り除く("/s/旅行.2024/memo"));
    }

    // roots and the SD card: a folder whose name only begins like the card's is not on it
    @Test
    public void ルートと外部() {
        Hensu.ストレージリスト.add(new StrageParent("内部", "/storage/emulated/0"));
        Hensu.ストレージリスト.add(new StrageParent("外部", "/storage/1234-5678"));
        assertTrue(Kansu.ルートかどうかの判定("/storage/1234-5678"));
        assertFalse(Kansu.ルートかどうかの判定("/storage/1234-5678/DCIM"));
        assertTrue(Kansu_File.外部かどうかの判定("/storage/1234-5678/DCIM"));
        assertFalse(Kansu_File.外部かどうかの判定("/storage/1234-56789/DCIM"));
        assertFalse(Kansu_File.外部かどうかの判定("/storage/emulated/0/DCIM"));
    }
}
