/*
 * Shows each entry of TestConfig.SERVICE_ADDRESS_LIST as a row with a name, an address and a radio
 * button, and tracks a single checked position. getView reuses recycled rows and sets each radio
 * button from mCheckedPosition. setChecked moves that position and redraws the list, and
 * getChecked returns the entry at it.
 */
package gnnt.MEBS.QuotationF.zhyh.test.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.test.TestConfig;
import gnnt.MEBS.QuotationF.zhyh.test.vo.ServiceAddress;

/**
 * 功能描述：服务地址ListView数据适配器
 */
public class ServiceUrlAdapter extends BaseAdapter {

    /**
     * Defaults to 0, so the first entry counts as checked until setChecked is called.
     */
    private int mCheckedPosition;


    @Override
    public int getCount() {
        return TestConfig.SERVICE_ADDRESS_LIST.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.hq_item_service_url, null);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.hq_tv_name);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.hq_tv_address);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);

        ServiceAddress serviceAddress = TestConfig.SERVICE_ADDRESS_LIST.get(position);

        tvName.setText(serviceAddress.name);
        tvAddress.setText(serviceAddress.address);


        // Both branches set the state because a recycled row keeps the checked state from the item
        // it last showed.
        if(mCheckedPosition == position) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }

        return convertView;
    }

    public ServiceAddress getChecked() {
        return TestConfig.SERVICE_ADDRESS_LIST.get(mCheckedPosition);
    }

    public void setChecked(int position) {
        mCheckedPosition = position;

        notifyDataSetChanged();
    }
}
