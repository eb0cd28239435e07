package gnnt.MEBS.TransactionManagement.zhyh.fragment;

/**
 * 未登录时账户页的根页面：不带返回按钮的登录页。
 * 它直接压在交易 FragmentManager 的栈中，登录成功后由交易主页替换（见 NewLoginFragment.goNextPage）。
 */
public class TradeLoginFrameFragment extends NewLoginFragment {
}
