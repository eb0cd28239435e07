/*
 * Lists directed assignment trades through ListQueryFragment. It fills each row with
 * IssueRatioAssignTradeQueryFragment.setTrade on the shared sm6_item_assign_trade layout, after
 * sorting the rows. It reloads on ISSUE_DATA_CHANGE.
 */
package gnnt.MEBS.Sale.m6.fragment;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueSpecAssignTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueSpecAssignTradeQueryRepVO;

import java.util.Collections;
import java.util.List;

/**
 * 定向配售-配售成交标签
 */
public class IssueSpecAssignTradeQueryFragment extends ListQueryFragment<IssueSpecAssignTradeQueryRepVO, IssueSpecAssignTradeQueryRepVO.SpecAssignTradeInfo> {
    public static final String TAG = "IssueSpecAssignTradeQueryFragment";

    public IssueSpecAssignTradeQueryFragment() {
        // Reuses the ratio assignment trade layout, which setTrade below depends on.
        super(IssueSpecAssignTradeQueryRepVO.class, R.layout.sm6_item_assign_trade, ERefreshDataType.ISSUE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new IssueSpecAssignTradeQueryReqVO();
    }

    @Override
    protected List<IssueSpecAssignTradeQueryRepVO.SpecAssignTradeInfo> getList(IssueSpecAssignTradeQueryRepVO rep) {
        // A missing result block or a failed return code yields null, which the base shows as an
        // empty list.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        return rep.getResultList() == null ? null : rep.getResultList().getSpecAssignTradeInfoList();
    }

    @Override
    protected void sortList(List<IssueSpecAssignTradeQueryRepVO.SpecAssignTradeInfo> list) {
        // Sorts with the row class's natural ordering, which the class has to provide by being
        // Comparable.
        Collections.sort(list);
    }

    @Override
    protected void convert(ViewHolder holder, IssueSpecAssignTradeQueryRepVO.SpecAssignTradeInfo info) {
        setCommodity(holder, info.getCommodityName(), info.getCommodityID());
        // Same row filler as the ratio assignment trade list, given this row's fields one by one.
        IssueRatioAssignTradeQueryFragment.setTrade(holder, info.getTradeNO(), info.getAssignID(), info.getTradePrice(), info.getTradeQuantity(),
                info.getTradePayment(), info.getFee(), info.getTradeTime());
    }
}
