/*
 * Fits transfer records into ListQueryFragment. The constructor passes the response class, the row
 * layout and the refresh type; newReqVO builds each query, getList pulls the rows out of a
 * response, and convert fills one row.
 */
package gnnt.MEBS.Sale.m6.fragment;

import static gnnt.MEBS.Sale.m6.adapter.CommonAdapter.getFormatResult;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.Sale.m6.util.CommodityInfoUtil;
import gnnt.MEBS.Sale.m6.vo.ERefreshDataType;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.Sale.m6.vo.requestvo.TransferQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.requestvo.SessionReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.TransferQueryRepVO;

import java.util.List;

/**
 * 交收过户-过户记录标签
 */
public class TransferQueryFragment extends ListQueryFragment<TransferQueryRepVO, TransferQueryRepVO.TransferInfo> {
    public static final String TAG = "TransferQueryFragment";

    public TransferQueryFragment() {
        // TRANSFER_DATA_CHANGE is the same type TransferApplyFragment bumps after a successful
        // apply.
        super(TransferQueryRepVO.class, R.layout.sm6_item_transfer_record, ERefreshDataType.TRANSFER_DATA_CHANGE);
    }

    @Override
    protected SessionReqVO newReqVO() {
        return new TransferQueryReqVO();
    }

    @Override
    protected List<TransferQueryRepVO.TransferInfo> getList(TransferQueryRepVO rep) {
        // A missing result, a failed return code and a missing result list each give null, not an
        // empty list.
        if (rep.getResult() == null || !isSuccess(rep.getResult().getRetcode(), rep.getResult().getRetMessage())) {
            return null;
        }
        return rep.getResultList() == null ? null : rep.getResultList().getTransferInfoList();
    }

    @Override
    protected void convert(ViewHolder holder, TransferQueryRepVO.TransferInfo info) {
        setCommodity(holder, info.getCommodityID());
        holder.setText(R.id.tv_transfer_no, getFormatResult(info.getTransferID(), Format.NONE));
        holder.setText(R.id.tv_quantity, getFormatResult(info.getQuantity(), Format.DOUBLE0));
        holder.setText(R.id.tv_target_firm, getFormatResult(info.getTargetFirmID(), Format.NONE));
        // The status code is turned into text through the TRANSFER_STATUS table before it is
        // formatted.
        holder.setText(R.id.tv_status, getFormatResult(CommodityInfoUtil.getValueByID(CommodityInfoUtil.TRANSFER_STATUS, info.getStatus()), Format.NONE));
        holder.setText(R.id.tv_time, getFormatResult(info.getCreateTime(), Format.NONE));
    }
}
