/*
 * Plain holder pairing a display title with a path string.
 */
package jp.welrelin.camera.File;

public class TitlePath
{
    public String title = "";
    public String path = "";

    public TitlePath(String title, String path) {
        this.title    = title;
        this.path     = path;
    }

}
