/*
 * Shows security settings for the trade account currently logged in: verification status, bound
 * phone and gesture login state, read from the TransactionManagement MemoryData singleton through
 * the current trade tag. The screen is filled when the content view is set up, and again on each
 * start after a background thread asks AuthUtil to refresh the verification status. Each row opens
 * the screen that verifies identity, binds a phone, changes a password or configures gesture
 * login.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AuthWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.BindMobileActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ChangeFundsPasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.ChangeTradePasswordActivity;
import gnnt.MEBS.TransactionManagement.zhyh.activity.GestureSettingActivity;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.GestureUserUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.thread.ThreadTry;

public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ARGB colors with full alpha for the verification status text: error for failed, warning for
     * pending or in review, gray once verified.
     */
    static final int COLOR_ERROR = 0xFFFF0000;
    static final int COLOR_WARNING = 0xFFF59A23;
    static final int COLOR_GRAY = 0xFF7F7F7F;

    private TextView mTvAuthStatus;
    private TextView mTvUserPhone;
    private TextView mTvGestureStatus;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_account_safe);

        mTvAuthStatus = (TextView) findViewById(R.id.tv_auth_status);
        mTvUserPhone = (TextView) findViewById(R.id.tv_bind_phone);
        mTvGestureStatus = (TextView) findViewById(R.id.tv_gesture_login);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.layout_auth).setOnClickListener(this);
        findViewById(R.id.layout_bind_phone).setOnClickListener(this);
        findViewById(R.id.layout_login_password).setOnClickListener(this);
        findViewById(R.id.layout_funds_password).setOnClickListener(this);
        findViewById(R.id.layout_gesture_login).setOnClickListener(this);

        // Fills the screen from cached data at once; onStart repaints it after the status query
        // finishes.
        initUserInfo();
    }

    private void initUserInfo() {

        // With no current trade tag, or no matching entry in the login map, the method returns
        // early and leaves the views unchanged.
        if (MemoryData.getInstance().getCurrentTradeTag() == null) return;
        TradeMangerExtVO loginTrade = MemoryData.getInstance().getLoginTradesMap().
                get(MemoryData.getInstance().getCurrentTradeTag());
        if (loginTrade == null) return;

        // Status 0 shows awaiting verification, 1 under review, and -1 failed; any other value,
        // such as 2, falls into the verified branch shown in gray.
        if (loginTrade.getAuthStatus() == 0) {
            mTvAuthStatus.setText("待认证");
            mTvAuthStatus.setTextColor(COLOR_WARNING);
        } else if (loginTrade.getAuthStatus() == 1) {
            mTvAuthStatus.setText("审核中");
            mTvAuthStatus.setTextColor(COLOR_WARNING);
        } else if (loginTrade.getAuthStatus() == -1) {
            mTvAuthStatus.setText("认证失败");
            mTvAuthStatus.setTextColor(COLOR_ERROR);
        } else {
            mTvAuthStatus.setText("已认证");
            mTvAuthStatus.setTextColor(COLOR_GRAY);
        }
        mTvUserPhone.setText(loginTrade.getLoginProtocolMobilePhone());
        // Gesture login counts as on when GestureUserUtil holds an entry for this trade user ID.
        if (GestureUserUtil.getInstance(this).getGestureUser(loginTrade.getTradeVO().getTrade()) != null) {
            mTvGestureStatus.setText("已开启");
        } else {
            mTvGestureStatus.setText("已关闭");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The query runs off the main thread, and the repaint is posted back with runOnUiThread
        // because views may only be changed on the UI thread.
        new ThreadTry() {
            @Override
            public void runTry() {
                AuthUtil.queryAuthStatusIfNeed();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rereads MemoryData, so a status updated by the query shows up here.
                        initUserInfo();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onClick(View v) {

        // The back button and every row share this listener, so the view id picks the target
        // screen.
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.layout_auth) {
            TradeMangerExtVO loginTrade = MemoryData.getInstance().getLoginTradesMap().
                    get(MemoryData.getInstance().getCurrentTradeTag());
            if (loginTrade == null) return;
            Intent intent = new Intent(this, AuthWebActivity.class);
            // The extra is added only when the status is not 0, so an account still awaiting
            // verification opens AuthWebActivity without it.
            if (loginTrade.getAuthStatus() != 0) {
                intent.putExtra("extra_view_flag", "0");
            }
            startActivity(intent);
        } else if (id == R.id.layout_bind_phone) {
            Intent i = new Intent(this, BindMobileActivity.class);
            startActivity(i);
        } else if (id == R.id.layout_login_password) {
            Intent intent = new Intent(this, ChangeTradePasswordActivity.class);
            startActivity(intent);
        } else if (id == R.id.layout_funds_password) {
            Intent intent = new Intent(this, ChangeFundsPasswordActivity.class);
            startActivity(intent);
        } else if (id == R.id.layout_gesture_login) {
            Intent intent = new Intent(this, GestureSettingActivity.class);
            startActivity(intent);
        }
    }
}
