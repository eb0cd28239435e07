/*
 * Validates a trader's session for one trade mode before the mode is used. checkUser first makes
 * sure the mode has a server URL, fetching one from the zyh server through tradeUrlPost when it is
 * missing. It then sends a check_user request over the mode's own HTTP channel, skipping it while
 * the last success is recent unless immediate checking was requested. A failure judged to mean an
 * invalid user is stored on the mode, and when memory validity is enabled, later calls fail from
 * that stored message without a request. Failures go to ICheckUser, whose return value becomes the
 * result; exceptions yield null.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.QueryTradeServerReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ICheckUser;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Date;

public class CheckUser {
	private final String tag = CheckUser.class.getName();

	private ICheckUser iCheckUser;
	/**
	 * When true, the time-spacing check is skipped and every call sends check_user.
	 */
	private boolean isImmediately = false;
	/**
	 * When true, a stored invalid-user message on the mode fails the check at once without
	 * contacting the server.
	 */
	private boolean isUseMemoryValidState = false;

	public CheckUser(ICheckUser iCheckUser) {
		this.iCheckUser = iCheckUser;
	}

	public CheckUser(ICheckUser iCheckUser, boolean isImmediately) {
		this.iCheckUser = iCheckUser;
		this.isImmediately = isImmediately;
	}

	public CheckUser(ICheckUser iCheckUser, boolean isImmediately,
			boolean isUseMemoryValidState) {
		this.iCheckUser = iCheckUser;
		this.isImmediately = isImmediately;
		this.isUseMemoryValidState = isUseMemoryValidState;
	}

	public TradeModeVO checkUser(TradeModeVO tradeModeVO,
			TradeMangerExtVO currentTrader) {
		try {
			boolean requestTradeUrl = tradeUrlPost(currentTrader, tradeModeVO);
			if (!requestTradeUrl) {
				return null;
			}
			long lastCheckTime = tradeModeVO.getLastCheckTime();
			long nowCheckTime = (new Date()).getTime();
			// Example: with spacing T and a last success at time 1000, a call at 1000 + T still
			// returns the mode unchecked because the test is <=; at 1000 + T + 1 the request is
			// sent.
			if (!isImmediately && (nowCheckTime - lastCheckTime) <= Constants.CHECK_USER_TIME_SPACE)
				return tradeModeVO;
			if (isUseMemoryValidState) {
				String userInValid = tradeModeVO.getUserInValid();
				// A synthetic response carrying only the stored message is passed to
				// checkUserFail, so that callback gets the same type as for a real server failure.
				if (!TextUtils.isEmpty(userInValid)) {
					CheckUserRepVO checkUserRepVO = new CheckUserRepVO();
					CheckUserRepVO.CheckUserRepResult repResult = checkUserRepVO.new CheckUserRepResult();
					repResult.setRetMessage(userInValid);
					checkUserRepVO.setRESULT(repResult);
					if (iCheckUser != null) {
						return iCheckUser.checkUserFail(checkUserRepVO,
								currentTrader, tradeModeVO);
					}
					return null;
				}
			}

			CheckUserReqVO reqVO = new CheckUserReqVO();
			reqVO.setUserID(currentTrader.getTradeVO().getTrade());
			reqVO.setModuleID(currentTrader.getLoginCheckModuleId());
			// A session id that is not numeric throws NumberFormatException, which the catch below
			// turns into null.
			reqVO.setSessionID(Long.parseLong(currentTrader.getSessonId()));
			CheckUserRepVO checkUserRepVO = (CheckUserRepVO) tradeModeVO
					.getHttpCommunicateMode().getResponseVO(reqVO);
			// Any non-negative retcode counts as success and restarts the spacing window from now.
			if (checkUserRepVO.getResult().getRetcode() >= 0) {
				tradeModeVO.setLastCheckTime((new Date()).getTime());
				tradeModeVO.setModeId(checkUserRepVO.getResult().getModuleID());
				return tradeModeVO;
			} else {
				// Only codes TradeLoginUtil classes as invalid-user are remembered; other failures
				// leave the mode free to be checked again later.
				if (TradeLoginUtil.isTraderUserInvalid(checkUserRepVO.getResult().getRetcode(),
						tradeModeVO.getTradeModeId(), currentTrader.getTradeVO().isSupportM6())) {
					tradeModeVO.setUserInValid(checkUserRepVO.getResult().getRetMessage());
				}
				GnntLog.e(tag, "check_user协议" + "trader"
						+ currentTrader.getTradeVO().getTradeUniqueTag());
				GnntLog.e(tag, "check_user协议" + "retcode"
						+ checkUserRepVO.getResult().getRetcode());
				GnntLog.e(tag, "check_user协议" + ""
						+ checkUserRepVO.getResult().getRetMessage());

				GnntLog.e(tag, "check_user协议" + "url" + tradeModeVO.getUrl());
				GnntLog.e(tag, "check_user协议" + "-交易系统"
						+ tradeModeVO.getTradeModeId());
				if (iCheckUser != null) {
					return iCheckUser.checkUserFail(checkUserRepVO,
							currentTrader, tradeModeVO);
				}
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
		}

		return null;
	}

	/**
	 * Returns true at once when the mode already has a URL; only a missing URL triggers the server
	 * lookup, and a null mode returns false.
	 */
	public boolean tradeUrlPost(TradeMangerExtVO tradeExtVO, TradeModeVO modeVO) {
		if (modeVO == null) {
			return false;
		}
		if (modeVO.getUrl() == null) {
			HTTPCommunicate commZY = new HTTPCommunicate(
					MemoryData.getInstance().getZyhUrl());
			QueryTradeServerReqVO reqVO = new QueryTradeServerReqVO();
			reqVO.setSESSIONID(Long.toString(MemoryData.getInstance()
					.getZhyhSessionID()));
			reqVO.setPINSCODE(MemoryData.getInstance().getSfsbm());
			reqVO.setMARKETID(tradeExtVO.getTradeVO().getMarketId());
			reqVO.setTRADEMODELID(modeVO.getTradeModeId());
			QueryTradeServerRepVO tradeServerRepVO = (QueryTradeServerRepVO) commZY
					.getResponseVO(reqVO);
			// Here only retcode 0 counts as success, unlike the >= 0 test used for check_user.
			if (tradeServerRepVO.getResult().getRetcode() == 0) {
				// The returned records are handed to TradeServerUtil.dealMultiTypeUrl with the
				// mode and trader, and true is returned right after without rechecking the URL.
				TradeServerUtil.dealMultiTypeUrl(tradeServerRepVO.getResultList().getREC(),modeVO,
						tradeExtVO, tradeExtVO.getTradeVO().isSupportM6());
				return true;
			} else {
				GnntLog.e(
						tag,
						"check前获取交易服务器地址"
								+ "trader"
								+ tradeExtVO.getTradeVO().getTradeUniqueTag());
				GnntLog.e(tag, "check前获取交易服务器地址" + "url"
						+ MemoryData.getInstance().getZyhUrl());
				GnntLog.e(
						tag,
						"check前获取交易服务器地址" + "message"
								+ tradeServerRepVO.getResult().getRetMessage());

				// The lookup failure is reported through getTradeUrlFail, and checkUser then
				// returns null without calling checkUserFail.
				if (iCheckUser != null) {
					iCheckUser.getTradeUrlFail(tradeServerRepVO.getResult()
							.getRetMessage());
				}
				return false;
			}
		} else {
			return true;
		}
	}

}
