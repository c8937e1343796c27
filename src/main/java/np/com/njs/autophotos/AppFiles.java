package np.com.njs.autophotos;

import java.io.File;

/**
 * Files the main menu hands on: the camera's output and the photo to open full size.
 */
public class AppFiles {
    public static File cameraFile;
    public static File currentFile;
}
