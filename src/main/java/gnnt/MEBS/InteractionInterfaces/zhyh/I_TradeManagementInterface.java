/*
 * Declares the trade-management module the framework drives. It is set up through init with a
 * TradeManagerVO, or through initNoPhone with a NoPhoneTradeManagerVO, each alongside the
 * framework callback. The other methods build fragments or open screens from a TradeVO,
 * IssueSubscribeVO or WebJumpTradeVO. gotoIssueSubscribeViewByIssueVO declares a checked
 * Exception, so every caller must catch or rethrow it, and gotoMyFundView reports its outcome as a
 * boolean.
 */
package gnnt.MEBS.InteractionInterfaces.zhyh;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeManagerVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.TradeVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.WebJumpTradeVO;

/**
 * 交易管理模块接口
 */
public interface I_TradeManagementInterface {

    /** 初始化（登录与主页共享信息） */
    void init(I_FrameworkInterface i_FrameworkInterface, TradeManagerVO tradeManagerVO);

    /** 初始化（无手机号登录方式） */
    void initNoPhone(I_FrameworkInterface i_FrameworkInterface, NoPhoneTradeManagerVO noPhoneTradeManagerVO);

    /** 快捷交易（闪电下单）页面 */
    Fragment getQuickTradeViewByTradeVO(TradeVO vo);

    /** 我的资金 */
    boolean gotoMyFundView(Context context);

    /** 交易管理主页面 */
    Fragment gotoTradeManagementView();

    /** 根据交易品种跳转到交易页面 */
    Fragment gotoTradeViewByTradeVO(TradeVO vo);

    /** 跳转到认购页面 */
    Fragment gotoIssueSubscribeViewByIssueVO(IssueSubscribeVO vo) throws Exception;

    /** 会话失效时提示重新登录 */
    void displayReLoginDialog(int statCode, String message);

    /** 网页跳转到交易 */
    void webJumpToTrade(WebJumpTradeVO vo);

    Fragment getTradeFragment();

    /** 打开交易页面 */
    void goTradeActivity(FragmentActivity activity, TradeVO tradeVo);
}
