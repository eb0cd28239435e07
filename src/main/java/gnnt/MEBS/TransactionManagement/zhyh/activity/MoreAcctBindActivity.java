/*
 * Hosts the multi-account binding layout and routes Back to the registered select fragment while
 * it is visible.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.MoreAcctBindSelectFragment;

public class MoreAcctBindActivity extends BaseActivity {

    private final String tag =  MoreAcctBindActivity.class.getName();
    private MoreAcctBindSelectFragment mMoreAcctBindSelectFragment;

    @Override
    public void initContentView() {
        setContentView(R.layout.t_more_acct_bind_main);
    }
    
    @Override
    public void onBackPressed() {
        // While the select fragment is registered and shown, Back calls cancelBindHint instead of
        // closing the activity.
        if (mMoreAcctBindSelectFragment!=null&&!mMoreAcctBindSelectFragment.isHidden()){
            mMoreAcctBindSelectFragment.cancelBindHint();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Until a fragment is set here, Back behaves normally.
     */
    public void setMoreAcctBindSelectFragment(MoreAcctBindSelectFragment moreAcctBindSelectFragment) {
        this.mMoreAcctBindSelectFragment = moreAcctBindSelectFragment;
    }
}
