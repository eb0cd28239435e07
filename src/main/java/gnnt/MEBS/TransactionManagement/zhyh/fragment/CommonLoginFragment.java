/*
 * Logs a trader in and decides how the login ends. tradeLoginStart shows a progress dialog and
 * starts a LoginFlow with this fragment as its callback. The flow reports back through
 * traderFlowComplete or traderFlowFail. traderFlowComplete stores the login result and looks for a
 * trade mode matching the remembered quick-order mode; checkSkipMode then settles permission and
 * user checks. Each posted completion runs loginSuccess and then the loginSkip hook through one
 * shared Handler, and loginSuccess relies on the dialog and the stored login result already being
 * set.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.dialog.DialogControl;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class CommonLoginFragment extends BaseFragment implements ITradeFlow {
    private final String tag = CommonLoginFragment.class.getName();

    /**
     * Created by tradeLoginStart and dismissed by loginSuccess or traderFlowFail; both of those
     * dereference it, so they need tradeLoginStart to have run first.
     */
    protected ProgressDialog mLoginProgressDialog;

    protected TradeMangerExtVO mTradeExtVO;
    protected TradeMangerVO mTraderVO;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and every post below runs its Runnable on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Reset to false when a login starts and then set from updateLocalBindRecord's result in
     * loginSuccess; it is protected, so subclasses can read it after that.
     */
    protected boolean mIsRepeatLogin = false;

    /**
     * Empty hook run right after loginSuccess in each posted completion; subclasses can override
     * it to act once login has finished.
     */
    protected void loginSkip() {
    }

    public void tradeLoginStart(TradeMangerVO traderVO) {
        try {
            mIsRepeatLogin = false;
            mLoginProgressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
            // The user can cancel with the back key but not by touching outside the dialog.
            mLoginProgressDialog.setCancelable(true);
            mLoginProgressDialog.setCanceledOnTouchOutside(false);
            // Remembered member market data is cleared only when a quick-order market is
            // remembered and this trader belongs to another one. For example, remembered id A with
            // trader market B clears it, while no remembered id leaves it alone.
            if(MemoryData.getInstance().getQfMarketID() != null){
                if(!traderVO.getMarketId().equals(MemoryData.getInstance().getQfMarketID())){
                    TradeUtils.clearMemberMarketInMemory();
                }
            }
            // Passes this fragment as the ITradeFlow callback, so the flow reports back through
            // traderFlowComplete or traderFlowFail.
            new LoginFlow(getActivity(), traderVO, mLoginProgressDialog, this).loginFlowStartOpenThread();
        } catch (Exception e) {
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
        }
    }

    /**
     * Ends a login that matched the remembered trade mode. Without permission, member market data
     * is cleared and the no-permission tip is stored. With isStartLogin set, it ends at once.
     * Otherwise CheckUser runs on the calling thread, and a null result clears member market data.
     * Each path posts loginSuccess then loginSkip; an exception is only logged and posts nothing.
     */
    private void checkSkipMode(TradeModeVO modeVO){
        try{
            if(!modeVO.isHasPermission()){
                TradeUtils.clearMemberMarketInMemory();
                MemoryData.getInstance().setSkipFailTip(modeVO.getNoPermissionTip());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginSuccess();
                        loginSkip();
                    }
                });
                return;
            }
            if (modeVO.isStartLogin()) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginSuccess();
                        loginSkip();
                    }
                });
                return;
            }
            CheckUser mCheckUser = new CheckUser(new ICheckUser() {
                @Override
                public TradeModeVO checkUserFail(CheckUserRepVO checkUserRepVO, TradeMangerExtVO tradeExtVO, TradeModeVO modeVO) {
                    // Both failure callbacks store the text meant for the user as the skip failure
                    // tip, for later display elsewhere.
                    MemoryData.getInstance().setSkipFailTip(checkUserRepVO.getResult().getRetMessage());
                    return null;
                }

                @Override
                public void getTradeUrlFail(String userTip) {
                    MemoryData.getInstance().setSkipFailTip(userTip);
                }
            });

            TradeModeVO rtnModeVO = mCheckUser.checkUser(modeVO, mTradeExtVO);//返回null,检测用户登录失败
            if (rtnModeVO == null) {
                TradeUtils.clearMemberMarketInMemory();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loginSuccess();
                    loginSkip();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            GnntLog.e(tag, e.getMessage());
        }
    }

    /**
     * Needs traderFlowComplete to have stored mTradeExtVO and mTraderVO, and tradeLoginStart to
     * have created the dialog. It clears the stored return code and records the bind. Like
     * tradeLoginStart, it drops member market data when the remembered market is not this
     * trader's.
     */
    private void loginSuccess() {
        mLoginProgressDialog.dismiss();
        DialogControl.setGlobalDialog(null);
        mTradeExtVO.getTradeVO().clearRetCodeMessage();
        // 记录登录绑定信息
        mIsRepeatLogin = TradeLoginUtil.updateLocalBindRecord(getActivity(), mTraderVO);
        if(MemoryData.getInstance().getQfMarketID() != null){
            if(!MemoryData.getInstance().getQfMarketID().equals(mTraderVO.getMarketId())){
                TradeUtils.clearMemberMarketInMemory();
            }
        }
    }

    @Override
    public void traderFlowComplete(TradeMangerExtVO vo) {
        mTradeExtVO = vo;
        mTraderVO = mTradeExtVO.getTradeVO();
        // Without a remembered quick-order market, or when none of the trader's modes matches it,
        // the login ends as a plain one.
        boolean matched = false;
        if(MemoryData.getInstance().getQfMarketID() != null){
            for (TradeModeVO tempModeVO : mTradeExtVO.getModeList()) {
                // TZSG matches mode id 1 or 8 and SALESG matches 10; any other remembered mode
                // must equal the mode id itself, so remembered mode 5 matches only a mode with id
                // 5.
                if(MemoryData.getInstance().getQFTradeMode().equals("TZSG")){
                    if(tempModeVO.getTradeModeId().equals("1")
                            || tempModeVO.getTradeModeId().equals("8")){
                        matched = true;
                        checkSkipMode(tempModeVO);
                        break;
                    }
                }
                else if(MemoryData.getInstance().getQFTradeMode().equals("SALESG")){
                    if(tempModeVO.getTradeModeId().equals("10")){
                        matched = true;
                        checkSkipMode(tempModeVO);
                    }
                }
                else if(tempModeVO.getTradeModeId().equals(MemoryData.getInstance().getQFTradeMode())){
                    matched = true;
                    checkSkipMode(tempModeVO);
                    break;
                }
            }
        }
        if (!matched) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loginSuccess();
                    loginSkip();
                }
            });
        }
    }

    // 登录失败返回实现
    @Override
    public String traderFlowFail(final String protocolName, Long retCode, final String retMessage, final String
            userTip) {

        // Posted through the handler, so dismissing the progress dialog and showing the error
        // dialog happen on the handler's thread; retMessage, not userTip, is the text shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 关掉进度条对话框
                mLoginProgressDialog.dismiss();

                DialogInterface.OnClickListener buttonOnClickListener = null;
                // 对话框显示
                Dialog dialog = DialogTool.createConfirmDialog(getActivity(), getActivity().getString(R.string.t_confirmDialogTitle),
                        retMessage, getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                        null, buttonOnClickListener, null, -1);
                dialog.show();
            }
        });
        return null;
    }
}
