/*
 * Completes a trader login that a web page has already performed. It turns the market's trade
 * modes and server addresses held in MemoryData into TradeModeVOs, appends them to the trader's
 * mode list, picks the one whose id matches the requested mode, and derives the shared host from
 * that mode's URL. From that host it sets the message-system endpoint and opens the uic servlet,
 * where check_user must succeed before an auth-status query fills the trader's status fields. The
 * same TradeMangerExtVO is changed throughout and handed to ITradeFlow, which gets at most one of
 * traderFlowComplete or traderFlowFail per call.
 */
package gnnt.MEBS.TransactionManagement.zhyh.login;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AuthStatusQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AuthStatusQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeServerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 网页跳转交易时的登录：网页已登录，带来交易员、会话和登录模块，这里不再调用登录协议，
 * 只按市场的交易模式和服务器地址组好交易员数据，校验会话（check_user）并取认证状态，
 * 然后回调 traderFlowComplete；指定的交易模式标记为已登录。
 * 在调用者的线程中执行网络请求，不能在 UI 线程调用。
 */
public class LoginWebNoPhone {
    /**
     * Changed in place by login(): its mode list, URLs, message-system mode and auth fields are
     * all written here, and this same object goes to the callback.
     */
    private final TradeMangerExtVO mTradeExtVO;
    private final String mTradeModeId;
    private final ITradeFlow mITradeFlow;

    /**
     * iTradeFlow may be null; login() then still sends its requests but reports neither success
     * nor failure.
     */
    public LoginWebNoPhone(TradeMangerExtVO tradeExtVO, String tradeModeId, ITradeFlow iTradeFlow) {
        mTradeExtVO = tradeExtVO;
        mTradeModeId = tradeModeId;
        mITradeFlow = iTradeFlow;
    }

