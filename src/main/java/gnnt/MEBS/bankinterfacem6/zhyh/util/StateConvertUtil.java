/*
 * Turns codes into display names by searching lists cached in MemoryData: fund pools, banks and
 * credential types. Each method scans its list in order and takes the name of the first entry
 * whose id equals the code. When nothing matches, or the list is null or empty, it returns the
 * code unchanged, so callers always get something to show.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.CardTypeQueryRepVO;
import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.FundsPoolInfoQueryRepVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态转换（转换为中文显示）
 */
public class StateConvertUtil {

    /**
     * 将资金系统编号转换为名称
     *
     * @param queryInfoFundSysNm
     * @return
     */
    public static String convertFundSysCode2Nm(String queryInfoFundSysNm) {
        // The cached list is read on each call, so names change as soon as MemoryData holds a
        // newer list.
        ArrayList<FundsPoolInfoQueryRepVO.FundsPoolInfo> fundsPoolInfos = MemoryData.getInstance().getFundsPool();
        String fundsPoolInfoTmp = queryInfoFundSysNm;
        if (fundsPoolInfos == null || fundsPoolInfos.size() == 0) {
            return fundsPoolInfoTmp;
        }
        for (FundsPoolInfoQueryRepVO.FundsPoolInfo fundsPoolInfo : fundsPoolInfos) {
            // If the cache holds pool id "10" with a name, input "10" yields that name, while an
            // unknown id such as "77" comes back as "77".
            if (queryInfoFundSysNm.equals(fundsPoolInfo.getFundPoolId())) {
                fundsPoolInfoTmp = fundsPoolInfo.getFundPoolNm();
                break;
            }
        }

        return fundsPoolInfoTmp;
    }

    /**
     * 将银行编号转换为名称
     *
     * @param bankId
     * @return
     */
    public static String convertBankCode2Nm(String bankId) {

        String bankIdTmp = bankId;
        // A null or empty bank list falls back to showing the raw bank id.
        ArrayList<BanksInfoQueryRepVO.BanksInfo> bankInfos = MemoryData.getInstance().getBankInfos();
        if (bankInfos == null || bankInfos.size() == 0) {
            return bankIdTmp;
        }
        for (BanksInfoQueryRepVO.BanksInfo bankInfo : bankInfos) {
            if (bankId.equals(bankInfo.getBankId())) {
                bankIdTmp = bankInfo.getBankNm();
                break;
            }
        }
        return bankIdTmp;
    }

    /**
     * 将证件号Id转换为名称
     *
     * @param credentialsId
     */
    public static String convertCredentId2Nm(String credentialsId) {
        String credentialsIdTmp = credentialsId;
        // Only this converter maps a null id to an empty string; the other two compare the code
        // with equals.
        if (credentialsIdTmp == null) {
            return "";
        }
        List<CardTypeQueryRepVO.CardTypeQueryInfo> cardInfoList = MemoryData.getInstance().getCardTypeQueryInfos();

        if (cardInfoList == null || cardInfoList.size() == 0) {
            return credentialsIdTmp;
        }
        for (CardTypeQueryRepVO.CardTypeQueryInfo cardTypeQueryInfo : cardInfoList) {
            // The first entry with an equal id wins, so a duplicate id later in the list is never
            // used.
            if (credentialsId.equals(cardTypeQueryInfo.getCredentTypeId())) {
                credentialsIdTmp = cardTypeQueryInfo.getCredentTypeNm();
                break;
            }
        }

        return credentialsIdTmp;
    }
}
