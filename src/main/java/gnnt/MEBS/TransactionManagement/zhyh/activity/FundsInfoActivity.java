/*
 * Shows FundsInfoFragment in the main layout's container, adding it only when the container is
 * empty so a fragment restored by the fragment manager is not duplicated.
 */
package gnnt.MEBS.TransactionManagement.zhyh.activity;

import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.fragment.FundsInfoFragment;

public class FundsInfoActivity extends BaseActivity {

    @Override
    public void initContentView() {
        setContentView(R.layout.t_activity_main);
        if (getSupportFragmentManager().findFragmentById(R.id.t_container) != null) {
            return;
        }

        getSupportFragmentManager().beginTransaction().add(R.id.t_container, new FundsInfoFragment()).commit();
    }
}
