/*
 * Shows the user's holding details through ListQueryFragment: it supplies the holding detail
 * request, takes the detail rows from the reply, sorts them, and fills each sm6_item_holding row.
 * It queries again on TRADE_DATA_CHANGE as well as on the refresh and show events.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.HoldingDetailReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.HoldingDetailRepVO;

import java.util.Collections;
import java.util.List;

/**
 * 订单交易-持仓标签：持仓明细列表
 */
public class HoldingFragment extends ListQueryFragment<HoldingDetailRepVO, HoldingDetailRepVO.M_HoldingDetailInfo> {
    public static final String TAG = "HoldingFragment";

    public HoldingFragment() {
        // TRADE_DATA_CHANGE makes trade events, not issue or delivery events, reload this list.
        super(HoldingDetailRepVO.class, R.layout.sm6_item_holding, ERefreshDataType.TRADE_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new HoldingDetailReqVO();
    }

    @Override
    protected List<HoldingDetailRepVO.M_HoldingDetailInfo> getList(HoldingDetailRepVO rep) {
        // A missing result block or a failed return code yields null, which the base shows as an
        // empty list.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        return rep.getResultList() == null ? null : rep.getResultList().getHoldingDetailInfoList();
    }

    @Override
    protected void sortList(List<HoldingDetailRepVO.M_HoldingDetailInfo> list) {
        // Sorts with the natural ordering defined by the row class, which must be Comparable; the
        // base passes its own copy of the rows, so the reply's list is left untouched.
        Collections.sort(list);
    }

    @Override
    protected void convert(ViewHolder holder, HoldingDetailRepVO.M_HoldingDetailInfo info) {
        // The name comes from the commodity info by ID, with the ID shown when no name is found.
        setCommodity(holder, info.getCommodityID());
        holder.setText(R.id.tv_holding_no, getFormatResult(info.getHoldingNO(), Format.NONE));
        holder.setText(R.id.tv_price, getFormatResult(info.getPrice(), Format.YUAN));
        // The holding quantity is shown unformatted, while the delivery quantity uses the INTEGER
        // format.
        holder.setText(R.id.tv_holding_qty, getFormatResult(info.getHoldingQTY(), Format.NONE));
        holder.setText(R.id.tv_delivery_qty, getFormatResult(info.getDeliveryQuantity(), Format.INTEGER));
        holder.setText(R.id.tv_holding_sum, getFormatResult(info.getHoldingSum(), Format.YUAN));
        holder.setText(R.id.tv_time, getFormatResult(info.getHoldingTime(), Format.NONE));
    }
}
