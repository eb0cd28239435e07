/*
 * Shows the bank confirmation page in an in-app WebView, with the title taken from the intent and
 * a back button that finishes the activity.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import gnnt.MEBS.activity.CommonActivity;
import gnnt.MEBS.bankinterfacem6.zhyh.R;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.bankinterfacem6.zhyh.util.SharedPreferencesUtil;

/**
 * 银行确认网页：打开出金等操作返回的银行确认地址。
 * Extra：ADDURL 网页地址（已带参数），BankConfirmWebActivityTitle 标题（银行名称），
 * BankConfirmWebType 发起的页面（如"outFund"），回到该页面时清空输入。
 */
public class BankConfirmWebActivity extends CommonActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.m6b_bank_confirm_web_layout);
        TextView tvTitle = (TextView) findViewById(R.id.m6b_tv_title_content);
        WebView webView = (WebView) findViewById(R.id.m6b_wv_bank_confirm);
        tvTitle.setText(getIntent().getStringExtra("BankConfirmWebActivityTitle"));
        findViewById(R.id.m6b_iv_title_back).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View view) {
                finish();
            }
        });

        String type = getIntent().getStringExtra("BankConfirmWebType");
        // When the originating page type is given, its update flag is set in preferences before
        // the page loads; with no type nothing is recorded.
        if (!TextUtils.isEmpty(type)) {
            new SharedPreferencesUtil(this).setUpdateData(true, type);
        }

        // Scripts are enabled for the bank's page.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("ADDURL"));
    }
}
