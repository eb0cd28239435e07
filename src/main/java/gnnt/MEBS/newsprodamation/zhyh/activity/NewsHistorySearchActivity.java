/*
 * Shows saved search terms under a search box and turns a typed or tapped term into a search that
 * opens NewsSearchActivity. Terms are kept as one comma-separated string in SharedPreferenceUtils.
 * onStart reloads them into mHistoryList, which backs an adapter that adds a trailing
 * clear-history row. Each search writes the term to preferences and also updates mHistoryList in
 * place, so the rows change without a reload. The search button, the keyboard's editor action and
 * a history tap all end in search().
 */
package gnnt.MEBS.newsprodamation.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsHistorySearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Caps only the in-memory list when search() prepends a term; initHistory loads every stored
     * entry without this limit.
     */
    private static final int MAX_HISTORY_SIZE = 3;
    private SharedPreferenceUtils mSharedPreferenceUtils;
    private ImageButton mImgBtnBack;
    private ImageButton mSearchButton;
    private EditText mEditText;
    private ListView mHistoryListView;
    private List<String> mHistoryList;
    private Toast mToastEmpty;
    private View mHintView;
    private InputMethodManager mImm;

    @Override
    public void initContentView() {
        setContentView(R.layout.np_activity_news_history_search);
        mHistoryList = new ArrayList<String>();
        mHintView = findViewById(R.id.search_hint_layout);
        mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mSearchButton = (ImageButton) findViewById(R.id.btn_search);
        mEditText = (EditText) findViewById(R.id.edt_text);
        mHistoryListView = (ListView) findViewById(R.id.lv_news_history);

        mEditText.setOnEditorActionListener(this);
        mSearchButton.setOnClickListener(onClickListener);
        mImgBtnBack.setOnClickListener(onClickListener);
        mHistoryListView.setOnItemClickListener(onHistoryItemListener);

        mSharedPreferenceUtils = new SharedPreferenceUtils(this);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no terms the adapter count is zero, so the hint layout is shown in place of the
        // list.
        mHistoryListView.setEmptyView(mHintView);
        mHistoryListView.setAdapter(mHistoryListViewAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so terms stored by NewsSearchActivity also appear
        // here.
        initHistory();
    }

    private void initHistory() {
        String historyStr = mSharedPreferenceUtils.getNewsHistorySearch();
        String[] historyArr = historyStr.split(",");
        mHistoryList.clear();
        // The split array is read from its end backwards, so the last stored term becomes row 0;
        // stored "a,b,c" gives [c, b, a]. Blank or whitespace-only pieces are skipped.
        for (int i = historyArr.length - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(historyArr[i].trim())) {
                mHistoryList.add(historyArr[i]);
            }
        }
        mHistoryListViewAdapter.notifyDataSetChanged();

        //判断历史记录为空的情况
        String editStr = mEditText.getText().toString().trim();
        // The box is refilled with the first term only when history exists and the box already
        // holds non-blank text; an empty box is left empty.
        if (mHistoryList.isEmpty() || TextUtils.isEmpty(editStr)) {
            return;
        }
        mEditText.setText(mHistoryList.get(0));
        mEditText.setSelection(mHistoryList.get(0).length());
    }

    /**
     * 1.搜索历史中添加 2.跳转搜索结果界面 3.搜索历史中隐藏键盘
     */
    private void search(String key) {
        if (key == null) {
            return;
        }
        if (mImm.isActive()) {
            mImm.hideSoftInputFromWindow(mSearchButton.getWindowToken(), 0);
        }
        // Trimming after the null check means a key of only spaces counts as empty and shows the
        // toast instead of searching.
        key = key.trim();
        if (TextUtils.isEmpty(key)) {
            showEmptyToast();
            return;
        } else {
            // The term is stored before the next screen opens, and the same trimmed key travels as
            // EXTRA_KEY for NewsSearchActivity to run.
            mSharedPreferenceUtils.addNewsHistorySearch(key);
            Intent intent = new Intent(this, NewsSearchActivity.class);
            intent.putExtra(NewsSearchActivity.EXTRA_KEY, key);
            startActivity(intent);
            // A new term goes to the top, and past MAX_HISTORY_SIZE the last row is dropped: [a,
            // b, c] plus d becomes [d, a, b]. A term already listed keeps its place.
            if (!mHistoryList.contains(key)) {
                mHistoryList.add(0, key);
                if (mHistoryList.size() > MAX_HISTORY_SIZE) {
                    mHistoryList.remove(mHistoryList.size() - 1);
                }
            }
            mHistoryListViewAdapter.notifyDataSetChanged();
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_search) {
                search(mEditText.getText().toString());
            } else if (id == R.id.imgBtn_back) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, whatever its actionId, searches the box's current text; returning
        // true consumes the event.
        search(mEditText.getText().toString());
        return true;
    }

    private AdapterView.OnItemClickListener onHistoryItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position equal to the list size is the extra row added by getCount. It clears both
            // stored and shown history, after which the count drops to zero and the hint view
            // shows.
            if (position == mHistoryList.size()) { // 清除历史搜索记录
                mSharedPreferenceUtils.clearNewsHistorySearch();
                mHistoryList.clear();
                mHistoryListViewAdapter.notifyDataSetChanged();
            } else { // 将搜索的item添加到文本搜索框
                // Puts the tapped term in the box with the cursor at its end, then searches it
                // directly.
                mEditText.setText(mHistoryList.get(position));
                mEditText.setSelection(mHistoryList.get(position).length());
                search(mHistoryList.get(position));
            }
        }
    };

    private BaseAdapter mHistoryListViewAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // The row at index size is the clear-history footer and uses its own layout; every
            // lower index maps to mHistoryList.
            if (position == mHistoryList.size()) { // 清空历史记录
                view = getLayoutInflater().inflate(R.layout.np_news_history_bottom_item, parent, false);
                ((TextView) view.findViewById(R.id.tv_history_name)).setText("清除历史搜索");
            } else { // 搜索的历史记录
                view = getLayoutInflater().inflate(R.layout.np_news_history_listview_item, parent, false);
                ((TextView) view.findViewById(R.id.tv_history_name)).setText(mHistoryList.get(position));
            }
            return view;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // One extra row for the footer, but none when empty so the footer never shows alone:
            // three terms give a count of four.
            return mHistoryList.isEmpty() ? 0 : mHistoryList.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };

    private void showEmptyToast() {
        // The custom toast is built once on first use and reused for later empty searches.
        if (mToastEmpty == null) {
            mToastEmpty = new Toast(this);
            mToastEmpty.setGravity(Gravity.CENTER, 0, 0);
            mToastEmpty.setView(View.inflate(this, R.layout.np_toast_news_search, null));
            mToastEmpty.setDuration(Toast.LENGTH_SHORT);
        }
        mToastEmpty.show();
    }
}
