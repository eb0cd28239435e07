/*
 * Shows an agreement text chosen from the shared session data, with a visible back button that
 * simply closes the screen.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;

/**
 * 协议界面
 *
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_agreement_layout);
        TextView titleView = (TextView) findViewById(R.id.t_title_center);
        TextView textView = (TextView) findViewById(R.id.tm_tv_txtAgreement);
        // A positive member id wins over a positive single-market id, so member 0 with market 3
        // gives the single-market text; when neither is above zero the general binding text is
        // shown.
        if (MemoryData.getInstance().getMemberId() > 0) {
            textView.setText(R.string.tm_trader_bind_content_custom_member);
        } else if (MemoryData.getInstance().getSingleMarket() > 0) {
            textView.setText(R.string.tm_trader_bind_single_marketId);
        } else {
            textView.setText(R.string.tm_trader_bind_content);
        }
        titleView.setText(R.string.tm_bind_risk_warning_disclaimer);
        ImageView backView = (ImageView) findViewById(R.id.t_imgBtn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
