/*
 * Logs in one trader through LoginFlow behind a cancellable progress dialog, and acts as that
 * flow's ITradeFlow callback. On success it stores the trader in the shared login map under its
 * unique tag and initializes trade mode. It then resets the trade fragment stack, loads trade mode
 * on a worker thread and finishes the activity. On failure it shows a confirm dialog with the
 * flow's message. setMangerVO must be called before onStart supplies the trader to LoginFlow.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.login.LoginFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

public class ProgressDialogLoginTradeFragment extends Fragment implements ITradeFlow {

    private ProgressDialog mProgressDialog;

    private TradeMangerVO mTraderMangerVO;

    /**
     * Bound to the Looper of the thread that constructs the fragment; traderFlowFail posts through
     * it.
     */
    private Handler handler = new Handler();

    @Override
    public void onStart() {
        super.onStart();

        // A non-null dialog marks a login already started, so a later onStart does not launch a
        // second LoginFlow.
        if (getActivity() == null || mProgressDialog != null)
            return;
        mProgressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (getActivity() != null) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                }
            }
        });
        new LoginFlow(getActivity(), mTraderMangerVO, null, this).loginFlowStartOpenThread();
    }

    //登录成功

    @Override
    public void traderFlowComplete(final TradeMangerExtVO tradeExtVO) {
        // put replaces any earlier entry with the same unique tag, so logging in again keeps one
        // entry per trader.
        MemoryData.getInstance().getLoginTradesMap().put(tradeExtVO.getTradeVO().getTradeUniqueTag(), tradeExtVO);
        TradeUtils.initTradeModeInterface(tradeExtVO);


        //刷新交易fragment为下单界面
        final Activity activity = getActivity();
        // If the activity is gone, the map and trade mode are still updated, but the dialog and
        // trade view are left as they are.
        if (activity != null) {
            // Looked up before posting; it is cast to TradeMainFragment, which throws if it is
            // another type.
            final Fragment tradeMain = FragmentsManager.getInstance().getFragment();
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Dismissing fires the dismiss listener, which pops this fragment from the
                    // back stack.
                    mProgressDialog.dismiss();
                    FragmentsManager.getInstance().backPressFragmentsManagerStack(MemoryData.getInstance().getTradeFragmentManager(), 1);
                    ((TradeMainFragment) tradeMain).updateDisplayModeAndAsset(tradeExtVO.getTradeVO().getTradeUniqueTag());
                    MemoryData.getInstance().getI_FrameworkInterface().setTradeTrue();

                    // loadTradeMode runs off the UI thread, and the captured activity is finished
                    // when it returns.
                    new Thread() {
                        @Override
                        public void run() {

                            ((TradeMainFragment) tradeMain)
                                    .loadTradeMode(MemoryData.getInstance().getLoginTradesMap().get(tradeExtVO.getTradeVO().getTradeUniqueTag()));
                            activity.finish();
                        }
                    }.start();
                }
            });
        }
    }

    //登录失败
    @Override
    public String traderFlowFail(String protocolName, Long retcode, final String failMessage, String traderTag) {

        // Posted through the handler so the dialog is touched on the handler's thread, whichever
        // thread calls back.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                // If the activity is gone, only the dialog is dismissed and no message is shown.
                if (getActivity() != null)
                    DialogTool.createConfirmDialog(getActivity(),
                            getActivity().getString(R.string.t_confirmDialogTitle),
                            failMessage,
                            getActivity().getString(R.string.t_confirmDialogPositiveBtnName),
                            null,
                            null,
                            null,
                            -1).show();
            }
        });

        // Always returns null.
        return null;
    }

    public void setMangerVO(TradeMangerVO vo) {
        this.mTraderMangerVO = vo;
    }
}
