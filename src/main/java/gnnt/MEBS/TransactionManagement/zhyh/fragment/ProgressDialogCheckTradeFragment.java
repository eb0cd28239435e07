/*
 * Switches to an already logged-in trader behind a cancellable progress dialog. On start it trims
 * the trade fragment stack to one entry and has the trade main fragment show the first trader's
 * tag. A worker thread then checks authorization. On failure it dismisses the dialog and clears
 * member market data. On success it loads trade mode, marks trading active and finishes the
 * activity. setTradeMangers must be called before the fragment starts, or nothing happens.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import gnnt.MEBS.TransactionManagement.zhyh.FragmentsManager;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.AuthUtil;
import gnnt.MEBS.TransactionManagement.zhyh.util.TradeUtils;

import java.util.List;

public class ProgressDialogCheckTradeFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    /**
     * Only the first element is used; its unique tag keys the shared login map.
     */
    private List<TradeMangerVO> mTradeMangers;

    @Override
    public void onStart() {
        super.onStart();

        if (getActivity() == null)
            return;
        if (mTradeMangers == null || mTradeMangers.size() == 0)
            return;
        // Runs on every start that has a non-empty list.
        mProgressDialog = ProgressDialog.show(getActivity(), null, "通讯中，请稍后..");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both the success and failure paths dismiss the dialog, so this listener also
                // pops this fragment off the back stack.
                if (getActivity() != null) {
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        getFragmentManager().popBackStack();
                    }
                }

            }
        });
        FragmentsManager.getInstance().backPressFragmentsManagerStack(MemoryData.getInstance().getTradeFragmentManager(), 1);
        // Cast to TradeMainFragment; any other fragment type makes the cast throw
        // ClassCastException.
        final Fragment tradeMain = FragmentsManager.getInstance().getFragment();
        ((TradeMainFragment) tradeMain).updateDisplayModeAndAsset(mTradeMangers.get(0).getTradeUniqueTag());

        new Thread() {
            @Override
            public void run() {
                //异步通知账户信息，并且根据结果确认是否展现认证弹出框
                if (!AuthUtil.isCompletedOrShowAuthDialog(getActivity())) {
                    // Failure path: only the dialog and in-memory member market data are touched,
                    // so the activity stays open.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();
                                TradeUtils.clearMemberMarketInMemory();
                            }
                        });
                    }
                    // Returning here skips loading the trade mode.
                    return;
                }

                ((TradeMainFragment) tradeMain)
                        .loadTradeMode(MemoryData.getInstance().getLoginTradesMap().get(mTradeMangers.get(0).getTradeUniqueTag()));
                // loadTradeMode runs on the worker thread; only the dialog, flag and finish are
                // posted back to the UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            MemoryData.getInstance().getI_FrameworkInterface().setTradeTrue();
                            mProgressDialog.dismiss();
                            getActivity().finish();
                        }
                    });
                }
            }
        }.start();
    }

    public void setTradeMangers(List<TradeMangerVO> mangers) {
        this.mTradeMangers = mangers;
    }
}
