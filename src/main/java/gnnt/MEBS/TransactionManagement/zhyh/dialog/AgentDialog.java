/*
 * Shows a bottom dialog listing broker agents that the user can filter by typing and then pick
 * from. The agents are fetched from the server on a background thread the first time the view is
 * created, and the result is applied on the main thread through a Handler. mList keeps every
 * loaded agent, while mSearchList holds the filtered subset the list view shows; each edit of the
 * text rebuilds that subset from mList. Picking an agent records it, reports it to the listener
 * set by setListener, and closes the dialog.
 */
package gnnt.MEBS.TransactionManagement.zhyh.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.TransactionManagement.zhyh.MemoryData;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.VO.request.BrokerAgentQueryReqVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.response.BrokerAgentQueryRepVO;
import gnnt.MEBS.TransactionManagement.zhyh.adapter.CommonAdapter;
import gnnt.MEBS.Sale.m6.adapter.ViewHolder;
import gnnt.MEBS.TransactionManagement.zhyh.util.IpUtil;
import gnnt.MEBS.bankinterfacem6.zhyh.interfaces.OnViewClickListener;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.ArrayList;
import java.util.List;

public class AgentDialog extends DialogFragment implements TextWatcher, AdapterView.OnItemClickListener {

    AgentAdapter mAdapter;
    List<BrokerAgentQueryRepVO.BrokerAgent> mSearchList = new ArrayList<>();
    List<BrokerAgentQueryRepVO.BrokerAgent> mList = new ArrayList<>();
    /**
     * Compared by reference in the adapter, so it matches the same agent instance whether it is
     * reached through mList or mSearchList.
     */
    BrokerAgentQueryRepVO.BrokerAgent mSelectAgent;
    OnAgentSelectListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No-frame style with the bottom_dialog theme; initWindowParams then anchors the window to
        // the bottom edge.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window settings are applied here because the dialog already exists by the time the
        // fragment builds its view.
        initWindowParams();
        View view = inflater.inflate(R.layout.t_dialog_agent, container, false);
        view.findViewById(R.id.imgBtn_close).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onClicke(View v) {
                dismiss();
            }
        });

        EditText edtKey = (EditText) view.findViewById(R.id.edt_key);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        edtKey.addTextChangedListener(this);
        listView.setOnItemClickListener(this);
        // The empty view shows whenever the filter matches nothing or the load has not yet filled
        // the list.
        listView.setEmptyView(view.findViewById(R.id.tv_empty));
        mAdapter = new AgentAdapter(inflater.getContext(), R.layout.t_item_agent);
        mAdapter.setDataList(mSearchList);
        listView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-empty mList means agents were already loaded, as when the view is recreated for
        // the same fragment instance, so the request is not repeated.
        if (mList.size() > 0) {
            return;
        }
        // Created on the main thread so that the posted result runs there, where the lists and the
        // adapter can be changed.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BrokerAgentQueryReqVO reqVO = new BrokerAgentQueryReqVO();
                HTTPCommunicate httpCommunicate = new HTTPCommunicate(IpUtil.getIP(MemoryData.getInstance().getZyhUrl()) + "/uic-frontend/mobileHttpServlet");
                // The blocking HTTP call runs off the main thread; the address is the IP taken
                // from the configured zyh URL plus a fixed servlet path.
                final BrokerAgentQueryRepVO repVO = (BrokerAgentQueryRepVO) httpCommunicate.getResponseVO(reqVO);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A retcode of 0 or more is success. A null result list leaves the current
                        // lists unchanged. A negative retcode closes the dialog and shows the
                        // server message, unless the user has closed the dialog already.
                        if (repVO.getResult().getRetcode() >= 0) {
                            if (repVO.getResultList() != null && repVO.getResultList().getList() != null) {
                                mList.clear();
                                mSearchList.clear();
                                mList.addAll(repVO.getResultList().getList());
                                // Both lists get every loaded agent, so text typed before the load
                                // finishes is not applied until it changes again.
                                mSearchList.addAll(repVO.getResultList().getList());
                                mAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }
                        dismiss();
                        DialogTool.createMessageDialog(getContext(), "提示信息", repVO.getResult().getRetMessage(), "确定", null, -1).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Anchors the window to the bottom at full width and content height with no decor padding. The
     * soft input mode resizes the window for the keyboard and keeps the keyboard hidden when the
     * dialog opens.
     */
    protected void initWindowParams() {
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        mSearchList.clear();
        for (BrokerAgentQueryRepVO.BrokerAgent agent : mList) {
            // Case-sensitive substring match on either name or code, and empty text matches every
            // agent, so clearing the box restores the full list. For example, the key 12 keeps an
            // agent with code 0123 and drops one with code 0213.
            if (agent.getName().contains(content) || agent.getCode().contains(content)) {
                mSearchList.add(agent);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the filtered list, since that is the list the view shows.
        mSelectAgent = mSearchList.get(position);
        // Redraws the rows so the new selection is highlighted before the dialog closes.
        mAdapter.notifyDataSetChanged();

        if (mListener != null) {
            mListener.onSelect(mSelectAgent);
        }

        dismiss();
    }

    class AgentAdapter extends CommonAdapter<BrokerAgentQueryRepVO.BrokerAgent> {

        public AgentAdapter(Context context, int resourcesId) {
            super(context, resourcesId);
        }

        @Override
        public void convert(ViewHolder holder, BrokerAgentQueryRepVO.BrokerAgent agent, int position) {
            holder.setText(R.id.tv_name, agent.getName());
            holder.setText(R.id.tv_code, agent.getCode());
            // Reference equality works here because filtering copies references, not agents, from
            // mList into mSearchList.
            if (agent == mSelectAgent) {
                holder.setTextColor(R.id.tv_name, 0xFF409EFF);
                holder.setTextColor(R.id.tv_code, 0xFF409EFF);
            } else {
                holder.setTextColor(R.id.tv_name, 0xFF333333);
                holder.setTextColor(R.id.tv_code, 0xFF333333);
            }
        }
    }

    public void setListener(OnAgentSelectListener listener) {
        this.mListener = listener;
    }

    public interface OnAgentSelectListener {
        public void onSelect(BrokerAgentQueryRepVO.BrokerAgent agent);
    }
}
