/*
 * Tab fragment that hosts OrderTradeFragment in its own child fragment manager, inside
 * sub_container. Screens that OrderTradeFragment opens are pushed onto that same child manager's
 * back stack. The activity passes the back key here through I_Fragment.onBackPressed. This method
 * first offers it to visible child I_Fragments and then pops the child back stack, returning true
 * whenever either step handled it. Activity results are forwarded only to the child fragments that
 * are currently visible.
 */
package gnnt.MEBS.Sale.m6.test.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.InteractionInterfaces.zhyh.I_Fragment;
import gnnt.MEBS.Sale.m6.R;

import java.util.List;

public class ManagerFragment extends Fragment implements I_Fragment
{
    public static final String TAG = ManagerFragment.class.getSimpleName();

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sm6_fragment_manager, container, false);
        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The child manager restores its fragments after recreation, so the tag lookup prevents a
        // second OrderTradeFragment from being stacked in sub_container. The arguments Bundle is
        // empty.
        OrderTradeFragment orderTradeFragment = (OrderTradeFragment) getChildFragmentManager().findFragmentByTag(OrderTradeFragment.TAG);
        if (orderTradeFragment == null)
        {
            Bundle bundle = new Bundle();
            orderTradeFragment = new OrderTradeFragment();
            orderTradeFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.sub_container, orderTradeFragment, OrderTradeFragment.TAG).commit();
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list == null)
        {
            return;
        }
        // Only visible children receive the result, so a screen hidden under another one on the
        // back stack does not act on it.
        for (Fragment fragment : list)
        {
            if (fragment.isVisible())
            {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onBackPressed ()
    {
        boolean isGo = false;
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list != null && !list.isEmpty())
        {
            for (Fragment fragment : list)
            {
                if (!isGo && fragment instanceof I_Fragment && fragment.isVisible())
                {
                    // Once a visible I_Fragment consumes back, the rest of the list is skipped.
                    isGo = ((I_Fragment) fragment).onBackPressed();
                }
            }
        }
        // Child screens are added with addToBackStack, so each back press that no child consumed
        // removes the topmost one. Returning true stops the activity from finishing. With an empty
        // stack, false lets the activity handle the key.
        if (!isGo && getChildFragmentManager().getBackStackEntryCount() > 0)
        {
            getChildFragmentManager().popBackStack();
            isGo = true;
        }
        return isGo;
    }

    @Override
    public void setTradePrice (String tradePrice)
    {

    }
}
