/*
 * Base activity whose showToast overloads share one lazily created Toast, so a new message
 * replaces the text on screen instead of queuing another toast.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.widget.Toast;

import gnnt.MEBS.activity.CommonActivity;

/**
 * 功能描述：基本活动类
 */
public abstract class BaseActivity extends CommonActivity {

    private Toast mToast;

    public void showToast(String message) {
        if (mToast == null) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        }
        mToast.setText(message);
        mToast.show();
    }

    public void showToast(int msgRes) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msgRes, Toast.LENGTH_SHORT);
        }
        mToast.setText(msgRes);
        mToast.show();
    }

}
