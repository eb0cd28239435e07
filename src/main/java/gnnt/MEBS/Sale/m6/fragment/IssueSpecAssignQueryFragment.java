/*
 * Lists directed assignment orders through ListQueryFragment: it supplies the directed assignment
 * query request, takes the order rows from the reply, sorts them, and fills each
 * sm6_item_spec_assign row. The frozen payment and fee are shown beside the price, quantity and
 * date range. It reloads on ISSUE_DATA_CHANGE.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueSpecAssignOrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueSpecAssignOrderQueryRepVO;

import java.util.Collections;
import java.util.List;

/**
 * 定向配售-配售查询标签
 */
public class IssueSpecAssignQueryFragment extends ListQueryFragment<IssueSpecAssignOrderQueryRepVO, IssueSpecAssignOrderQueryRepVO.SpecAssignOrderInfo> {
    public static final String TAG = "IssueSpecAssignQueryFragment";

    public IssueSpecAssignQueryFragment() {
        // ISSUE_DATA_CHANGE groups this list with the purchase and ratio assignment lists for
        // reloads.
        super(IssueSpecAssignOrderQueryRepVO.class, R.layout.sm6_item_spec_assign, ERefreshDataType.ISSUE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new IssueSpecAssignOrderQueryReqVO();
    }

    @Override
    protected List<IssueSpecAssignOrderQueryRepVO.SpecAssignOrderInfo> getList(IssueSpecAssignOrderQueryRepVO rep) {
        // A missing result block or a failed return code yields null, which the base shows as an
        // empty list.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        return rep.getResultList() == null ? null : rep.getResultList().getSpecAssignOrderInfoList();
    }

    @Override
    protected void sortList(List<IssueSpecAssignOrderQueryRepVO.SpecAssignOrderInfo> list) {
        // Sorts with the row class's natural ordering; the base hands in its own copy of the rows,
        // so the reply's list is not reordered.
        Collections.sort(list);
    }

    @Override
    protected void convert(ViewHolder holder, IssueSpecAssignOrderQueryRepVO.SpecAssignOrderInfo info) {
        setCommodity(holder, info.getCommodityName(), info.getCommodityID());
        holder.setText(R.id.tv_assign_id, getFormatResult(info.getAssignID(), Format.NONE));
        holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.YUAN));
        holder.setText(R.id.tv_assign_qty, getFormatResult(info.getAssignQTY(), Format.DOUBLE0));
        // The frozen payment and frozen fee are both shown in the YUAN money format.
        holder.setText(R.id.tv_assign_payment, getFormatResult(info.getFrozenAssignPayment(), Format.YUAN));
        holder.setText(R.id.tv_assign_fee, getFormatResult(info.getFrozenAssignFee(), Format.YUAN));
        holder.setText(R.id.tv_start_date, getFormatResult(info.getStartDate(), Format.NONE));
        holder.setText(R.id.tv_end_date, getFormatResult(info.getEndDate(), Format.NONE));
    }
}
