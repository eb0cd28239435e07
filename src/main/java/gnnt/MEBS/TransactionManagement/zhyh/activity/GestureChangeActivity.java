/*
 * Replaces the gesture of the current trader's stored GestureUser in three steps tracked by mStep.
 * The user first draws the old gesture, which must decrypt the stored login password, then draws a
 * new gesture, then draws it again to confirm. On a match, the decrypted password is re-encrypted
 * with the new gesture as the key and saved through GestureUserUtil, with the error count reset.
 * Three failed decrypts delete the gesture user and close the screen. Lock9View delivers every
 * finished drawing to onGestureFinished.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.GestureUser;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.AESUtils;
import gnnt.MEBS.TransactionManagement.zhyh.util.GestureUserUtil;
import gnnt.MEBS.TransactionManagement.zhyh.view.GesturePreviewView;
import gnnt.MEBS.TransactionManagement.zhyh.view.Lock9View;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnDialogClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 修改手势密码
 */
public class GestureChangeActivity extends BaseActivity implements Lock9View.GestureCallback {
    /**
     * Drawings with fewer nodes are rejected without counting as a failed attempt.
     */
    private static final int MIN_POINT = 4;

    TextView mTvHint;
    Lock9View mLock9View;
    GesturePreviewView mPreviewView;
    /**
     * First drawing of the new gesture, kept for comparison in step 3.
     */
    String mGesture;
    /**
     * Plain login password recovered in step 1 and re-encrypted in step 3.
     */
    String mPassword;
    /**
     * 1 verifies the old gesture, 2 takes the new gesture, 3 confirms it.
     */
    int mStep = 1;

    GestureUser mGestureUser;

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_gesture_change);

        mLock9View = findViewById(R.id.lock_9_view);
        mPreviewView = findViewById(R.id.gesture_preview);
        mTvHint = findViewById(R.id.tv_hint);

        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                finish();
            }
        });

        mLock9View.setGestureCallback(this);

        TradeMangerExtVO user = MemoryData.getInstance().getLoginTradesMap().
                get(MemoryData.getInstance().getCurrentTradeTag());
        if (user != null) {
            // The gesture record is looked up by the trader id returned at login.
            mGestureUser = GestureUserUtil.getInstance(this).
                    getGestureUser(user.getLoginProtocolReturnTraderId());
        }

        // Closes when there is no logged-in user or no gesture record for them.
        if (mGestureUser == null) {
            finish();
        }
    }

    @Override
    public void onNodeConnected(int[] digests) {
    }

    @Override
    public void onGestureFinished(int[] digests) {
        if (digests.length < MIN_POINT) {
            mTvHint.setText(String.format("手势密码至少绘制%d个点", MIN_POINT));
            mTvHint.setTextColor(Color.RED);
            return;
        }

        // Each node value becomes one char of the key; for example {65, 66, 67, 68} becomes
        // "ABCD".
        StringBuilder passwordBuilder = new StringBuilder();
        for (int digest : digests) {
            passwordBuilder.append((char) digest);
        }

        String gesture = passwordBuilder.toString();
        if (mStep == 1) {
            // At three or more stored errors, no decrypt is attempted and only the hint changes.
            if (mGestureUser.getErrorCount() >= 3) {
                mTvHint.setText("手势密码重试次数超限，手势登录将关闭。");
                return;
            }
            // The drawn gesture is the decryption key. An empty or null result is treated as a
            // wrong gesture.
            String password = AESUtils.decrypt(mGestureUser.getPassword(), gesture);
            if (TextUtils.isEmpty(password)) {
                // For example, a stored count of 1 becomes 2, which is saved, and the hint says
                // one try remains. A count reaching 3 deletes the record instead.
                int count = mGestureUser.getErrorCount();
                count++;
                if (count < 3) {
                    mTvHint.setText(String.format("手势密码错误，还可以尝试%d次", 3 - count));
                    mTvHint.setTextColor(Color.RED);
                    mGestureUser.setErrorCount(count);
                    GestureUserUtil.getInstance(this).updateUser(mGestureUser);
                } else {
                    mGestureUser.setErrorCount(count);
                    GestureUserUtil.getInstance(this).deleteUser(mGestureUser.getUserId());
                    DialogTool.createMessageDialog(this, "提示", "手势密码重试次数超限，手势登录将关闭。", "确定", new OnDialogClickListener() {
                        @Override
                        public void onClicke(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, -1).show();
                }
            } else {
                mTvHint.setText("请绘制新手势密码");
                mTvHint.setTextColor(Color.BLACK);
                mPreviewView.setVisibility(View.VISIBLE);
                mPassword = password;
                mStep = 2;
            }
        } else if (mStep == 2) {
            mGesture = gesture;
            mTvHint.setText("请再次绘制手势密码");
            mTvHint.setTextColor(Color.BLACK);
            mStep = 3;
            // The preview highlights the new drawing by subtracting 65 from each node value, so
            // value 65 lights index 0.
            Set<Integer> set = new HashSet<>();
            for (int digest : digests) {
                set.add(digest - 65);
            }
            mPreviewView.setActiveSet(set);
        } else {
            // On a mismatch mStep stays 3, so each retry is compared against the same first
            // drawing.
            if (TextUtils.equals(mGesture, gesture)) {
                // The same plain password is stored again, now keyed by the confirmed gesture, and
                // the error count starts over.
                mGestureUser.setPassword(AESUtils.encrypt(mPassword, gesture));
                mGestureUser.setErrorCount(0);
                GestureUserUtil.getInstance(this).updateUser(mGestureUser);

                ToastUtil.show(this, "手势密码修改成功");
                finish();
            } else {
                mTvHint.setText("与首次绘制不一致，请再次绘制");
                mTvHint.setTextColor(Color.RED);
            }
        }
    }
}
