/*
 * Connects the host trading framework to the sale module. init copies the trader's identity,
 * session and URL set into the shared MemoryData singleton and restores any capability flags
 * cached for the trade URL. The navigation methods then build fragments bound to one of those
 * stored URLs. getSaleStyle queries a trade URL, caches four capability flags for it in
 * MemoryData's config map, and keeps the store and delivery web URLs in static fields that the two
 * web-view methods read later. The navigation methods depend on init having stored the URL set,
 * and the web views depend on an earlier successful getSaleStyle; destroy hands shutdown to
 * MemoryData.exit.
 */
package gnnt.MEBS.Sale.m6;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.InteractionInterfaces.zhyh.I_FrameworkInterface;
import gnnt.MEBS.Sale.m6.activity.AddressManageActivity;
import gnnt.MEBS.Sale.m6.fragment.DeliveryWebFragment;
import gnnt.MEBS.Sale.m6.fragment.ManagerFragment;
import gnnt.MEBS.Sale.m6.fragment.QuickOrderFragment;
import gnnt.MEBS.Sale.m6.fragment.StorePickUpGoodsWebFragment;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.PendingStyleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.PendingStyleQueryRepVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueSubscribeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueTradeVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

import java.util.HashMap;

public class SaleM6Manager implements I_M6SaleTrade {

    /**
     * Static, so every instance shares them. Only a successful getSaleStyle writes them, and until
     * then they stay null.
     */
    private static String mStoreURL;
    private static String mDeliveryURL;

    @Override
    public boolean init(TraderVO traderVO, IssueURLVO urlManagerVO, I_FrameworkInterface frameworkInterface) {
        // Locking on the class object keeps two concurrent init calls from interleaving the reset
        // and reload of the shared MemoryData fields.
        synchronized (SaleM6Manager.class) {
            if (traderVO == null)
                return false;
            if (urlManagerVO == null)
                return false;
            MemoryData.getInstance().storageAndEmptying();
            // Integer.parseInt throws NumberFormatException for a null or non-numeric market ID,
            // so that case escapes init instead of returning false.
            MemoryData.getInstance().setMarketID(Integer.parseInt(traderVO.getMarketId()));// 市场编号
            MemoryData.getInstance().setMarketName(traderVO.getMarketName());// 市场名称
            MemoryData.getInstance().setUserID(traderVO.getTraderId());// 交易员编号
            MemoryData.getInstance().setSessionID(traderVO.getSessionID());// 获取sessionID
            MemoryData.getInstance().setFrameworkInterface(frameworkInterface);// 提供给框架的接口参数
            MemoryData.getInstance().setTraderID(traderVO.getTraderIDForDisplay());// 提供给框架的交易员账号显示参数
            MemoryData.getInstance().setTraderName(traderVO.getTraderNameForDisplay());// 提供给框架的交易员名称参数

            //交易线程池
            MemoryData.getInstance().initThreadPool();
            // URL地址管理子单元
            MemoryData.getInstance().setIssueURLVO(urlManagerVO);// 设置URL地址
            // Runs after setIssueURLVO and restores any flags an earlier getSaleStyle cached for
            // this trade URL.
            initClientConfig(urlManagerVO.getTradeURL());
        }
        return true;
    }


    //初始化客户端配置信息
    private void initClientConfig(String tradeURL)
    {
        // The array index order matches getSaleStyle: buy, quotation, south mode, batch picking.
        // If no entry exists for the URL, the MemoryData flags keep their previous values.
        HashMap<String,boolean []> hashMap = MemoryData.getInstance().getConfigHasMap();
        if (hashMap != null)
        {
            boolean []  flags = null;
            flags =  hashMap.get(tradeURL);
            if (flags!= null) {
                MemoryData.getInstance().setIsSupportBuy(flags[0]);//是否支持买入
                MemoryData.getInstance().setIsHaveQuotation(flags[1]);//是否有行情
                MemoryData.getInstance().setIsNanFangMode(flags[2]);//是否为南方模式
                MemoryData.getInstance().setIsSupportBatchPicking(flags[3]);//是否支持批量提货
            }
        }
    }

