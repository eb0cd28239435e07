/*
 * Logs a trader into a market's trading system using trade modes and server addresses already
 * cached in MemoryData. login starts a chain: getTradeMode builds and priority-sorts the mode
 * list, getTradeModeUrl attaches server addresses, selectTradeModeDoLogin picks the first eligible
 * mode, and tradeLoginPost calls the login protocol, falling back to another mode on some
 * failures. On success it runs follow-up queries and hands the filled TradeMangerExtVO to the
 * ITradeFlow callback, while each failure reported here goes through loginFail. getNumber and
 * tradeLoginGetEncryption form a pre-step that fills answer, id and ic before calling
 * tradeLoginPost.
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
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.NoPhoneTradeManagerVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.SecretVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AuthStatusQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.CheckUserReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.LoginPhoneReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLoginReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone.GetEncryptStrSingleRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.noPhone.GetNumberRequestVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AuthStatusQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.CheckUserRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLoginRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetEncryptStrSingleResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.noPhone.GetNumberResponseVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewTraderLoginChangePwdActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.DirectSellHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.harmonize.SaleHarmonize;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.MDEncrypt;
import gnnt.MEBS.TransactionManagement.zhyh.util.NoPhoneEncrypt.DES;
import gnnt.MEBS.TransactionManagement.zhyh.util.ReadDeviceID;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeLoginUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeServerUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LoginNoPhone {
	private static final String tag = LoginNoPhone.class.getName();
	/**
	 * Trader credentials supplied by the caller; tradeLoginPost also changes this object,
	 * replacing the trader ID with the one the server returns.
	 */
	private TradeMangerVO mTraderVO;
	private int mTradeModeIndex = -1;// 选中登录的交易模式索引
	private ITradeFlow mITradeFlowComplete;
	/**
	 * Collects everything the flow learns (mode list, session, statuses) and is the object passed
	 * to traderFlowComplete.
	 */
	private TradeMangerExtVO mTradeExtVO;
	private Dialog mProgressDialog;
	private Context mContext;

	/**
	 * Polled after each network call; once it reports stop, the flow returns without any callback.
	 */
	private LoginFlow.LoginThread thread;
	/**
	 * answer, id and ic start empty and are sent as they stand unless getNumber or
	 * tradeLoginGetEncryption has filled them; ic goes out as the IC field of the password login.
	 */
	private String answer = "";
	private String id = "";
	private String ic = "";

	public LoginNoPhone(Context context,TradeMangerVO traderVO, ITradeFlow iTradeFlowComplete, LoginFlow.LoginThread thread,Dialog progressDialog) {
		this.mContext = context;
		this.mTraderVO = traderVO;
		this.thread = thread;
		this.mITradeFlowComplete = iTradeFlowComplete;
		this.mTradeExtVO = new TradeMangerExtVO();
		this.mProgressDialog = progressDialog;
	}

	public void login(){
		// The trader must be attached first, because later steps read isSupportM6 through
		// getTradeVO().
		mTradeExtVO.setTradeVO(mTraderVO);
		getTradeMode();
	}

	
	public void getTradeMode(){
		List<NoPhoneTradeManagerVO.NoPhoneTradeModeVO> TradeModeVOList = MemoryData.getInstance().getNoPhoneTradeModeVOs();
		if(TradeModeVOList == null || TradeModeVOList.size() == 0){
			loginFail(null, null, "市场没有交易模式");
		}else {
			// Modes are appended to the list owned by mTradeExtVO, not to a fresh list, so later
			// steps see them through getModeList().
			List<TradeModeVO> modeList = mTradeExtVO.getModeList();
			for (NoPhoneTradeManagerVO.NoPhoneTradeModeVO vo : TradeModeVOList) {
				TradeModeVO tradeModeVo = new TradeModeVO();
				// Each known mode ID maps to a priority number; "10" and "50" share 0, and "1" and
				// "8" share 1.
				if ("10".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(0);
				} else if ("1".equals(vo.getTradeModeId()) || "8".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(1);
				} else if ("11".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(2);
				} else if ("3".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(3);
				} else if ("12".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(4);
				} else if ("4".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(5);
				} else if ("9".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(6);
				} else if ("6".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(7);
				} else if ("50".equals(vo.getTradeModeId())) {
					tradeModeVo.setModePxh(0);
				} else {
					// Unrecognised mode IDs are dropped, so a market offering only such IDs fails
					// with the "no valid mode" message below.
					continue;
				}

				tradeModeVo.setTradeModeId(vo.getTradeModeId());
				tradeModeVo.setTradeModeNm(vo.getName());
				tradeModeVo.setModeId(vo.getModuleId());

				modeList.add(tradeModeVo);
			}
			if(modeList.size() == 0){
				loginFail(null, null, "市场没有交易有效模式");
			}else {
				// 把交易模式集合进行优先级排列
				Collections.sort(modeList);
				// selectTradeModeDoLogin takes the first eligible entry in this sorted order.
				getTradeModeUrl();
			}
		}
	}

	private void getTradeModeUrl() {
		List<NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO> serverInfos = MemoryData.getInstance().getNoPhoneTradeModeUrlVOs();
		if(serverInfos == null || serverInfos.size() == 0){
			loginFail(null, null, "市场没有交易模式服务器地址");
		}else {
			for (TradeModeVO tradeModeVo : mTradeExtVO.getModeList()) {
				String tradeMode = tradeModeVo.getTradeModeId();
				// Servers are matched to a mode by trade mode ID, and a mode with no matching
				// server gets an empty list.
				List<QueryTradeServerRepVO.ServerInfo> tradeServerInfoList = new ArrayList<>();
				for (NoPhoneTradeManagerVO.NoPhoneTradeModeUrlVO serverInfo : serverInfos) {
					if (serverInfo.getTradeModeId().equals(tradeMode)){
						QueryTradeServerRepVO.ServerInfo tradeServerInfo = new QueryTradeServerRepVO.ServerInfo();
						tradeServerInfo.setTRADENAME(serverInfo.getTradeName());
						tradeServerInfo.setTRADEURL(serverInfo.getTradeUrl());
						tradeServerInfo.setTRADETYPE(serverInfo.getTradeType());
                        tradeServerInfoList.add(tradeServerInfo);
					}
				}
				// Each mode's matched servers and the market's M6 flag go to
				// TradeServerUtil.dealMultiTypeUrl; tradeLoginPost later reads the mode's
				// HTTPCommunicate and URL.
				TradeServerUtil.dealMultiTypeUrl(tradeServerInfoList, tradeModeVo, mTradeExtVO, mTradeExtVO.getTradeVO().isSupportM6());
			}
			selectTradeModeDoLogin();
		}
	}

	private void selectTradeModeDoLogin() {
		List<TradeModeVO> list = mTradeExtVO.getModeList();
		// Reset so each retry scans from the top and -1 marks "nothing found". Example: for [mode
		// 10 without permission, mode 1 with permission and active], the index ends at 1.
		mTradeModeIndex = -1;
		// 按优先级找可登录的交易服务器，并设置可登录混合交易的交易服务器给交易员
		for (int i = 0; i < list.size(); i++) {
			TradeModeVO vo = list.get(i);
			if (vo.isHasPermission()&&vo.isActivity()) {
				// 有权限的是可以操作的
				if (!mTradeExtVO.getTradeVO().isSupportM6() && vo.getTradeModeId().equals("6")) {
					// 如果市场不支持M6，且交易模式是M6，则不登录此交易模式
					continue;
				}
				mTradeModeIndex = i;
				break;
			}
		}
		if (mTradeModeIndex >= 0) {
			// 有权限的是可以登录的
			tradeLoginPost();
		} else {
			loginFail(null, null, "没有能够登录的系统");
		}
	}

	private void getSecret(String result){
		// A null result leaves the cached secret list as it was.
		if (result==null)return;
		Gson gson = new Gson();
		List<SecretVO> temp = gson.fromJson(result,  new TypeToken<List<SecretVO>>() {
		}.getType());
		// The whole parsed list replaces the cache; getNumber then looks up this market's entry.
		MemoryData.getInstance().setSecretList(temp);
	}

	//获取秘钥协议
	private void getNumber(){
		I_FrameworkInterface mFrameworkInterface = MemoryData.getInstance().getI_FrameworkInterface();
		List<SecretVO> secretList = MemoryData.getInstance().getSecretList();
		// The framework is asked for secrets only when the cache is null or empty.
		if(secretList == null || secretList.size() == 0){
			getSecret(mFrameworkInterface.getSecret());
		}
		HTTPCommunicate httpCommunicate = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
		GetNumberRequestVO reqVO = new GetNumberRequestVO();
		// The request identifies the device by its device ID.
		reqVO.setID(ReadDeviceID.getReadDeviceID(mContext.getApplicationContext()));
		GetNumberResponseVO repVO = (GetNumberResponseVO) httpCommunicate.getResponseVO(reqVO);
		if (threadInterrupted()) return;
		// answer is computed only when a number came back and a secret exists for this market;
		// otherwise it keeps its earlier value, initially empty.
		if (repVO != null && repVO.getResult()!= null && repVO.getResult().getNumber() != null) {
			int numberType = repVO.getResult().getNumberType();
			long numberN =  repVO.getResult().getNumberN();
			SecretVO secretVO = MemoryData.getInstance().getSecretList(mTraderVO.getMarketId());
			if(secretVO != null){
				answer = MDEncrypt.getMDEncrypt(numberType, numberN, secretVO.getA(), secretVO.getB());
			}
		}
		if (repVO != null && repVO.getResult()!= null && repVO.getResult().getId() != null) {
			id = repVO.getResult().getId();
		}
		// The flow continues to the encryption step even when the response or its fields were
		// missing.
		tradeLoginGetEncryption();
	}

	// 获取登录密串协议
	private void tradeLoginGetEncryption() {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// The current local date becomes part of the plain text, so the encrypted password
			// string changes from day to day.
			String currentDate = dateFormat.format(new Date());
			//原参数
			StringBuilder value = new StringBuilder();
			// With market M, trader T and password P the plain text is "M+T+P+" followed by the
			// date in yyyy-MM-dd form.
			value.append(mTraderVO.getMarketId()).append("+")
					.append(mTraderVO.getTrade()).append("+")
					.append(mTraderVO.getTradePwd()).append("+")
					.append(currentDate);
			String a = DES.encodeUseDefaultKey(value.toString());

			HTTPCommunicate httpCommunicate = new HTTPCommunicate(MemoryData.getInstance().getZyhUrl());
			GetEncryptStrSingleRequestVO reqVO = new GetEncryptStrSingleRequestVO();
			reqVO.setMarketID(mTraderVO.getMarketId());
			reqVO.setPassword(a);//密码加密串
			reqVO.setUserID(mTraderVO.getTrade());
			reqVO.setAnswer(answer);
			reqVO.setId(id);
			GetEncryptStrSingleResponseVO repVO = (GetEncryptStrSingleResponseVO) httpCommunicate.getResponseVO(reqVO);
			if (threadInterrupted())
				return;
			if(repVO.getResult().getRetCode()>=0){
				// 密码加密
				ic = repVO.getResult().getJMC();
				// A "gnnt" prefix marks a scrambled value: drop the prefix, swap the first two
				// remaining characters, then Base64-decode. Example: "gnntBAxyz" gives "BAxyz",
				// then "ABxyz", which is decoded.
				if(null!=ic && ic.startsWith("gnnt")){
					String s = ic.substring(4);
					String subS1 = s.substring(1, 2);
					String subS2 = s.substring(0, 1);
					String subS3 = s.substring(2);
					String s2 = subS1+subS2+subS3;
					BASE64Decoder decoder = new BASE64Decoder();
					ic = new String(decoder.decodeBuffer(s2));
				}
				// This call needs mTradeModeIndex already chosen, since tradeLoginPost reads the
				// mode at that index.
				tradeLoginPost();
			}else {
				GnntLog.e(tag, "获取加密串协议");
				GnntLog.e(tag, "市场id"+mTraderVO.getMarketId());
				GnntLog.e(tag, "市场nm"+mTraderVO.getMarketNm());
				GnntLog.e(tag, "交易员"+mTraderVO.getTrade());
				GnntLog.e(tag, "获取加密串协议"+repVO.getResult().getMessage());
				// The "encryptstr" tag together with the server's code lets the callback tell this
				// failure from a login failure.
				loginFail("encryptstr",repVO.getResult().getRetCode(), repVO.getResult().getMessage());
			}

		} catch (Exception e) {
			// Exceptions from encryption, decoding or the request are only printed here.
			e.printStackTrace();
		}
	}

	// 交易系统登录协议
	private void tradeLoginPost() {
		// Uses the communicator of the selected mode; mTradeModeIndex must be zero or more when
		// this runs.
		HTTPCommunicate httpCommunicate = mTradeExtVO.getModeList().get(mTradeModeIndex).getHttpCommunicateMode();
		UserLoginRepVO repVO;
		// A phone login sends mobile, code and recommender number; otherwise ID, password, ic and
		// a stored random key are sent.
		if(mTraderVO.isLoginByPhone()){
            LoginPhoneReqVO reqVO = new LoginPhoneReqVO();
            reqVO.setMobile(mTraderVO.getLoginPhone());
            reqVO.setCode(mTraderVO.getLoginCode());
            reqVO.setRecommendNO(mTraderVO.getJjMemberId());
			repVO = (UserLoginRepVO) httpCommunicate.getResponseVO(reqVO);
        }else {
			UserLoginReqVO reqVO = new UserLoginReqVO();
			reqVO.setUserID(mTraderVO.getTrade());
			reqVO.setPassword(mTraderVO.getTradePwd());// 登录密码
			reqVO.setIC(ic);//加密后
			// The random key is stored per market and trader and is refreshed from each successful
			// login response.
			String randomKey = TradeLoginUtil.getRandomKey(mContext,mTraderVO.getMarketId(),mTraderVO.getTrade());
			reqVO.setRandomKey(randomKey);
			repVO = (UserLoginRepVO) httpCommunicate.getResponseVO(reqVO);
		}

		// A stopped thread ends the flow silently, with neither the success nor the failure
		// callback.
		if (threadInterrupted())
			return;

		if (repVO.getResult().getRetcode() >= 0) {
			// 没有被中断 而且登录成功
			mTraderVO.setZhyUserId(MemoryData.getInstance().getZhyhUserID());
			// A non-negative retcode is the session ID; it is stored as a string and parsed back
			// to a long for CheckUser.
			mTradeExtVO.setSessonId(Long.toString(repVO.getResult().getRetcode()));
			mTradeExtVO.getModeList().get(mTradeModeIndex).setStartLogin(true);
			mTradeExtVO.setLoginCheckModuleId(repVO.getResult().getModuleID());
			mTradeExtVO.setLoginProtocolReturnTraderId(repVO.getResult().getTraderId());
			mTradeExtVO.setLoginProtocolReturnTraderNm(repVO.getResult().getTraderName());
			mTradeExtVO.setLoginProtocolMobilePhone(repVO.getResult().getMobilePhone());
			mTradeExtVO.setTraderType(repVO.getResult().getUserType());
			mTradeExtVO.setLoginModeUrl(mTradeExtVO.getModeList().get(mTradeModeIndex).getUrl());
			// 设置交易帐号
			String tradeID = repVO.getResult().getTraderId();
			// A non-blank returned trader ID replaces the local one, so the random key below is
			// saved under the server's ID.
			if (tradeID != null && tradeID.trim().length() > 0) {
				if (!mTraderVO.getTrade().equals(tradeID)) {
					mTraderVO.setTrade(tradeID);
				}
			}
			//设置randomKey的值
			if(!TextUtils.isEmpty(repVO.getResult().getRandomKey())){
				String rk = repVO.getResult().getRandomKey();
				TradeLoginUtil.setRandomKey(mContext,mTraderVO.getMarketId(),mTraderVO.getTrade(),rk);
			}

			//设置消息系统信息
			TradeModeVO messageSysVO = new TradeModeVO();
			// The message system address is built from the IP that IpUtil takes from the login
			// URL, followed by "/msv-frontend/mobileHttpServlet".
			String ip = IpUtil.getIP(mTradeExtVO.getLoginModeUrl());
			StringBuilder url2 = new StringBuilder();
			url2.append(ip).append("/msv-frontend/mobileHttpServlet");
			messageSysVO.setHttpCommunicateMode(url2.toString(), false);
			mTradeExtVO.setMessageSysModeVO(messageSysVO);
			//  是否初始交易密码
			mTradeExtVO.setInitPassword(repVO.getResult().isChangeTradePwd());
			mTradeExtVO.setNeedOldPassword(repVO.getResult().isNeedOldPassword());

			//loginName
			mTradeExtVO.setLoginName(repVO.getResult().getLoginName());

			// Loops over every mode in the list, not just the logged-in one: mode 10 fetches the
			// sale style and mode 12 the direct-sell order style.
			List<TradeModeVO> list = mTradeExtVO.getModeList();
			if (list != null && list.size() > 0) {
				for (TradeModeVO tradeModeVO : list) {
					if (tradeModeVO.getTradeModeId().equals("10")) {
						//主协议 定价交易模式登录成功 查询报价方式
						SaleHarmonize mSaleHarmonize = new SaleHarmonize(mTradeExtVO.getTradeVO().isSupportM6());
						SaleStyleVO saleStyleVO = mSaleHarmonize.getSaleStyle(tradeModeVO.getUrl());
						mTradeExtVO.setSaleStyleVO(saleStyleVO);// 赋值
					} else if (tradeModeVO.getTradeModeId().equals("12")) {// 直卖
						DirectSellHarmonize mDirectSellHarmonize = new DirectSellHarmonize(mTradeExtVO.getTradeVO().isSupportM6());
						// 登录的时候查询判断委托单类型
						int pendingOrderStyle = mDirectSellHarmonize.getPendingOrderStyle(tradeModeVO.getUrl());
						// -1 means no style was obtained, so any earlier direct-sell style is
						// kept.
						if (pendingOrderStyle != -1) {
							mTradeExtVO.setDirectSellStyle(pendingOrderStyle);
						}
					}
				}
			}

			//CheckUserReq
			StringBuilder stringBuilder = new StringBuilder();
			// The user check and the auth status query go to "/uic-frontend/mobileHttpServlet" on
			// the same IP as the login URL.
			stringBuilder.append(ip).append("/uic-frontend/mobileHttpServlet");
			HTTPCommunicate httpCommunicate2 = new HTTPCommunicate(stringBuilder.toString());
			CheckUserReqVO reqCheckUserVO = new CheckUserReqVO();
			reqCheckUserVO.setUserID(mTradeExtVO.getTradeVO().getTrade());
			reqCheckUserVO.setSessionID(Long.parseLong(mTradeExtVO.getSessonId()));
			reqCheckUserVO.setModuleID(mTradeExtVO.getLoginCheckModuleId());
			CheckUserRepVO repCheckUserVO = (CheckUserRepVO) httpCommunicate2.getResponseVO(reqCheckUserVO);

			//AuthStatusQuery
			if(repCheckUserVO.getResult().getRetcode() >= 0){
				AuthStatusQueryReqVO authStatusQueryReq = new AuthStatusQueryReqVO();
				authStatusQueryReq.setUserID(mTradeExtVO.getLoginProtocolReturnTraderId());
				authStatusQueryReq.setSessionID(mTradeExtVO.getSessonId());
				AuthStatusQueryRepVO authStatusQueryRep = (AuthStatusQueryRepVO)httpCommunicate2.getResponseVO(authStatusQueryReq);
				if (authStatusQueryRep.getResult().getRetcode() >= 0) {
					mTradeExtVO.setAuthStatus(authStatusQueryRep.getResult().getAuthStatus());
					mTradeExtVO.setEstimateStatus(authStatusQueryRep.getResult().getEstimateStatus());
					mTradeExtVO.setAssetsStatus(authStatusQueryRep.getResult().getAssetsStatus());
					mTradeExtVO.setCardStatus(authStatusQueryRep.getResult().getCardStatus());
					//获取实名
					mTradeExtVO.setRealName(authStatusQueryRep.getResult().getRealName());
					mTradeExtVO.setType(authStatusQueryRep.getResult().getType());
					//隐藏持仓
					mTradeExtVO.setHideAsset(authStatusQueryRep.getResult().isHideAsset());
				}
			}

			// Completion fires even when CheckUser or the auth status query failed; only the
			// status fields differ.
			if (mITradeFlowComplete != null) {
				mITradeFlowComplete.traderFlowComplete(mTradeExtVO);
			}
		} else {
			if (mTradeExtVO.getTradeVO().isSupportM6()) {
				// 模式3 返回错误码-301300004000时，该系统可能没有开通，改用其他模式登录
				TradeModeVO vo = mTradeExtVO.getModeList().get(mTradeModeIndex);
				if (vo.getTradeModeId().equals("3") && repVO.getResult().getRetcode() == -301300004000L) {
					// Marking the mode inactive makes the next selection skip it, so the retry
					// moves on to the next mode or fails.
					vo.setActivity(false);
					selectTradeModeDoLogin();
					return;
				}
			}
			// TradeUtils decides from mode, code and M6 flag whether this error still counts as
			// having permission. Either way the current mode is marked without permission and
			// keeps the server message as its tip.
			boolean haveP = TradeUtils.tradeModePermission(mTradeExtVO.getModeList().get(mTradeModeIndex).getTradeModeId(), repVO.getResult().getRetcode(), mTraderVO.isSupportM6());
			mTradeExtVO.getModeList().get(mTradeModeIndex).setHasPermission(false);
			mTradeExtVO.getModeList().get(mTradeModeIndex).setNoPermissionTip(repVO.getResult().getMessage());
			if (!haveP) {
				// 集合中的所有的登陆错误都无权限，则以错误的形式登陆失败,
				if (!TradeLoginUtil.isAllModePermission(mTradeExtVO)) {
					loginFail(null, null, "没有板块权限");
					return;
				}
				// 有权限
				selectTradeModeDoLogin();
			} else {
				GnntLog.e(tag, "交易登录协议" + repVO.getResult().getMessage());
				GnntLog.e(tag, "交易登录协议url"+ mTradeExtVO.getModeList().get(mTradeModeIndex).getUrl());
				GnntLog.e(tag, "交易员" + mTraderVO.getTrade());
				GnntLog.e(tag, "交易登录协议--交易模式" + mTradeExtVO.getModeList().get(mTradeModeIndex).getTradeModeId());
				// When the error still counts as having permission, the flow fails with the server
				// code instead of trying other modes.
				loginFail("user_login", repVO.getResult().getRetcode(), repVO.getResult().getMessage());
			}
		}
	}

	private boolean threadInterrupted() {
		// A null thread is never treated as stopped.
		if (thread != null && thread.isStop())
			return true;
		return false;
	}

	private void loginFail(String methodName, Long retcode, String retMsg) {
		if (mITradeFlowComplete != null) {
			// The trader's unique tag lets the callback tell which trader's login failed.
			mITradeFlowComplete.traderFlowFail(methodName, retcode, retMsg, mTraderVO.getTradeUniqueTag());
		}
	}

	/**
	 * Needs mContext to be an Activity; the work runs on its UI thread, closes the progress dialog
	 * and opens the password-change screen with the two flags as extras.
	 */
	private void openChangePwdActivity(final boolean isChangeTraderPwd, final boolean isChangeFundPwd) {
		((Activity) mContext).runOnUiThread(new ThreadTry() {

			@Override
			public void runTry() {
				mProgressDialog.dismiss();
				Intent intent = new Intent();
				intent.putExtra("change_trader_pwd", isChangeTraderPwd);
				intent.putExtra("change_fund_pwd", isChangeFundPwd);
				// The callback and the ext VO go to the activity through a static setter, since
				// the Intent carries only the two boolean flags.
				NewTraderLoginChangePwdActivity.setITradeFlowComplete(mITradeFlowComplete,mTradeExtVO);
				intent.setClass(mContext, NewTraderLoginChangePwdActivity.class);
				mContext.startActivity(intent);
			}

		});
	}

}
