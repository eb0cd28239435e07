package gnnt.MEBS.TransactionManagement.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;

/**
 * 快速交易页面
 *
 */

public class QuickTradeFrameFragment extends BaseFragment implements I_Fragment {
    private final String tag = QuickTradeFrameFragment.class.getName();

    private QuickTradeSelectTradesFragment qtst;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is stored in MemoryData as the quote context when this fragment is
        // created.
        MemoryData.getInstance().setHqContext(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new child with the same arguments is added only when no child (the select page, or the
        // trade page that replaced it) is restored. The child goes onto the child back stack, and
        // the commit tolerates already-saved state.
        View mView = inflater.inflate(R.layout.t_framework_main, container, false);
        if (getChildFragmentManager().findFragmentById(R.id.t_container) != null) {
            qtst = (QuickTradeSelectTradesFragment) getChildFragmentManager().findFragmentByTag(QuickTradeSelectTradesFragment.class.getSimpleName());
            return mView;
        }
        Bundle bundle = getArguments();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        qtst = new QuickTradeSelectTradesFragment();
        qtst.setArguments(bundle);
        transaction.add(R.id.t_container, qtst, qtst.getClass().getSimpleName());
        transaction.show(qtst);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        return mView;
    }

    @Override
    public void setTradePrice(String price) {
        // A price is forwarded only after the child exists. Earlier calls are dropped.
        if (qtst != null)
            qtst.setTradePrice(price);
    }

    @Override
    public boolean onBackPressed() {
        // Always false, so this frame never consumes the back press itself.
        return false;
    }
}
