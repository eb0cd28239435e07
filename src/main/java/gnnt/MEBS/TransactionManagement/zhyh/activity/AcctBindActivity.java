/*
 * Hosts the account-binding fragment: the layout supplies one container, and on first creation a
 * bind fragment is added there with the launching intent's extras as its arguments.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.support.v4.app.FragmentTransaction;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.AppointTradeBindFragment;

/**
 * 账号绑定
 *
 */
public class AcctBindActivity extends BaseActivity {
    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_main);
        // A recreated activity already has its fragment restored into the container, so adding
        // again here would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.t_container) != null) {
            return;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        AppointTradeBindFragment bindFragment = new AppointTradeBindFragment();

        bindFragment.setArguments(getIntent().getExtras());

        fragmentTransaction.add(R.id.t_container, bindFragment, bindFragment.getClass().getSimpleName());

        fragmentTransaction.show(bindFragment);

        fragmentTransaction.commit();
    }
}
