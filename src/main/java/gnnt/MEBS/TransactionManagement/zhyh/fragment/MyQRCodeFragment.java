/*
 * Builds the QR page from memory-held data: it looks up the current trader, takes its returned
 * trader ID as the recommend code, appends it to the promote URL and renders that URL as a bitmap.
 */
package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.util.CreateQRCodeUtil;

/**
 * 我的二维码：推广地址（MemoryData.getPromoteUrl()）带上当前交易员的推荐码（交易员编号）生成二维码
 */
public class MyQRCodeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.t_fragment_my_qr_code, container, false);
        ImageView ivQRCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        TextView tvRecommendCode = (TextView) view.findViewById(R.id.tv_recommend_code);

        // The current trade tag picks the trader from the login map; with no entry for that tag
        // the lookup gives null.
        TradeMangerExtVO trader = MemoryData.getInstance().getLoginTradesMap()
                .get(MemoryData.getInstance().getCurrentTradeTag());
        String recommendCode = trader.getLoginProtocolReturnTraderId();
        String promoteUrl = MemoryData.getInstance().getPromoteUrl();
        // Picks the joiner by whether a query already exists: "page" becomes
        // "page?RecommendNO=1001", while "page?x=1" becomes "page?x=1&RecommendNO=1001".
        String url = promoteUrl + (promoteUrl.contains("?") ? "&" : "?") + "RecommendNO=" + recommendCode;

        tvRecommendCode.setText(recommendCode);
        Bitmap qrCode = CreateQRCodeUtil.createQRCode(url);
        ivQRCode.setImageBitmap(qrCode);
        return view;
    }
}
