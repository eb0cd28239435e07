/*
 * Dialog that checks a pass password against one stored bound account, then runs a hook chosen by
 * the subclass. On success confirm resets the error counter, stores the password in MemoryData,
 * dismisses, then calls protectPwdRight. On failure protectPwdError counts the miss and either
 * asks the IBindTraderViewsRefresh listener to show the dialog again or runs unbindAll. The forget
 * link runs unbindAll after a confirmation. Subclasses override protectPwdRight, cancel and
 * unbindAll; decodeTradePwd is static and is also called outside dialogs.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AcctBindActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.IBindTraderViewsRefresh;
import gnnt.MEBS.TransactionManagement.zhyh.util.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

/**
 * 输入通行密码（保护密码）对话框。
 * 通行密码用参数 "tradeTag" 所指的已绑定交易账户校验：绑定记录里的交易密码是用通行密码 DES 加密的
 * "交易账号,交易密码"，能解出本账号即为正确。输错一次记一次（TradeUtils.protectedPwdErrorInput），
 * 第10次输错或选择"忘记通行密码"时解除全部绑定。
 * 本类用于绑定一个未绑定的交易账户（参数 "willBindvo"、"position"）：通行密码正确后打开 AcctBindActivity，
 * 用交易密码登录该账户后保存绑定。子类重写 protectPwdRight 等方法用于其他场合。
 */
public class InputProtectPwdFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Optional callback; each use is null-checked, so without it errors and unbinding only touch
     * the counter.
     */
    protected IBindTraderViewsRefresh mIDisplayProtectedPwdInput;
    /**
     * Arguments kept for protectPwdRight, which reads "willBindvo" and "position" from them.
     */
    protected Bundle bundle;
    /** 用来校验通行密码的已绑定交易账户 */
    protected String mTradeTag;
    protected EditText mEdtProtectPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            mTradeTag = bundle.getString("tradeTag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_dialog_input_protect_pwd, container, false);
        mEdtProtectPwd = (EditText) view.findViewById(R.id.tm_edt_protect_pwd);
        view.findViewById(R.id.tm_btn_protect_pwd_confirm).setOnClickListener(this);
        view.findViewById(R.id.tm_btn_protect_pwd_cancel).setOnClickListener(this);
        view.findViewById(R.id.tm_tv_protect_pwd_forget).setOnClickListener(this);
        return view;
    }

    public void setIDisplayProtectedPwdInput(IBindTraderViewsRefresh iDisplayProtectedPwdInput) {
        mIDisplayProtectedPwdInput = iDisplayProtectedPwdInput;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tm_btn_protect_pwd_confirm) {
            confirm();
        } else if (id == R.id.tm_btn_protect_pwd_cancel) {
            cancel();
        } else if (id == R.id.tm_tv_protect_pwd_forget) {
            DialogTool.createConfirmDialog(getActivity(), getString(R.string.t_confirmDialogTitle),
                    getString(R.string.t_protect_pwd_forget_tip), getString(R.string.t_confirmDialogPositiveBtnName),
                    getString(R.string.t_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismiss first, then clear; the negative button does nothing.
                            dismiss();
                            unbindAll();
                        }
                    }, null, -1).show();
        }
    }

    private void confirm() {
        String protectPwd = mEdtProtectPwd.getText().toString();
        // An empty entry is rejected before the lookup and does not count as a wrong try.
        if (TextUtils.isEmpty(protectPwd)) {
            ToastUtil.show(getActivity(), getString(R.string.t_protect_pwd_hint));
            return;
        }
        // A missing record gives null, which decodeTradePwd treats as a wrong password.
        TradeMangerVO checkTrader = TradeUtils.tradesQuerySharedPreferences(getActivity(), mTradeTag, "trade_bind_local");
        String tradePwd = decodeTradePwd(checkTrader, protectPwd);
        if (tradePwd == null) {
            protectPwdError();
            return;
        }
        // The counter is reset only on success, so wrong tries add up across dialogs until then.
        TradeUtils.initProtectedPwdError(getActivity());
        MemoryData.getInstance().setProtectPwd(protectPwd);
        dismiss();
        // The hook runs after dismiss, so overrides work with the dialog already closing.
        protectPwdRight(protectPwd, checkTrader, tradePwd);
    }

    /**
     * 用通行密码解出绑定记录里的交易密码
     *
     * @return 交易密码；通行密码不对时为null
     */
    public static String decodeTradePwd(TradeMangerVO bindTrader, String protectPwd) {
        // A null account or null stored password leaves nothing to check and counts as wrong.
        if (bindTrader == null || bindTrader.getTradePwd() == null) {
            return null;
        }
        // DES with the pass password as key; a null result counts as wrong.
        String decode = DES.decode(bindTrader.getTradePwd(), protectPwd);
        if (decode == null) {
            return null;
        }
        // Limit 2 splits on the first comma only, so "A1,p,q" yields account "A1" and password
        // "p,q".
        String[] split = decode.split(",", 2);
        // A decode with no comma, or naming another account, is rejected; this is what detects a
        // wrong key.
        if (split.length < 2 || !split[0].equals(bindTrader.getTrade())) {
            return null;
        }
        return split[1];
    }

    /**
     * 通行密码错误：记一次错误，不到10次时提示剩余次数并重新弹框，第10次解除全部绑定
     */
    private void protectPwdError() {
        // Counts the miss; the return is the running count, or -1 once the limit is reached.
        int errorNum = TradeUtils.protectedPwdErrorInput(getActivity());
        // Closed in both branches; a retry comes from the listener reopening it.
        dismiss();
        if (errorNum == -1) {
            Dialog dialog = DialogTool.createMessageDialog(getActivity(), getString(R.string.t_confirmDialogTitle),
                    getString(R.string.t_protect_pwd_error_unbind), getString(R.string.t_confirmDialogPositiveBtnName), null, -1);
            dialog.show();
            unbindAll();
        } else {
            ToastUtil.show(getActivity(), getString(R.string.t_protect_pwd_error,
                    10 - errorNum));
            if (mIDisplayProtectedPwdInput != null) {
                mIDisplayProtectedPwdInput.againDisplayProtectedFragment(mTradeTag);
            }
        }
    }

    /**
     * 通行密码正确：打开绑定页，用交易密码登录要绑定的交易账户后保存绑定
     */
    protected void protectPwdRight(String protectPwd, TradeMangerVO checkTrader, String tradePwd) {
        Intent intent = new Intent(getActivity(), AcctBindActivity.class);
        // The target account tag and list position come from the arguments, not from the checked
        // account.
        intent.putExtra("tradeTag", bundle.getString("willBindvo"));
        intent.putExtra("position", bundle.getInt("position"));
        intent.putExtra("protect_pwd", protectPwd);
        getActivity().startActivity(intent);
    }

    protected void cancel() {
        dismiss();
    }

    /**
     * 忘记通行密码或输错10次：解除全部绑定
     */
    protected void unbindAll() {
        // Counter reset so a later binding starts from zero; the listener refresh updates the
        // bound views.
        TradeUtils.initProtectedPwdError(getActivity());
        if (mIDisplayProtectedPwdInput != null) {
            mIDisplayProtectedPwdInput.refreshBindTraders();
        }
    }
}
