/*
 * Runs a keyword search over locally stored news and lists the matches, each of which opens
 * NewsDetailActivity when tapped. The first search uses the term passed in EXTRA_KEY; later ones
 * come from the search button or the keyboard's editor action, and all pass through search().
 * Every non-blank search is also written to the shared search history. mNewsList holds the latest
 * results so a row tap can map its position to a news item.
 */
package gnnt.MEBS.newsprodamation.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.newsprodamation.zhyh.NPMemoryData;
import gnnt.MEBS.newsprodamation.zhyh.R;
import gnnt.MEBS.newsprodamation.zhyh.VO.response.NewsResponseVO;
import gnnt.MEBS.newsprodamation.zhyh.adapter.NewsListAdapter;
import gnnt.MEBS.newsprodamation.zhyh.db.NewsDBManager;
import gnnt.MEBS.newsprodamation.zhyh.utils.SharedPreferenceUtils;

import java.util.List;

public class NewsSearchActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * Intent extra under which callers such as NewsHistorySearchActivity pass the search term.
     */
    public static final String EXTRA_KEY = "key";
    private EditText mEditText;
    private View mHintView;
    private ImageButton mImgBtnBack;
    private ImageButton mImgBtnSearch;
    private ListView mLvSearch;
    private InputMethodManager mImm;
    private NewsListAdapter mNewAdapter;
    private SharedPreferenceUtils mSharedPreferenceUtils;
    private Toast mToastEmpty;
    private TextView mTvTitle;
    /**
     * Results of the last non-blank search; null until one has run.
     */
    private List<NewsResponseVO.News> mNewsList;

    @Override
    public void initContentView() {
        setContentView(R.layout.np_activity_news_search);
        mTvTitle = (TextView) findViewById(R.id.tv_news_search_title);
        mHintView = findViewById(R.id.search_hint_layout);
        mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mImgBtnSearch = (ImageButton) findViewById(R.id.btn_search);
        mEditText = (EditText) findViewById(R.id.edt_text);
        mLvSearch = (ListView) findViewById(R.id.listview_news_search);
        mEditText.setOnEditorActionListener(this);
        mLvSearch.setOnItemClickListener(onSearchItemListener);

        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mImgBtnSearch.setOnClickListener(onClickListener);
        mImgBtnBack.setOnClickListener(onClickListener);

        mNewAdapter = new NewsListAdapter(this);
        mLvSearch.setAdapter(mNewAdapter);
        // With no results the adapter is empty and the hint layout shows instead.
        mLvSearch.setEmptyView(mHintView);

        mSharedPreferenceUtils = new SharedPreferenceUtils(this);

        Intent intent = getIntent();
        String intentKey = intent.getStringExtra(EXTRA_KEY);
        // getStringExtra gives null when the extra is absent, and search() then returns at once,
        // leaving the hint showing.
        search(intentKey);
    }

    private void search(String key) {
        if (key == null) {
            return;
        }
        // The keyboard is hidden before the term is checked, so even an empty search dismisses it.
        if (mImm.isActive()) {
            mImm.hideSoftInputFromWindow(mImgBtnSearch.getWindowToken(), 0);
        }
        String trimKey = key.trim();
        if (TextUtils.isEmpty(trimKey)) {
            showEmptyToast();
            return;
        } else {
            // The box and the title both show the trimmed term, with the cursor at its end; a
            // search for "  tea " shows "tea".
            mEditText.setText(trimKey);
            mEditText.setSelection(trimKey.length());
            mTvTitle.setText(trimKey);
            // A term arriving from NewsHistorySearchActivity was already stored there and is
            // passed to addNewsHistorySearch a second time here.
            mSharedPreferenceUtils.addNewsHistorySearch(trimKey);
            // The result list is kept in mNewsList as well as given to the adapter, so row
            // positions in the click handler index into it.
            mNewsList = NewsDBManager.getInstance(this).searchNewsFromKey(trimKey);
            mNewAdapter.setNewsList(mNewsList);
            mNewAdapter.notifyDataSetChanged();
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
        search(mEditText.getText().toString());
        return true;
    }

    private AdapterView.OnItemClickListener onSearchItemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NewsResponseVO.News news = mNewsList.get(position);
            // Detail and image paths are each joined to the base URL from NPMemoryData by plain
            // concatenation, with no separator added.
            String url = NPMemoryData.getInstance().getNPInformationURL() + news.getDetailUrl();
            String title = news.getTitle();
            String content = news.getIntro();
            String imageUrl = NPMemoryData.getInstance().getNPInformationURL() + news.getImageUrl();
            Intent intent = NewsDetailActivity.getStartIntent(NewsSearchActivity.this, url, title, content, imageUrl);
            startActivity(intent);
        }
    };

    private void showEmptyToast() {
        if (mToastEmpty == null) {
            mToastEmpty = new Toast(this);
            mToastEmpty.setGravity(Gravity.CENTER, 0, 0);
            mToastEmpty.setView(View.inflate(this, R.layout.np_toast_news_search, null));
            mToastEmpty.setDuration(Toast.LENGTH_SHORT);
        }
        mToastEmpty.show();
    }
}
