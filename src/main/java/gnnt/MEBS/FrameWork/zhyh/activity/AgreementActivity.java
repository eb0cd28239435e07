/*
 * Shows the agreement page with its title, and a visible back arrow that only closes the page.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;

public class AgreementActivity extends BaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_agreement_layout);
        ((TextView) findViewById(R.id.title)).setText(R.string.agreement_title_zongyihui);
        ImageView backImg = ((ImageView) findViewById(R.id.iv_back));
        // Unlike the activation screen, this page makes the shared back arrow visible.
        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
