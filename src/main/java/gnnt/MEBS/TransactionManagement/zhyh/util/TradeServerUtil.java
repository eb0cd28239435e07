/*
 * Chooses a trade server URL for one trade mode from a server list and configures the mode's
 * communication with it. Type 0 entries win: one is picked at random, rewritten through
 * IpUtil.splicingM6Url when isSupport is true, and set on the mode. Only when there is no type 0
 * entry and the mode is "6" with support does it take a random type 1 entry as the trade URL and a
 * random type 2 entry as the H5 URL, and mark the trader record as bank style. It returns the
 * chosen URL, or "" when none was chosen.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.QueryTradeServerRepVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 查询交易服务URL的解析工具类
 */

public class TradeServerUtil {

    /**
     * 从服务列表中选取交易地址并设置到模式对象上
     *
     * @param list
     * @param tradeModeVO
     * @param tradeMangerExtVO
     * @param isSupport
     * @return 选中的交易地址，未选中时为空串
     */
    public static String dealMultiTypeUrl(List<QueryTradeServerRepVO.ServerInfo> list, TradeModeVO tradeModeVO,
                                          TradeMangerExtVO tradeMangerExtVO, boolean isSupport) {

        String url = "";

        // A null or empty list leaves the mode untouched.
        if (list == null || list.size() == 0) {
            return url;
        }

        boolean hasNormal = false;
        for (QueryTradeServerRepVO.ServerInfo info : list) {
            if (info.getTRADETYPE() == 0) {
                hasNormal = true;
                break;
            }
        }

        if (hasNormal) {
            List<String> normalList = new ArrayList<String>();
            for (QueryTradeServerRepVO.ServerInfo info : list) {
                if (info.getTRADETYPE() == 0)
                    normalList.add(info.getTRADEURL());
            }
            // nextInt cannot fail here because hasNormal guarantees at least one entry; with three
            // type 0 servers the index is 0, 1 or 2.
            Random random = new Random();
            int index = random.nextInt(normalList.size());
            String uri = normalList.get(index);

            // With support the spliced URL is set with false, without it the raw URL with true.
            if (isSupport) {
                uri = IpUtil.splicingM6Url(tradeModeVO.getTradeModeId(), uri);
            }

            url = uri;

            if (isSupport) {
                tradeModeVO.setHttpCommunicateMode(url, false);
            } else {
                tradeModeVO.setHttpCommunicateMode(uri, true);
            }
        } else {

            // 支持6模式银行风格
            if ("6".equals(tradeModeVO.getTradeModeId()) && isSupport) {

                // H5的uri集合
                List<String> h5List = new ArrayList<String>();
                // 银行的uri集合
                List<String> bankList = new ArrayList<String>();

                for (QueryTradeServerRepVO.ServerInfo info : list) {
                    if (info.getTRADETYPE() == 1)
                        bankList.add(info.getTRADEURL());
                    else if (info.getTRADETYPE() == 2)
                        h5List.add(info.getTRADEURL());
                }


                Random random = new Random();

                // Without type 1 servers url stays "" and "" is returned, even if an H5 URL is set
                // below.
                if (bankList.size() > 0) {
                    int index = random.nextInt(bankList.size());

                    url = bankList.get(index);
                    tradeModeVO.setHttpCommunicateMode(url, false);
                }

                if (h5List.size() > 0) {
                    int index = random.nextInt(h5List.size());
                    tradeModeVO.setH5Url(h5List.get(index));
                }

                // Set whenever this branch runs, even when both lists are empty.
                tradeMangerExtVO.setM6BankStyle(1);
            }
        }

        return url;
    }


}
