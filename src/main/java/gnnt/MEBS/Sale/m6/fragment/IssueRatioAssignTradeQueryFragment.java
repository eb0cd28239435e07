/*
 * Lists ratio assignment trades through ListQueryFragment and holds setTrade, the row filler that
 * the directed assignment trade list also uses. It supplies the trade query request, takes the
 * trade rows from the reply, and passes each row's fields one by one to setTrade. It reloads on
 * ISSUE_DATA_CHANGE.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.IssueRatioAssignTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.IssueRatioAssignTradeQueryRepVO;

import java.util.List;

/**
 * 比例配售-配售成交标签
 */
public class IssueRatioAssignTradeQueryFragment extends ListQueryFragment<IssueRatioAssignTradeQueryRepVO, IssueRatioAssignTradeQueryRepVO.RatioAssignTradeInfo> {
    public static final String TAG = "IssueRatioAssignTradeQueryFragment";

    public IssueRatioAssignTradeQueryFragment() {
        // sm6_item_assign_trade is the same layout IssueSpecAssignTradeQueryFragment uses, which
        // is why both can fill it with setTrade.
        super(IssueRatioAssignTradeQueryRepVO.class, R.layout.sm6_item_assign_trade, ERefreshDataType.ISSUE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new IssueRatioAssignTradeQueryReqVO();
    }

    @Override
    protected List<IssueRatioAssignTradeQueryRepVO.RatioAssignTradeInfo> getList(IssueRatioAssignTradeQueryRepVO rep) {
        // A missing result block or a failed return code yields null, which the base shows as an
        // empty list.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        return rep.getResultList() == null ? null : rep.getResultList().getRatioAssignTradeInfoList();
    }

    @Override
    protected void convert(ViewHolder holder, IssueRatioAssignTradeQueryRepVO.RatioAssignTradeInfo info) {
        setCommodity(holder, info.getCommodityName(), info.getCommodityID());
        // The fields are passed one by one because the two trade row classes share no common type.
        setTrade(holder, info.getTradeNO(), info.getAssignID(), info.getTradePrice(), info.getTradeQuantity(),
                info.getTradePayment(), info.getFee(), info.getTradeTime());
    }

    /**
     * 配售成交的一行（sm6_item_assign_trade），定向配售成交同用
     */
    static void setTrade(ViewHolder holder, String tradeNO, String assignID, double price, double quantity,
                         double payment, double fee, String tradeTime) {
        // Static and package-private so the sibling fragment can call it; the holder must come
        // from a layout with all these view IDs.
        holder.setText(R.id.tv_trade_no, getFormatResult(tradeNO, Format.NONE));
        holder.setText(R.id.tv_assign_id, getFormatResult(assignID, Format.NONE));
        // Price, payment and fee use the YUAN money format, while the quantity uses DOUBLE0.
        holder.setText(R.id.tv_trade_price, getFormatResult(price, Format.YUAN));
        holder.setText(R.id.tv_trade_qty, getFormatResult(quantity, Format.DOUBLE0));
        holder.setText(R.id.tv_trade_payment, getFormatResult(payment, Format.YUAN));
        holder.setText(R.id.tv_fee, getFormatResult(fee, Format.YUAN));
        holder.setText(R.id.tv_time, getFormatResult(tradeTime, Format.NONE));
    }
}
