/*
 * Uses the pass-password dialog as a gate before the assets page syncs. It calls back into the
 * MyAssetsFragment given through setMyAssetsFragment, which must be set before any outcome since
 * it is not null-checked; cancel may also close the host activity.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.dialogInputProtectPwd;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MyAssetsFragment;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * 我的资产同步前输入通行密码：正确则同步资产；取消时按 setExitMyAsset 决定是否退出我的资产；
 * 忘记通行密码或输错10次时解除全部绑定，显示引导页
 */
public class MyAssetInputProtectPwdFragment extends InputProtectPwdFragment {

    private MyAssetsFragment mMyAssetsFragment;
    /** 取消时是否退出我的资产页面 */
    private boolean mIsExitMyAsset = true;

    public void setMyAssetsFragment(MyAssetsFragment myAssetsFragment) {
        mMyAssetsFragment = myAssetsFragment;
    }

    public void setExitMyAsset(boolean isExitMyAsset) {
        mIsExitMyAsset = isExitMyAsset;
    }

    @Override
    protected void protectPwdRight(String protectPwd, TradeMangerVO checkTrader, String tradePwd) {
        // Only triggers the refresh; the decoded password is not passed on.
        mMyAssetsFragment.updateAsset();
    }

    @Override
    protected void cancel() {
        dismiss();
        // The getActivity check guards against a detached fragment.
        if (mIsExitMyAsset && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void unbindAll() {
        TradeUtils.initProtectedPwdError(getActivity());
        mMyAssetsFragment.umwrapAndForget();
    }
}