    public void login() {
        List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> modes = MemoryData.getInstance().getNoPhoneTradeModeVOs();
        List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> urls = MemoryData.getInstance().getNoPhoneTradeModeUrlVOs();
        // Both lists are needed; a failure found before any request carries a null return code.
        if (modes == null || modes.size() == 0) {
            loginFail(null, "市场没有交易模式");
            return;
        }
        if (urls == null || urls.size() == 0) {
            loginFail(null, "市场没有交易模式服务器地址");
            return;
        }
        TradeModeVO loginMode = null;
        // New modes are appended to whatever the list already holds; it is not cleared here.
        List<TradeModeVO> modeList = mTradeExtVO.getModeList();
        for (NoPhoneTradeManagerVO.NoPhoneTradeModeVO vo : modes) {
            TradeModeVO tradeModeVo = new TradeModeVO();
            tradeModeVo.setTradeModeId(vo.getTradeModeId());
            tradeModeVo.setTradeModeNm(vo.getName());
            tradeModeVo.setModeId(vo.getModuleId());
            List<QueryTradeServerRepVO.ServerInfo> serverInfos = new ArrayList<>();
            // Each URL is matched to its mode by trade mode id, and a mode with no matching URL
            // gets an empty server list. vo.getTradeModeId() must be non-null, since equals is
            // called on it.
            for (NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO urlVO : urls) {
                if (vo.getTradeModeId().equals(urlVO.getTradeModeId())) {
                    QueryTradeServerRepVO.ServerInfo info = new QueryTradeServerRepVO.ServerInfo();
                    info.setTRADENAME(urlVO.getTradeName());
                    info.setTRADEURL(urlVO.getTradeUrl());
                    info.setTRADETYPE(urlVO.getTradeType());
                    serverInfos.add(info);
                }
            }
            // The login URL checked below is read from tradeModeVo after this call; nothing else
            // in this method sets it.
            TradeServerUtil.dealMultiTypeUrl(serverInfos, tradeModeVo, mTradeExtVO, mTradeExtVO.getTradeVO().isSupportM6());
            // If several modes carry the requested id, every one is flagged to start login, but
            // loginMode ends up as the last of them.
            if (vo.getTradeModeId().equals(mTradeModeId)) {
                tradeModeVo.setStartLogin(true);
                loginMode = tradeModeVo;
            }
            modeList.add(tradeModeVo);
        }
        // Sorting after the loop keeps loginMode pointing at the same object; the order comes from
        // TradeModeVO's own compareTo.
        Collections.sort(modeList);
        if (loginMode == null || TextUtils.isEmpty(loginMode.getUrl())) {
            loginFail(null, "没有能够登录的系统");
            return;
        }
        mTradeExtVO.setLoginModeUrl(loginMode.getUrl());
        String ip = IpUtil.getIP(loginMode.getUrl());
        TradeModeVO messageSysVO = new TradeModeVO();
        messageSysVO.setHttpCommunicateMode(ip + "/msv-frontend/mobileHttpServlet", false);
        mTradeExtVO.setMessageSysModeVO(messageSysVO);

        HTTPCommunicate uic = new HTTPCommunicate(ip + "/uic-frontend/mobileHttpServlet");
        CheckUserReqVO checkReq = new CheckUserReqVO();
        checkReq.setUserID(mTradeExtVO.getTradeVO().getTrade());
        // The session id is held as a string, but check_user takes a long. A null or non-numeric
        // value throws NumberFormatException out of login(), and no callback is made.
        checkReq.setSessionID(Long.parseLong(mTradeExtVO.getSessonId()));
        checkReq.setModuleID(mTradeExtVO.getLoginCheckModuleId());
        CheckUserRepVO checkRep = (CheckUserRepVO) uic.getResponseVO(checkReq);
        // A negative return code means failure and is passed to the callback together with the
        // server's message.
        if (checkRep.getResult().getRetcode() < 0) {
            loginFail(checkRep.getResult().getRetcode(), checkRep.getResult().getRetMessage());
            return;
        }
        // 与其他登录一样，交易员记到当前账户中心用户名下（本地记录和唯一标识都用到）
        mTradeExtVO.getTradeVO().setZhyUserId(MemoryData.getInstance().getZhyhUserID());
        // With no login response to take it from, the returned trader id is copied from the
        // trader's own id.
        mTradeExtVO.setLoginProtocolReturnTraderId(mTradeExtVO.getTradeVO().getTrade());
        AuthStatusQueryReqVO authReq = new AuthStatusQueryReqVO();
        authReq.setUserID(mTradeExtVO.getTradeVO().getTrade());
        // Unlike check_user, this request takes the session id as the raw string.
        authReq.setSessionID(mTradeExtVO.getSessonId());
        AuthStatusQueryRepVO authRep = (AuthStatusQueryRepVO) uic.getResponseVO(authReq);
        // A failed auth query is not fatal: the status fields keep their previous values and the
        // flow still completes.
        if (authRep.getResult().getRetcode() >= 0) {
            mTradeExtVO.setAuthStatus(authRep.getResult().getAuthStatus());
            mTradeExtVO.setEstimateStatus(authRep.getResult().getEstimateStatus());
            mTradeExtVO.setAssetsStatus(authRep.getResult().getAssetsStatus());
            mTradeExtVO.setCardStatus(authRep.getResult().getCardStatus());
            mTradeExtVO.setRealName(authRep.getResult().getRealName());
            mTradeExtVO.setType(authRep.getResult().getType());
            mTradeExtVO.setHideAsset(authRep.getResult().isHideAsset());
        }
        if (mITradeFlow != null) {
            mITradeFlow.traderFlowComplete(mTradeExtVO);
        }
    }

    /**
     * Reports the failed step as user_login. retCode is null when the failure was found locally
     * rather than returned by a server.
     */
    private void loginFail(Long retCode, String message) {
        if (mITradeFlow != null) {
            mITradeFlow.traderFlowFail("user_login", retCode, message, mTradeExtVO.getTradeVO().getTradeUniqueTag());
        }
    }
}
