/*
 * Login-session helpers for trader accounts: sending logoff requests for every active trade mode,
 * recovering a protected trade password, merging trader records kept in the trade_login_local and
 * trade_bind_local SharedPreferences stores, saving per-market random keys, and classifying return
 * and status codes. Stored records are read and written through TradeUtils under the trader's
 * unique tag. In-memory login state and the protect password come from the MemoryData singleton.
 * Every method is static; the only state they share is these stores and MemoryData.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.Constants;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.UserLogoffReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.UserLogoffRepVO;

/**
 * 登录工具类
 *
 */
public class TradeLoginUtil {

    private static final String tag = TradeLoginUtil.class.getName();

    /**
     * 登出所有模式
     */
    public static void tradeExit(String tradeUniqueTag) {

        // Only traders found in the in-memory login map are logged off; an unknown tag does
        // nothing.
        MemoryData instance = MemoryData.getInstance();

        TradeMangerExtVO tradeExt = instance.getLoginTradesMap().get(tradeUniqueTag);

        if (tradeExt != null) {

            // Sends one logoff request per active mode, each to that mode's own URL, all carrying
            // the same user ID and session ID from the trader record.
            for (TradeModeVO trademode : tradeExt.getModeList()) {
                // 模式未激活，跳过
                if (trademode.getUrl() == null)
                    continue;

                UserLogoffReqVO logoffvo = new UserLogoffReqVO();
                logoffvo.setUserID(tradeExt.getTradeVO().getTrade());
                logoffvo.setSessionID(tradeExt.getSessonId());
                HTTPCommunicate httpCommunicate = new HTTPCommunicate(trademode.getUrl());
                // The result is only logged; a failed logoff does not stop the loop or change
                // MemoryData.
                UserLogoffRepVO answer = (UserLogoffRepVO) httpCommunicate.getResponseVO(logoffvo);
                if (answer.getResult().getRetCode() == 0) {
                    Log.i(tag, "退出成功");
                } else {
                    Log.i(tag, "退出失败" + answer.getResult().getRetMessage());
                }
            }
        }
    }

    /**
     * 解出交易密碼
     *
     * @param context
     * @param uniqueTag
     * @return
     */
    public static String decodeProtectedPwd(Context context,
                                            String uniqueTag) {
        String tradePwd = null;
        // Reads the bound record, not the login record; without one there is no password to
        // recover and null is returned.
        TradeMangerVO traderVO = TradeUtils.tradesQuerySharedPreferences(
                context, uniqueTag, "trade_bind_local");
        if (traderVO == null)
            return tradePwd;
        String oldEncodeStr = traderVO.getTradePwd();
        String protectedStr =
                MemoryData.getInstance().getProtectPwd();
        // Hands the stored encrypted string and the protect password held in MemoryData to
        // DES.decode.
        String decodeStr = DES.decode(oldEncodeStr,
                protectedStr);
        if (decodeStr != null && !decodeStr.equals("")) {
            // The decrypted text is comma-separated with the trade password in the second field:
            // "u01,pw9" gives "pw9", "u01" gives null, and any fields after the second are
            // ignored.
            String[] split = decodeStr.split(",");
            if (split.length < 2) {
                return tradePwd;
            }

            tradePwd = split[1];
        }
        return tradePwd;
    }

