/*
 * Builds the quotation module's start info from data held in MemoryData. It takes user identity
 * from the logon info, the address of the first quotation server, and a market list parsed from
 * the HQI string of each shown, normal-state market. As a side effect it writes the server's HTTP
 * paths back into MemoryData for F10 and ranking requests. setDefaultMarket later reads the start
 * info back from a QuotationManager and resets the saved last-viewed market when that market is no
 * longer among the quotation markets.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.text.TextUtils;

import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.CustomMarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationShareVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 由定制市场应答中保存的行情服务器和市场信息（MemoryData）生成行情模块的启动信息
 */
public class QuotationServerDealUtil {
    private static final String TAG = QuotationServerDealUtil.class.getName();
    /**
     * Used only to load market info and to open the quotation module's preferences.
     */
    private final Context context;

    public QuotationServerDealUtil(Context context) {
        this.context = context;
    }

    /**
     * 行情服务器取第一个；行情市场来自显示中、状态正常的市场的HQI（M6市场且有HQI_M6时用HQI_M6），
     * 格式 交易类型|行情市场号;交易类型|行情市场号...
     */
    public QuotationStartInfoVO initQuotationStartInfo() {
        MemoryData memoryData = MemoryData.getInstance();
        QuotationStartInfoVO startInfo = new QuotationStartInfoVO();
        LogonUserInfo userInfo = memoryData.getLogonUserInfo();
        // Without a logon user, the user fields and the session number keep the VO's defaults.
        if (userInfo != null) {
            startInfo.setUserID(userInfo.getUserID());
            startInfo.setUserName(userInfo.getName());
            startInfo.setPinsCode(userInfo.getPinsCode());
            startInfo.setSessionID(userInfo.getSessionID());
        }
        startInfo.setFileServerUrl(memoryData.getZyhFileServiceURL());
        // 商品评论走框架的宗易汇前置机；商品详情可以分享
        startInfo.setHuibaUrl(Constants.ZYHCOMMUNICATE_URL);
        QuotationShareVO shareVO = new QuotationShareVO();
        shareVO.setShowShare(true);
        startInfo.setQuotationShareVO(shareVO);

        List<CustomMarketResponseVO.QResultInfo> servers = memoryData.getQuotationServerInfos();
        if (servers != null && !servers.isEmpty()) {
            // Only the first server is used; any others in the list are ignored.
            CustomMarketResponseVO.QResultInfo server = servers.get(0);
            startInfo.setIp(server.getIP());
            startInfo.setSocketPort(server.getSocketPort());
            startInfo.setHttpPort(server.getHttpPort());
            // 行情服务器的HTTP地址：其下有商品的F10页面和排行榜的请求
            memoryData.setF10Url(startInfo.getHttpURLPath());
            // Both URLs are set only when a server exists, so with no server MemoryData keeps
            // whatever values it had before.
            memoryData.setQuotationURL(startInfo.getHttpURLPath() + "mobileHttpServlet");
        } else {
            GnntLog.e(TAG, "没有行情服务器");
        }

        List<QuotationStartInfoVO.FrameMarketInfo> frameMarkets = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
        List<Integer> tradeTypes = new ArrayList<Integer>();
        ArrayList<MarketResponseVO.MarketInfo> markets = memoryData.getAllMarketInfo(context);
        if (markets != null) {
            // Sorts a copy, so the list held by MemoryData keeps its own order; the frame market
            // list and the trade-type array both follow this sorted order.
            List<MarketResponseVO.MarketInfo> sorted = new ArrayList<MarketResponseVO.MarketInfo>(markets);
            Collections.sort(sorted);
            for (MarketResponseVO.MarketInfo market : sorted) {
                // Only markets marked as shown and with state 1 contribute quotation markets.
                if (!market.getIsShow() || market.getState() != 1) {
                    continue;
                }
                // An M6 market with a non-empty HQI_M6 uses that string. Every other market,
                // including an M6 market whose HQI_M6 is empty, uses the plain HQI.
                String hqInfo = market.getIsM6() && !TextUtils.isEmpty(market.getHQIM6()) ? market.getHQIM6() : market.getHQI();
                for (QuotationStartInfoVO.FrameMarketInfo info : getHqMarkets(market, hqInfo)) {
                    frameMarkets.add(info);
                    // Trade types are collected after conversion and deduplicated in first-seen
                    // order: frame types 8, 10 and 11 give [1, 3].
                    int type = quotationTradeType(info.tradeType);
                    if (!tradeTypes.contains(type)) {
                        tradeTypes.add(type);
                    }
                }
            }
        }
        startInfo.setMarketList(frameMarkets);
        // Copies the boxed list into the int array the start info expects; with no markets this
        // gives a zero-length array, not null.
        int[] types = new int[tradeTypes.size()];
        for (int i = 0; i < types.length; i++) {
            types[i] = tradeTypes.get(i);
        }
        startInfo.setTradeTypes(types);
        return startInfo;
    }

