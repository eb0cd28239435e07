/*
 * Lists the user's purchase orders for issues through ListQueryFragment: it supplies the order
 * query request, takes the order rows from the reply, and fills each sm6_item_issue_order row. It
 * shares ISSUE_DATA_CHANGE with the issue commodity list, so a purchase made there reloads this
 * list.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueOrderQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueOrderQueryRepVO;

import java.util.List;

/**
 * 发行申购-申购记录标签：申购委托列表
 */
public class IssueOrderQueryFragment extends ListQueryFragment<IssueOrderQueryRepVO, IssueOrderQueryRepVO.IssueOrderInfo> {
    public static final String TAG = "IssueOrderQueryFragment";

    public IssueOrderQueryFragment() {
        // ISSUE_DATA_CHANGE is the type IssueCommodityFragment marks after a successful purchase.
        super(IssueOrderQueryRepVO.class, R.layout.sm6_item_issue_order, ERefreshDataType.ISSUE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new IssueOrderQueryReqVO();
    }

    @Override
    protected List<IssueOrderQueryRepVO.IssueOrderInfo> getList(IssueOrderQueryRepVO rep) {
        // A missing result block or a failed return code yields null, which the base shows as an
        // empty list.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        return rep.getResultList() == null ? null : rep.getResultList().getIssueOrderInfoList();
    }

    @Override
    protected void convert(ViewHolder holder, IssueOrderQueryRepVO.IssueOrderInfo info) {
        // Uses the name and ID carried in the row instead of looking the name up.
        setCommodity(holder, info.getCommodityName(), info.getCommodityID());
        holder.setText(R.id.tv_apply_id, getFormatResult(info.getApplyID(), Format.NONE));
        holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.YUAN));
        holder.setText(R.id.tv_quantity, getFormatResult(info.getApplyQuantity(), Format.DOUBLE0));
        // The status code is turned into display text through the PURCHASE_STATUS table.
        holder.setText(R.id.tv_status, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.PURCHASE_STATUS, info.getStatus()), Format.NONE));
        holder.setText(R.id.tv_time, getFormatResult(info.getCreateTime(), Format.NONE));
    }
}