    /**
     * 判断是否是用户失效
     *
     * @param retCode
     * @param tradeMode
     * @param isSupportM6
     * @return
     */
    public static boolean isTraderUserInvalid(long retCode, String tradeMode, boolean isSupportM6) {
        // M6 traders are checked against this fixed code list; all others against Constants, using
        // the quote codes for mode "3" and the trade codes for every other mode.
        if (isSupportM6) {
            if (retCode == -102130040002l || retCode == -102130040004l
                    || retCode == -102130040005l || retCode == -301100000101l
                    || retCode == -301100010001l || retCode == -998100000001l
                    || retCode == -998310000001l) {
                return true;
            }
        } else {
            // tradeMode is read only on this non-M6 path, so it must be non-null when isSupportM6
            // is false.
            if (tradeMode.equals("3")) {
                if (retCode == Constants.QUTOTE_KICKED || retCode == Constants.QUTOTE_SESSION_FAIL || retCode == Constants.QUTOTE_SESSION_ILLEGAL || retCode == Constants.QUOTE_AU_NO_USER) {
                    return true;
                }
            } else {
                if (retCode == Constants.KICKED || retCode == Constants.SESSION_FAIL || retCode == Constants.SESSION_ILLEGAL) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 确保自动更新一定会更新已发现的交易商
     *
     * @param context
     * @param traderVO 交易商缓存对象
     * @return boolean
     */
    public static boolean updateLocalBindRecord(Context context,
                                                TradeMangerVO traderVO) {
        boolean isHasLogined = false;
        TradeMangerVO loginVO = TradeUtils.tradesQuerySharedPreferences(
                context, traderVO.getTradeUniqueTag(),
                "trade_login_local");
        // When a login record exists, its loginPX is carried onto traderVO before the overwrite
        // below, and the method reports true.
        if (loginVO != null) { // 有本地登录缓存记录

            isHasLogined = true;
            traderVO.setLoginPX(loginVO.getLoginPX());
        }
        // The login store is written whether or not a record existed before.
        TradeUtils.tradesInsertSharedPreferences(context,
                traderVO, "trade_login_local"); // 覆盖
        //更新本地绑定缓存(区分登录密码相同，但对应的交易密码不同的情况)
        TradeMangerVO bindTrade = TradeUtils.tradesQuerySharedPreferences(context, traderVO.getTradeUniqueTag(),
                "trade_bind_local");
        // Keeps the caller's trade password: the bind record is rewritten with its own loginPX and
        // trade password, then traderVO gets the caller's password back, while its loginPX stays
        // at the bind record's value when one exists.
        String tradePsd = traderVO.getTradePwd();
        if (bindTrade != null) {
            traderVO.setLoginPX(bindTrade.getLoginPX());
            traderVO.setTradePwd(bindTrade.getTradePwd());
            TradeUtils.tradesInsertSharedPreferences(
                    context, traderVO, "trade_bind_local");
        }
        traderVO.setTradePwd(tradePsd);

        return isHasLogined;
    }

    /**
     * 中银行同步登录信息，本地无登录缓存时写入
     *
     * @param context
     * @param traderVO
     * @return
     */
    public static boolean zyhSync(Context context,
                                  TradeMangerVO traderVO) {
        String uniqueTag = traderVO.getTradeUniqueTag();

        // Reads the raw string (mode 0 is private) only to test that it exists; an existing login
        // record is kept as is and true returned, otherwise traderVO is written and false
        // returned.
        String loginStr = context.getSharedPreferences(
                "trade_login_local", 0).getString(uniqueTag,
                null);
        if (null != loginStr) {
            return true;
        }
        TradeUtils.tradesInsertSharedPreferences(context,
                traderVO, "trade_login_local");

        return false;
    }

    /**
     * 获取随机私钥
     *
     * @param context
     * @param marketID
     * @return
     */
    public static String getRandomKey(Context context, String marketID, String tradeId) {
        SharedPreferences preferences = context
                .getSharedPreferences("login_random", Context.MODE_PRIVATE);
        // Keys are "marketID_tradeId": market "12" and trader "8001" give "12_8001"; null is
        // returned when nothing has been saved under that key.
        return preferences.getString(marketID + "_" + tradeId, null);
    }

    /**
     * 保存随机key到SharePrefrence 中
     *
     * @param context
     * @param strPin
     */
    public static void setRandomKey(Context context, String marketID, String tradeId, String strPin) {
        // 使用SharedPreferences来记录自动登录,如果不存在需要新建
        SharedPreferences preferences = context
                .getSharedPreferences("login_random",
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Uses the same key format as getRandomKey; commit writes synchronously and its boolean
        // result is ignored.
        edit.putString(marketID + "_" + tradeId, strPin);
        edit.commit();
    }

    /**
     * 查看是否有模式具有权限
     *
     * @param tradeInfoObject_buyer
     * @return
     */
    public static boolean isAllModePermission(TradeMangerExtVO tradeInfoObject_buyer) {
        boolean hasPermission = false;

        for (TradeModeVO vo : tradeInfoObject_buyer.getModeList()) {
            // Mode "6" counts only when the trader supports M6 and is otherwise skipped even if it
            // has permission; the loop stops at the first permitted mode, and an empty list gives
            // false.
            if (vo.getTradeModeId().equals("6")) {
                // 表名是6但又不是h5登陆
                if (!tradeInfoObject_buyer.getTradeVO().isSupportM6()) {
                    continue;
                }
            }

            if (vo.isHasPermission()) {
                hasPermission = true;
                break;
            }
        }
        return hasPermission;
    }

    /**
     * 查询网络稳定性
     *
     * @param status
     * @return
     */
    public static boolean isNetWorkstable(int status) {
        // Only these four statuses mean unstable; any other value, including 0, counts as stable.
        if (status == -12345678 || status == -87654321
                || status == -1234567 || status == -7654321) {
            return false;
        }
        return true;
    }
}
