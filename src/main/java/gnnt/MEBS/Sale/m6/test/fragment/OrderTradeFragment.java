/*
 * Menu screen that starts the sale module and opens its screens. onCreateView builds a TraderVO
 * from the host activity's Intent extras and an IssueURLVO from three fixed endpoints, and then
 * calls SaleM6Manager.init. A worker thread then loads the SaleStyleVO, records the result, sets
 * mIsInitFinish and changes button visibility on the UI thread. Until that flag is set,
 * btnOnClickListener ignores taps. After it is set, each tap asks the manager for a fragment, adds
 * it over this one in sub_container and pushes the transaction onto the back stack. The logout
 * button has its own listener and only finishes the host activity.
 */
package gnnt.MEBS.Sale.m6.test.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.SaleM6Manager;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.IssueURLVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.TraderVO;

public class OrderTradeFragment extends Fragment
{
    public static final String TAG = "OrderTradeFragment";
    /**
     * Each endpoint is passed through HttpCommunicateMemoryData.serverUrl when the class loads.
     * TRADE_URL is used both in the IssueURLVO and for the sale-style query.
     */
    private static final String TRADE_URL = HttpCommunicateMemoryData.serverUrl("http://203.0.113.10:30280/sale-frontend-trade/mobileHttpServlet");
    private static final String SUBSCRIBE_URL = HttpCommunicateMemoryData.serverUrl("http://203.0.113.10:30280/sale-frontend-subscribe/mobileHttpServlet");
    private static final String DELIVERY_URL = HttpCommunicateMemoryData.serverUrl("http://203.0.113.10:30280/sale-frontend-delivery/mobileHttpServlet");

    private Button mBtnBuy;
    private Button mBtnSell;
    private Button mBtnOrderCancel;
    private Button mBtnHolding;
    private Button mBtnOrderQuery;
    private Button mBtnAllCommodity;
    private Button mBtnSelectedCommodity;
    private Button mBtnTrust;
    private Button mBtnDirectSell;
    private Button mBtnRatioAssign;
    private Button mBtnSpecAssign;
    private Button mBtnStoreWeb;
    private Button mBtnDeliveryWeb;
    private Button mBtnDeliveryApply;
    private Button mBtnDeliveryRecord;
    private Button mBtnTransferApply;
    private Button mBtnTransferRecord;
    private Button mBtnLogout;

