/*
 * Supplies a lasting device identifier, stored as text in deviceid.txt under the directory from
 * Path.getExternalStorageDirectory. getReadDeviceID reads the file; when that yields nothing, it
 * creates a new time-and-random ID and writes it back. Later calls therefore return the same value
 * for as long as the file survives. Writing happens only when external storage is mounted, and
 * missing parent directories are created first.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ReadDeviceID {
    /**
     * The context argument is unused. If the write fails, the new ID is still returned, but the
     * next call will create a different one.
     */
    public static String getReadDeviceID(Context context) {
        String DeviceID = readDeviceIDFromFile();
        if (TextUtils.isEmpty(DeviceID)) {
            DeviceID = createSessionID();
            writeDeviceIDToFile(DeviceID);
        }
        return DeviceID;
    }

    /**
     * 创建SessionID
     *
     * @return SessionID
     */
    public static String createSessionID() {
        // Puts the low 31 bits of the current millisecond time in the upper half of a long and the
        // random int's absolute value in the lower half. For example, time bits 5 and random 7
        // give 5*2^32+7 = 21474836487.
        Random rnd = new Random();
        long temp = System.currentTimeMillis();
        temp &= 0x7fffffffL;
        temp <<= 32;
        temp |= Math.abs(rnd.nextInt());
        return String.valueOf(temp);
    }

    public static void writeDeviceIDToFile(String deviceID) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdFile = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
            FileOutputStream out = null;
            try {
                if (!sdFile.getParentFile().exists()) {
                    mkDir(sdFile.getParentFile());
                }
                // Passing false overwrites any earlier ID instead of appending to it.
                out = new FileOutputStream(sdFile, false);
                out.write(deviceID.getBytes());
            } catch (Exception e) {
                Log.e("DeviceID", e.getMessage());
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns null when the file is missing or unreadable. An empty file also gives null, because
     * the read count of -1 makes the String constructor throw. Only one read of up to 1024 bytes
     * is used.
     */
    public static String readDeviceIDFromFile() {
        /*
         * 读取SD卡上deviceid.txt中存储的DEVICE_ID
		 */
        File sdFile = new File(Path.getExternalStorageDirectory() + "deviceid.txt");
        String content = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(sdFile);
            byte[] buf = new byte[1024];
            int len = in.read(buf);
            content = new String(buf, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Creates missing ancestors first, recursively, and then the directory itself. Each mkdir
     * failure is logged without stopping.
     */
    private static void mkDir(File file) {

        if (file.getParentFile().exists()) {
            if (!file.mkdir()) {
                Log.e("DEVICEID", "");
            }
        } else {
            mkDir(file.getParentFile());
            if (!file.mkdir()) {
                Log.e("DEVICEID", "");
            }
        }
    }

}
