/*
 * Keeps three kinds of boolean flags in the private preferences file "m6b_bank". Every setter
 * writes with apply(), which updates memory at once and saves to disk in the background.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 银行模块的本地标记
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "m6b_bank";
    private static final String KEY_CANCEL_REGEST = "cancel_regest_bank_identify";
    private static final String KEY_EXECUTE_REGEST = "execute_regest_bank_identify";
    private static final String KEY_UPDATE_DATA = "update_data_";

    private SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 解约标记
     */
    public void setCancelRegestBankIdentify(boolean identify) {
        mPreferences.edit().putBoolean(KEY_CANCEL_REGEST, identify).apply();
    }

    /**
     * 签约标记
     */
    public void setExectuteRegestBankIdentify(boolean identify) {
        mPreferences.edit().putBoolean(KEY_EXECUTE_REGEST, identify).apply();
    }

    /**
     * 页面返回时是否需要刷新，type区分页面（如"outFund"）
     */
    public void setUpdateData(boolean isUpdate, String type) {
        // The key is the prefix plus type, so type "outFund" is stored under "update_data_outFund"
        // and each page keeps its own flag.
        mPreferences.edit().putBoolean(KEY_UPDATE_DATA + type, isUpdate).apply();
    }

    public boolean getUpdateData(String type) {
        // Returns false when no flag was ever stored for this type.
        return mPreferences.getBoolean(KEY_UPDATE_DATA + type, false);
    }
}
