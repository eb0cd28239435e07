/*
 * Shows the trust plans as a list by filling in the hooks of ListQueryFragment. The constructor
 * gives the base class the response class, the row layout and the ISSUE_DATA_CHANGE refresh type.
 * newReqVO builds the query, and getList pulls the plan list out of a reply or returns null when
 * the reply failed or is incomplete. sortList orders the plans, and convert writes one plan into a
 * row.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueTrustPlanQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueTrustPlanQueryRepVO;

import java.util.Collections;
import java.util.List;

/**
 * 托管业务-托管商品标签：托管计划列表
 */
public class TrustCommodityFragment extends ListQueryFragment<IssueTrustPlanQueryRepVO, IssueTrustPlanQueryRepVO.TrustPlanInfo> {
    public static final String TAG = "TrustCommodityFragment";

    public TrustCommodityFragment() {
        super(IssueTrustPlanQueryRepVO.class, R.layout.sm6_item_trust_plan, ERefreshDataType.ISSUE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new IssueTrustPlanQueryReqVO();
    }

    @Override
    protected List<IssueTrustPlanQueryRepVO.TrustPlanInfo> getList(IssueTrustPlanQueryRepVO rep) {
        // A missing Result or a retcode that isSuccess rejects gives null rather than an empty
        // list, so a failed reply is told apart from an empty one.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        // A successful reply with no ResultList also yields null.
        return rep.getResultList() == null ? null : rep.getResultList().getTrustPlanInfoList();
    }

    @Override
    protected void sortList(List<IssueTrustPlanQueryRepVO.TrustPlanInfo> list) {
        // Sorts in place by TrustPlanInfo's natural ordering, so TrustPlanInfo has to stay
        // Comparable for this to compile.
        Collections.sort(list);
    }

    @Override
    protected void convert(ViewHolder holder, IssueTrustPlanQueryRepVO.TrustPlanInfo info) {
        setCommodity(holder, info.getCommodityName(), info.getCommodityID());
        // Plan ID and dates use NONE ("%s") and are shown as they are. The price uses YUAN
        // ("¥%.2f"), so 12.5 reads ¥12.50. The two ratios use DOUBLE, which is also "%s" and adds
        // no rounding.
        holder.setText(R.id.tv_plan_id, getFormatResult(info.getTrustPlanID(), Format.NONE));
        holder.setText(R.id.tv_trust_price, getFormatResult(info.getTrustPrice(), Format.YUAN));
        holder.setText(R.id.tv_fee_ratio, getFormatResult(info.getFeeRatio(), Format.DOUBLE));
        holder.setText(R.id.tv_purchase_ratio, getFormatResult(info.getForPurchaseRatio(), Format.DOUBLE));
        holder.setText(R.id.tv_start_date, getFormatResult(info.getStartDate(), Format.NONE));
        holder.setText(R.id.tv_end_date, getFormatResult(info.getEndDate(), Format.NONE));
    }
}
