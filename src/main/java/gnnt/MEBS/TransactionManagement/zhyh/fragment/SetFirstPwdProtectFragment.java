/*
 * Entry screen of the binding flow that either creates or checks the pass password, then hands it
 * on. The mode is chosen once in onCreateView from the stored bound list: with bound accounts only
 * one field shows and the input must decrypt the first bound account's stored password; with none
 * the user types a six-digit value twice. On success the fragment replaces itself with
 * MoreAcctBindSelectFragment in the same container, passing the password as an argument.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd.InputProtectPwdFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.ToastUtil;

import java.util.List;

/**
 * 一人多账户绑定第二步：设置通行密码（6位数字，输入两次）。已有绑定账户时输入原通行密码，
 * 用第一个绑定账户校验。然后进入绑定选择页 MoreAcctBindSelectFragment（参数 "protect_pwd"）
 */
public class SetFirstPwdProtectFragment extends BaseFragment implements View.OnClickListener {

    private EditText mEdtProtectPwd;
    private EditText mEdtProtectPwdConfirm;
    /** 已绑定的第一个交易账户，没有绑定时为null */
    private TradeMangerVO mBindTrader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_set_first_pwd_protect, container, false);
        TextView title = (TextView) view.findViewById(R.id.t_title_center);
        ImageView back = (ImageView) view.findViewById(R.id.t_imgBtn_back);
        mEdtProtectPwd = (EditText) view.findViewById(R.id.tm_edt_protect_pwd);
        mEdtProtectPwdConfirm = (EditText) view.findViewById(R.id.tm_edt_protect_pwd_confirm);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        view.findViewById(R.id.tm_btn_protect_pwd_next).setOnClickListener(this);

        // Read from the "trade_bind_local" preferences once per view creation.
        List<TradeMangerVO> bindList = TradeUtils.tradesQuerySharedPreferences2(getActivity(), "trade_bind_local");
        if (bindList.size() > 0) {
            mBindTrader = bindList.get(0);
            title.setText(getString(R.string.t_protect_pwd_input_title));
            // An existing password is only verified, so no confirmation field is shown.
            mEdtProtectPwdConfirm.setVisibility(View.GONE);
        } else {
            title.setText(getString(R.string.t_protect_pwd_set_title));
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t_imgBtn_back) {
            // Back leaves the whole host activity, not just this step.
            getActivity().finish();
        } else if (v.getId() == R.id.tm_btn_protect_pwd_next) {
            // Hides the keyboard before any toast or page change.
            closeSoftInputKeyboard();
            String pwd = mEdtProtectPwd.getText().toString();
            if (mBindTrader != null) {
                // Verify mode: the input is right when the stored password decodes with it; the
                // six-digit rule is not applied here.
                if (InputProtectPwdFragment.decodeTradePwd(mBindTrader, pwd) == null) {
                    ToastUtil.show(getActivity(), getString(R.string.t_protect_pwd_wrong));
                    return;
                }
            } else if (!pwd.matches("\\d{6}")) {
                ToastUtil.show(getActivity(), getString(R.string.t_protect_pwd_rule));
                return;
            } else if (!pwd.equals(mEdtProtectPwdConfirm.getText().toString())) {
                ToastUtil.show(getActivity(), getString(R.string.t_protect_pwd_not_same));
                return;
            }
            MoreAcctBindSelectFragment selectFragment = new MoreAcctBindSelectFragment();
            Bundle args = new Bundle();
            args.putString("protect_pwd", pwd);
            selectFragment.setArguments(args);
            // Remove and add in one transaction, with no back-stack entry, so this step does not
            // stay underneath the next page.
            fragmentManager.beginTransaction().remove(this)
                    .add(R.id.t_more_acct_bind_id, selectFragment, MoreAcctBindSelectFragment.class.getSimpleName())
                    .commit();
        }
    }
}
