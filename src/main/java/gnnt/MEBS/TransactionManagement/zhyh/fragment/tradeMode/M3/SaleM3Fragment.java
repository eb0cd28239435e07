/*
 * Shows the M3 delivery menu as a set of text buttons and opens the screen each button maps to.
 * onCreateView inflates the layout, wires the buttons to onClick, gets the sale interface from a
 * new TradeModeManagerM3 and then runs setStyle. setStyle reads the SaleStyleVO handed in earlier
 * through isSupportBuyPendingOrder. A click shows a progress dialog, finds the current company's
 * trade mode with id "10" and queries it through the main trade fragment on a new thread. Only
 * when that query returns non-null does initFundClick map the clicked view id to a fragment and
 * push it onto the shared trade fragment manager.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M3;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM3;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

/**
 * m3模式，交收业务界面
 */
public class SaleM3Fragment extends TradeModeBaseFragment implements View.OnClickListener {
    /**
     * Replaced on every click; the background thread started in onClick dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Re-read from the main trade fragment on each click, so initFundClick works with the company
     * that is current at click time.
     */
    private TradeMangerExtVO mTradeMangerExtVO;//当前联网公司
    /**
     * Assigned in onCreateView, so it is null until the view has been created.
     */
    private I_SaleTrade i_SaleTrade;//交收模式接口

    /**
     * Each button is bound in bindViews; setStyle shows or hides several of them according to
     * saleStyleVO.
     */
    private TextView mTvSaleBusinessShop, mTvSaleDelivery, mTvSaleBuy,
            mTvSaleSale, mTvSaleWithdrawal,
            mTvSaleStock, mTvSaleQuery, mTvSaleDigestTrustee,
            mTvSaleDigestDirectSell, mTvSaleSubscribe, mTvSaleSpo,
            mTvSaleSubscribeQuery,mTvSaleRegister,mTvSaleTransfer,mTvSaleBillquery,mTvSaleFeequery;
    //不支持挂买时代替mTvSaleBuy显示的占位控件
    private TextView mTvSaleEmpty;

