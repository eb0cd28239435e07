/*
 * Lists the commodities currently in issue and lets the user subscribe to them. Each row's
 * purchase button opens a dialog that asks for a quantity, checks it, and sends an issue order
 * request. The order reply is not the list's reply class, so the base routes it to
 * onReceiveOtherRepVO. On success that method marks ISSUE_DATA_CHANGE, the change type this
 * fragment and the other issue and assignment lists are built with.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueCommodityQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueOrderReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueCommodityQueryRepVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueOrderRepVO;

import java.util.List;

/**
 * 发行申购-商品申购标签：发行中的商品列表，点"申购"输入数量后提交申购
 */
public class IssueCommodityFragment extends ListQueryFragment<IssueCommodityQueryRepVO, IssueCommodityQueryRepVO.IssueCommodityInfo> {
    public static final String TAG = "IssueCommodityFragment";

    public IssueCommodityFragment() {
        // ISSUE_DATA_CHANGE is also the type this fragment raises after a successful purchase, so
        // the list reloads through the base refresh.
        super(IssueCommodityQueryRepVO.class, R.layout.sm6_item_issue_commodity, ERefreshDataType.ISSUE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new IssueCommodityQueryReqVO();
    }

    @Override
    protected List<IssueCommodityQueryRepVO.IssueCommodityInfo> getList(IssueCommodityQueryRepVO rep) {
        // A missing result block or a failed return code yields null, which the base shows as an
        // empty list.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        return rep.getResultList() == null ? null : rep.getResultList().getIssueCommodityInfoList();
    }

    /**
     * 输入申购数量并提交
     */
    private void showPurchaseDialog(final IssueCommodityQueryRepVO.IssueCommodityInfo info) {
        // The number-only input type limits what the keyboard offers, but the parse below is still
        // guarded.
        final EditText edtQuantity = new EditText(getActivity());
        edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtQuantity.setHint(R.string.sm6_please_input_purchase_qty);
        // The title reads as the name followed by the ID in brackets, so the user can see which
        // issue is being bought.
        new AlertDialog.Builder(getActivity())
                .setTitle(info.getCommodityName() + "(" + info.getCommodityID() + ")")
                .setView(edtQuantity)
                .setPositiveButton(R.string.sm6_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String quantity = edtQuantity.getText().toString();
                        long qty;
                        try {
                            // Empty input counts as 0, and input Long cannot hold, such as more
                            // than nineteen digits, falls to 0 in the catch.
                            qty = TextUtils.isEmpty(quantity) ? 0 : Long.parseLong(quantity);
                        } catch (NumberFormatException e) {
                            qty = 0;
                        }
                        // Zero or any unparsable input stops here with the hint message; the
                        // AlertDialog has already closed on the button press, so the user must
                        // open it again.
                        if (qty <= 0) {
                            showMessage(getString(R.string.sm6_please_input_purchase_qty));
                            return;
                        }
                        IssueOrderReqVO reqVO = new IssueOrderReqVO();
                        reqVO.setIssuePlanID(info.getIssuePlanID());
                        // The text is sent as typed, and qty serves only for the check above, so
                        // an entry of 007 goes out as 007.
                        reqVO.setApplyQuantity(quantity);
                        // The progress dialog cannot be cancelled while the order is being
                        // submitted.
                        sendRequest(reqVO, Task.DIALOG_CAN_NOT_CANCEL);
                    }
                })
                .setNegativeButton(R.string.sm6_cancel, null)
                .show();
    }

    @Override
    protected void onReceiveOtherRepVO(RepVO repVO) {
        // Replies other than the order reply are ignored here.
        if (!(repVO instanceof IssueOrderRepVO)) {
            return;
        }
        IssueOrderRepVO rep = (IssueOrderRepVO) repVO;
        // The data change is marked only when showSubmitResult reports success, and that call also
        // shows the result message with the purchase-success text.
        if (rep.getResult() != null
                && showSubmitResult(rep.getResult().getRetcode(), rep.getResult().getRetMessage(), R.string.sm6_purchase_success)) {
            // 剩余数量和申购记录都变了
            MemoryData.getInstance().refreshDataChangeTime(ERefreshDataType.ISSUE_DATA_CHANGE);
        }
    }

    @Override
    protected void convert(ViewHolder holder, final IssueCommodityQueryRepVO.IssueCommodityInfo info) {
        // Name and ID both come from the row itself, so no commodity info lookup is needed.
        setCommodity(holder, info.getCommodityName(), info.getCommodityID());
        holder.setText(R.id.tv_plan_id, getFormatResult(info.getIssuePlanID(), Format.NONE));
        holder.setText(R.id.tv_price, getFormatResult(info.getIssuePrice(), Format.YUAN));
        holder.setText(R.id.tv_quantity, getFormatResult(info.getIssueQuantity(), Format.DOUBLE0));
        holder.setText(R.id.tv_start_date, getFormatResult(info.getStartDate(), Format.NONE));
        holder.setText(R.id.tv_end_date, getFormatResult(info.getEndDate(), Format.NONE));
        // The click listener is set again on every bind because row views are recycled, and each
        // listener captures the info of the row it was bound to.
        holder.getView(R.id.btn_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPurchaseDialog(info);
            }
        });
    }
}