    @Override
    public Fragment gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey function) {
        // These four navigation methods differ only in which URL from the IssueURLVO stored by
        // init is passed: trade, subscribe, delivery or bill.
        return ManagerFragment.newInstance(function, MemoryData.getInstance().getIssueURLVO().getTradeURL());
    }

    @Override
    public Fragment gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey function) {
        return ManagerFragment.newInstance(function, MemoryData.getInstance().getIssueURLVO().getSubscribeURL());
    }

    @Override
    public Fragment gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey function) {
        return ManagerFragment.newInstance(function, MemoryData.getInstance().getIssueURLVO().getDeliveryURL());
    }

    @Override
    public Fragment gotoBillManagerViewByFunctionKey(E_M6SaleFunctionKey function) {
        return ManagerFragment.newInstance(function, MemoryData.getInstance().getIssueURLVO().getBillURL());
    }

    @Override
    public Fragment getQuickTradeViewByTradeVO(IssueTradeVO tradeVO,String tradeURL, I_FrameworkInterface frameworkInterface) {
        // The quick-trade URL may differ from the one given to init, so the flags cached for it
        // are loaded first.
        initClientConfig(tradeURL);
        return QuickOrderFragment.newInstance(tradeVO,tradeURL, frameworkInterface);
    }

    @Override
    public Fragment gotoTradeViewByTradeVO(IssueTradeVO tradeVO) {
        // Only the function key and URL go to the fragment, so the commodity is passed through
        // MemoryData.
        MemoryData.getInstance().setCommodityID(tradeVO.getCommodityId());
        E_M6SaleFunctionKey key = E_M6SaleFunctionKey.Trade_Sell;
        // Supporting buying or batch picking is enough to open the buy view. For example, a
        // non-south market with buy=false and batch=true has flags[3] forced true by getSaleStyle,
        // so this gives Trade_Buy.
        if (MemoryData.getInstance().isSupportBuy() || MemoryData.getInstance().isSupportBatchPicking()) {
            key = E_M6SaleFunctionKey.Trade_Buy;
        }
        return ManagerFragment.newInstance(key, MemoryData.getInstance().getIssueURLVO().getTradeURL());
    }

    @Override
    public Fragment gotoIssueSubscribeViewByTradeVO(IssueSubscribeVO subscribeVO) {
        return ManagerFragment.newInstance(E_M6SaleFunctionKey.Business_DirectSell, MemoryData.getInstance().getIssueURLVO().getSubscribeURL());
    }

    @Override
    public void tradeDataChange(String userID) {
        // A null ID, or an ID of a user other than the logged-in one, is ignored.
        if (userID != null && userID.equals(MemoryData.getInstance().getUserID())) {
            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.TRADE_DATA_CHANGE);
        }
    }

    @Override
    public SaleStyleVO getSaleStyle(String tradeURL) {
        PendingStyleQueryReqVO reqVO = new PendingStyleQueryReqVO();
        HTTPCommunicate httpCommunicate = new HTTPCommunicate(tradeURL);
        PendingStyleQueryRepVO pendingStyleQueryRepVO = (PendingStyleQueryRepVO) httpCommunicate.getResponseVO(reqVO);
        PendingStyleQueryRepVO.PendingStyleQueryResult pendingStyleQueryResult = pendingStyleQueryRepVO.getResult();
        // A null result or a negative retcode returns null, caches no flags and leaves the static
        // URLs unchanged.
        if (pendingStyleQueryResult != null && pendingStyleQueryResult.getRetcode() >= 0) {
            SaleStyleVO saleStyleVO = new SaleStyleVO();
            boolean [] flags = new boolean[4];
            flags[0] = pendingStyleQueryResult.isSupportBuy();
            flags[1] = pendingStyleQueryResult.isHaveQuotation();
            flags[2] = pendingStyleQueryResult.isNanFangMode();
            // South mode forces batch picking off. Otherwise, no buy plus batch picking gives
            // flags {false, q, false, true} and a buy pending order. Any other combination copies
            // batch picking from the server and also writes it straight into MemoryData.
            if (!pendingStyleQueryResult.isNanFangMode()) {
                if (!pendingStyleQueryResult.isSupportBuy() && pendingStyleQueryResult.isSupportBatchPicking()) {
                    flags[3] = true;
                    saleStyleVO.setSupportBuyPendingOrder(true);
                }
                else
                {
                    flags[3] = pendingStyleQueryResult.isSupportBatchPicking();
                    MemoryData.getInstance().setIsSupportBatchPicking(pendingStyleQueryResult.isSupportBatchPicking());
                    saleStyleVO.setSupportBuyPendingOrder(pendingStyleQueryResult.isSupportBuy());
                }
            }
            else
            {
                flags[3] = false;
                saleStyleVO.setSupportBuyPendingOrder(pendingStyleQueryResult.isSupportBuy());
            }
            // Keyed by URL so that initClientConfig can restore these flags on a later init or
            // quick-trade call.
            MemoryData.getInstance().getConfigHasMap().put(tradeURL, flags);

            // Overwritten on every successful query, even with null or empty values, so the web
            // views follow the most recently queried URL.
            mStoreURL = pendingStyleQueryResult.getStoreURL();
            if (!TextUtils.isEmpty(mStoreURL)) {
                saleStyleVO.setSupportStorePickUpGoods(true);
            }
            mDeliveryURL = pendingStyleQueryResult.getDeliveryURL();
            if (!TextUtils.isEmpty(mDeliveryURL)) {
                saleStyleVO.setBillManagementWeb(true);
            }
            return saleStyleVO;
        }
        return null;
    }

    @Override
    public Fragment gotoBillManagementWeb() {
        return DeliveryWebFragment.newInstance(mDeliveryURL);
    }


    @Override
    public Fragment gotoStorePickUpGoodsWeb() {
        return StorePickUpGoodsWebFragment.newInstance(mStoreURL);
    }

    @Override
    public Intent gotoAddressManage(Context startActivity) {
        // Only builds the intent; the caller has to start it.
        Intent intent = new Intent(startActivity, AddressManageActivity.class);
        return intent;
    }

    @Override
    public void destroy() {
        MemoryData.getInstance().exit();
    }
}
