/*
 * Creates a gesture login for the current trader in two steps. The caller supplies the login
 * password as an intent extra. The user draws a gesture and then draws it again. On a match, a new
 * GestureUser with the trader's name, id and phone is stored through GestureUserUtil, with the
 * password encrypted using the gesture as the key.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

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
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 手势密码初始化
 */
public class GestureInitActivity extends BaseActivity implements Lock9View.GestureCallback {
    /**
     * Intent extra key under which the caller passes the login password that the gesture will
     * encrypt.
     */
    public static final String EXTRA_PASSWORD = "extra_password";
    /**
     * Drawings with fewer nodes are rejected before any step change.
     */
    private static final int MIN_POINT = 4;

    TextView mTvHint;
    Lock9View mLock9View;
    GesturePreviewView mPreviewView;
    /**
     * First drawing, kept for the confirmation step.
     */
    String mGesture;
    String mPassword;
    /**
     * 1 takes the first drawing, 2 confirms it.
     */
    int mStep = 1;

    TradeMangerExtVO mUser;

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_gesture_init);

        mPassword = getIntent().getStringExtra(EXTRA_PASSWORD);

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

        // The user comes from the login map entry for the current trade tag; if none exists, the
        // screen closes, though the method still runs to the end.
        mUser = MemoryData.getInstance().getLoginTradesMap().
                get(MemoryData.getInstance().getCurrentTradeTag());
        if (mUser == null) {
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

        // Node values become chars of the key, in drawing order, so the same nodes drawn in
        // another order give a different key.
        StringBuilder passwordBuilder = new StringBuilder();
        for (int digest : digests) {
            passwordBuilder.append((char) digest);
        }

        String gesture = passwordBuilder.toString();
        if (mStep == 1) {
            mGesture = gesture;
            mTvHint.setText("请再次绘制手势密码");
            mTvHint.setTextColor(Color.BLACK);
            mStep = 2;
            // Highlights the first drawing in the preview, mapping node value 65 to index 0.
            Set<Integer> set = new HashSet<>();
            for (int digest : digests) {
                set.add(digest - 65);
            }
            mPreviewView.setActiveSet(set);
        } else {
            if (TextUtils.equals(mGesture, gesture)) {
                // The record gets name, trader id and phone from the login data, and
                // GestureChangeActivity later looks it up by that trader id.
                GestureUser user = new GestureUser();
                user.setUsername(mUser.getLoginName());
                user.setUserId(mUser.getLoginProtocolReturnTraderId());
                user.setPhone(mUser.getLoginProtocolMobilePhone());
                user.setPassword(AESUtils.encrypt(mPassword, gesture));
                GestureUserUtil.getInstance(this).updateUser(user);

                ToastUtil.show(this, "手势密码设置成功");
                finish();
            } else {
                // The step stays at 2, so later attempts are compared against the same first
                // drawing.
                mTvHint.setText("与首次绘制不一致，请再次绘制");
                mTvHint.setTextColor(Color.RED);
            }
        }
    }
}
