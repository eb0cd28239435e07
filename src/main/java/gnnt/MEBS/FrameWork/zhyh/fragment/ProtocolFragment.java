/*
 * Inflates a fixed layout and nothing more: it sends no request and keeps no state.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gnnt.MEBS.FrameWork.R;

/**
 * 协议标签：没有资讯地址（定制市场应答的DS）时显示，提示暂无协议服务
 */
public class ProtocolFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_protocol, container, false);
    }
}
