/*
 * Hooks the shared password dialog into bound-account login by passing the decoded trade password,
 * set on the checked account, to the listener.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;

/**
 * 用已绑定的交易账户登录前输入通行密码：参数 "tradeTag" 是要登录的绑定账户，
 * 通行密码正确后用解出的交易密码回调 bindTradeLoginInputPwdLogin 登录
 */
public class BindTradeLoginInputPwdFragment extends InputProtectPwdFragment {

    @Override
    protected void protectPwdRight(String protectPwd, TradeMangerVO checkTrader, String tradePwd) {
        // Without a listener a correct password only closes the dialog.
        if (mIDisplayProtectedPwdInput != null) {
            checkTrader.setTradePwd(tradePwd);
            mIDisplayProtectedPwdInput.bindTradeLoginInputPwdLogin(checkTrader, tradePwd);
        }
    }
}
