/*
 * Inflates the issue section of the main screen and opens NewPurchaseActivity each time its
 * rl_issue row is tapped; it holds no other state.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.NewPurchaseActivity;

/*
 *邮币卡发售配售
 */
public class MainIssueFragment extends BaseFragment {

    private View view;
    private RelativeLayout rlIssue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_issue, container, false);
        rlIssue = (RelativeLayout) view.findViewById(R.id.rl_issue);
        // A fresh NewPurchaseActivity is launched on every tap, and getActivity() is read at click
        // time, when the fragment is attached.
        rlIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewPurchaseActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }
}
