/*
 * Lists the markets that one member belongs to and opens the account-opening web page for the
 * chosen market. The member ID and name come from the Intent. getMemberMarkets builds the list by
 * matching the member's market IDs against the cached market list in MemoryData, and the adapter
 * keeps the selection. The Next button sends the first checked market's add URL to
 * AddUserActivity, with the member ID added as a query parameter.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.OpenAccountAdapter;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;

import java.util.ArrayList;

/**
 * 向会员申请开户：列出会员所在的市场（会员的MIDS），选择一个市场后打开该市场的开户页
 */
public class OpenAccountActivity extends BaseActivity {
    private OpenAccountAdapter adapter;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_open_account);
        // Without the extra the ID is -1, and only a member whose ID equals it would have markets
        // listed.
        final int memberID = getIntent().getIntExtra(MemberMainActivity.MEMBERID, -1);
        String memberName = getIntent().getStringExtra(MemberMainActivity.MEMBERNAME);
        ((TextView) findViewById(R.id.tv_title)).setText(memberName);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new OpenAccountAdapter(this, getMemberMarkets(memberID));
        ListView lvMarket = (ListView) findViewById(R.id.lv_open_market);
        lvMarket.setAdapter(adapter);
        lvMarket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection state lives in the adapter; this call only reports which row was
                // tapped.
                adapter.setCheckChanged(position);
            }
        });
        findViewById(R.id.btn_open_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<OpenAccountAdapter.MarketInfoItem> checked = adapter.getCheckedList();
                // If nothing is checked, a toast is shown and no page opens.
                if (checked.isEmpty()) {
                    Toast.makeText(OpenAccountActivity.this, R.string.fw_open_account_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the first checked entry is used, even if the adapter reports more than one.
                MarketResponseVO.MarketInfo market = checked.get(0).getMarketInfo();
                Intent intent = new Intent(OpenAccountActivity.this, AddUserActivity.class);
                // For example, add URL "a/open" with member 12 gives "a/open?memberID=12".
                intent.putExtra(AddUserActivity.EXTRA_ADD_URL, market.getAddURL() + "?memberID=" + memberID);
                intent.putExtra(AddUserActivity.EXTRA_ADD_TITLE, market.getName());
                startActivity(intent);
            }
        });
    }

    /**
     * 会员的MIDS为 市场号|会员号;...，只列出本地有开户地址的市场
     */
    private ArrayList<OpenAccountAdapter.MarketInfoItem> getMemberMarkets(int memberID) {
        ArrayList<OpenAccountAdapter.MarketInfoItem> items = new ArrayList<OpenAccountAdapter.MarketInfoItem>();
        ArrayList<MemberResponseVO.MemberInfo> members = MemoryData.getInstance().getAllMemberInfoList(this);
        ArrayList<MarketResponseVO.MarketInfo> markets = MemoryData.getInstance().getAllMarketInfo(this);
        // If either cached list is unavailable, the result is an empty list and the screen shows
        // no markets.
        if (members == null || markets == null) {
            return items;
        }
        for (MemberResponseVO.MemberInfo member : members) {
            if (member.getMemberID() != memberID) {
                continue;
            }
            // Each ";"-separated entry is a market ID, optionally followed by "|" and a member
            // number, and only the part before the bar is compared; "5|801;7" gives market IDs "5"
            // and "7".
            for (String item : member.getMarketIds().split(";")) {
                int bar = item.indexOf('|');
                String marketID = bar < 0 ? item : item.substring(0, bar);
                for (MarketResponseVO.MarketInfo market : markets) {
                    // IDs are compared as text against the decimal form of the numeric ID. Markets
                    // without an add URL are skipped, and a market that appears twice in the IDs
                    // is added twice.
                    if (marketID.equals(String.valueOf(market.getMarketID())) && !TextUtils.isEmpty(market.getAddURL())) {
                        OpenAccountAdapter.MarketInfoItem marketItem = new OpenAccountAdapter.MarketInfoItem();
                        marketItem.setMarketInfo(market);
                        items.add(marketItem);
                    }
                }
            }
        }
        return items;
    }
}