    private SaleM6Manager mSaleM6Manager;
    /**
     * Written by the style-loading thread once the style is known, and read by btnOnClickListener
     * to drop taps made before the manager is ready.
     */
    private boolean mIsInitFinish;
    /**
     * Taken from SaleStyleVO.isSupportBuyPendingOrder. When it is false, the buy button is hidden.
     */
    private boolean mIsSupportBuy;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sm6_fragment_order_trade, container, false);

        mBtnBuy = (Button) view.findViewById(R.id.btn_buy);
        mBtnSell = (Button) view.findViewById(R.id.btn_sell);
        mBtnOrderCancel = (Button) view.findViewById(R.id.btn_order_cancel);
        mBtnHolding = (Button) view.findViewById(R.id.btn_holding);
        mBtnOrderQuery = (Button) view.findViewById(R.id.btn_order_query);
        mBtnAllCommodity = (Button) view.findViewById(R.id.btn_all_commodity);
        mBtnSelectedCommodity = (Button) view.findViewById(R.id.btn_selected_commodity);
        mBtnTrust = (Button) view.findViewById(R.id.btn_trust);
        mBtnDirectSell = (Button) view.findViewById(R.id.btn_direct_sell);
        mBtnRatioAssign = (Button) view.findViewById(R.id.btn_ratio_assign);
        mBtnSpecAssign = (Button) view.findViewById(R.id.btn_spec_assign);
        mBtnStoreWeb = (Button) view.findViewById(R.id.btn_store_web);
        mBtnDeliveryWeb = (Button) view.findViewById(R.id.btn_delivery_web);
        mBtnDeliveryApply = (Button) view.findViewById(R.id.btn_delivery_apply);
        mBtnDeliveryRecord = (Button) view.findViewById(R.id.btn_delivery_record);
        mBtnTransferApply = (Button) view.findViewById(R.id.btn_transfer_apply);
        mBtnTransferRecord = (Button) view.findViewById(R.id.btn_transfer_record);
        mBtnLogout = (Button) view.findViewById(R.id.btn_logout);

        // Every feature button shares one listener that dispatches on the view id. Logout gets its
        // own listener below.
        mBtnBuy.setOnClickListener(btnOnClickListener);
        mBtnSell.setOnClickListener(btnOnClickListener);
        mBtnOrderCancel.setOnClickListener(btnOnClickListener);
        mBtnHolding.setOnClickListener(btnOnClickListener);
        mBtnOrderQuery.setOnClickListener(btnOnClickListener);
        mBtnAllCommodity.setOnClickListener(btnOnClickListener);
        mBtnSelectedCommodity.setOnClickListener(btnOnClickListener);
        mBtnTrust.setOnClickListener(btnOnClickListener);
        mBtnDirectSell.setOnClickListener(btnOnClickListener);
        mBtnRatioAssign.setOnClickListener(btnOnClickListener);
        mBtnSpecAssign.setOnClickListener(btnOnClickListener);
        mBtnStoreWeb.setOnClickListener(btnOnClickListener);
        mBtnDeliveryWeb.setOnClickListener(btnOnClickListener);
        mBtnDeliveryApply.setOnClickListener(btnOnClickListener);
        mBtnDeliveryRecord.setOnClickListener(btnOnClickListener);
        mBtnTransferApply.setOnClickListener(btnOnClickListener);
        mBtnTransferRecord.setOnClickListener(btnOnClickListener);
        mBtnLogout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                Toast.makeText(getActivity(), "退出成功", Toast.LENGTH_SHORT).show();
                // Finishing the host activity also runs its onDestroy. When that host is the test
                // activity, isFinishing() is true there, so MemoryData is released.
                getActivity().finish();
            }
        });

        Intent intent = getActivity().getIntent();
        TraderVO traderVO = new TraderVO();
        // All trader data comes from the launching Intent's extras. SESSIONID falls back to 0 when
        // absent, and the TRADERID value is reused as the display id. The display name is a fixed
        // string.
        traderVO.setMarketId(intent.getStringExtra("MARKETID"));
        traderVO.setMarketName(intent.getStringExtra("MARKETNAME"));
        traderVO.setTraderId(intent.getStringExtra("TRADERID"));
        traderVO.setSessionID(intent.getLongExtra("SESSIONID", 0));
        traderVO.setTraderIDForDisplay(intent.getStringExtra("TRADERID"));
        traderVO.setTraderNameForDisplay("无");

        IssueURLVO urlvo = new IssueURLVO();
        urlvo.setTradeURL(TRADE_URL);
        urlvo.setSubscribeURL(SUBSCRIBE_URL);
        urlvo.setDeliveryURL(DELIVERY_URL);

        mSaleM6Manager = new SaleM6Manager();
        // init must run before the worker thread calls getSaleStyle and before any goto* call in
        // the click listener, which is why it happens here synchronously.
        mSaleM6Manager.init(traderVO, urlvo, null);
        // Load the sale style in the background, then adjust which buttons are shown
        new Thread(new Runnable()
        {
            @Override
            public void run ()
            {
                // getSaleStyle runs on this worker thread, not the main thread. The result is read
                // once into fields and locals so the UI runnable does not call the manager again.
                SaleStyleVO saleStyleVO = mSaleM6Manager.getSaleStyle(TRADE_URL);
                mIsSupportBuy = saleStyleVO.isSupportBuyPendingOrder();
                final boolean isSupportStore = saleStyleVO.isSupportStorePickUpGoods();
                final boolean isBillManagementWeb = saleStyleVO.isBillManagementWeb();
                // The flag is set before the activity check, so taps are accepted even if the
                // visibility update below is skipped.
                mIsInitFinish = true;
                Activity activity = getActivity();
                // The fragment may have been detached while the style was loading. getActivity()
                // then returns null, and the button changes are skipped because there is no UI
                // thread to post to.
                if (activity == null)
                {
                    return;
                }
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        if (!mIsSupportBuy)
                        {
                            mBtnBuy.setVisibility(View.GONE);
                        }
                        if (isSupportStore)
                        {
                            mBtnStoreWeb.setVisibility(View.VISIBLE);
                        }
                        // In bill-management-web mode the four separate delivery and transfer
                        // buttons are replaced by the single web entry.
                        if (isBillManagementWeb)
                        {
                            mBtnDeliveryApply.setVisibility(View.GONE);
                            mBtnDeliveryRecord.setVisibility(View.GONE);
                            mBtnTransferApply.setVisibility(View.GONE);
                            mBtnTransferRecord.setVisibility(View.GONE);
                            mBtnDeliveryWeb.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();

        return view;
    }

    /**
     * Field initializers run when the fragment is constructed, so this listener already exists
     * when onCreateView attaches it to the buttons.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick (View v)
        {
            if (!mIsInitFinish)
            {
                return;
            }
            Fragment fragment = null;
            // For a nested fragment, getFragmentManager() is the parent's child manager, the one
            // whose back stack ManagerFragment pops on back press.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            int id = v.getId();
            // The five main-trade keys and the two pick-bill keys go through
            // gotoMainTradeViewByFunctionKey. Business keys use gotoBusinessViewByFunctionKey,
            // delivery and transfer keys use gotoDeliveryBusinessViewByFunctionKey, and the two
            // web buttons have their own manager calls.
            if (id == R.id.btn_buy)
            {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Buy);
            } else if (id == R.id.btn_sell)
            {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell);
            } else if (id == R.id.btn_order_cancel)
            {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder);
            } else if (id == R.id.btn_holding)
            {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Inventory);
            } else if (id == R.id.btn_order_query)
            {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Query);
            } else if (id == R.id.btn_all_commodity)
            {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_AllCommodity);
            } else if (id == R.id.btn_selected_commodity)
            {
                fragment = mSaleM6Manager.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_SelectedCommodity);
            } else if (id == R.id.btn_trust)
            {
                fragment = mSaleM6Manager.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_Trust);
            } else if (id == R.id.btn_direct_sell)
            {
                fragment = mSaleM6Manager.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_DirectSell);
            } else if (id == R.id.btn_ratio_assign)
            {
                fragment = mSaleM6Manager.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_RatioPlacement);
            } else if (id == R.id.btn_spec_assign)
            {
                fragment = mSaleM6Manager.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_SpecPlacement);
            } else if (id == R.id.btn_delivery_apply)
            {
                fragment = mSaleM6Manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
            } else if (id == R.id.btn_delivery_record)
            {
                fragment = mSaleM6Manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord);
            } else if (id == R.id.btn_transfer_apply)
            {
                fragment = mSaleM6Manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_TransferApply);
            } else if (id == R.id.btn_transfer_record)
            {
                fragment = mSaleM6Manager.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_TransferRecord);
            } else if (id == R.id.btn_store_web)
            {
                fragment = mSaleM6Manager.gotoStorePickUpGoodsWeb();
            } else if (id == R.id.btn_delivery_web)
            {
                fragment = mSaleM6Manager.gotoBillManagementWeb();
            }
            // Using add rather than replace keeps this menu fragment alive underneath the new
            // screen. Popping the back stack entry removes the screen and shows the menu again.
            transaction.add(R.id.sub_container, fragment);
            transaction.addToBackStack(TAG);
            transaction.commit();
        }
    };
}
