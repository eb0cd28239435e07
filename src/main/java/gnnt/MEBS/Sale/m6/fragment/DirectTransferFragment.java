/*
 * Lists direct-transfer records of one status and lets the user cancel or pay the records that
 * await payment. newInstance stores the status, onCreate reads it, and every load goes through
 * updateData, which queues a query task on the MemoryData singleton. The query is sent again on
 * initData, when the fragment is shown again, on pull-to-refresh, on three refresh event types,
 * and after a cancel or payment succeeds. Responses arrive at onReceiveRepVOListener, which fills
 * the adapter and computes the countdown text once per response, so that text changes only when
 * the next query answers.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import gnnt.MEBS.Sale.m6.dialog.TransferPayDialog;
import gnnt.MEBS.Sale.m6.task.CommunicateTask;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.DirectTransferCancelReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.DirectTransferQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DirectTransferCancelRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DirectTransferQueryRepVO;
import gnnt.MEBS.gnntUtil.tools.DialogBuilder;
import gnnt.MEBS.gnntUtil.tools.DialogTool;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.Date;

    public class DirectTransferFragment extends BaseFragment {
        public static final String TAG = "DirectTransferFragment";

        /**
         * 等待付款
         */
        public static final String STATUS_WAIT_PAY = "2";
        /**
         * 已转让
         */
        public static final String STATUS_COMPLETE = "3";
        /**
         * 已取消
         */
        public static final String STATUS_CANCEL = "4";
        /**
         * 已超时
         */
        public static final String STATUS_TIME_OUT = "5";

        /**
         * Status code sent as the query type, so this fragment asks only for records of that
         * status. It is set once in onCreate.
         */
        private String mStatus;

        private PullToRefreshListView mLvCommodity;
        private LinearLayout mLlEmpty;
        private CommodityListAdapter mAdapter;

        /**
         * Shared by every waiting-payment row, so all of them show the same countdown. It is
         * recomputed only when a query response arrives.
         */
        private String mCountdownText;
        private long mEndTime;

        public static DirectTransferFragment newInstance(String status) {
            Bundle bundle = new Bundle();
            bundle.putString("status", status);
            DirectTransferFragment fragment = new DirectTransferFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // The default in getString covers a bundle without the key, and the else branch
                // covers missing arguments, so mStatus is never null after this method.
                this.mStatus = getArguments().getString("status", STATUS_WAIT_PAY);
            }
            else {
                this.mStatus = STATUS_WAIT_PAY;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.sm6_fragment_direct_transfer, container, false);

            mLvCommodity = (PullToRefreshListView) view.findViewById(R.id.lv_commodity);
            mLlEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);
            mLvCommodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Until MemoryData reports that initialization has finished, a pull only ends
                    // the refresh animation and sends no query.
                    if (!MemoryData.getInstance().initIsFinish()) {
                        mLvCommodity.onRefreshComplete();
                        return;
                    }
                    DirectTransferFragment.this.updateData(2);
                }
            });
            mAdapter = new CommodityListAdapter(getActivity(), R.layout.sm6_item_direct_transfer);
            mLvCommodity.setAdapter(mAdapter);
            // The empty layout appears whenever the adapter has no rows, including before the
            // first response.
            mLvCommodity.setEmptyView(mLlEmpty);
            // Registers the listener below, which handles both the query responses and the cancel
            // responses.
            this.setOnReceiveRepVOListener(onReceiveRepVOListener);

            return view;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            // Reloads every time the fragment becomes visible again, so the list is not left at
            // the state of an earlier query.
            if (!hidden) {
                this.updateData(0);
            }
        }

        @Override
        public void initData() {
            super.initData();
            this.updateData(0);
        }

        /**
         * Builds a query for mStatus with the current user and session from MemoryData and queues
         * it. The result comes back asynchronously to onReceiveRepVOListener, not to this method.
         * dialogFlag is passed to the task unchanged as its dialog type.
         */
        private void updateData(int dialogFlag) {
            DirectTransferQueryReqVO reqVO = new DirectTransferQueryReqVO();
            reqVO.setUserID(MemoryData.getInstance().getUserID());
            reqVO.setSessionID(MemoryData.getInstance().getSessionID());
            reqVO.setType(mStatus);
            CommunicateTask task = new CommunicateTask(this, reqVO, false);
            task.setDialogType(dialogFlag);
            MemoryData.getInstance().addTask(task);
        }

        @Override
        public void refresh(ERefreshDataType refreshDataType) {
            // Only these three event types trigger a reload; any other type is ignored.
            if (refreshDataType == ERefreshDataType.REFRESH
                    || refreshDataType == ERefreshDataType.SHOW
                    || refreshDataType == ERefreshDataType.TRADE_DATA_CHANGE) {
                DirectTransferFragment.this.updateData(0);
            }
        }

        /**
         * Binds one DirectTransferInfo per row. A row whose own status is waiting-payment gets the
         * countdown and the cancel and pay actions; every other row gets a grey status label and
         * no actions.
         */
        private class CommodityListAdapter extends CommonAdapter<DirectTransferQueryRepVO.DirectTransferInfo> {
            public CommodityListAdapter(Context context, int resId) {
                super(context, resId);
            }

            @Override
            public void convert(ViewHolder holder, final DirectTransferQueryRepVO.DirectTransferInfo info, final int position) {
                holder.setText(R.id.tv_name, getFormatResult(info.getCommodityName(), Format.NONE));
                holder.setText(R.id.tv_id, getFormatResult(info.getCommodityId(), Format.NONE));
                holder.setText(R.id.tv_price, "¥" + getFormatResult(info.getPrice(), Format.NONE));
                holder.setText(R.id.tv_quantity, getFormatResult(info.getQuantity(), Format.NONE));
                holder.setText(R.id.tv_fee, "¥" + getFormatResult(info.getFee(), Format.NONE));
                holder.setText(R.id.tv_amount, getFormatResult(info.getAmount(), Format.NONE));
                holder.setText(R.id.tv_time, getFormatResult(info.getUpdateTime(), Format.NONE));

                ImageView img = (ImageView) holder.getView(R.id.img_commodity);
                // Images are looked up in MemoryData's map by commodity ID. With no entry the
                // image is set to null, so a reused row view does not keep another commodity's
                // picture.
                Bitmap bitmap = MemoryData.getInstance().getImageMap().get(info.getCommodityId());
                if (bitmap != null) {
                    img.setImageBitmap(bitmap);
                }
                else {
                    img.setImageBitmap(null);
                }

                // The row's own status decides the layout here, not mStatus.
                if (TextUtils.equals(info.getStatus(), STATUS_WAIT_PAY)) {
                    holder.setText(R.id.tv_status, mCountdownText);
                    holder.setTextColor(R.id.tv_status, 0xFFFB4025);
                    holder.setText(R.id.tv_amount_label, "需支付:");
                    holder.getView(R.id.layout_action).setVisibility(View.VISIBLE);

                    // The listeners are set on every bind so that each one captures this row's
                    // info.
                    holder.getView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelTransfer(info);
                        }
                    });
                    holder.getView(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // TransferPayDialog handles the payment for this row's info. On
                            // success the list is queried again with Task.DIALOG_CANCELABLE so the
                            // paid record shows its new status.
                            TransferPayDialog dialog = new TransferPayDialog();
                            dialog.show(getFragmentManager(),
                                    info,
                                    new TransferPayDialog.OnSuccessListener() {
                                        @Override
                                        public void onSuccess() {
                                            updateData(Task.DIALOG_CANCELABLE);
                                        }
                                    });
                        }
                    });
                }
                else {
                    holder.setText(R.id.tv_status, formatStatus(info.getStatus()));
                    holder.setTextColor(R.id.tv_status, 0xFF999999);
                    // A completed transfer labels the amount as the total paid; cancelled,
                    // timed-out and other statuses label it as the total amount.
                    if (TextUtils.equals(info.getStatus(), STATUS_COMPLETE)) {
                        holder.setText(R.id.tv_amount_label, "总支付:");
                    }
                    else {
                        holder.setText(R.id.tv_amount_label, "总金额:");
                    }
                    // The action bar is hidden explicitly so that a view reused from a waiting row
                    // does not keep showing cancel and pay.
                    holder.getView(R.id.layout_action).setVisibility(View.GONE);
                }
            }
        }

        private final OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
            @Override
            public void onReceiveRepVO(RepVO repVO) {
                // Only the query and cancel response types are handled; any other RepVO is
                // ignored.
                if (repVO instanceof DirectTransferQueryRepVO) {
                    // The refresh animation ends on every query response, whether it succeeds or
                    // fails.
                    mLvCommodity.onRefreshComplete();
                    DirectTransferQueryRepVO tmpRepVO = (DirectTransferQueryRepVO) repVO;
                    // A non-negative return code counts as success. A negative one shows the
                    // server's message in a confirm dialog with only an OK button.
                    if (tmpRepVO.getResult().getRetcode() >= 0) {
                        // When strToLong returns the 0L fallback, the remaining time is negative,
                        // so the text is just 等待付款 with no countdown.
                        mEndTime = StrConvertTool.strToLong(tmpRepVO.getResult().getEndDate(), 0L);
                        mCountdownText = formatCountdown(mEndTime);

                        DirectTransferQueryRepVO.DirectTransferQueryResultList resultList = tmpRepVO.getResultList();
                        // A null result list leaves the adapter's previous rows in place instead
                        // of clearing them.
                        if (resultList != null && resultList.getDirectTransferInfoList() != null) {
                            mAdapter.setDataList(resultList.getDirectTransferInfoList());
                        }
                    }
                    else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.sm6_confirm_dialog_title),
                                tmpRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.sm6_ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }
                }
                else if (repVO instanceof DirectTransferCancelRepVO) {
                    DirectTransferCancelRepVO tmpRepVO = (DirectTransferCancelRepVO) repVO;
                    if (tmpRepVO.getResult().getRetcode() >= 0) {
                        DialogTool.createMessageDialog(
                                DirectTransferFragment.this.getContext(),
                                "取消成功",
                                "您已放弃本次转让资格",
                                "我知道了",
                                null,
                                -1).show();
                        // The reload is queued right away while the message dialog is still
                        // showing, and it does not wait for the user to dismiss it.
                        DirectTransferFragment.this.updateData(0);
                    }
                    else {
                        DialogTool.createConfirmDialog(
                                getActivity(),
                                getActivity().getString(R.string.sm6_confirm_dialog_title),
                                tmpRepVO.getResult().getRetMessage(),
                                getActivity().getString(R.string.sm6_ok),
                                "",
                                null,
                                null,
                                -1).show();
                    }
                }
            }
        };

        /**
         * Asks for confirmation first. Only the positive button sends the cancel request, built
         * from this row's transfer ID with the fixed BuySell "1" and IsAll "0" values. The outcome
         * returns through onReceiveRepVOListener.
         */
        private void cancelTransfer(final DirectTransferQueryRepVO.DirectTransferInfo info) {
            DialogBuilder dialog = new DialogBuilder(getContext());
            dialog.setTitle("取消转让")
                    .setMessage("是否确认放弃本次转让资格")
                    .setPositiveButton("我确认放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DirectTransferCancelReqVO reqVO = new DirectTransferCancelReqVO();
                            reqVO.setUserID(MemoryData.getInstance().getUserID());
                            reqVO.setSessionID(MemoryData.getInstance().getSessionID());
                            reqVO.setTransferId(info.getTransferId());
                            reqVO.setBuySell("1");
                            reqVO.setIsAll("0");
                            CommunicateTask task = new CommunicateTask(DirectTransferFragment.this, reqVO);
                            MemoryData.getInstance().addTask(task);
                        }
                    })
                    .setNegativeButton("再想想", null);
            // The confirm button text is turned red. Because the dialog is not cancelable, back
            // presses and outside taps do not close it, so one of the two buttons must be chosen.
            dialog.getBinding().btnPositive.setTextColor(Color.RED);
            Dialog alertDialog = dialog.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        /**
         * The remaining time is endTime minus now, in milliseconds, and minutes are truncated, not
         * rounded. With 5,400,000 ms left, h=1 and m=90, giving 等待付款 1小时30分钟. With 600,000 ms
         * left, h=0 and m=10, giving 等待付款 10分钟. Under one minute, or past the end time, nothing is
         * appended.
         */
        private static String formatCountdown(long endTime) {
            String countdown = "";
            long now = new Date().getTime();
            long ms = endTime - now;
            if (ms > 0) {
                long h = ms / 3600000;
                // m counts total minutes, not minutes within the hour, so the format subtracts
                // h*60 to get the remainder.
                long m = ms / 60000;
                if (h > 0) {
                    countdown = String.format(" %d小时%d分钟", h, m - h * 60);
                } else if (m > 0) {
                    countdown = String.format(" %d分钟", m);
                }
            }
            return "等待付款" + countdown;
        }

        /**
         * Maps the status codes 0 through 5 to display labels; any other value, or null, yields
         * --.
         */
        private String formatStatus(String status) {
            if (TextUtils.equals(status, "0")) {
                return "申请";
            }
            else if (TextUtils.equals(status, "1")) {
                return "已撤销";
            }
            else if (TextUtils.equals(status, STATUS_WAIT_PAY)) {
                return "待支付";
            }
            else if (TextUtils.equals(status, STATUS_COMPLETE)) {
                return "已转让";
            }
            else if (TextUtils.equals(status, STATUS_CANCEL)) {
                return "已取消";
            }
            else if (TextUtils.equals(status, STATUS_TIME_OUT)) {
                return "已超时";
            }
            else {
                return "--";
            }
        }
    }
