/*
 * Shows the comments for one market and commodity and lets the user post a new one, sending each
 * request through an HTTPCommunicate built from the start info's getHuibaUrl. initData reads both
 * intent extras and the start info, closes the screen if any is missing, and otherwise runs the
 * first QueryCommentTask with time 0. Pull-down sends the first row's time with a positive count
 * and prepends the result; pull-up sends the last row's time with a negative count and appends it.
 * The pulls, the refresh after a post and onDestroy all share mQueryTask, so only one query runs
 * at a time.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.adapter.QuotationCommentAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.EmojiFilter;
import gnnt.MEBS.QuotationF.zhyh.vo.request.ZyhCommentRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.request.ZyhGetCommentRequestVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhCommentResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ZyhGetCommentResponseVO;
import gnnt.MEBS.gnntUtil.tools.ProgressDialog;

public class QuotationCommentActivity extends BaseActivity {

    /**
     * Page size for each query. Its sign tells QueryCommentTask where to put the results: a
     * positive count prepends them and a negative count appends them.
     */
    public static final int REQUEST_COUNT_DEFAULT = 20;
    /**
     * Intent extra keys written by getStartIntent and read by initData. Both sides must use the
     * same strings.
     */
    public static final String EXTRA_MARKET_ID = "marketID";
    public static final String EXTRA_COMMODITY_ID = "commodityID";

    private ImageButton mImgBtnBack;
    private PullToRefreshListView mLvComment;
    private EditText mEdtComment;
    private TextView mTvComment;
    private View mLayoutEmpty;

    private QuotationCommentAdapter mAdapter;
    private QuotationStartInfoVO mQuotationStartInfoVO;
    private String mMarketID;
    private String mCommodityID;
    private HTTPCommunicate mHttpCommunicate;
    /**
     * Non-null while a query is running. Every new query checks it and returns early, so loads
     * never overlap. onPostExecute sets it back to null.
     */
    private QueryCommentTask mQueryTask;
    private ProgressDialog mProgressDialog;

    @Override
    public void initContentView() {
        setContentView(R.layout.hq_activity_quotation_comment);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask does not run onPostExecute, so a pending query cannot update views
        // after the activity is destroyed.
        if (mQueryTask != null && !mQueryTask.isCancelled()) {
            mQueryTask.cancel(true);
        }
        super.onDestroy();
    }

    private void initView() {
        mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mLvComment = (PullToRefreshListView) findViewById(R.id.lv_comment);
        mEdtComment = (EditText) findViewById(R.id.edt_comment);
        mTvComment = (TextView) findViewById(R.id.tv_done);
        mLayoutEmpty = findViewById(R.id.layout_empty);
        mProgressDialog = new ProgressDialog(this);

        mLvComment.setOnRefreshListener(onRefreshListener);
        mImgBtnBack.setOnClickListener(onClickListener);
        mTvComment.setOnClickListener(onClickListener);
        mEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Repeats the empty-text check from the done button. Returning true consumes the
                // editor action in both branches.
                if (TextUtils.isEmpty(mEdtComment.getText().toString())) {
                    showToast(getString(R.string.hq_quotation_comment_edit_empty));
                    return true;
                }

                new PutCommentTask().execute();
                return true;
            }
        });
        // Filters run in order: emoji are removed first, then the text is capped at 50 characters.
        mEdtComment.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(50)});
        // BOTH turns on pull-down (newer rows) and pull-up (older rows).
        mLvComment.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        mMarketID = getIntent().getStringExtra(EXTRA_MARKET_ID);
        mCommodityID = getIntent().getStringExtra(EXTRA_COMMODITY_ID);
        mQuotationStartInfoVO = QuotationManager.getInstance().getQuotationStartInfo();
        // If either extra is empty or the start info is null, the screen closes before the adapter
        // and HTTP client are created. Later code relies on both existing.
        if (TextUtils.isEmpty(mMarketID) || TextUtils.isEmpty(mCommodityID) || mQuotationStartInfoVO == null) {
            showToast(R.string.hq_quotation_comment_params_error);
            finish();
            return;
        }

        mAdapter = new QuotationCommentAdapter(this);
        mLvComment.setAdapter(mAdapter);

        mHttpCommunicate = new HTTPCommunicate(mQuotationStartInfoVO.getHuibaUrl());
        //0- 最新
        mQueryTask = new QueryCommentTask(0, REQUEST_COUNT_DEFAULT, true);
        mQueryTask.execute();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.imgBtn_back) {
                finish();
            } else if (id == R.id.tv_done) {
                if (TextUtils.isEmpty(mEdtComment.getText().toString())) {
                    showToast(getString(R.string.hq_quotation_comment_edit_empty));
                    return;
                }

                new PutCommentTask().execute();
            }
        }
    };

    PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A query is already running, so this pull starts nothing.
            if (mQueryTask != null && !mQueryTask.isCancelled() ) {
                return;
            }

            // An empty list falls back to time 0, the same anchor as the first load.
            long firstID = 0;
            if (mAdapter.getCount() > 0) {
                firstID = mAdapter.getItem(0).getTime();
            }
            mQueryTask = new QueryCommentTask(firstID, REQUEST_COUNT_DEFAULT, false);
            mQueryTask.execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            if (mQueryTask != null && !mQueryTask.isCancelled() ) {
                return;
            }

            long lastID = 0;
            // Empty list: the request is time 0 with +20, so the rows are prepended. Non-empty
            // list: the request is the last row's time with -20, so the rows go to the end.
            int count = REQUEST_COUNT_DEFAULT;
            if (mAdapter.getCount() > 0) {
                lastID = mAdapter.getItem((mAdapter.getCount() - 1)).getTime();
                count = -REQUEST_COUNT_DEFAULT;
            }
            mQueryTask = new QueryCommentTask(lastID, count, false);
            mQueryTask.execute();
        }
    };


    /**
     * One comment query. It holds the time anchor, the signed count and whether to show the shared
     * progress dialog.
     */
    class QueryCommentTask extends AsyncTask<Void, Void, RepVO> {

        private long time;
        private int count;
        private boolean showDialog;

        public QueryCommentTask(long time, int count, boolean showDialog) {
            this.time = time;
            this.count = count;
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) {
                mProgressDialog.show();
            }
        }

        @Override
        protected RepVO doInBackground(Void... params) {
            ZyhGetCommentRequestVO zyhGetCommentRequestVO = new ZyhGetCommentRequestVO();
            zyhGetCommentRequestVO.setMarketID(mMarketID);
            zyhGetCommentRequestVO.setCommodityID(mCommodityID);

            zyhGetCommentRequestVO.setTime(time);
            zyhGetCommentRequestVO.setCount(count);

            return mHttpCommunicate.getResponseVO(zyhGetCommentRequestVO);
        }

        @Override
        protected void onPostExecute(RepVO repVO) {
            // A closing activity skips all view updates.
            if (isFinishing()) {
                return;
            }

            // Cleared before the result is handled so the next pull can start.
            mQueryTask = null;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Ends the pull animation for every outcome, success or error.
            mLvComment.onRefreshComplete();

            ZyhGetCommentResponseVO commentResponseVO = (ZyhGetCommentResponseVO) repVO;
            ZyhGetCommentResponseVO.ZyhGetCommentResult commentResult =commentResponseVO.getResult();
            ZyhGetCommentResponseVO.ZyhGetCommentResultList commentResultList = commentResponseVO.getResultList();

            // A non-negative retCode means success. Otherwise the server's message is shown as a
            // toast.
            if (commentResult.getRetCode() >= 0) {
                // When the server sets the clear-cache flag, the existing rows are dropped before
                // the new rows are merged.
                if (commentResult.isClearCache()) {
                    mAdapter.clearDataList();
                }
                if (commentResultList == null || commentResultList.getCommentList() == null ||
                        commentResultList.getCommentList().isEmpty()) {
                    // The empty view appears only when nothing at all is listed. An empty page on
                    // a filled list leaves the rows visible.
                    if (mAdapter.getCount() <= 0) {
                        mLayoutEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLayoutEmpty.setVisibility(View.GONE);
                    // Positive count means these rows go above the current ones. If any new
                    // comment is pinned, only the first pinned row already in the list is removed,
                    // even when several new rows are pinned.
                    if (count > 0) {
                        for (ZyhGetCommentResponseVO.Comment comment : commentResultList.getCommentList()) {
                            if (comment.isTop()) {
                                //新数据含置顶消息时，移除列表中原有的第一条置顶消息
                                for (int i = 0; i < mAdapter.getCount(); i++) {
                                    ZyhGetCommentResponseVO.Comment oldTopComment = mAdapter.getItem(i);
                                    if (oldTopComment.isTop()) {
                                        mAdapter.getDataList().remove(i);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        mAdapter.addDataList(0, commentResultList.getCommentList());
                    } else {
                        // Negative count (a pull-up with rows present) appends the page after the
                        // last row.
                        mAdapter.addDataList(commentResultList.getCommentList());
                    }
                }

            } else {
                showToast(commentResult.getRetMessage());
            }
        }
    }

    /**
     * Posts the typed comment, then schedules a refresh so the new comment appears.
     */
    class PutCommentTask extends AsyncTask<Void, Void, RepVO> {

        String commentContent;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The text is read here on the UI thread, because doInBackground must not touch views.
            commentContent = mEdtComment.getText().toString();
            progressDialog = new ProgressDialog(QuotationCommentActivity.this);
            // A dialog that cannot be cancelled blocks further taps until the post returns.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected RepVO doInBackground(Void... params) {
            ZyhCommentRequestVO zyhCommentRequestVO = new ZyhCommentRequestVO();
            zyhCommentRequestVO.setMarketID(mMarketID);
            zyhCommentRequestVO.setCommodityID(mCommodityID);
            // The user identity fields come from the start info. The numeric session ID is sent as
            // a string.
            zyhCommentRequestVO.setNickName(mQuotationStartInfoVO.getUserName());
            zyhCommentRequestVO.setUserID(mQuotationStartInfoVO.getUserID());
            zyhCommentRequestVO.setPinsCode(mQuotationStartInfoVO.getPinsCode());
            zyhCommentRequestVO.setSessionID(String.valueOf(mQuotationStartInfoVO.getSessionID()));
            zyhCommentRequestVO.setContent(commentContent);

            return mHttpCommunicate.getResponseVO(zyhCommentRequestVO);
        }

        @Override
        protected void onPostExecute(RepVO repVO) {
            if (isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Any other result type gets no toast; only the dialog is dismissed.
            if (repVO instanceof ZyhCommentResponseVO){

                ZyhCommentResponseVO.ZyhCommentResult commentResult = ((ZyhCommentResponseVO) repVO).getResult();
                if (commentResult.getRetCode() >= 0) {
                    showToast(R.string.hq_quotation_comment_success);
                    mEdtComment.setText("");
                    //延时刷新列表，加载新评论
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs one second later on the UI thread. It checks again for
                            // finishing and for a running query, because either can change during
                            // the delay. It then fetches from the first row's time, exactly like a
                            // pull-down, so the new comment is prepended.
                            if (isFinishing()) {
                                return;
                            }
                            if (mQueryTask != null && !mQueryTask.isCancelled()) {
                                return;
                            }
                            long firstID = 0;
                            if (mAdapter.getCount() > 0) {
                                firstID = mAdapter.getItem(0).getTime();
                            }
                            mQueryTask = new QueryCommentTask(firstID, REQUEST_COUNT_DEFAULT, false);
                            mQueryTask.execute();
                        }
                    }, 1000);

                } else {
                    showToast(commentResult.getRetMessage());
                }
            }
        }
    }


    /**
     * Builds the launch intent. initData closes the screen if either ID is empty.
     */
    public static Intent getStartIntent(Context context, String marketID, String commodityID) {
        Intent intent = new Intent(context, QuotationCommentActivity.class);
        intent.putExtra(EXTRA_MARKET_ID, marketID);
        intent.putExtra(EXTRA_COMMODITY_ID, commodityID);
        return intent;
    }
}
