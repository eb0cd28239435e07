/*
 * Builds the sale-mode menu screen. onCreateView inflates the layout, binds the entries and
 * applies the optional SaleStyleVO, and every tap goes through onClick. onClick shows a progress
 * dialog and looks for trade mode id "10" in the current trade. On a worker thread it checks
 * authorization and queries the memory data for that mode, and only then does initFundClick map
 * the tapped view id to a function key. The resulting fragment goes to the shared trade fragment
 * manager, while the address entry starts an activity instead. isSupportBuyPendingOrder has to run
 * before the view is created for the style to take effect.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.M6;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.vo.SaleStyleVO;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode.TradeModeBaseFragment;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

public class SaleM6Fragment extends TradeModeBaseFragment implements View.OnClickListener {
    /**
     * Sale trade interface obtained from TradeModeManagerM6 in onCreateView; initFundClick asks it
     * for the screen or intent that each entry opens.
     */
    private I_M6SaleTrade i_m6SaleTrade;
    /**
     * Menu entries. All of them except mTvSaleEmpty get this fragment as click listener;
     * mTvSaleEmpty is only shown or hidden opposite to mTvSaleBuy in setStyle.
     */
    private TextView mTvSaleAddress,
            mTvSaleBuy, mTvSaleSale, mTvSaleWithdrawal,
            mTvSaleStock, mTvSaleQuery, mTvSaleBusinessShop,
            mTvSaleBusinessTrustee, mTvSaleBusinessDirectsell, mTvSaleBusinessPercentPlacement,
            mTvSaleBusinessDirectionPlacement, mTvSaleDigestTrustee, mTvSaleDigestDirectsell,
            mTvSaleSettlementApply, mTvSaleSettlementRecord, mTvSaleTransferApply,
            mTvSaleTransferRecord, mTvSaleBillManager, mTvSaleEmpty;
    /**
     * Style flags passed in through isSupportBuyPendingOrder. While this is still null, setStyle
     * returns early and the layout keeps its default visibility.
     */
    private SaleStyleVO saleStyleVO;
    /**
     * Recreated on every click; the worker thread reads this field when it dismisses the dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Trade captured in onClick and reused by initFundClick to initialise the trade mode
     * interface.
     */
    private TradeMangerExtVO mTradeMangerExtVO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment framework, not here.
        View view = inflater.inflate(R.layout.tm_m6_sale, container, false);
        bindViews(view);
        i_m6SaleTrade = new TradeModeManagerM6().saleManager();
        // setStyle runs only here, so a style passed in after the view exists is not applied to
        // it.
        setStyle();
        return view;
    }

    private void bindViews(View view) {
        mTvSaleBusinessShop = (TextView) view.findViewById(R.id.tm6_tv_sale_business_shop);
        mTvSaleAddress = (TextView) view.findViewById(R.id.tm6_tv_sale_address);
        mTvSaleBuy = (TextView) view.findViewById(R.id.tm6_tv_sale_buy);
        mTvSaleSale = (TextView) view.findViewById(R.id.tm6_tv_sale_sale);
        mTvSaleWithdrawal = (TextView) view.findViewById(R.id.tm6_tv_sale_withdrawal);
        mTvSaleStock = (TextView) view.findViewById(R.id.tm6_tv_sale_stock);
        mTvSaleQuery = (TextView) view.findViewById(R.id.tm6_tv_sale_query);
        mTvSaleDigestTrustee = (TextView) view.findViewById(R.id.tm6_tv_sale_digest_trustee);
        mTvSaleDigestDirectsell = (TextView) view.findViewById(R.id.tm6_tv_sale_digest_direct_sell);
        mTvSaleBusinessTrustee = (TextView) view.findViewById(R.id.tm6_tv_sale_business_trustee);
        mTvSaleBusinessDirectsell = (TextView) view.findViewById(R.id.tm6_tv_sale_business_directsell);
        mTvSaleBusinessPercentPlacement = (TextView) view.findViewById(R.id.tm6_tv_sale_business_percent_placement);
        mTvSaleBusinessDirectionPlacement = (TextView) view.findViewById(R.id.tm6_tv_sale_business_direction_placement);
        mTvSaleSettlementApply = (TextView) view.findViewById(R.id.tm6_tv_sale_settlement_apply);
        mTvSaleSettlementRecord = (TextView) view.findViewById(R.id.tm6_tv_sale_settlement_record);
        mTvSaleTransferApply = (TextView) view.findViewById(R.id.tm6_tv_sale_transfer_apply);
        mTvSaleTransferRecord = (TextView) view.findViewById(R.id.tm6_tv_sale_transfer_record);
        mTvSaleBillManager = (TextView) view.findViewById(R.id.tm6_tv_sale_bill_manager);
        mTvSaleEmpty = (TextView) view.findViewById(R.id.tm6_tv_sale_empty);
        mTvSaleBuy.setOnClickListener(this);
        mTvSaleSale.setOnClickListener(this);
        mTvSaleWithdrawal.setOnClickListener(this);
        mTvSaleStock.setOnClickListener(this);
        mTvSaleQuery.setOnClickListener(this);
        mTvSaleDigestTrustee.setOnClickListener(this);
        mTvSaleDigestDirectsell.setOnClickListener(this);
        mTvSaleBusinessTrustee.setOnClickListener(this);
        mTvSaleBusinessDirectsell.setOnClickListener(this);
        mTvSaleBusinessPercentPlacement.setOnClickListener(this);
        mTvSaleBusinessDirectionPlacement.setOnClickListener(this);
        mTvSaleSettlementApply.setOnClickListener(this);
        mTvSaleSettlementRecord.setOnClickListener(this);
        mTvSaleTransferApply.setOnClickListener(this);
        mTvSaleTransferRecord.setOnClickListener(this);
        mTvSaleBusinessShop.setOnClickListener(this);
        mTvSaleAddress.setOnClickListener(this);
        mTvSaleBillManager.setOnClickListener(this);

        // This entry is not kept in a field; it is looked up only to register the click, and
        // initFundClick maps it to Separate_Manager.
        View viewChaidgl = view.findViewById(R.id.tm_tv_issue_chaidgl);
        viewChaidgl.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // ProgressDialog.show already displays the dialog, so the show call after the settings
        // acts on an instance that is already visible.
        progressDialog = ProgressDialog.show(SaleM6Fragment.this.getActivity(), null, "通讯中，请稍后..");
        progressDialog.setCancelable(true);//控制 对话框 是否 可以被 取消 true 可以取消
        // The back key can cancel the dialog but a touch outside it cannot; cancelling does not
        // stop the worker thread started below.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Neither the current trade nor its mode list is checked for null, so the main fragment
        // must supply both before any click.
        mTradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        List<TradeModeVO> list = mTradeMangerExtVO.getModeList();
        // The first mode with id "10" wins. ModeVO is cleared first, so when nothing matches it
        // stays null.
        ModeVO = null;
        for (TradeModeVO vo : list) {
            if (vo.getTradeModeId().equals("10")) {
                ModeVO = vo;
                break;
            }
        }
        if (ModeVO != null) {
            // The authorization check and the memory query run off the UI thread. The dialog is
            // dismissed after initFundClick returns, whether or not it ran.
            new Thread() {
                public void run() {
                    // If this check returns false, no screen opens and the thread only dismisses
                    // the dialog.
                    if (AuthUtil.isCompletedOrShowAuthDialog(getActivity())) {
                        TradeModeVO memCurTradeModeVO = mTradeMainFragment
                                .queryMemoryDataTradeMode(ModeVO);
                        // A null result from the memory query means this tap opens nothing.
                        if (memCurTradeModeVO != null) {
                            initFundClick(v);
                        }
                    }
                    progressDialog.dismiss();
                }

            }.start();

        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Chooses the destination from the view id. Trade and pick-bill entries use
     * gotoMainTradeViewByFunctionKey, the four business entries use gotoBusinessViewByFunctionKey,
     * and settlement and transfer use gotoDeliveryBusinessViewByFunctionKey. Bill manager and the
     * separate-manager entry use gotoBillManagerViewByFunctionKey. For example, a tap on
     * tm6_tv_sale_withdrawal yields the Trade_WithDrawOrder screen.
     */
    protected void initFundClick(View v) {
        TradeUtils.initTradeModeInterface(mTradeMangerExtVO);
        Fragment fragment = null;
        int id = v.getId();
        if (id == R.id.tm6_tv_sale_buy) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Buy);
        } else if (id == R.id.tm6_tv_sale_sale) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Sell);
        } else if (id == R.id.tm6_tv_sale_withdrawal) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_WithDrawOrder);
        } else if (id == R.id.tm6_tv_sale_stock) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Inventory);
        } else if (id == R.id.tm6_tv_sale_query) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.Trade_Query);
        } else if (id == R.id.tm6_tv_sale_digest_trustee) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_AllCommodity);
        } else if (id == R.id.tm6_tv_sale_digest_direct_sell) {
            fragment = i_m6SaleTrade.gotoMainTradeViewByFunctionKey(E_M6SaleFunctionKey.PickBill_SelectedCommodity);
        } else if (id == R.id.tm6_tv_sale_business_trustee) {
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_Trust);
        } else if (id == R.id.tm6_tv_sale_business_directsell) {
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_DirectSell);
        } else if (id == R.id.tm6_tv_sale_business_percent_placement) {
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_RatioPlacement);
        } else if (id == R.id.tm6_tv_sale_business_direction_placement) {
            fragment = i_m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_SpecPlacement);
        } else if (id == R.id.tm6_tv_sale_business_shop) {
            fragment = i_m6SaleTrade.gotoStorePickUpGoodsWeb();
        } else if (id == R.id.tm6_tv_sale_settlement_apply) {
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
        } else if (id == R.id.tm6_tv_sale_settlement_record) {
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryRecord);
        } else if (id == R.id.tm6_tv_sale_transfer_apply) {
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_TransferApply);
        } else if (id == R.id.tm6_tv_sale_transfer_record) {
            fragment = i_m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_TransferRecord);
        } else if (id == R.id.tm6_tv_sale_address) {
            // The address entry starts an activity rather than returning a fragment, so fragment
            // stays null and nothing is added below.
            startActivity(i_m6SaleTrade.gotoAddressManage(getContext()));
        } else if (id == R.id.tm6_tv_sale_bill_manager) {
            fragment = i_m6SaleTrade.gotoBillManagerViewByFunctionKey(E_M6SaleFunctionKey.Bill_Manager);
        } else if (id == R.id.tm_tv_issue_chaidgl) {
            fragment = i_m6SaleTrade.gotoBillManagerViewByFunctionKey(E_M6SaleFunctionKey.Separate_Manager);
        }
        // Unknown ids and the address entry leave fragment null. Any other result is added through
        // the trade fragment manager held by MemoryData.
        if (fragment != null)
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(), 1);
    }

    @Override
    public void setTradeMain(TradeMainFragment tradeMainFragment) {
        // Stores the main fragment in the inherited field that onClick uses to fetch the current
        // trade and to query memory data. It must be set before the first click.
        mTradeMainFragment = tradeMainFragment;
    }

    @Override
    public void isSupportBuyPendingOrder(SaleStyleVO v) {
        // Only stores the style, which setStyle applies during onCreateView, so this must be
        // called before the view is created.
        saleStyleVO = v;
    }

    /**
     * Applies three independent toggles. Example: a style that supports buy pending orders but not
     * store pick-up, and uses web bill management, shows Buy and hides the empty placeholder. It
     * also makes Shop INVISIBLE and removes the four settlement and transfer entries.
     */
    private void setStyle(){
        if(saleStyleVO==null){
            return;
        }
        if(saleStyleVO.isSupportBuyPendingOrder()){
            mTvSaleBuy.setVisibility(View.VISIBLE);
            mTvSaleEmpty.setVisibility(View.GONE);
        }else{
            mTvSaleBuy.setVisibility(View.GONE);
            mTvSaleEmpty.setVisibility(View.VISIBLE);
        }
        if(saleStyleVO.isSupportStorePickUpGoods()){
            mTvSaleBusinessShop.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the space of the shop entry in the layout.
            mTvSaleBusinessShop.setVisibility(View.INVISIBLE);
        }
        // web bill management hides the settlement and transfer entries
        if(saleStyleVO.isBillManagementWeb()){
            mTvSaleSettlementApply.setVisibility(View.GONE);
            mTvSaleSettlementRecord.setVisibility(View.GONE);
            mTvSaleTransferApply.setVisibility(View.GONE);
            mTvSaleTransferRecord.setVisibility(View.GONE);
        }else {
            mTvSaleSettlementApply.setVisibility(View.VISIBLE);
            mTvSaleSettlementRecord.setVisibility(View.VISIBLE);
            mTvSaleTransferApply.setVisibility(View.VISIBLE);
            mTvSaleTransferRecord.setVisibility(View.VISIBLE);
        }
    }
}
