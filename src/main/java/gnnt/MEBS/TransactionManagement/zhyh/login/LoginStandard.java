/*
 * Logs a trader into one market through a chain of synchronous HTTP calls, where each step calls
 * the next only on success. The market's trade modes are fetched and sorted, and the first usable
 * mode picks a trade server. A challenge answer is derived from stored secrets, an encryption
 * string is fetched, and the login is posted to the chosen mode's server. Failures go to
 * ITradeFlow.traderFlowFail; success goes to traderFlowComplete or to a password-change screen.
 * The steps share state through fields: the selected mode index, the answer, the two encryption
 * strings and the mode URL. After success, a background thread checks the member and sends two
 * login notices.
 */
package gnnt.MEBS.TransactionManagement.zhyh.login;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.SecretVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserLoginBrokeReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.GetNumberRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.GetTradeModelReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.MarketLogonInfoRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.QueryTradeServerReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.TradeLoginGetEncryptionReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.TradeLoginNoticeReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserLoginBrokeRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.GetNumberResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.GetTradeModelRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.MarketLogonInfoResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.TradeLoginGetEncryptionRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.TradeLoginNoticeRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewTraderLoginChangePwdActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.DirectSellHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.MDEncrypt;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeServerUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.Collections;
import java.util.List;

public class LoginStandard {
	private Context mContext;
	private TradeMangerVO mTraderVO;
	private ITradeFlow mITradeFlowComplete;
	/**
	 * Polled after network calls; once it reports isStop, the chain returns without calling either
	 * flow callback.
	 */
	private LoginFlow.LoginThread thread;
	/**
	 * Accumulates every result of the chain and is what the flow callback and the password screen
	 * receive.
	 */
	private TradeMangerExtVO mTradeExtVO;
	/**
	 * Answer computed in getNumber and sent with the encryption request; empty when the server
	 * returned no number.
	 */
	private String md5;// 私钥中间值

	/**
	 * Encryption string sent as IC in the user login request, stored after its optional
	 * unwrapping.
	 */
	private String mDljmc;
	/**
	 * Second encryption string, sent as IC in the member check; replaced when the encryption is
	 * re-fetched for a changed trader id.
	 */
	private String mJfjmc;
	/**
	 * Set only by a successful member check; while empty, the notice sent to the getZhyhUrl server
	 * is skipped.
	 */
	private String jjMemberId;
	/**
	 * URL resolved for the selected mode; it is stored as the login mode URL, and its IP yields
	 * the message-system endpoint.
	 */
	private String modeUrl;

	/**
	 * Index into the sorted mode list of the mode being logged into; -1 means no mode qualified.
	 */
	private int mTradeModeIndex;

	/**
	 * Set when the login response returns a trader id that differs from the typed one, so the
	 * post-login thread re-fetches the encryption string.
	 */
	private boolean mIsAgainGetEncrpt = false;

	public LoginStandard(Context context, TradeMangerVO traderVO, ITradeFlow iTradeFlow,
			LoginFlow.LoginThread loginThread, Dialog loadingDialog) {
		mContext = context;
		mTraderVO = traderVO;
		mITradeFlowComplete = iTradeFlow;
		thread = loginThread;
		mTradeExtVO = new TradeMangerExtVO();
		// The dialog is dismissed only in openChangePwdActivity; other outcomes leave it to the
		// caller.
		mProgressDialog = loadingDialog;
	}

	/**
	 * 检查线程中断
	 */
	private boolean threadInterrupted() {
		// A null thread can never stop the flow, so without one every step runs to its end.
		if (thread != null && thread.isStop()) {
			return true;
		}
		return false;
	}

	public void login() {
		// Attached first because later steps read the trader back through
		// mTradeExtVO.getTradeVO().
		mTradeExtVO.setTradeVO(mTraderVO);
		getTradeMode();
	}

