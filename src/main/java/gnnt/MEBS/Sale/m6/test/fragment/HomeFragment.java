/*
 * Shows a home screen made of a single centred TextView with fixed text, built in code rather than
 * from a layout resource.
 */
package gnnt.MEBS.Sale.m6.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HomeFragment extends Fragment
{
    public static final String TAG = "HomeFragment";

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The TextView is built from the host activity, which is attached while onCreateView runs;
        // no layout is inflated.
        TextView view = new TextView(getActivity());
        view.setText("首页界面");
        // COMPLEX_UNIT_SP makes the size 20 follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        // The superclass saves the fragment's own state first, then one fixed string entry is
        // added.
        super.onSaveInstanceState(outState);
        outState.putString("fsd", "fdsf");
    }
}
