/*
 * Lists ratio assignment records through ListQueryFragment: it supplies the ratio assignment query
 * request, takes the rows from the reply, and fills each sm6_item_ratio_assign row with the ratio,
 * holding and assigned quantities, price and date range. It reloads on ISSUE_DATA_CHANGE like the
 * other issue lists.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueRatioAssignQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueRatioAssignQueryRepVO;

import java.util.List;

/**
 * 比例配售-配售查询标签
 */
public class IssueRatioAssignQueryFragment extends ListQueryFragment<IssueRatioAssignQueryRepVO, IssueRatioAssignQueryRepVO.RatioAssignInfo> {
    public static final String TAG = "IssueRatioAssignQueryFragment";

    public IssueRatioAssignQueryFragment() {
        // Sharing ISSUE_DATA_CHANGE means any issue-side change, a purchase for example, reloads
        // this list too.
        super(IssueRatioAssignQueryRepVO.class, R.layout.sm6_item_ratio_assign, ERefreshDataType.ISSUE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new IssueRatioAssignQueryReqVO();
    }

    @Override
    protected List<IssueRatioAssignQueryRepVO.RatioAssignInfo> getList(IssueRatioAssignQueryRepVO rep) {
        // A missing result block or a failed return code yields null, which the base shows as an
        // empty list.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        return rep.getResultList() == null ? null : rep.getResultList().getRatioAssignInfoList();
    }

    @Override
    protected void convert(ViewHolder holder, IssueRatioAssignQueryRepVO.RatioAssignInfo info) {
        // The name and ID come straight from the row.
        setCommodity(holder, info.getCommodityName(), info.getCommodityID());
        holder.setText(R.id.tv_assign_id, getFormatResult(info.getAssignID(), Format.NONE));
        // The ratio uses the DOUBLE format, while the two quantity columns below use DOUBLE0.
        holder.setText(R.id.tv_ratio, getFormatResult(info.getAssignRatio(), Format.DOUBLE));
        holder.setText(R.id.tv_holding_qty, getFormatResult(info.getHoldingQuantity(), Format.DOUBLE0));
        holder.setText(R.id.tv_assign_qty, getFormatResult(info.getAssignQTY(), Format.DOUBLE0));
        // The price is shown in the YUAN money format, like the prices on the other issue lists.
        holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.YUAN));
        holder.setText(R.id.tv_start_date, getFormatResult(info.getStartDate(), Format.NONE));
        holder.setText(R.id.tv_end_date, getFormatResult(info.getEndDate(), Format.NONE));
    }
}
