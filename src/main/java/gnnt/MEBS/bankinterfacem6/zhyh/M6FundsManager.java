/*
 * Entry object for the funds module: init copies the trader's login and session details into the
 * shared MemoryData singleton, gotoMainViewByFunctionKey builds a new page fragment for a function
 * key, and destory calls the singleton's destroy. changeFundPwd sends a password change through
 * the singleton's HTTP communicator, using the stored user and session ids, so init must run
 * before it.
 */
package gnnt.MEBS.bankinterfacem6.zhyh;

import android.support.v4.app.Fragment;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.deleteRegest.FrameRegestFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow.FrameFundSysFlowFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundFlow.UserTotalAssetFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.fundPwd.ChangeFundPwdFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.outInFund.FrameOutInFundFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.fragment.transfer.TransferFlowFragment;
import gnnt.MEBS.bankinterfacem6.zhyh.util.MemoryData;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.request.ChangeFundsPasswordReqVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.OnlyMessagRepVO;

import java.util.List;

/**
 * M6资金管理模块的入口（交易模块的TradeModeManagerM6.fundsManagement()返回它）。
 * 模块的数据都在单例MemoryData中，本类不保存状态，每次new一个即可。
 */
public class M6FundsManager implements I_M6FundsManagement {

    /**
     * @param traderVO             交易员编号、会话编号等
     * @param tradeUrl             资金系统的通讯地址
     * @param moneyUrl             入金网页地址
     * @param i_FrameworkInterface 框架接口（会话失效时经它让交易模块重新登录）
     * @param fundModeList         交易员只有一种其他交易模式时为该模式编号，此时出金只用对应的资金池
     */
    @Override
    public boolean init(TraderVO traderVO, String tradeUrl, String moneyUrl,
                        I_FrameworkInterface i_FrameworkInterface, List<String> fundModeList) {
        // Every line below overwrites a singleton field, so calling init again replaces the
        // previous trader's values.
        MemoryData memoryData = MemoryData.getInstance();
        memoryData.setUrl(tradeUrl);
        memoryData.setInMoneyUrl(moneyUrl);
        memoryData.setI_FrameworkInterface(i_FrameworkInterface);
        memoryData.setUserId(traderVO.getTraderId());
        // Stored as a string; requests later copy it from here.
        memoryData.setSessionId(String.valueOf(traderVO.getSessionID()));
        memoryData.setUserNm(traderVO.getTraderNameForDisplay());
        memoryData.setMarketId(traderVO.getMarketId());
        memoryData.setMarketNm(traderVO.getMarketName());
        memoryData.setModuleId(traderVO.getLoginModuleId());
        // Only a list of exactly one entry sets the single-mode id; null, empty or longer lists
        // reset it to null, so a repeated init keeps no earlier value.
        if (fundModeList != null && fundModeList.size() == 1) {
            memoryData.setSigleModeSysId(fundModeList.get(0));
        } else {
            memoryData.setSigleModeSysId(null);
        }
        return true;
    }

    @Override
    public String isCanableChangeUserInfo() {
        return null;
    }

    @Override
    public Fragment gotoMainViewByFunctionKey(E_M6FundsFunctionKey key) {
        // Each call returns a fresh fragment; keys not listed give null, and a null key throws
        // NullPointerException from the switch.
        switch (key) {
            case InOutMoney:
                return new FrameOutInFundFragment();
            case Regest:
                return new FrameRegestFragment();
            case FundTransfer:
                return new TransferFlowFragment();
            case FundFlow:
                return new FrameFundSysFlowFragment();
            case UserToatlAsset:
                return new UserTotalAssetFragment();
            case ChangeFundPwd:
                return new ChangeFundPwdFragment();
            default:
                return null;
        }
    }

    @Override
    public void destory() {
        MemoryData.getInstance().destroy();
    }

    /**
     * 同步请求，不能在UI线程调用
     */
    @Override
    public String changeFundPwd(String oldPwd, String newPwd) {
        // Blocks for the whole HTTP round trip and takes the user and session ids from MemoryData.
        ChangeFundsPasswordReqVO reqVO = new ChangeFundsPasswordReqVO();
        reqVO.setUserId(MemoryData.getInstance().getUserId());
        reqVO.setSessionId(MemoryData.getInstance().getSessionId());
        reqVO.setOldPwd(oldPwd);
        reqVO.setNewPwd(newPwd);
        OnlyMessagRepVO repVO = (OnlyMessagRepVO) MemoryData.getInstance().getHttpCommunicate().getResponseVO(reqVO);
        // A retcode of 0 or more counts as success and returns null; a negative retcode such as -1
        // returns the server's retMessage instead.
        if (repVO.getResult().getRetcode() >= 0) {
            return null;
        }
        return repVO.getResult().getRetMessage();
    }
}
