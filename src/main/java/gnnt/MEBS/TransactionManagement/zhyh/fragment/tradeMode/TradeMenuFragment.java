/*
 * Builds a grid trade menu where every direct child of the root grid is a click target. The
 * old-data item, and the share item when auth status is 2, open framework pages directly. The six
 * fund, card, bill and address items go straight to handleClick when the trade is
 * card-authenticated. Every other click shows a progress dialog. On a ThreadTry worker it uses the
 * view's tag as a trade mode id, finds and initialises that mode through the main fragment, and
 * calls handleClick only if AuthUtil reports completion. handleClick uses the M6 manager to build
 * a fragment or start an activity.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment.tradeMode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.List;

import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6FundsFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey.E_M6SaleFunctionKey;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6FundsManagement;
import gnnt.MEBS.TradeManagementInterfaces.zhyh.I_M6SaleTrade;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.AuthWebActivity;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.tradeModeManager.TradeModeManagerM6;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.ProgressDialog;

/**
 * 交易菜单
 */
public class TradeMenuFragment extends TradeModeBaseFragment implements View.OnClickListener {
    /**
     * This is the gnnt utility dialog, not the Android one, created once in onCreateView and
     * reused for every click.
     */
    private ProgressDialog progressDialog;

    @Override
    public void setTradeMain(TradeMainFragment tradeMain) {
        mTradeMainFragment = tradeMain;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.t_fragment_trade_menu, container,false);
        // The layout root must be a GridLayout or this cast fails, and listeners are set only on
        // its direct children.
        GridLayout grid_menu = (GridLayout) root;
        int count = grid_menu.getChildCount();
        for (int i = 0; i < count; i++){
            grid_menu.getChildAt(i).setOnClickListener(this);
        }
        progressDialog = new ProgressDialog(inflater.getContext());
        // The issue-ratio item is removed after it has received its listener, so the menu does not
        // show it.
        View issueRatio = grid_menu.findViewById(R.id.item_issue_ratio);
        grid_menu.removeView(issueRatio);
        return root;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Used only for the direct-path checks on the UI thread; the worker reads the current
        // trade again for itself.
        final TradeMangerExtVO tradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        if (id == R.id.item_old_data){
            MemoryData.getInstance().getI_FrameworkInterface().goOldDataPage(getContext());
            return;
        }else if (id == R.id.item_share){
            // A share click with any auth status other than 2 falls through to the dialog and
            // mode-lookup path below.
            if (tradeMangerExtVO.getAuthStatus() == 2){
                MemoryData.getInstance().getI_FrameworkInterface().openSharePage(getContext(),tradeMangerExtVO.getLoginProtocolReturnTraderId(),tradeMangerExtVO.getRealName());
                return;
            }
        }else if ((id == R.id.item_in_out_money ||
                id == R.id.item_bank_card ||
                id == R.id.item_bill_manager ||
                id == R.id.item_fund_transfer ||
                id == R.id.item_fund_flow ||
                id == R.id.item_address_manager) && tradeMangerExtVO.isAuthToCard()){//认证过，直接点击进入
            // Direct path: no dialog, no mode initialisation and no AuthUtil check, and
            // handleClick runs on the UI thread.
            handleClick(id);
            return;
        }
        // runFinally dismisses this dialog on every way out of runTry, the early returns included.
        progressDialog.show();
        new ThreadTry(){
            @Override
            public void runTry() {
                // A view without a tag ends the click here; otherwise the tag's string form is
                // taken as the trade mode id.
                if (v.getTag() == null) return;
                String tradeModeId = v.getTag().toString();
                TradeMangerExtVO tradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
                if (tradeMangerExtVO == null) return;
                List<TradeModeVO> modeList = tradeMangerExtVO.getModeList();
                // The first mode whose id equals the tag wins. ModeVO is a field and is
                // cleared before this loop.
                ModeVO = null;
                for (TradeModeVO tradeModeVO : modeList) {
                    if (tradeModeVO.getTradeModeId().equals(tradeModeId)) {
                        ModeVO = tradeModeVO;
                        break;
                    }
                }
                // If the current trade has no mode with that id, nothing happens beyond closing
                // the dialog.
                if (ModeVO == null) return;
                //判断交易模式是否初始化，没有则初始化
                TradeModeVO initDataModeVO = mTradeMainFragment.queryMemoryDataTradeMode(ModeVO);
                // handleClick runs only if initialisation returned a mode and
                // AuthUtil.isCompletedOrShowAuthDialog returns true.
                if (initDataModeVO != null && AuthUtil.isCompletedOrShowAuthDialog(getActivity())) {
                    handleClick(v.getId());
                }
            }

            @Override
            public void runFinally() {
                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Maps a menu id to an M6 funds or sale function. Bank card and address manager start
     * activities, the other mapped ids build a fragment, and any unmapped id does nothing.
     */
    private void handleClick(int id){

        TradeMangerExtVO tradeMangerExtVO = mTradeMainFragment.getCurrentTrade();
        TradeModeManagerM6 m6 = new TradeModeManagerM6();
        I_M6FundsManagement m6FundsManagement = m6.fundsManagement();
        I_M6SaleTrade m6SaleTrade = m6.saleManager();
        // Sets up the trade mode interface for the current trade before the managers build
        // anything.
        TradeUtils.initTradeModeInterface(tradeMangerExtVO);
        Fragment fragment = null;
        if (id == R.id.item_in_out_money){
            fragment = m6FundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.InOutMoney);
        } else if (id == R.id.item_bank_card){
            Intent intent = new Intent(getContext(), AuthWebActivity.class);
            // Card status 2 adds extra_view_flag "3"; any other status starts AuthWebActivity with
            // no extra.
            if (tradeMangerExtVO.getCardStatus() == 2) {
                intent.putExtra("extra_view_flag","3");
            }
            startActivity(intent);
        }  else if (id == R.id.item_fund_transfer){
            fragment = m6FundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.FundTransfer);
        } else if (id == R.id.item_fund_flow){
            fragment = m6FundsManagement.gotoMainViewByFunctionKey(E_M6FundsFunctionKey.FundFlow);
        } else if (id == R.id.item_delivery) {
            //仓单业务
            fragment = m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.DeliveryBusiness_DeliveryApply);
        }  else if (id == R.id.item_bill_manager){
            fragment = m6SaleTrade.gotoBillManagerViewByFunctionKey(E_M6SaleFunctionKey.Bill_Manager);
        } else if (id == R.id.item_trust) {
            fragment = m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_Trust);
        } else if (id == R.id.item_issue) {
            fragment = m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_DirectSell);
        } else if (id == R.id.item_issue_ratio) {
            fragment = m6SaleTrade.gotoBusinessViewByFunctionKey(E_M6SaleFunctionKey.Business_RatioPlacement);
        }else if (id == R.id.item_issue_direct) {
            fragment = m6SaleTrade.gotoDeliveryBusinessViewByFunctionKey(E_M6SaleFunctionKey.Direct_Transfer);
        }else if (id == R.id.item_address_manager){
            Intent intent = m6SaleTrade.gotoAddressManage(getContext());
            startActivity(intent);
        }
        // Activity branches leave fragment null, so only the fragment branches reach the trade
        // fragment manager.
        if (fragment != null){
            TradeUtils.addFragmentShowOperty(fragment, MemoryData.getInstance().getTradeFragmentManager(),1);
        }
    }
}
