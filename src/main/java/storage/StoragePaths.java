package storage;

import android.os.Environment;

// Where the editor's packs keep their items on the device, and the request-code rule of the share dialog.
public class StoragePaths {

    public static String dir = Environment.getExternalStorageDirectory().getPath() + "/Image Editor/";

    // An activity result can only carry the lower 16 bits of a request code.
    public static void checkRequestCode(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }
}