    /**
     * Parses an HQI string such as "8|A01;11|B02" into one entry per pair. Each entry is tagged
     * with the owning market's name, logo and ID.
     */
    private List<QuotationStartInfoVO.FrameMarketInfo> getHqMarkets(MarketResponseVO.MarketInfo market, String hqInfo) {
        List<QuotationStartInfoVO.FrameMarketInfo> list = new ArrayList<QuotationStartInfoVO.FrameMarketInfo>();
        // A null or empty HQI gives an empty list, so that market adds nothing.
        if (TextUtils.isEmpty(hqInfo)) {
            return list;
        }
        for (String item : hqInfo.split(";")) {
            String[] parts = item.split("\\|");
            // Entries that don't split into exactly two parts, or whose quotation market number is
            // blank, are skipped: "8|" splits to the single part "8" and is dropped.
            if (parts.length != 2 || TextUtils.isEmpty(parts[1])) {
                continue;
            }
            QuotationStartInfoVO.FrameMarketInfo info = new QuotationStartInfoVO.FrameMarketInfo();
            try {
                // A non-numeric trade type skips only that entry, not the whole market.
                info.tradeType = Integer.parseInt(parts[0].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            info.hqMarketID = parts[1].trim();
            info.marketName = market.getName();
            info.marketLogo = market.getLogo();
            info.marketID = market.getMarketID();
            list.add(info);
        }
        return list;
    }

    /**
     * 框架的交易类型换成行情模块的交易类型（与QuotationManager.init中的换算相同）
     */
    private static int quotationTradeType(int tradeType) {
        // Example: frame type 10 becomes 1 and 12 becomes 4, while any unlisted type such as 2
        // stays 2.
        switch (tradeType) {
            case 8:
            case 10:
                return 1;
            case 9:
            case 12:
                return 4;
            case 11:
                return 3;
            default:
                return tradeType;
        }
    }

    /**
     * 行情列表默认显示的市场：上次查看的市场已不在行情市场中时，改为第一个行情市场
     */
    public void setDefaultMarket(QuotationManager manager) {
        // Returns without touching preferences when there is no start info or no quotation market.
        QuotationStartInfoVO startInfo = manager.getQuotationStartInfo();
        if (startInfo == null || startInfo.getMarketList() == null || startInfo.getMarketList().isEmpty()) {
            return;
        }
        gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils hqPreference =
                new gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils(context);
        // When the saved market ID no longer resolves in the manager, the first entry of the start
        // info's market list becomes the saved default, and its tradeType is stored with it.
        if (manager.getMarketInfoById(hqPreference.getLastCheckedMarketId()) == null) {
            QuotationStartInfoVO.FrameMarketInfo first = startInfo.getMarketList().get(0);
            hqPreference.setLastCheckedType(first.tradeType);
            hqPreference.setLastCheckedMarketId(first.hqMarketID);
        }
    }
}
