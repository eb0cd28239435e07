/*
 * Shows the trust trades as a list through the same ListQueryFragment hooks. The constructor
 * passes the response class, the trade row layout and the ISSUE_DATA_CHANGE refresh type. getList
 * returns the trade list, or null on a failed or partial reply, and sortList orders the trades
 * before convert binds each one to a row.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.TrustTradeQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TrustTradeQueryRepVO;

import java.util.Collections;
import java.util.List;

/**
 * 托管业务-查询标签：托管成交列表
 */
public class TrustQueryMainFragment extends ListQueryFragment<TrustTradeQueryRepVO, TrustTradeQueryRepVO.TrustTradeInfo> {
    public static final String TAG = "TrustQueryMainFragment";

    public TrustQueryMainFragment() {
        super(TrustTradeQueryRepVO.class, R.layout.sm6_item_trust_trade, ERefreshDataType.ISSUE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new TrustTradeQueryReqVO();
    }

    @Override
    protected List<TrustTradeQueryRepVO.TrustTradeInfo> getList(TrustTradeQueryRepVO rep) {
        // A null Result or a rejected retcode returns null, which is kept separate from a
        // successful reply that holds no trades.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        // A successful reply that lacks ResultList is also treated as having no list.
        return rep.getResultList() == null ? null : rep.getResultList().getTrustTradeInfoList();
    }

    @Override
    protected void sortList(List<TrustTradeQueryRepVO.TrustTradeInfo> list) {
        // Relies on TrustTradeInfo implementing Comparable, and the list is reordered in place.
        Collections.sort(list);
    }

    @Override
    protected void convert(ViewHolder holder, TrustTradeQueryRepVO.TrustTradeInfo info) {
        setCommodity(holder, info.getCommodityName(), info.getCommodityID());
        // Money values (price, HK amount and fee) use YUAN, so 3 becomes ¥3.00. The quantity uses
        // INTEGER ("%d"), which needs an integral value, and the number and time are shown
        // unformatted.
        holder.setText(R.id.tv_trade_no, getFormatResult(info.getTradeNO(), Format.NONE));
        holder.setText(R.id.tv_trade_price, getFormatResult(info.getTradePrice(), Format.YUAN));
        holder.setText(R.id.tv_trade_qty, getFormatResult(info.getTradeQuantity(), Format.INTEGER));
        holder.setText(R.id.tv_trade_hk, getFormatResult(info.getTradeHK(), Format.YUAN));
        holder.setText(R.id.tv_fee, getFormatResult(info.getTradeFee(), Format.YUAN));
        holder.setText(R.id.tv_time, getFormatResult(info.getTradeTime(), Format.NONE));
    }
}