	/**
	 * 获得交易模式
	 */
	private void getTradeMode() {
		HTTPCommunicate http = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		GetTradeModelReqVO requestVO = new GetTradeModelReqVO();
		requestVO.setPINSCODE(MemoryData.getInstance().getSfsbm());
		requestVO.setMARKETID(mTraderVO.getMarketId());
		requestVO.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));

		GetTradeModelRepVO repVO = (GetTradeModelRepVO) http.getResponseVO(requestVO);
		// A stopped login returns silently here and in later steps, reporting neither failure nor
		// completion.
		if (threadInterrupted()) {
			return;
		}
		// Only retCode 0 counts as success; any other code is passed to loginFail with the
		// server's own code and message.
		if(repVO.getResult().getRetCode()==0) {
            List<GetTradeModelRepVO.TradeModelInfo> temp_entities = repVO.getResultList().getTradeModelInfoList();
            // An empty list fails before any mode is added, so the server-selection step never
            // runs.
            if (temp_entities == null || temp_entities.size() == 0) {
                loginFail("ztrademodelinfo", null, "该市场没有交易模式");
                GnntLog.e(tag, "交易登录");
				GnntLog.e(tag,"市场id"+ mTraderVO.getMarketId());
				GnntLog.e(tag,"市场nm"+ mTraderVO.getMarketNm());
				GnntLog.e(tag,"交易员"+ mTraderVO.getTrade());
                GnntLog.e(tag,"该市场没有交易模式");
                return;
            }
            List<TradeModeVO> tempList = mTradeExtVO.getModeList();
            for (GetTradeModelRepVO.TradeModelInfo temp : temp_entities) {
                TradeModeVO tradeModeVO = new TradeModeVO();
                // Each model id maps to a sort key: for example id 10 gives 0, ids 1 and 8 both
                // give 1, and 6 gives 7. Any unlisted id is skipped and can never be selected.
                if ("10".equals(Integer.toString(temp.getTradeModelID()))) {
                    tradeModeVO.setModePxh(0);
                } else if ("1".equals(Integer.toString(temp.getTradeModelID())) || "8".equals(Integer.toString(temp.getTradeModelID()))) {
                    tradeModeVO.setModePxh(1);
                } else if ("11".equals(Integer.toString(temp.getTradeModelID()))) {
                    tradeModeVO.setModePxh(2);
                } else if ("3".equals(Integer.toString(temp.getTradeModelID()))) {
                    tradeModeVO.setModePxh(3);
                } else if ("12".equals(Integer.toString(temp.getTradeModelID()))) {
                    tradeModeVO.setModePxh(4);
                } else if ("4".equals(Integer.toString(temp.getTradeModelID()))) {
                    tradeModeVO.setModePxh(5);
                } else if ("9".equals(Integer.toString(temp.getTradeModelID()))) {
                    tradeModeVO.setModePxh(6);
                } else if ("6".equals(Integer.toString(temp.getTradeModelID()))) {
                    tradeModeVO.setModePxh(7);
                } else {
                    continue;
                }
                // The string id stored here is what later code compares against values such as
                // "8", "6", "10" and "12".
                tradeModeVO.setTradeModeId(temp.getTRADEMODELID());
                tradeModeVO.setTradeModeNm(temp.getName());
                tradeModeVO.setTradeModeLogo(temp.getIcoURL());
                tradeModeVO.setModeId(temp.getMODULEID());
                tempList.add(tradeModeVO);
            }
            // Sorts by TradeModeVO's own ordering; getTradeServerUrlPost picks the first usable
            // mode, so this order decides which mode is logged into.
            Collections.sort(tempList);
            getTradeServerUrlPost();
        }else{
            GnntLog.e(tag, "交易登录");
			GnntLog.e(tag,"市场id"+ mTraderVO.getMarketId());
			GnntLog.e(tag,"市场nm"+ mTraderVO.getMarketNm());
			GnntLog.e(tag,"交易员"+ mTraderVO.getTrade());
			GnntLog.e(tag,"获取交易模式协议" + repVO.getResult().getRetMessage());
            loginFail("ztrademodelinfo", repVO.getResult().getRetCode(), repVO.getResult().getRetMessage());
        }

	}

	/**
	 * retCode is null for failures detected locally rather than returned by the server; without a
	 * callback, failures are dropped.
	 */
	private void loginFail(String protocolNm, Long retCode, String message) {
		if (mITradeFlowComplete != null) {
			mITradeFlowComplete.traderFlowFail(protocolNm, retCode, message, mTraderVO.getTradeUniqueTag());
		}
	}

	/**
	 * 获取服务器地址
	 */
	private void getTradeServerUrlPost() {
		// Reset on each run, because a failed login calls this method again after disabling a
		// mode. The scan takes the first mode that has permission and is active. Mode 6 is skipped
		// when the trader lacks M6 support: with a list of [6, 3] and no M6 support, mode 3 is
		// queried.
		mTradeModeIndex = -1;
		HTTPCommunicate http = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		QueryTradeServerReqVO requestVO = new QueryTradeServerReqVO();
		requestVO.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
		requestVO.setPINSCODE(MemoryData.getInstance().getSfsbm());
		requestVO.setMARKETID(mTraderVO.getMarketId());
		QueryTradeServerRepVO responseVO = null;
		List<TradeModeVO> tradeModeList = mTradeExtVO.getModeList();
		for (int i = 0; i < tradeModeList.size(); i++) {
			TradeModeVO entity = tradeModeList.get(i);
			if (entity.isHasPermission() && entity.isActivity()) {
				if (entity.getTradeModeId().equals("8")) {
					requestVO.setTRADEMODELID(entity.getTradeModeId());
					mTradeModeIndex = i;
					responseVO = (QueryTradeServerRepVO) http.getResponseVO(requestVO);
					break;
				} else {
					// 不支持M6时跳过基金模式(6)
					if (mTraderVO.isSupportM6() || !entity.getTradeModeId().equals("6")) {
						requestVO.setTRADEMODELID(entity.getTradeModeId());
						mTradeModeIndex = i;
						responseVO = (QueryTradeServerRepVO) http.getResponseVO(requestVO);
						break;
					}
				}
			}
		}
		if (threadInterrupted()) {
			return;
		}
		// Checked before responseVO is read, because when no mode qualified no request was sent
		// and responseVO is still null.
		if (mTradeModeIndex == -1) {
			loginFail("tradeserverinfo", null, "没有板块权限");
			return;
		}
		// Selection requires retcode exactly 0, whereas the per-mode overload below accepts any
		// non-negative code.
		if (responseVO.getResult().getRetcode() == 0l) {
			TradeModeVO tMode = mTradeExtVO.getModeList().get(mTradeModeIndex);
			modeUrl = TradeServerUtil.dealMultiTypeUrl(responseVO.getResultList().getREC(), tMode,
					mTradeExtVO, mTraderVO.isSupportM6());
			TradeModeVO messageVO = new TradeModeVO();
			// The message system is reached on the same host as the mode URL, with a fixed servlet
			// path appended.
			String ip = IpUtil.getIP(modeUrl);
			messageVO.setHttpCommunicateMode(ip + "/msv-frontend/mobileHttpServlet", false);
			mTradeExtVO.setMessageSysModeVO(messageVO);

			// Continues the chain only after the mode URL and message endpoint are set.
			getNumber();
		} else {
			GnntLog.e(tag," 获取交易服务器地址");
			GnntLog.e(tag,"市场id"+ mTraderVO.getMarketId());
			GnntLog.e(tag,"市场nm"+ mTraderVO.getMarketNm());
			GnntLog.e(tag,"交易员"+ mTraderVO.getTrade());
			GnntLog.e(tag, responseVO.getResult().getRetMessage());
			loginFail("tradeserverinfo", responseVO.getResult().getRetcode(),
					responseVO.getResult().getRetMessage());
		}
	}

	/**
	 * 根据交易模式获取对应的服务器地址
	 *
	 * @return false when the login was stopped or the query failed (already reported through loginFail)
	 */
	private boolean getTradeServerUrlPost(TradeModeVO pTradeModeVO) {
		// Resolves the server for one extra mode after login; unlike the selecting overload, it
		// leaves mTradeModeIndex and modeUrl untouched.
		HTTPCommunicate http = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		QueryTradeServerReqVO requestVO = new QueryTradeServerReqVO();
		requestVO.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
		requestVO.setPINSCODE(MemoryData.getInstance().getSfsbm());
		requestVO.setMARKETID(mTraderVO.getMarketId());
		requestVO.setTRADEMODELID(pTradeModeVO.getTradeModeId());
		QueryTradeServerRepVO responseVO = (QueryTradeServerRepVO) http.getResponseVO(requestVO);

		if (threadInterrupted()) {
			return false;
		}

		if (responseVO.getResult().getRetcode() >= 0l) {
			// The returned URL is ignored; only the updates this call makes to the given mode and
			// to mTradeExtVO are used.
			TradeServerUtil.dealMultiTypeUrl(responseVO.getResultList().getREC(), pTradeModeVO, mTradeExtVO, mTraderVO.isSupportM6());
			return true;
		} else {
			GnntLog.e(tag," 获取交易服务器地址");
			GnntLog.e(tag,"市场id"+ mTraderVO.getMarketId());
			GnntLog.e(tag,"市场nm"+ mTraderVO.getMarketNm());
			GnntLog.e(tag,"交易员"+ mTraderVO.getTrade());
			GnntLog.e(tag, responseVO.getResult().getRetMessage());
			loginFail("tradeserverinfo", responseVO.getResult().getRetcode(),
					responseVO.getResult().getRetMessage());
			return false;
		}

	}

	private void getSecret(String secretDate) {
		// A null string leaves the stored secret list unchanged; otherwise the JSON array replaces
		// it.
		if (secretDate != null) {
			Gson gson = new Gson();
			List<SecretVO> secretList = gson.fromJson(secretDate, new TypeToken<List<SecretVO>>() {
			}.getType());
			MemoryData.getInstance().setSecretList(secretList);
		}
	}

	private void getNumber() {
		I_FrameworkInterface iFramework = MemoryData.getInstance()
				.getI_FrameworkInterface();
		// Without a framework interface no challenge is requested, and md5 keeps its current
		// value, which is null on a first login.
		if (iFramework == null) {
			tradeLoginGetEncryption();
			return;
		}
		List<SecretVO> list = MemoryData.getInstance().getSecretList();
		// Secrets are loaded from the framework only when none are held in memory.
		if (list == null || list.size() == 0) {
			getSecret(iFramework.getSecret());
		}
		HTTPCommunicate http = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		GetNumberRequestVO requestVO = new GetNumberRequestVO();
		requestVO.setID(MemoryData.getInstance().getSfsbm());
		GetNumberResponseVO response = (GetNumberResponseVO) http.getResponseVO(requestVO);

		if (threadInterrupted()) {
			return;
		}
		// The answer combines the server's number type and value with the market's A and B
		// secrets. When no secret exists for this market, md5 keeps its previous value.
		if (response != null && response.getResult() != null
				&& response.getResult().getNumber() != null) {
			int type = response.getResult().getNumberType();
			long n = response.getResult().getNumberN();
			SecretVO entity = MemoryData.getInstance().getSecretList(mTraderVO.getMarketId());
			if (entity != null) {
				md5 = MDEncrypt.getMDEncrypt(type, n, entity.getA(), entity.getB());
			}
		} else {
			md5 = "";
		}
		// Proceeds whether or not an answer was obtained; the server judges it.
		tradeLoginGetEncryption();
	}

	/**
	 * 获取加密串
	 */
	private void tradeLoginGetEncryption() {
		// Any exception thrown while requesting or unwrapping is reported as an encryptstr
		// failure, and the login is not posted.
		try {
			HTTPCommunicate http = new HTTPCommunicate(
					MemoryData.getInstance().getZyhUrl());
			TradeLoginGetEncryptionReqVO requestVO = new TradeLoginGetEncryptionReqVO();
			requestVO.setSFSBM(MemoryData.getInstance().getSfsbm());
			requestVO.setSESSIONID(Long.toString(MemoryData.getInstance()
					.getZhyhSessionID()));
			requestVO.setHYBH("-1");
			requestVO.setSCBH(mTraderVO.getMarketId());
			requestVO.setJYZH(mTraderVO.getTrade());
			requestVO.setJYMM(mTraderVO.getTradePwd());
			requestVO.setAnswer(md5);
			TradeLoginGetEncryptionRepVO response = (TradeLoginGetEncryptionRepVO) http
					.getResponseVO(requestVO);

			if (threadInterrupted()) {
				return;
			}
			// Only retcode 0 is success here; the login step below accepts any non-negative code.
			if (response.getResult().getRetcode() == 0l) {

				String dljmc = response.getResult().getDLJMC();
				// 以gnnt开头时，去掉前缀并交换前两个字符后Base64解码
				mDljmc = dljmc;
				// Worked example: "gnntBAxyz" becomes "BAxyz", then "ABxyz", which is then
				// Base64-decoded. Input shorter than six characters makes substring throw, which
				// the catch reports.
				if (mDljmc != null && mDljmc.startsWith("gnnt")) {
					String enc = mDljmc.substring(4);
					enc = enc.substring(1, 2) + enc.substring(0, 1)
							+ enc.substring(2);
					BASE64Decoder base64De = new BASE64Decoder();
					// The decoded bytes are turned into text with the platform default charset.
					mDljmc = new String(base64De.decodeBuffer(enc));
				}
				mJfjmc = response.getResult().getJYJMC();
			} else {
				GnntLog.e(tag, "获取加密串协议");
				GnntLog.e(tag,"市场id"+ mTraderVO.getMarketId());
				GnntLog.e(tag,"市场nm"+ mTraderVO.getMarketNm());
				GnntLog.e(tag,"交易员"+ mTraderVO.getTrade());
				GnntLog.e(tag, "获取加密串协议" + response.getResult().getMessage());
				loginFail("encryptstr", response.getResult()
						.getRetcode(), response.getResult().getMessage());
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			loginFail("encryptstr", null, e.getMessage());
			return;
		}
		// The login itself runs outside the try, so its own failures are not reported as the
		// encryption step's.
		tradeLoginPost();
	}

	/**
	 * Repeats the number and encryption requests under the trader id returned by the login. It
	 * uses a local answer that shadows the md5 field and updates only mJfjmc. It reports nothing
	 * through loginFail, because completion was already signalled, and it does not check for a
	 * stop.
	 */
	private boolean tradeLoginGetEncryptionFromNm2Id() {

		HTTPCommunicate http = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		GetNumberRequestVO requestVO = new GetNumberRequestVO();
		requestVO.setID(MemoryData.getInstance().getSfsbm());
		GetNumberResponseVO response = (GetNumberResponseVO) http.getResponseVO(requestVO);

		String md5 = null;
		if (response != null && response.getResult() != null
				&& response.getResult().getNumber() != null) {
			int type = response.getResult().getNumberType();
			long n = response.getResult().getNumberN();
			SecretVO entity = MemoryData.getInstance().getSecretList(mTraderVO.getMarketId());
			if (entity != null) {
				md5 = MDEncrypt.getMDEncrypt(type, n, entity.getA(), entity.getB());
			}
		} else {
			md5 = "";
		}

		HTTPCommunicate httpMode = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		TradeLoginGetEncryptionReqVO requestEncryptVO = new TradeLoginGetEncryptionReqVO();
		requestEncryptVO.setSFSBM(MemoryData.getInstance().getSfsbm());
		requestEncryptVO.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
		requestEncryptVO.setHYBH("-1");
		requestEncryptVO.setSCBH(mTraderVO.getMarketId());
		requestEncryptVO.setJYZH(mTraderVO.getTrade());
		requestEncryptVO.setJYMM(mTraderVO.getTradePwd());
		requestEncryptVO.setAnswer(md5);
		TradeLoginGetEncryptionRepVO encryptionResponse = (TradeLoginGetEncryptionRepVO) httpMode
				.getResponseVO(requestEncryptVO);

		// A false return makes the caller skip the member check, so jjMemberId stays unset and the
		// notice to the getZhyhUrl server is skipped.
		if (encryptionResponse.getResult().getRetcode() == 0l) {
			mJfjmc = encryptionResponse.getResult().getJYJMC();
			return true;
		} else {
		    GnntLog.e(tag, "获取加密串协议-从用户名登录切换到交易员id");
			GnntLog.e(tag,"市场id"+ mTraderVO.getMarketId());
			GnntLog.e(tag,"市场nm"+ mTraderVO.getMarketNm());
			GnntLog.e(tag,"交易员"+ mTraderVO.getTrade());
			GnntLog.e(tag, "获取加密串协议" + encryptionResponse.getResult().getMessage());
			return false;
		}

	}
	/**
	 * 验证经济会员是否登录
	 */
	private void verifyTraderOfMember() {
		// Uses the HTTP object of the mode that was logged into, with mJfjmc as IC.
		HTTPCommunicate http = mTradeExtVO.getModeList().get(mTradeModeIndex)
				.getHttpCommunicateMode();
		CheckUserLoginBrokeReqVO requestVO = new CheckUserLoginBrokeReqVO();
		requestVO.setUserID(mTraderVO.getTrade());
		requestVO.setPassword(mTraderVO.getTradePwd());
		requestVO.setIC(mJfjmc);

		CheckUserLoginBrokeRepVO responseVO = (CheckUserLoginBrokeRepVO) http
				.getResponseVO(requestVO);

		String checkStr = null;
		if (MemoryData.getInstance().getMemberId() == 0) {
			checkStr = mContext.getString(R.string.tm_jjMember_no_Checking_in);
		} else {
			checkStr = mContext.getString(R.string.tm_jjMember_no_Checking_in_custom_member);
		}


		// Any non-negative retcode is success.
		if (responseVO.getResult().getRetcode() >= 0l) {// 登录成功
			checkStr = responseVO.getResult().getBID();
			// When the BID is missing, the literal text "null" is stored; being non-empty, it
			// still lets the notice to the getZhyhUrl server run.
			if (TextUtils.isEmpty(checkStr)) {
				GnntLog.e(tag, "经济会员协议" + responseVO.getResult().getMessage());
				GnntLog.e(tag, "经济会员议交易系统=" + mTradeExtVO.getModeList().get(mTradeModeIndex).getTradeModeId());
				GnntLog.e(tag, "交易员" + mTradeExtVO.getTradeVO().getTrade());
				GnntLog.e(tag, "经济会员协议-url" + mTradeExtVO.getModeList().get(mTradeModeIndex).getUrl());
				GnntLog.e(tag, "经济会员协议-服务端没有返回BID");
				checkStr = "null";
			}
			jjMemberId=checkStr;
		} else {

			GnntLog.e(tag, "经济会员协议"+mTraderVO.getTrade());
			GnntLog.e(tag, "经济会员协议" + responseVO.getResult().getMessage());
			GnntLog.e(tag, "经济会员协议retcode" +responseVO.getResult().getRetcode());
			GnntLog.e(tag, "交易员" + mTradeExtVO.getTradeVO().getTrade());
			GnntLog.e(tag, "经济会员议交易系统=" + mTradeExtVO.getModeList().get(mTradeModeIndex).getTradeModeId());
			GnntLog.e(tag, "经济会员协议-url" + mTradeExtVO.getModeList().get(mTradeModeIndex).getUrl());
		}
	}

	private Dialog mProgressDialog;

	/**
	 * Shared log tag for every message in this class.
	 */
	public static final String tag = LoginStandard.class.getName();

	/**
	 * 登录成功后通知宗易汇，失败时最多重试3次
	 */
	private void tradeLoginSuccessNoticeZyh(TradeMangerExtVO vo, Context context) {

        // Up to three attempts against the getZyhUrl server, stopping at the first retCode 0; a
        // null response uses up an attempt without logging.
        MarketLogonInfoRequestVO requestVO = new MarketLogonInfoRequestVO();
        //登陆到自有后台的数据
        requestVO.setPinsCode(MemoryData.getInstance().getSfsbm());
        // A non-numeric market id makes parseInt throw, which the post-login thread's catch only
        // logs.
        requestVO.setMarketID(Integer.parseInt(vo.getTradeVO().getMarketId()));
        requestVO.setSessionID(MemoryData.getInstance().getZhyhSessionID());
        requestVO.setTraderID(vo.getTradeVO().getTrade());

        HTTPCommunicate http = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
        for (int i = 0; i < 3; i++) {
            MarketLogonInfoResponseVO repVO = (MarketLogonInfoResponseVO) http.getResponseVO(requestVO);
            if (repVO != null) {
                if (repVO.getResult().getRetCode() == 0l) {
                    break;
                } else {
                    GnntLog.e(tag, "登录成功通知宗易汇协议失败" + repVO.getResult().getRetCode());
                    GnntLog.e(tag, "登录成功通知宗易汇协议失败" + repVO.getResult().getRetMessage());
                    GnntLog.e(tag, "交易员" + vo.getTradeVO().getTrade());
                    GnntLog.e(tag, "交易员登录成功通知宗易汇协议url" + vo.getModeList().get(mTradeModeIndex).getUrl());
                    GnntLog.e(tag, "交易员登录成功通知宗易汇协议--交易模式" + vo.getModeList().get(mTradeModeIndex).getTradeModeId());
                }
            }
        }
	}

	/**
	 * 交易登录
	 */
	private void tradeLoginPost() {
		// Posts to the server of the mode chosen in getTradeServerUrlPost, using the unwrapped
		// mDljmc as IC.
		HTTPCommunicate http = mTradeExtVO.getModeList().get(mTradeModeIndex)
				.getHttpCommunicateMode();
		UserLoginReqVO requestVO = new UserLoginReqVO();
		requestVO.setUserID(mTraderVO.getTrade());
		requestVO.setPassword(mTraderVO.getTradePwd());
		requestVO.setIC(mDljmc);
		// A random key is stored per market and trader, and a fresh one returned by the server is
		// saved at the end of this step.
		String randomKey = TradeLoginUtil.getRandomKey(mContext, mTraderVO.getMarketId(),mTraderVO.getTrade());
		requestVO.setRandomKey(randomKey);
		UserLoginRepVO responseVO = (UserLoginRepVO) http.getResponseVO(requestVO);

		if (threadInterrupted()) {
			return;
		}

		// Any non-negative retcode is success, and that code itself becomes the session id:
		// retcode 123456 is stored as "123456".
		if (responseVO.getResult().getRetcode() >= 0l) {// 登录成功
			mTraderVO.setZhyUserId(MemoryData.getInstance().getZhyhUserID());
			mTradeExtVO.setSessonId(Long.toString(responseVO.getResult().getRetcode()));
			// Marks the logged-in mode so the loop below does not query its server a second time.
			mTradeExtVO.getModeList().get(mTradeModeIndex).setStartLogin(true);
			mTradeExtVO.setLoginCheckModuleId(responseVO.getResult().getModuleID());
			// 保存登录协议返回的交易员Id，以给后续协议使用
			mTradeExtVO.setLoginProtocolReturnTraderId(responseVO.getResult().getTraderId());
			mTradeExtVO.setLoginProtocolReturnTraderNm(responseVO.getResult().getTraderName());
			mTradeExtVO.setTraderType(responseVO.getResult().getUserType());
			mTradeExtVO.setLoginModeUrl(modeUrl);

			// A non-blank id that differs from the typed one replaces it, and the new random key
			// below is stored under the new id.
			String tempTraderId = responseVO.getResult().getTraderId();
			if (tempTraderId != null && tempTraderId.trim().length() > 0
					&& !mTraderVO.getTrade().equals(tempTraderId)) {
				mTraderVO.setTrade(tempTraderId);
				mIsAgainGetEncrpt = true;
			}

			if(!TextUtils.isEmpty(responseVO.getResult().getRandomKey())){
				TradeLoginUtil.setRandomKey(mContext,mTraderVO.getMarketId(),mTraderVO.getTrade(),responseVO.getResult().getRandomKey());
			}

			// Mode 10 and mode 12 fetch their server URL only when they were not the mode just
			// logged into. That mode was marked isStartLogin above, and its URL is already
			// resolved. A failed or stopped query ends the flow here, so it is not reported
			// complete after its failure.
			List<TradeModeVO> modeList = mTradeExtVO.getModeList();
			if (modeList != null && modeList.size() > 0) {
				for (TradeModeVO entity : modeList) {
					if (entity.getTradeModeId().equals("10")) {
						if (!entity.isStartLogin() && !getTradeServerUrlPost(entity)) {
							return;
						}
						SaleHarmonize saleHarmonize = new SaleHarmonize(mTradeExtVO.getTradeVO().isSupportM6());
						SaleStyleVO style = saleHarmonize.getSaleStyle(entity.getUrl());
						mTradeExtVO.setSaleStyleVO(style);
						// 销售模式的样式，用来区别双向挂牌和报价转让的交易界面效果
					} else if (entity.getTradeModeId().equals("12")) {
						if (!entity.isStartLogin() && !getTradeServerUrlPost(entity)) {
							return;
						}
						DirectSellHarmonize directSellHarmonize = new DirectSellHarmonize(mTradeExtVO.getTradeVO().isSupportM6());
						int style = directSellHarmonize.getPendingOrderStyle(entity.getUrl());
						// A style of -1 leaves the previously stored direct-sell style unchanged.
						if (style != -1) {
							mTradeExtVO.setDirectSellStyle(style);
						}
					}else if(entity.getTradeModeId().equals("6")) {
						// 支持M6时获取基金模式的服务器地址
						if (mTradeExtVO.getTradeVO().isSupportM6() && !entity.isStartLogin()
								&& !getTradeServerUrlPost(entity)) {
							return;
						}
					}

				}
			}
			if (mITradeFlowComplete != null) {
				// Without M6 support, completion is reported directly with no password check.
				if (mTraderVO.isSupportM6()) {
					//首先判断修改密码方案配置
					boolean isChangeTradePwd = responseVO.getResult().isChangeTradePwd();
					boolean isChangeFundPwd = responseVO.getResult().isChangeFundPwd();
					//判断是否支持P10P-修改资金密码功能
					if (isChangeFundPwd) {

						String jsi = responseVO.getResult().getJSI();
						boolean isSupportP10P=false;
						if (!TextUtils.isEmpty(jsi)) {
							String[] jis=jsi.split(";");
							if (jis!=null && jis.length>0){
								for (int i=0;i<jis.length;i++){
									if (jis[i].equals("103")){
										isSupportP10P=true;
										break;
									}
								}
							}
						}
						if (!isSupportP10P){
							isChangeFundPwd=false;
						}
						if (!mTradeExtVO.getTraderType().equals("1")){
							isChangeFundPwd=false;
						}

					}
					if (isChangeFundPwd) {
						List<TradeModeVO> modeVOList = mTradeExtVO.getModeList();
						boolean isSupportFund = false;
						for (TradeModeVO entity : modeVOList) {
							if (entity.getTradeModeId().equals("6")) {
								isSupportFund = true;
								break;
							}
						}
						isChangeFundPwd = isSupportFund;
					}
					// Either change request opens the password screen instead of completing; that
					// screen is handed the callback and the ext VO.
					if (isChangeFundPwd || isChangeTradePwd) {
                        openChangePwdActivity(isChangeTradePwd, isChangeFundPwd);
                    } else {
						mITradeFlowComplete.traderFlowComplete(mTradeExtVO);
					}
				} else {
					mITradeFlowComplete.traderFlowComplete(mTradeExtVO);

				}
			}


			// Runs after completion was reported, so its failures are only logged. The encryption
			// re-fetch must come before the member check, which sends mJfjmc. The member check
			// must come before the getZhyhUrl notice, which needs jjMemberId.
			new Thread() {
				public void run() {
					try {
						boolean isOk=true;
						if (mIsAgainGetEncrpt){
							isOk=tradeLoginGetEncryptionFromNm2Id();
						}
						if(isOk) {
							verifyTraderOfMember();
						}
						tradeLoginSuccessNoticeZhyh(mTradeExtVO, mContext);
						tradeLoginSuccessNoticeZyh(mTradeExtVO, mContext);
					} catch (Exception e) {
						e.printStackTrace();
						GnntLog.e(tag, OutPutStackTrace.outPutStackTraceString(e));
					}
				}
			}.start();

		} else {
			// With M6 support, modes 3 and 11 each have one specific code that deactivates the
			// mode and reselects, without consuming the permission check below.
			if (mTradeExtVO.getTradeVO().isSupportM6()) {
				TradeModeVO entity = mTradeExtVO.getModeList().get(mTradeModeIndex);
				if (entity.getTradeModeId().equals("3")){
					if(responseVO.getResult().getRetcode()==-301300004000L){
						entity.setActivity(false);
						// 重新选择交易模式
						getTradeServerUrlPost();
						return;
					}
				}else if( entity.getTradeModeId().equals("11")){
					if(responseVO.getResult().getRetcode()==-308300004000L) {
						entity.setActivity(false);
						// 重新选择交易模式
						getTradeServerUrlPost();
						return;
					}
				}

			}

			// The result of tradeModePermission picks the branch below: when false, reselect or
			// fail; when true, report the server's failure.
			boolean isPermission = TradeUtils.tradeModePermission(mTradeExtVO.getModeList().get(mTradeModeIndex).getTradeModeId(),
					responseVO.getResult().getRetcode(), mTraderVO.isSupportM6());
			// The mode loses permission in every branch, so each retry excludes at least one more
			// mode, and reselection ends after at most as many rounds as there are modes.
			mTradeExtVO.getModeList().get(mTradeModeIndex).setHasPermission(false);
			mTradeExtVO.getModeList().get(mTradeModeIndex).setNoPermissionTip(responseVO.getResult().getMessage());
			if (!isPermission) {
				// When isAllModePermission returns false the login fails; otherwise selection
				// restarts and a new login is posted.
				if (!TradeLoginUtil.isAllModePermission(mTradeExtVO)) {
					loginFail("user_login", null, "没有板块权限");
					return;
				} else {
					// 重新选择有权限的交易模式
					getTradeServerUrlPost();
				}
			} else {
				GnntLog.e(tag, "交易登录协议" + responseVO.getResult().getMessage());
				GnntLog.e(tag, "交易登录协议url" + mTradeExtVO.getModeList().get(mTradeModeIndex).getUrl());
				GnntLog.e(tag, "交易员" + mTraderVO.getTrade());
				GnntLog.e(tag, "交易登录协议--交易模式" + mTradeExtVO.getModeList().get(mTradeModeIndex).getTradeModeId());
				loginFail("user_login", responseVO.getResult().getRetcode(),
						responseVO.getResult().getMessage());
			}

		}
	}

	/**
	 * Requires mContext to be an Activity; the work is posted to its UI thread because this chain
	 * runs on the calling thread.
	 */
	private void openChangePwdActivity(final boolean isChangeTraderPwd, final boolean isChangeFundPwd) {
		((Activity) mContext).runOnUiThread(new ThreadTry() {
			@Override
			public void runTry() {
				mProgressDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("change_trader_pwd",isChangeTraderPwd);
				intent.putExtra("change_fund_pwd",isChangeFundPwd);
				// The callback is handed over through a static setter before startActivity, so the
				// new screen can report completion or failure.
				NewTraderLoginChangePwdActivity.setITradeFlowComplete(mITradeFlowComplete, mTradeExtVO);
				intent.setClass(mContext, NewTraderLoginChangePwdActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 登录成功后通知众易汇，失败时最多重试3次
	 */
	private void tradeLoginSuccessNoticeZhyh(TradeMangerExtVO vo, Context context) {
		// Runs only after a member check that stored a member id.
		if(TextUtils.isEmpty(jjMemberId)){
			return;
		}
		// Up to three attempts, each with a fresh request, stopping at the first non-negative
		// retcode.
		for (int i = 0; i < 3; i++) {
			HTTPCommunicate http = new HTTPCommunicate(MemoryData.getInstance().getZhyhUrl());
			TradeLoginNoticeReqVO requestVO = new TradeLoginNoticeReqVO();
			requestVO.setSFSBM(MemoryData.getInstance().getSfsbm());
			requestVO.setSESSIONID(Long.toString(MemoryData.getInstance().getZhyhSessionID()));
			requestVO.setHYBH("-1");
			requestVO.setSCBH(vo.getTradeVO().getMarketId());
			requestVO.setJYZH(vo.getTradeVO().getTrade());
			requestVO.setJJHYDM(jjMemberId);

			TradeLoginNoticeRepVO repVO = (TradeLoginNoticeRepVO) http.getResponseVO(requestVO);
			if (repVO.getResult().getRetcode() >= 0l) {
				break;
			} else {
				GnntLog.e(tag, "交易员登录成功通知众易汇" + repVO.getResult().getMessage());
				GnntLog.e(tag, "交易员" + vo.getTradeVO().getTrade());
				GnntLog.e(tag, "交易员登录成功通知众易汇协议url" + vo.getModeList().get(mTradeModeIndex).getUrl());
				GnntLog.e(tag, "交易员登录成功通知众易汇协议--交易模式" + vo.getModeList().get(mTradeModeIndex).getTradeModeId());
			}
		}
	}
}