    /**
     * Stays null until isSupportBuyPendingOrder is called; while it is null, setStyle leaves the
     * layout's default visibility in place.
     */
    private SaleStyleVO saleStyleVO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.tm_m3_sale,container,false);
        bindViews(view);//绑定控件

        // A new manager is built each time the view is created.
        i_SaleTrade=new TradeModeManagerM3().saleManager();//获取跨模式接口

        // Must follow bindViews, because it changes the visibility of the views bound there.
        setStyle();//设置不同的按钮界面
        return view;
    }

    /**
     * Looks up each button and registers this fragment as its listener; mTvSaleEmpty also listens,
     * but its id matches no branch in initFundClick, so a click on it ends after the mode query
     * without opening a screen.
     */
    private void bindViews(View view){
        mTvSaleBusinessShop= (TextView) view.findViewById(R.id.tm3_tv_sale_business_shop);
        mTvSaleDelivery= (TextView) view.findViewById(R.id.tm3_tv_sale_delivery);
        mTvSaleBuy=(TextView)view.findViewById(R.id.tm3_tv_sale_buy);
        mTvSaleSale= (TextView) view.findViewById(R.id.tm3_tv_sale_sale);
        mTvSaleWithdrawal= (TextView) view.findViewById(R.id.tm3_tv_sale_withdrawal);
        mTvSaleStock= (TextView) view.findViewById(R.id.tm3_tv_sale_stock);
        mTvSaleQuery= (TextView) view.findViewById(R.id.tm3_tv_sale_query);
        mTvSaleEmpty= (TextView) view.findViewById(R.id.tm6_tv_sale_empty);
        mTvSaleDigestTrustee= (TextView) view.findViewById(R.id.tm3_tv_sale_digest_trustee);
        mTvSaleDigestDirectSell= (TextView) view.findViewById(R.id.tm3_tv_sale_digest_direct_sell);
        mTvSaleSubscribe= (TextView) view.findViewById(R.id.tm3_tv_sale_subscribe);
        mTvSaleSpo= (TextView) view.findViewById(R.id.tm3_tv_sale_spo);
        mTvSaleSubscribeQuery= (TextView) view.findViewById(R.id.tm3_tv_sale_subscribe_query);
        mTvSaleRegister = (TextView) view.findViewById(R.id.tm3_tv_sale_register);
        mTvSaleTransfer = (TextView) view.findViewById(R.id.tm3_tv_sale_transfer);
        mTvSaleBillquery = (TextView) view.findViewById(R.id.tm3_tv_sale_billquery);
        mTvSaleFeequery = (TextView) view.findViewById(R.id.tm3_tv_sale_feequery);

        mTvSaleBuy.setOnClickListener(this);
        mTvSaleSale.setOnClickListener(this);
        mTvSaleWithdrawal.setOnClickListener(this);
        mTvSaleStock.setOnClickListener(this);
        mTvSaleQuery.setOnClickListener(this);
        mTvSaleEmpty.setOnClickListener(this);
        mTvSaleDigestTrustee.setOnClickListener(this);
        mTvSaleDigestDirectSell.setOnClickListener(this);
        mTvSaleSubscribe.setOnClickListener(this);
        mTvSaleSpo.setOnClickListener(this);
        mTvSaleSubscribeQuery.setOnClickListener(this);
        mTvSaleRegister.setOnClickListener(this);
        mTvSaleTransfer.setOnClickListener(this);
        mTvSaleBillquery.setOnClickListener(this);
        mTvSaleFeequery.setOnClickListener(this);
        mTvSaleBusinessShop.setOnClickListener(this);
        mTvSaleDelivery.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The dialog appears before the lookup; the back key can cancel it but a touch outside
        // cannot, and cancelling it does not stop the query thread.
        progressDialog=ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Needs setTradeMain to have been called first, since mTradeMainFragment is read here.
        mTradeMangerExtVO=mTradeMainFragment.getCurrentTrade();
        // Reset so that a mode found by an earlier click does not remain when the current company
        // has no mode "10".
        ModeVO = null;

        for (TradeModeVO vo : mTradeMangerExtVO.getModeList()
                ) {
            // The first mode whose id equals "10" is used; later matches are ignored.
            if (vo.getTradeModeId().equals("10")) {
                ModeVO = vo;
                break;
            }
        }
        if (ModeVO!=null) {
            // The mode query runs off the main thread; the dialog is closed whatever the result.
            Thread t=new Thread() {
                @Override
                public void run() {
                    TradeModeVO tradeModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                        progressDialog.dismiss();
                        // A null result means no screen is opened for this click.
                        if (tradeModeVO != null) {
                        initFundClick(v);
                    }
                }
            };
            t.start();
        } else {
            // Without a matching mode, the dialog is simply closed and nothing else happens.
            progressDialog.dismiss();
        }
    }

    /**
     * Initializes the trade mode interface for the current company, then maps the clicked id to a
     * function key on one of four navigation methods of i_SaleTrade; an unmatched id leaves
     * showFragment null, so nothing is shown.
     */
    protected void initFundClick(View v) {
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        Fragment showFragment = null;
        int id = v.getId();
        if (id == R.id.tm3_tv_sale_buy) {
            showFragment = i_SaleTrade.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Buy);
        } else if (id == R.id.tm3_tv_sale_sale) {
            showFragment = i_SaleTrade.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Sell);
        } else if (id == R.id.tm3_tv_sale_withdrawal) {
            showFragment = i_SaleTrade.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_WithDrawOrder);
        } else if (id == R.id.tm3_tv_sale_stock) {
            showFragment = i_SaleTrade.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Inventory);
        } else if (id == R.id.tm3_tv_sale_query) {
            showFragment = i_SaleTrade.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.Trade_Query);
        } else if (id == R.id.tm3_tv_sale_digest_trustee) {
            showFragment = i_SaleTrade.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.PickBill_AllCommodity);
        } else if (id == R.id.tm3_tv_sale_digest_direct_sell) {
            showFragment = i_SaleTrade.gotoMainTradeViewByFunctionKey(E_SaleFunctionKey.PickBill_SelectedCommodity);
        } else if (id == R.id.tm3_tv_sale_subscribe) {
            showFragment = i_SaleTrade.gotoIssueSubscribeViewByIssueFunctionKey(E_SaleFunctionKey.Business_Subscribe);
        } else if (id == R.id.tm3_tv_sale_spo) {
            showFragment = i_SaleTrade.gotoIssueSubscribeViewByIssueFunctionKey(E_SaleFunctionKey.Business_SPO);
        } else if (id == R.id.tm3_tv_sale_subscribe_query) {
            showFragment = i_SaleTrade.gotoIssueSubscribeViewByIssueFunctionKey(E_SaleFunctionKey.Business_Query);
        } else if (id == R.id.tm3_tv_sale_business_shop) {
            showFragment = i_SaleTrade.gotoStorePickUpGoodsWeb();
        } else if (id == R.id.tm3_tv_sale_register) {
            showFragment = i_SaleTrade.gotoBillManagementViewByBillFunctionKey(E_SaleFunctionKey.BillManagement_Register);
        } else if (id == R.id.tm3_tv_sale_transfer) {
            showFragment = i_SaleTrade.gotoBillManagementViewByBillFunctionKey(E_SaleFunctionKey.BillManagement_Transfer);
        } else if (id == R.id.tm3_tv_sale_billquery) {
            showFragment = i_SaleTrade.gotoBillManagementViewByBillFunctionKey(E_SaleFunctionKey.BillManagement_BillQuery);
        } else if (id == R.id.tm3_tv_sale_feequery) {
            showFragment = i_SaleTrade.gotoBillManagementViewByBillFunctionKey(E_SaleFunctionKey.BillManagement_FeeQuery);
        } else if (id == R.id.tm3_tv_sale_delivery) {
            // Passes the id of the mode found in onClick, so it depends on ModeVO having been set
            // by that click.
            showFragment = i_SaleTrade.gotoBillManagementWeb(ModeVO.getModeId());
        }
        if (showFragment != null) {
            // The new screen is added to the shared trade fragment manager held by MemoryData.
            TradeUtils.addFragmentShowOperty(showFragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
        }
    }

    @Override
    public void setTradeMain(TradeMainFragment mTradeMainFragment) {
        // Stores the inherited main trade fragment that onClick reads the current company from and
        // queries through.
        this.mTradeMainFragment=mTradeMainFragment;
    }

    @Override
    public void isSupportBuyPendingOrder(SaleStyleVO saleStyleVO) {
        // Stores the whole style object, not just the buy flag; only setStyle reads it, inside
        // onCreateView, so this must be called before the view is created.
        this.saleStyleVO=saleStyleVO;
    }

    /**
     * Applies three independent switches: pending buy, store pickup and web bill management.
     */
    private void setStyle(){
        if(saleStyleVO==null){
            return;
        }
        //交收挂买
        if (saleStyleVO.isSupportBuyPendingOrder()) {
            //如果支持挂买，显示挂买，隐藏占位空TextView
            mTvSaleBuy.setVisibility(View.VISIBLE);
            // GONE removes the buy button from the layout, so the placeholder takes its place.
            mTvSaleEmpty.setVisibility(View.GONE);
        } else {
            //如果不支持挂买，显示占位空TextView，隐藏交收挂买
            mTvSaleBuy.setVisibility(View.GONE);
            // The buy slot swap uses GONE, while the store button below uses INVISIBLE and so
            // keeps its space.
            mTvSaleEmpty.setVisibility(View.VISIBLE);
        }
        //门店
        if (saleStyleVO.isSupportStorePickUpGoods()) {
            //如果支持门店，显示门店
            mTvSaleBusinessShop.setVisibility(View.VISIBLE);
        } else {
            //如果不支持门店，隐藏门店
            mTvSaleBusinessShop.setVisibility(View.INVISIBLE);
        }

        //仓单管理
        if (saleStyleVO.isBillManagementWeb()) {
            //如果是网页仓单管理，显示交付，隐藏登记  转让  查询  费用查询
            mTvSaleDelivery.setVisibility(View.VISIBLE);
            // In web mode only the delivery button remains, and it opens gotoBillManagementWeb.
            mTvSaleRegister.setVisibility(View.GONE);
            mTvSaleTransfer.setVisibility(View.GONE);
            mTvSaleBillquery.setVisibility(View.GONE);
            mTvSaleFeequery.setVisibility(View.GONE);
        } else {
            //否则显示登记  转让  查询  费用查询，隐藏交付
            mTvSaleDelivery.setVisibility(View.GONE);
            // Otherwise the four bill management buttons are shown, each mapped to a
            // BillManagement key in initFundClick.
            mTvSaleRegister.setVisibility(View.VISIBLE);
            mTvSaleTransfer.setVisibility(View.VISIBLE);
            mTvSaleBillquery.setVisibility(View.VISIBLE);
            mTvSaleFeequery.setVisibility(View.VISIBLE);
        }
    }
}
