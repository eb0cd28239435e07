/*
 * Shows a funds summary for the currently selected login. onCreateView binds the text views, then
 * starts two independent background requests. queryFundsInfo fetches totals and per-pool balances
 * from the tsf-frontend servlet under a blocking progress dialog. callAssetProtocolM6 fetches
 * total equity from the report-frontend servlet. Both look up the login in MemoryData by the
 * current trade tag and skip the request when none is stored. Replies reach the views through
 * runOnUiThread.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.AssetDataQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.FundsInfoQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.AssetDataQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.FundsInfoQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ThreadTry;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.ProgressDialog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class FundsInfoFragment extends BaseFragment {
    /**
     * Totals row: mTvTotalAsset is filled only by the asset query, and the other three only by the
     * funds query.
     */
    TextView mTvTotalAsset;
    TextView mTvTotalAvailable;
    TextView mTvTotalWithdraw;
    TextView mTvTotalFreeze;

    /**
     * Filled from the pool entry with id 99 in the funds reply, including the floating amount and
     * its ratio.
     */
    TextView mTvTradeHolding;
    TextView mTvTradeAvailable;
    TextView mTvTradeFreeze;
    TextView mTvTradeFloating;
    TextView mTvTradeFloatingRatio;

    /**
     * Filled from the pool entry with id 0.
     */
    TextView mTvFundsAvailable;
    TextView mTvFundsFreeze;

    /**
     * Filled from the pool entry with id 13.
     */
    TextView mTvAuctionAvailable;
    TextView mTvAuctionFreeze;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_funds_info, container, false);

        mTvTotalAsset = view.findViewById(R.id.tv_total_asset);
        mTvTotalAvailable = view.findViewById(R.id.tv_total_available);
        mTvTotalWithdraw = view.findViewById(R.id.tv_total_withdraw);
        mTvTotalFreeze = view.findViewById(R.id.tv_total_freeze);

        mTvTradeHolding = view.findViewById(R.id.tv_holding_value);
        mTvTradeAvailable = view.findViewById(R.id.tv_trade_available);
        mTvTradeFreeze = view.findViewById(R.id.tv_trade_freeze);
        mTvTradeFloating = view.findViewById(R.id.tv_floating);
        mTvTradeFloatingRatio = view.findViewById(R.id.tv_floating_ratio);

        mTvFundsAvailable = view.findViewById(R.id.tv_funds_available);
        mTvFundsFreeze = view.findViewById(R.id.tv_funds_freeze);

        mTvAuctionAvailable = view.findViewById(R.id.tv_auction_available);
        mTvAuctionFreeze = view.findViewById(R.id.tv_auction_freeze);

        // Back pops the back stack when it has entries and otherwise finishes the hosting
        // activity, so the button also works when this fragment is shown on its own.
        view.findViewById(R.id.btn_back).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                FragmentManager fManager = getFragmentManager();
                if (fManager == null || fManager.getBackStackEntryCount() <= 0) {
                    getActivity().finish();
                } else {
                    fManager.popBackStack();
                }
            }
        });

        // Both requests start only after every view above is bound, since their replies write into
        // those fields; they run in parallel and can finish in either order.
        queryFundsInfo();
        //请求资产
        callAssetProtocolM6();

        return view;
    }

    private void queryFundsInfo() {
        // Returns before the progress dialog is created when no login is stored under the current
        // trade tag, so no dialog is opened for a missing login.
        final TradeMangerExtVO tradeMangerExtVO = MemoryData.getInstance().getLoginTradesMap()
                .get(MemoryData.getInstance().getCurrentTradeTag());
        if (tradeMangerExtVO == null) {
            return;
        }
        //进度条
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        // Not cancelable, so the user waits until the request thread dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        //请求资金信息
        new ThreadTry() {
            @Override
            public void runTry() {
                // The address is IpUtil.getIP of the login mode URL plus a fixed servlet path;
                // user id and session id come from the same login.
                HTTPCommunicate httpCommunicate = new HTTPCommunicate(
                        IpUtil.getIP(tradeMangerExtVO.getLoginModeUrl()) + "/tsf-frontend/mobileHttpServlet");
                FundsInfoQueryReqVO requestVO = new FundsInfoQueryReqVO();
                requestVO.setUserId(tradeMangerExtVO.getTradeVO().getTrade());
                requestVO.setSessionId(tradeMangerExtVO.getSessonId());
                final FundsInfoQueryRepVO repVO = (FundsInfoQueryRepVO) httpCommunicate.getResponseVO(requestVO);
                // A null activity means the fragment is detached, and a reply without a result has
                // nothing to show; both cases return without touching the views.
                if (getActivity() == null || repVO.getResult() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-negative return code counts as success; otherwise the server's
                        // message is shown in a dialog and no field changes.
                        if (repVO.getResult().getRetCode() >= 0) {
                            mTvTotalAvailable.setText(repVO.getResult().getTotalAvailable());
                            mTvTotalWithdraw.setText(repVO.getResult().getTotalWithdraw());
                            mTvTotalFreeze.setText(repVO.getResult().getTotalFreeze());
                            if (repVO.getResultList() != null && repVO.getResultList().getInfoList() != null) {
                                // Each entry updates only the view group for its pool id; other
                                // ids are ignored, and a later entry with the same id overwrites
                                // an earlier one.
                                for (FundsInfoQueryRepVO.MyAssetInfo assetInfo : repVO.getResultList().getInfoList()) {
                                    if ("99".equals(assetInfo.getFundsPoolId())) {
                                        mTvTradeHolding.setText(assetInfo.getHoldingValue());
                                        mTvTradeAvailable.setText(assetInfo.getAvailableFunds());
                                        mTvTradeFreeze.setText(assetInfo.getFreezeFunds());
                                        //计算浮盈浮亏百分比
                                        double holdingFloat = StrConvertTool.strToDouble(assetInfo.getHoldingFloat(), 0);
                                        double holdingValue = StrConvertTool.strToDouble(assetInfo.getHoldingValue(), 0);
                                        // The ratio is floating amount over cost, where cost is
                                        // holding value minus the floating amount. For example,
                                        // value 120 and float 20 give 20 / 100 * 100 = 20%. A zero
                                        // holding value shows 0 instead of dividing.
                                        double rate = holdingValue == 0 ? 0 :
                                                holdingFloat / (holdingValue - holdingFloat) * 100;
                                        // A plus sign is added only for a positive amount; zero
                                        // gets no sign.
                                        mTvTradeFloating.setText((holdingFloat > 0? "+" : "") + StrConvertTool.fmtDouble2(holdingFloat));
                                        mTvTradeFloatingRatio.setText((rate > 0? "+" : "") + StrConvertTool.fmtDouble2WithoutSparator(rate) + "%");
                                        // Both texts share one color chosen by the sign of the
                                        // floating amount; at zero, the color from the layout is
                                        // kept.
                                        if (holdingFloat > 0) {
                                            mTvTradeFloating.setTextColor(0xFFD66360);
                                            mTvTradeFloatingRatio.setTextColor(0xFFD66360);
                                        } else if (holdingFloat < 0) {
                                            mTvTradeFloating.setTextColor(0xFF039D12);
                                            mTvTradeFloatingRatio.setTextColor(0xFF039D12);
                                        }
                                    } else if ("0".equals(assetInfo.getFundsPoolId())) {
                                        mTvFundsAvailable.setText(assetInfo.getAvailableFunds());
                                        mTvFundsFreeze.setText(assetInfo.getFreezeFunds());
                                    } else if ("13".equals(assetInfo.getFundsPoolId())) {
                                        mTvAuctionAvailable.setText(assetInfo.getAvailableFunds());
                                        mTvAuctionFreeze.setText(assetInfo.getFreezeFunds());
                                    }
                                }
                            }
                        } else {
                            Dialog dialog = DialogTool.createMessageDialog(getContext(), "提示信息", repVO.getResult().getRetMessage(), "确定", null, -1);
                            dialog.show();
                        }
                    }
                });
            }

            @Override
            public void runFinally() {
                // The progress dialog shown before start() is dismissed only here.
                progressDialog.dismiss();
            }
        }.start();
    }

    /**
     * Fetches total equity and writes it to mTvTotalAsset. Unlike queryFundsInfo, it shows no
     * progress dialog and reads the login inside the thread.
     */
    private void callAssetProtocolM6() {
        new ThreadTry() {
            @Override
            public void runTry() {
                //1. 获取资产查询需要的参数
                final TradeMangerExtVO vo = MemoryData.getInstance().getLoginTradesMap().get(MemoryData.getInstance().getCurrentTradeTag());
                if (vo == null) {
                    return;
                }
                TradeModeVO reportModeVO;

                // The report communicator is created once per login and cached on the login VO, so
                // later calls reuse it. Its address uses the same getIP result as the login mode
                // URL, with the report servlet path.
                if (null == vo.getReportModeVO()) {
                    reportModeVO = new TradeModeVO();
                    reportModeVO.setHttpCommunicateMode(IpUtil.getIP(vo.getLoginModeUrl()) + "/report-frontend/mobileHttpServlet", false);
                    vo.setReportModeVO(reportModeVO);
                } else {
                    reportModeVO = vo.getReportModeVO();
                }
                AssetDataQueryReqVO assetReqVO = new AssetDataQueryReqVO();
                assetReqVO.setUserId(vo.getTradeVO().getTrade());
                assetReqVO.setSessionId(vo.getSessonId());

                AssetDataQueryRepVO assetRepVO = (AssetDataQueryRepVO) reportModeVO.getHttpCommunicateMode().getResponseVO(assetReqVO);

                //提取总资产
                if (assetRepVO.getResult().getRetcode() >= 0) {
                    final String totalAssets = assetRepVO.getResult().getEquity();

                    // The equity string is captured in a final local so the UI-thread Runnable can
                    // read it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvTotalAsset.setText(totalAssets);
                        }
                    });
                }
            }
        }.start();
    }
}
