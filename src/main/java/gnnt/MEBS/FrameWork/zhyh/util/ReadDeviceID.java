/*
 * Returns the shared device ID only when it equals the value read back from the device-ID file;
 * otherwise it returns null.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;

/**
 * 设备号：与交易模块共用同一个设备号文件（交易模块的ReadDeviceID读取，没有时生成并保存）。
 * 框架只承认已保存下来的设备号：无法保存（没有可用的存储）时返回null，程序据此退出
 */
public class ReadDeviceID extends gnnt.MEBS.TransactionManagement.zhyh.util.ReadDeviceID {

    public static String getReadDeviceID(Context context) {
        String deviceID = gnnt.MEBS.TransactionManagement.zhyh.util.ReadDeviceID.getReadDeviceID(context);
        // Any mismatch between the ID just obtained and the file's value yields null.
        return deviceID.equals(readDeviceIDFromFile()) ? deviceID : null;
    }
}
