/*
 * On each view creation, sends a query for the about info of the member in
 * MemberMainActivity.memberID as a CommunicateTask with no progress dialog. The listener fills the
 * views when the reply arrives. On an error reply, the introduction view shows the server message.
 * Otherwise it shows the introduction, and the hotline, address and website each go into their own
 * string format or are hidden when empty.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.activity.MemberMainActivity;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryMemberAboutOurRequsetVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryMemberAboutOurResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;

/**
 * 会员主页的关于我们：会员简介、客服热线、地址、网址
 */
public class MemberMainAboutFragment extends BaseFragment {
    private TextView tvIntroduce;
    private TextView tvHotline;
    private TextView tvAddress;
    private TextView tvWebsite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_about, container, false);
        tvIntroduce = (TextView) view.findViewById(R.id.tv_about_introduce);
        tvHotline = (TextView) view.findViewById(R.id.tv_about_hotline);
        tvAddress = (TextView) view.findViewById(R.id.tv_about_address);
        tvWebsite = (TextView) view.findViewById(R.id.tv_about_website);
        // Set before the task is queued, so the reply cannot arrive ahead of its handler.
        setOnReceiveRepVOListener(onReceiveRepVOListener);

        QueryMemberAboutOurRequsetVO requestVO = new QueryMemberAboutOurRequsetVO();
        // The static member ID is read at request time, so it must be set before this fragment's
        // view is created.
        requestVO.setMemberID(MemberMainActivity.memberID);
        CommunicateTask task = new CommunicateTask(this, requestVO);
        // DIALOG_NO makes addTask skip the progress dialog, so the page loads silently.
        task.setDialogType(Task.DIALOG_NO);
        MainService.addTask(task);
        return view;
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO repVO) {
            // The reply can arrive after the view is destroyed; the guard keeps the handler from
            // writing into text views of a layout that is gone.
            if (!(repVO instanceof QueryMemberAboutOurResponseVO) || getView() == null) {
                return;
            }
            QueryMemberAboutOurResponseVO.Result result = ((QueryMemberAboutOurResponseVO) repVO).getResult();
            // A negative code reuses the introduction view for the message and leaves the other
            // three rows as laid out.
            if (result.getRetCode() < 0) {
                tvIntroduce.setText(result.getRetMessage());
                return;
            }
            tvIntroduce.setText(result.getJJ());
            show(tvHotline, R.string.fw_member_hotline, result.getKHRX());
            show(tvAddress, R.string.fw_member_address, result.getDZ());
            show(tvWebsite, R.string.fw_member_website, result.getWZ());
        }
    };

    private void show(TextView textView, int format, String value) {
        // Null or empty values hide the row entirely; otherwise the value is put into the format,
        // e.g. a format with one %s and the value "abc" shows the format's text with "abc" in
        // place.
        if (TextUtils.isEmpty(value)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(format, value));
        }
    }
}
