/*
 * Sets up a demo screen for the two-way scrolling list: it builds three column descriptors and
 * twenty rows of data, passes both to RHVListViewLL, and registers itself for the list's refresh
 * and load-more callbacks. A background thread started in initData writes a random value into
 * column col2 of every row about every 1.5 s, until onDestroy interrupts it. A refresh replaces
 * the shared data with a single row, and a load-more only signals completion. A second adapter
 * over the same list handles long-click items, and a long click toggles a state string that is
 * passed to that adapter after a delay.
 */
package gnnt.MEBS.RHVListView;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import gnnt.MEBS.gnntview.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RHVListViewActivity extends Activity implements
        RHVListView.RHVListViewListener {
    /**
     * Holds the text stored in col3 of each row built by initData, which reassigns it before every
     * put.
     */
    String marker = "\ufffd\ufffd\ufffd\ufffd";
    RHVListViewLL rHVListViewLL;
    private ColItemInfo[] itemInfos;
    private List<HashMap<String, Object>> dataList;
    /**
     * Activity-side flag that is either "123" or "456"; the delayed runnable reads it to choose
     * the value passed to the adapter, then flips it.
     */
    private String state;
    /**
     * Started in initData and interrupted in onDestroy.
     */
    private Thread feedThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rhvlistview_main);
        // Order matters: initData reads itemInfos[0..2] for the map keys, and init rejects a null
        // array or list, so both must run before init.
        initItemInfo();
        initData();
        rHVListViewLL = (RHVListViewLL) findViewById(R.id.rHVListViewLL);
        rHVListViewLL.init(itemInfos, dataList);
        rHVListViewLL.getRHVListView().setDoMoreWhenBottom(false);
        // The activity handles both events in onRefreshOrMore, which tells them apart by its
        // isRefresh flag.
        rHVListViewLL.getRHVListView().setOnRefreshListener(this);
        rHVListViewLL.getRHVListView().setOnMoreListener(this);
        rHVListViewLL.getRHVListView().setRefreshStatusStrings(getString(R.string.refreshInfo), getString(R.string.willrefresh), getString(R.string.refreshing));
        rHVListViewLL.getRHVListView().setMoreStatusStrings(getString(R.string.moreInfo), getString(R.string.willmore), getString(R.string.moreing));

        // Shares the same dataList instance as the row adapter, so both counts follow any change
        // made to that list.
        final ItemLongClickAdapter adapter = new ItemLongClickAdapter(this, dataList);
        rHVListViewLL.getRHVListView().setItemLongClickAdapter(adapter);
        // The listener the list view already holds is kept so the replacement below can call it
        // first and then add the delayed toggle.
        final AdapterView.OnItemLongClickListener clickListener = rHVListViewLL.getRHVListView().getOnItemLongClickListener();
        state = "123";
        rHVListViewLL.getRHVListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, final long id) {
                clickListener.onItemLongClick(parent, view, position, id);

                // Toggle the adapter state after a delay
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Trace: the first long click passes "123" to the adapter and sets state
                        // to "456", and the next passes "456" and sets it back. The adapter's
                        // value therefore always equals the flag as it stood before the toggle.
                        if (state.equals("123")) {
                            adapter.setState("123");
                            state = "456";
                        } else {
                            adapter.setState("456");
                            state = "123";
                        }
                    }
                }, 2000);
                // False reports the long click as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The interrupt makes the feed thread's Thread.sleep throw InterruptedException, and its
        // handler returns from run, which ends the loop.
        feedThread.interrupt();
        super.onDestroy();
    }

    private void initItemInfo() {
        // Each name is the key used in the row maps, and each width is scaled by screen density in
        // RHVListViewLL. Index 0 becomes the fixed left column. For col2 and col3 the callbacks
        // are supplied, so RHVListViewLL calls them in place of setting a text color, and these
        // empty callbacks leave the color unset.
        itemInfos = new ColItemInfo[]
                {
                        new ColItemInfo("col1", 100, "\ufffd\ufffd\u04bb\ufffd\ufffd", Gravity.CENTER, getResources().getColor(R.color.textview_color), Format.DOUBLE),
                        new ColItemInfo("col2", 120, "\ufffd\u06b6\ufffd\ufffd\ufffd", Gravity.LEFT, getResources().getColor(R.color.textview_color), Format.YUAN, new IInvokeSetTextViewPro() {
                            public void setTextViewProperty(int rowIndex, Map<String, Object> rowData, Object value, String colName, TextView textView) {
                            }
                        }),
                        new ColItemInfo("col3", 150, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Gravity.CENTER, getResources().getColor(R.color.textview_color), Format.NONE,
                                new IInvokeSetTextViewPro() {
                                    public void setTextViewProperty(int rowIndex, Map<String, Object> rowData, Object value, String colName, TextView textView) {
                                    }
                                })
                };

    }

    private void initData() {
        // Double.toString gives "8.0E-5" for this value, so col1 and col2 of every row start as
        // that string.
        Double d = 0.00008d;
        dataList = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 20; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The array must hold at least three descriptors here.
            ColItemInfo col1Info = itemInfos[0];
            ColItemInfo col2Info = itemInfos[1];
            ColItemInfo col3Info = itemInfos[2];

            map.put(col1Info.getName(), d.toString());
            map.put(col2Info.getName(), d.toString());
            marker = marker.equals("\ufffd\ufffd\ufffd\ufffd") ? "\ufffd\ufffd\ufffd\ufffd" : "\ufffd\ufffd\ufffd\ufffd";
            map.put(col3Info.getName(), marker);
            dataList.add(map);
        }

        // Runs until the activity is destroyed. About every 1.5 s (three 500 ms sleeps) it writes a
        // new random value into col2 of rows 0 to 19. An interrupt ends the loop.
        feedThread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    for (int i = 0; i < 3; i++) {
                        try {
                            // An interrupt during any of the three sleeps ends the thread at once.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // setRHListViewValue changes views, so the update is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            for (int i = 0; i < 20; i++) {
                                // Math.random gives a Double in [0, 1), which replaces the initial
                                // string in the row map as an Object.
                                rHVListViewLL.setRHListViewValue(i, "col2", Math.random());

                            }
                        }
                    });

                }
            }
        });
        feedThread.start();

    }

    /**
     * Both branches return at once and finish about 3 s later on the UI thread.
     */
    public boolean onRefreshOrMore(RHVListView rHVListView, boolean isRefresh) {
        if (isRefresh) {
            // After about 3 s this posts to the UI thread, which empties the shared list, the same
            // instance the row adapter counts, adds exactly one row with "100" in every column and
            // calls doneRefresh.
            new Thread(new Runnable() {
                public void run() {
                    for (int i = 0; i < 3; i++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged here, and the remaining sleeps still
                            // run.
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The list is changed in place rather than replaced, because both
                            // adapters hold this same reference.
                            dataList.clear();
                            for (int j = 0; j < 1; j++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                for (int i = 0; i < itemInfos.length; i++) {
                                    map.put(itemInfos[i].getName(), "100");
                                }
                                dataList.add(map);
                                Log.e("gnnt", "size=" + dataList.size());
                            }
                            rHVListViewLL.getRHVListView().doneRefresh();
                        }
                    });
                }
            }).start();
        } else {

            new Thread(new Runnable() {
                public void run() {
                    for (int i = 0; i < 3; i++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // This branch adds no rows and only signals completion.
                            rHVListViewLL.getRHVListView().doneMore();
                        }
                    });
                }
            }).start();

        }

        return false;
    }


    /**
     * Counts and returns items from the shared data list; its state string is used only for
     * logging in getView.
     */
    private class ItemLongClickAdapter extends BaseAdapter {
        private Activity context;
        private String state = "";
        private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
        private List<HashMap<String, Object>> dataList;

        public ItemLongClickAdapter(Activity context,
                                    List<HashMap<String, Object>> dataList) {
            super();
            this.context = context;
            this.dataList = dataList;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getCount() {
            return dataList.size();
        }

        public Object getItem(int position) {
            return dataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A view is inflated only when none is offered for reuse, and the click listener keeps the
         * position it had when that view was inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.e("gnnt", this.getState());

            if (convertView == null) {
                LayoutInflater inflater = context.getLayoutInflater();
                convertView = inflater.inflate(R.layout.long_click_item, null);
                TextView textview = (TextView) convertView.findViewById(R.id.txtPlacement);

                textview.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("gnnt", "onClick" + position);
                    }
                });


            }

            return convertView;
        }


    }

}
