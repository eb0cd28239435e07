/*
 * Placeholder fragment that shows one text line built from a format string and a title passed in
 * through its arguments.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;

/**
 * 开市信息中没有行情市场时，代替行情页面显示“暂未开通XX”
 */
public class EmptyFragment extends Fragment {
    private static final String EXTRA_TITLE = "title";

    public static EmptyFragment newInstance(String title) {
        EmptyFragment fragment = new EmptyFragment();
        Bundle args = new Bundle();
        // The title goes in the arguments Bundle, which the framework restores when it recreates
        // the fragment.
        args.putString(EXTRA_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.hq_fragment_empty, container, false);
        String title = getArguments() != null ? getArguments().getString(EXTRA_TITLE) : "";
        // Missing arguments or a null title become an empty string, so the text never shows
        // "null".
        view.setText(getString(R.string.hq_empty_format, title == null ? "" : title));
        return view;
    }
}
