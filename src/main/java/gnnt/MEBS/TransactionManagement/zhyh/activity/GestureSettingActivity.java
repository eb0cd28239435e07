/*
 * Shows and toggles gesture unlock for the trader under MemoryData's current trade tag, and closes
 * at once if no logged-in trader matches that tag. Turning the switch off deletes the stored
 * gesture user for that trade directly. Turning it on first requires the login password: it goes
 * to the server in a VerifyPasswordReqVO through a ComCommunicateTask. The reply arrives in
 * onReceiveRepVO, which on success passes the entered password to GestureInitActivity as
 * "extra_password". refreshStatus runs on every onStart, so the switch and the modify row follow
 * the stored gesture state after returning from other screens.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.Task.ComCommunicateTask;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.VerifyPasswordReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.VerifyPasswordRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;
import gnnt.MEBS.TransactionManagement.zhyh.util.GestureUserUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

public class GestureSettingActivity extends BaseActivity implements OnReceiveRepVOListener {
    private SwitchCompat mSwitch;
    private ViewGroup mLayoutModify;

    /**
     * Trader this screen works on, looked up once in initContentView; every later handler
     * dereferences it without a null check.
     */
    private TradeMangerExtVO mUser;

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_gesture_setting);
        mUser = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
        if (mUser == null) {
            finish();
            return;
        }
        mSwitch = (SwitchCompat) findViewById(R.id.switch_button);
        mLayoutModify = (ViewGroup) findViewById(R.id.layout_modify);
        findViewById(R.id.btn_back).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                finish();
            }
        });
        mLayoutModify.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                Intent intent = new Intent(GestureSettingActivity.this, GestureChangeActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_switch).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                // The switch is never toggled by the click itself; checked means a gesture user is
                // stored, so the click removes it, while unchecked opens the password dialog
                // instead of enabling anything.
                if (mSwitch.isChecked()) {
                    GestureUserUtil.getInstance(GestureSettingActivity.this).deleteUser(mUser.getTradeVO().getTrade());
                    // Re-reading storage after deletion unchecks the switch and hides the modify
                    // row.
                    refreshStatus();
                } else {
                    mPasswordDialog.show();
                }
            }
        });
        // Creates mPasswordDialog, which the switch button's handler above relies on when it is
        // clicked.
        initPasswordDialog();
        // Registers this activity as the receiver of task replies, which is how the
        // VerifyPasswordRepVO reaches onReceiveRepVO.
        setOnReceiveRepVOListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshStatus();
    }

    private EditText mEdtPassword;
    private AlertDialog mPasswordDialog;

    /**
     * Builds the password dialog once and reuses it for every attempt.
     */
    private void initPasswordDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.t_dialog_verify_password, null);
        mPasswordDialog = new AlertDialog.Builder(this, gnnt.MEBS.gnntUtil.R.style.BaseAlertDialog)
                .setView(view)
                .create();
        mEdtPassword = (EditText) view.findViewById(R.id.edt_password);
        view.findViewById(R.id.tv_forgot_password).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                mPasswordDialog.dismiss();
                Intent intent = new Intent(GestureSettingActivity.this,
                        ForgotPasswordActivity.class);
                startActivity(intent);
                // Leaves the settings screen as well, so the user does not return to it from the
                // forgot-password flow.
                finish();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                mPasswordDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                verifyPassword();
            }
        });
        // Clearing on dismiss means each reopening, whether after cancel, forgot password or
        // success, starts with an empty field.
        mPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mEdtPassword.setText("");
            }
        });
    }

    /**
     * A null gesture user for the trade means gesture unlock is off: the switch is unchecked and
     * the modify row hidden; any stored user checks it and shows the row.
     */
    private void refreshStatus() {
        if (GestureUserUtil.getInstance(this).getGestureUser(mUser.getTradeVO().getTrade()) == null) {
            mSwitch.setChecked(false);
            mLayoutModify.setVisibility(View.GONE);
        } else {
            mSwitch.setChecked(true);
            mLayoutModify.setVisibility(View.VISIBLE);
        }
    }

    private void verifyPassword() {
        String password = mEdtPassword.getText().toString();
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "请输入密码");
            return;
        }
        VerifyPasswordReqVO req = new VerifyPasswordReqVO();
        req.setPassword(password);
        req.setUserID(mUser.getLoginProtocolReturnTraderId());
        req.setSessionID(mUser.getSessonId());

        // The endpoint is the host that IpUtil derives from MemoryData's Zyh URL, plus a fixed
        // servlet path.
        ComCommunicateTask task = new ComCommunicateTask(this, req, IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
        task.setDialogType(Task.DIALOG_CANCELABLE);
        task.showProgressDialog();
        // Queuing the task in MemoryData sends the request; its reply comes back through
        // onReceiveRepVO.
        MemoryData.getInstance().addTask(task);
    }

    @Override
    public void onReceiveRepVO(RepVO repVO) {
        // Replies of any other type are ignored here.
        if (repVO instanceof VerifyPasswordRepVO) {
            VerifyPasswordRepVO.MessageResult result = ((VerifyPasswordRepVO) repVO).getResult();
            // Any non-negative return code counts as success.
            if (result.getRetcode() >= 0) {
                mPasswordDialog.dismiss();
                Intent intent = new Intent(this, GestureInitActivity.class);
                intent.putExtra("extra_password", mEdtPassword.getText().toString());
                startActivity(intent);
            } else {
                // On failure the password dialog stays open, so the user can correct the password
                // and retry.
                DialogTool.createMessageDialog(this, "提示信息", result.getRetMessage(), "确定", null, -1).show();
            }
        }
    }
}
