/*
 * Lists the user's unconfirmed warehouse bills and lets the user register, split or request
 * take-out for each one. Every load, from initData, refresh or a pull gesture, goes through
 * updateData, which queues a query task on MemoryData. The reply reaches onReceiveRepVOListener,
 * which merges its rows into mDataList by getBII() and hands the sorted list to BillListAdapter.
 * The row buttons open dialogs whose confirm callbacks build register, separate or out-bill
 * requests and queue them the same way. Those replies show the server message and, a second later,
 * mark BILL_DATA_CHANGE, a type that refresh answers by reloading the list.
 */
package gnnt.MEBS.Sale.m6.bill;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.dialog.BillOperateConfirmDialogFragment;
import gnnt.MEBS.Sale.m6.dialog.BillOutApplyDialogFragment;
import gnnt.MEBS.Sale.m6.dialog.BillSeparateDialogFragment;
import gnnt.MEBS.Sale.m6.fragment.BaseFragment;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.util.EncryptUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.OutBillReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.RegisterBillReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SeparateBillReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.UnregisterBillQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.OutBillRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.RegisterBillRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.SeparateBillRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.UnregisterBillQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 未确权仓单
 */
public class BillNoRegisterFragment extends BaseFragment {
    public static final String TAG = "BillNoRegisterFragment";
    private PullToRefreshListView mLvBill;
    private BillListAdapter mAdapter;
    /**
     * 未确权仓单数据集
     */
    private List<UnregisterBillQueryRepVO.UnregisterBillInfo> mDataList = new ArrayList<>();
    /**
     * 是否是上拉加载
     */
    private boolean mIsLoadMore;
    /**
     * Made visible only when mDataList is empty after a query reply that carries a result.
     */
    private LinearLayout mLlEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sm6_fragment_bill_no_register, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLvBill = (PullToRefreshListView) view.findViewById(R.id.lv_bill);
        mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        // Only the pull-down gesture is enabled on the list.
        mLvBill.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLvBill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No query is sent until MemoryData reports that init has finished, but
                // onRefreshComplete is still called so the pull header does not stay in its
                // refreshing state.
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBill.onRefreshComplete();
                    return;
                }
                // Pulls started by the user show no dialog; loads from initData and refresh()
                // show one.
                updateData(false, Task.DIALOG_NO);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!MemoryData.getInstance().initIsFinish()) {
                    mLvBill.onRefreshComplete();
                    return;
                }
                // Same init guard as the pull-down path; passing true makes the reply handler keep
                // the existing rows and merge into them instead of clearing them first.
                updateData(true, Task.DIALOG_NO);
            }
        });
        // The adapter is created once per view; each query reply that carries a result passes the
        // rows to it through setDataList.
        mAdapter = new BillListAdapter(getActivity(), R.layout.sm6_item_bill_no_register);
        mLvBill.setAdapter(mAdapter);

        // Hooks up the single handler that branches on the reply type, covering query, register,
        // separate and out-bill replies.
        setOnReceiveRepVOListener(onReceiveRepVOListener);
    }

    @Override
    public void initData() {
        super.initData();
        // The first load shows a cancelable progress dialog, unlike loads started by a pull
        // gesture.
        updateData(false, Task.DIALOG_CANCELABLE);
    }

    /**
     * Stores isLoadMore before queuing, because the reply handler reads mIsLoadMore to decide
     * whether to clear mDataList. Since it is one field, the reply sees whatever value the latest
     * call left. Every call asks for page 1 with page size 1000, so one request returns at most
     * 1000 rows, and rows already held are matched by getBII() during the merge.
     */
    private void updateData(boolean isLoadMore, int reqMode) {
        mIsLoadMore = isLoadMore;
        UnregisterBillQueryReqVO reqVO = new UnregisterBillQueryReqVO();
        reqVO.setUserID(MemoryData.getInstance().getUserID());
        reqVO.setSessionID(MemoryData.getInstance().getSessionID());
        reqVO.setPageNum(1);
        reqVO.setPageSize(1000);
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        // reqMode selects the progress dialog: Task.DIALOG_NO for gestures, Task.DIALOG_CANCELABLE
        // for initData and refresh.
        communicateTask.setDialogType(reqMode);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * 通知Fragment去拉取数据
     */
    @Override
    public void refresh(ERefreshDataType refreshDataType) {
        // Only REFRESH, SHOW and BILL_DATA_CHANGE trigger a reload, and all other types are
        // ignored. BILL_DATA_CHANGE is also the type this fragment marks after a register,
        // separate or out-bill reply.
        if (refreshDataType == ERefreshDataType.REFRESH || refreshDataType == ERefreshDataType.SHOW
                || refreshDataType == ERefreshDataType.BILL_DATA_CHANGE) {
            updateData(false, Task.DIALOG_CANCELABLE);
        }
    }

    /**
     * 合并数据
     */
    private synchronized void mergeDataList(List<UnregisterBillQueryRepVO.UnregisterBillInfo> newList, List<UnregisterBillQueryRepVO.UnregisterBillInfo>
            destList) {
        // For each new row, a linear scan of destList looks for a row with the same getBII(). A
        // match is replaced in place; otherwise the new row is appended. The cost is the size of
        // newList times the size of destList. Example: destList [A, B] with newList [B', C]
        // becomes [A, B', C] before sorting. If newList holds the same getBII() twice, the second
        // copy replaces the first.
        for (int i = 0; i < newList.size(); i++) {
            boolean isSame = false;
            for (int j = 0; j < destList.size(); j++) {
                if (newList.get(i).getBII().equals(destList.get(j).getBII())) {
                    isSame = true;
                    destList.set(j, newList.get(i));
                    break;
                }
            }
            if (!isSame) {
                destList.add(newList.get(i));
            }
        }
        // The final order comes from the natural ordering that UnregisterBillInfo defines, not
        // from the order the server sent.
        Collections.sort(destList);
    }

    /**
     * VO回调处理接口
     */
    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // A null reply is ignored entirely.
            if (repVO != null) {
                if (repVO instanceof UnregisterBillQueryRepVO) {
                    // The pull header is stopped for every query reply before its result is
                    // checked, so it also stops when the server returns an error.
                    mLvBill.onRefreshComplete();
                    // A fresh load clears the old rows before the result is checked. With a
                    // negative retcode, the list therefore ends up empty and the empty view is
                    // shown. A load-more reply keeps the existing rows.
                    if (!mIsLoadMore) {
                        mDataList.clear();
                    }
                    UnregisterBillQueryRepVO unregisterBillQueryRepVO = (UnregisterBillQueryRepVO) repVO;
                    if (unregisterBillQueryRepVO.getResult() != null) {
                        // A zero or positive retcode counts as success. A missing or empty info
                        // list is then skipped, leaving mDataList cleared or unchanged.
                        if (unregisterBillQueryRepVO.getResult().getRetcode() >= 0) {
                            UnregisterBillQueryRepVO.UnregisterBillQueryResultList unregisterBillQueryResultList = unregisterBillQueryRepVO.getResultList();
                            if (unregisterBillQueryResultList != null &&
                                    unregisterBillQueryResultList.getUnregisterBillInfoList() != null &&
                                    unregisterBillQueryResultList.getUnregisterBillInfoList().size() > 0) {
                                ArrayList<UnregisterBillQueryRepVO.UnregisterBillInfo> unregisterBillInfoList = unregisterBillQueryResultList.getUnregisterBillInfoList();
                                mergeDataList(unregisterBillInfoList, mDataList);
                            }
                        } else {
                            // On a negative retcode, the server's retMessage is shown in a
                            // one-button dialog with no click handlers.
                            DialogTool.createConfirmDialog(getActivity(),
                                    getActivity().getString(R.string.sm6_confirm_dialog_title),
                                    unregisterBillQueryRepVO.getResult().getRetMessage(),
                                    getActivity().getString(R.string.sm6_ok),
                                    "",
                                    null,
                                    null,
                                    -1).show();
                        }
                        // Runs after both success and error, so the empty view matches mDataList
                        // after any reply that has a non-null result.
                        if (mDataList.size() == 0) {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mLlEmpty.setVisibility(View.GONE);
                        }
                        // Passes mDataList itself to the adapter after every reply that carries a
                        // result.
                        mAdapter.setDataList(mDataList);
                    }
                } else if (repVO instanceof RegisterBillRepVO) {
                    // Register, separate and out-bill replies are handled alike: RESULT.MESSAGE is
                    // shown whatever the outcome, and nothing happens when RESULT is null.
                    final RegisterBillRepVO vo = (RegisterBillRepVO) repVO;
                    if (vo.RESULT != null) {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.sm6_confirm_dialog_title),
                                vo.RESULT.MESSAGE,
                                getActivity().getString(R.string.sm6_ok),
                                "",
                                null,
                                null,
                                -1).show();

                        // Waits 1000 ms on a Handler bound to the calling thread's looper, then
                        // marks BILL_DATA_CHANGE in MemoryData. refresh reloads on that type.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //通知其他界面刷新数据
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILL_DATA_CHANGE);
                            }
                        }, 1000);
                    }
                } else if (repVO instanceof SeparateBillRepVO) {
                    // Same handling as a register reply: show the message, then mark bill data
                    // changed after 1000 ms.
                    final SeparateBillRepVO vo = (SeparateBillRepVO) repVO;
                    if (vo.RESULT != null) {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.sm6_confirm_dialog_title),
                                vo.RESULT.MESSAGE,
                                getActivity().getString(R.string.sm6_ok),
                                "",
                                null,
                                null,
                                -1).show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //通知其他界面刷新数据
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILL_DATA_CHANGE);
                            }
                        }, 1000);
                    }
                } else if (repVO instanceof OutBillRepVO) {
                    // Same handling as a register reply, here for the out-bill application result.
                    final OutBillRepVO vo = (OutBillRepVO) repVO;
                    if (vo.RESULT != null) {
                        DialogTool.createConfirmDialog(getActivity(),
                                getActivity().getString(R.string.sm6_confirm_dialog_title),
                                vo.RESULT.MESSAGE,
                                getActivity().getString(R.string.sm6_ok),
                                "",
                                null,
                                null,
                                -1).show();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //通知其他界面刷新数据
                                MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.BILL_DATA_CHANGE);
                            }
                        }, 1000);
                    }
                }
            }
        }
    };

    /**
     * 未确权仓单适配器
     */
    public class BillListAdapter extends CommonAdapter<UnregisterBillQueryRepVO.UnregisterBillInfo> {
        /**
         * Each field holds the last dialog of its kind opened from any row, so opening a new one
         * first dismisses an earlier one that is still visible.
         */
        private BillOperateConfirmDialogFragment mBillOperateConfirmDialogFragment;
        private BillSeparateDialogFragment mBillSeparateDialogFragment;
        private BillOutApplyDialogFragment mBillOutApplyDialogFragment;

        public BillListAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        /**
         * Fills one row and rebinds its three buttons on every call. unregisterBillInfo is final,
         * so each button handler acts on the bill of the row it was bound with.
         */
        @Override
        public void convert(ViewHolder holder, final UnregisterBillQueryRepVO.UnregisterBillInfo unregisterBillInfo, int position) {
            // The title is BRI followed by BII inside full-width parentheses.
            holder.setText(R.id.tv_title, getFormatResult(unregisterBillInfo.getBRI(), Format.NONE) + "（" + getFormatResult(unregisterBillInfo.getBII(), Format.NONE) + "）");
            holder.setText(R.id.tv_warehouse, getFormatResult(unregisterBillInfo.getWHI(), Format.NONE));
            holder.setText(R.id.tv_quantity, getFormatResult(unregisterBillInfo.getCQ(), Format.DOUBLE0));
            holder.setText(R.id.tv_unit, getFormatResult(unregisterBillInfo.getUN(), Format.NONE));
            holder.setText(R.id.tv_create_time, getFormatResult(unregisterBillInfo.getCT(), Format.NONE));

            holder.getView(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBillOperateConfirmDialogFragment != null && mBillOperateConfirmDialogFragment.isVisible()) {
                        mBillOperateConfirmDialogFragment.dismiss();
                    }
                    // The prompt wraps the row's getBII() between two fixed text pieces.
                    mBillOperateConfirmDialogFragment = BillOperateConfirmDialogFragment.newInstance("您确定注册", unregisterBillInfo.getBII(), "号仓单吗？");
                    mBillOperateConfirmDialogFragment.setOnConfirmButtonClickListener(new BillOperateConfirmDialogFragment.OnConfirmButtonClickListener() {
                        @Override
                        public void onClick() {
                            // Registration is requested only after the user confirms in the
                            // dialog.
                            registerBill(unregisterBillInfo.getBII());
                        }
                    });
                    // Shown through mChildFragmentManager under a fixed tag.
                    mBillOperateConfirmDialogFragment.show(mChildFragmentManager, "BillOperateConfirmDialogFragment");
                }
            });
            holder.getView(R.id.btn_separate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBillSeparateDialogFragment != null && mBillSeparateDialogFragment.isVisible()) {
                        mBillSeparateDialogFragment.dismiss();
                    }
                    // Quantities are parsed back from their DOUBLE0 text. The third argument is
                    // the whole getCQ(), and the fourth is getCQ() minus getDQ(). Example: CQ 100
                    // and DQ 30 pass 100 and 70. Integer.parseInt throws NumberFormatException if
                    // the formatted text is not a plain integer.
                    mBillSeparateDialogFragment = BillSeparateDialogFragment.newInstance(unregisterBillInfo.getBII(), unregisterBillInfo.getWHI(),
                            Integer.parseInt(getFormatResult(unregisterBillInfo.getCQ(), Format.DOUBLE0)),
                            Integer.parseInt(getFormatResult(unregisterBillInfo.getCQ(), Format.DOUBLE0)) - Integer.parseInt(getFormatResult(unregisterBillInfo
                                    .getDQ(), Format.DOUBLE0)));
                    mBillSeparateDialogFragment.setOnConfirmButtonClickListener(new BillSeparateDialogFragment.OnConfirmButtonClickListener() {
                        @Override
                        public void onClick(String billNo, String separateQty) {
                            // billNo and separateQty come back from the dialog as strings and are
                            // sent unchanged.
                            separateBill(billNo, separateQty);
                        }
                    });
                    mBillSeparateDialogFragment.show(mChildFragmentManager, "BillSeparateDialogFragment");
                }
            });
            holder.getView(R.id.btn_out_apply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBillOutApplyDialogFragment != null && mBillOutApplyDialogFragment.isVisible()) {
                        mBillOutApplyDialogFragment.dismiss();
                    }
                    // The dialog collects the delivery details; outBill receives them exactly as
                    // the user entered them.
                    mBillOutApplyDialogFragment = BillOutApplyDialogFragment.newInstance(unregisterBillInfo.getBII());
                    mBillOutApplyDialogFragment.setOnConfirmButtonClickListener(new BillOutApplyDialogFragment.OnConfirmButtonClickListener() {
                        @Override
                        public void onClick(String billNo, String name, String IDCard, String outWay, String deliveryAddress, String
                                postcode, String phone) {
                            outBill(billNo, name, IDCard, outWay, deliveryAddress, postcode, phone);
                        }
                    });
                    mBillOutApplyDialogFragment.show(mChildFragmentManager, "BillSeparateDialogFragment");
                }
            });
        }
    }

    /**
     * 注册仓单请求
     */
    private void registerBill(String billNo) {
        // Builds the register request from the user and session held by MemoryData. No dialog type
        // is set on this task, and its reply arrives as RegisterBillRepVO.
        RegisterBillReqVO reqVO = new RegisterBillReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        reqVO.BII = billNo;
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * 拆分仓单请求
     */
    private void separateBill(String billNo, String separateQty) {
        // Same user and session fields as registerBill, plus the bill number and the quantity
        // string taken from the split dialog.
        SeparateBillReqVO reqVO = new SeparateBillReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        reqVO.BII = billNo;
        reqVO.SBQ = separateQty;
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(communicateTask);
    }

    /**
     * 出库申请请求
     */
    private void outBill(String billNo, String name, String IDCard, String outWay, String deliveryAddress, String postcode, String phone) {
        // Only the ID card number and phone go through EncryptUtil.encode; name, take-out way,
        // address and postcode are sent as given. The out-bill detail screen decodes these same
        // two fields with EncryptUtil.decode.
        OutBillReqVO reqVO = new OutBillReqVO();
        reqVO.U = MemoryData.getInstance().getUserID();
        reqVO.SI = String.valueOf(MemoryData.getInstance().getSessionID());
        reqVO.BII = billNo;
        reqVO.DP = name;
        reqVO.IN = EncryptUtil.encode(IDCard);
        reqVO.OAT = outWay;
        reqVO.DA = deliveryAddress;
        reqVO.PC = postcode;
        reqVO.TEL = EncryptUtil.encode(phone);
        CommunicateTask communicateTask = new CommunicateTask(this, reqVO, false);
        MemoryData.getInstance().addTask(communicateTask);
    }
}
