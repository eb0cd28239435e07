/*
 * Feeds a single-choice list of service addresses from TestConfig.SERVICE_ADDRESS_LIST. Each row
 * shows a name, an address and a radio button. The adapter keeps only the selected index:
 * setChecked moves it and redraws the list, and getChecked returns the address at that index.
 */
package gnnt.MEBS.Sale.m6.test.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.test.TestConfig;
import gnnt.MEBS.Sale.m6.test.vo.ServiceAddress;

public class ServiceUrlAdapter extends BaseAdapter
{
    /**
     * Index of the selected row. It starts at 0, so the first address counts as selected until
     * setChecked is called. getChecked needs it to lie within the list.
     */
    private int mCheckedPosition;

    @Override
    public int getCount ()
    {
        return TestConfig.SERVICE_ADDRESS_LIST.size();
    }

    @Override
    public Object getItem (int position)
    {
        return null;
    }

    @Override
    public long getItemId (int position)
    {
        return 0;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled, so the radio state below is set in both branches. Otherwise a reused
        // row could keep the check mark of the row it previously showed.
        View view = convertView;
        if (convertView == null)
        {
            view = View.inflate(parent.getContext(), R.layout.sm6_item_service_url, null);
        }
        TextView tvName = (TextView) view.findViewById(R.id.hq_tv_name);
        TextView tvAddress = (TextView) view.findViewById(R.id.hq_tv_address);
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.radioButton);

        ServiceAddress serviceAddress = TestConfig.SERVICE_ADDRESS_LIST.get(position);
        tvName.setText(serviceAddress.name);
        tvAddress.setText(serviceAddress.address);
        if (mCheckedPosition == position)
        {
            radioButton.setChecked(true);
        } else
        {
            radioButton.setChecked(false);
        }
        return view;
    }

    public ServiceAddress getChecked ()
    {
        return TestConfig.SERVICE_ADDRESS_LIST.get(mCheckedPosition);
    }

    public void setChecked (int position)
    {
        // notifyDataSetChanged makes every visible row rebind through getView, which clears the
        // old check and sets the new one.
        mCheckedPosition = position;
        notifyDataSetChanged();
    }
}
