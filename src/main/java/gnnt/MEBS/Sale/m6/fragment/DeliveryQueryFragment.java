/*
 * Lists the user's delivery application records on top of ListQueryFragment. It supplies the
 * request VO, takes DeliveryInfo rows out of the reply, and fills each sm6_item_delivery_record
 * row. Besides the refresh and show events the base handles, it queries again when
 * DELIVERY_DATA_CHANGE is signalled.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.DeliveryQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.DeliveryQueryRepVO;

import java.util.List;

/**
 * 交收过户-提货记录标签：提货申请记录
 */
public class DeliveryQueryFragment extends ListQueryFragment<DeliveryQueryRepVO, DeliveryQueryRepVO.DeliveryInfo> {
    public static final String TAG = "DeliveryQueryFragment";

    public DeliveryQueryFragment() {
        // The reply class lets the base tell this query's reply apart from others; the change type
        // chooses which data changes trigger a new query.
        super(DeliveryQueryRepVO.class, R.layout.sm6_item_delivery_record, ERefreshDataType.DELIVERY_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new DeliveryQueryReqVO();
    }

    @Override
    protected List<DeliveryQueryRepVO.DeliveryInfo> getList(DeliveryQueryRepVO rep) {
        // A missing result block or a failed return code yields null, and the base then shows the
        // empty hint.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        // A reply with no result list also yields null rather than an empty list.
        return rep.getResultList() == null ? null : rep.getResultList().getDeliveryInfoList();
    }

    @Override
    protected void convert(ViewHolder holder, DeliveryQueryRepVO.DeliveryInfo info) {
        // Looks up the name from the commodity info by ID and falls back to the ID.
        setCommodity(holder, info.getCommodityID());
        holder.setText(R.id.tv_apply_no, getFormatResult(info.getDeliveryApplyID(), Format.NONE));
        holder.setText(R.id.tv_warehouse, getFormatResult(info.getWarehouseID(), Format.NONE));
        holder.setText(R.id.tv_quantity, getFormatResult(info.getDeliveryQuantity(), Format.DOUBLE0));
        holder.setText(R.id.tv_date, getFormatResult(info.getDeliveryDate(), Format.NONE));
        // Transfer type "1" shows the delivery wording; any other value, null included, shows the
        // self-pickup wording.
        holder.setText(R.id.tv_out_way, "1".equals(info.getTransferType()) ? getString(R.string.sm6_out_way_delivery) : getString(R.string.sm6_out_way_self));
        // The status code is turned into display text through the DELIVERY_STATUS table.
        holder.setText(R.id.tv_status, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.DELIVERY_STATUS, info.getStatus()), Format.NONE));
        holder.setText(R.id.tv_time, getFormatResult(info.getCreateTime(), Format.NONE));
    }
}
