/*
 * Shows a searchable list of members that the user can sort either by name or by a per-member
 * score. Member data comes from MemoryData's stored list or, when that is empty, from a member
 * request. Scores come from memory, then from today's SharedPreferences entry, and otherwise from
 * a score query. Both kinds of request are answered through onReceiveRepVOListener. A search key
 * built once per member from its name and market names drives the text filter. The type field
 * decides which list is shown, which list a search is checked against and which sort order its
 * results get.
 */
package gnnt.MEBS.FrameWork.zhyh.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.adapter.ListSelectMemberAdapter;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.CommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.MemberScoreCompare;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MemberRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QueryScoreRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MarketResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QueryScoreResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.ChineseSpelling;
import gnnt.MEBS.gnntUtil.tools.FirstLetterUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ListSelectMemberFragment extends BaseFragment {
    //本地评分
    public static final String LOCAL_MEMBER_SCORE = "local_score";

    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout llSearchFail;
    private ListView mListView;
    /**
     * Starts empty and is replaced by the list held in MemoryData once members are loaded, so the
     * adapter and searches see whichever list was assigned last.
     */
    private ArrayList<MemberResponseVO.MemberInfo> allMemberList = new ArrayList<>();
    private ArrayList<MarketResponseVO.MarketInfo> allMarketInfo;
    private ListSelectMemberAdapter selectMemberAdapter;
    /**
     * Shared result buffer for searchKey; it is cleared and refilled on every search and handed to
     * the adapter itself, not as a copy.
     */
    private ArrayList<MemberResponseVO.MemberInfo> allMemberMKList;//处理后的所有信息
    /**
     * Holds the same MemberInfo objects as allMemberList, with scores written into them and
     * reordered by score.
     */
    private ArrayList<MemberResponseVO.MemberInfo> togetherList = new ArrayList<>();//相协评分后的显示信息
    private EditText etSearch;
    /**
     * Built only once, in initMemberInfo, from the list stored when the view is created; members
     * loaded later are not added here.
     */
    private List<Item> memberList = new ArrayList<>();
    private RadioGroup rg;
    private ImageButton imgBtnClear;
    private int type = 0;//0:默认；1：相关评分
    /**
     * Maps a member ID string to its score string, e.g. "12:4;15:3" becomes {"12"="4", "15"="3"}.
     */
    private Map<String, String> scoreMap = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lv_select_member_layout, container, false);
        //返回
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Must run before initMemberInfo, because getMarketNames looks up names in allMarketInfo.
        allMarketInfo = MemoryData.getInstance().getAllMarketInfo(getActivity());
        initMemberInfo();
        tvTitle = (TextView) view.findViewById(R.id.title);
        tvTitle.setText(getResources().getString(R.string.select_memeber));
        imgBtnClear = (ImageButton) view.findViewById(R.id.imgbtn_clear_select);
        llSearchFail = (LinearLayout) view.findViewById(R.id.ll_search_fails);
        allMemberMKList = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.lv_member);
        selectMemberAdapter = new ListSelectMemberAdapter(getActivity(), allMemberList);
        mListView.setAdapter(selectMemberAdapter);
        setOnReceiveRepVOListener(onReceiveRepVOListener);
        etSearch = (EditText) view.findViewById(R.id.et_search_member);
        SpannableString ss = new SpannableString(getString(R.string.select_hint_member));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);  //true就是dp，false就是px
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  //整个提示文字大小为13dp
        etSearch.setHint(new SpannedString(ss)); // 一定要进行转换,否则属性会消失
        rg = (RadioGroup) view.findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The data load or scoring runs before type changes; re-setting the search text
                // below then re-runs afterTextChanged so the current filter is applied under the
                // new type.
                switch (i) {
                    case R.id.rdbtn_default:
                        getData();
                        type = 0;
                        break;
                    case R.id.rdbtn_together:
                        togetherScore();
                        type = 1;
                        break;
                    default:
                        break;
                }
                etSearch.setText(etSearch.getText());
            }
        });
        RadioButton rb = (RadioButton) view.findViewById(R.id.rdbtn_default);
        rb.setChecked(true);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0); //强制隐藏键盘

        imgBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });

        // 监听输入框
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //如果输入框中为空
                if (s.length() == 0) {
                    imgBtnClear.setVisibility(View.GONE);
                    llSearchFail.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    if (type == 0) {
                        selectMemberAdapter.setList(allMemberList);
                    } else {
                        selectMemberAdapter.setList(togetherList);
                    }
                } else {
                    imgBtnClear.setVisibility(View.VISIBLE);
                    // Each searchKey call clears and rebuilds the same allMemberMKList, so the
                    // list passed to setList below is the one from the last call.
                    if (searchKey(s.toString()) != null&& searchKey(s.toString()).size() != 0) {
                        mListView.setVisibility(View.VISIBLE);
                        llSearchFail.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        llSearchFail.setVisibility(View.VISIBLE);
                    }
                    selectMemberAdapter.setList(searchKey(s.toString()));
                }
            }
        });
        // Runs after the adapter exists, because the cached-score branch passes the scores to
        // selectMemberAdapter.
        getScoreFromService();
        return view;
    }

    /**
     * Precondition: every ';'-separated segment must contain ':', or pair[1] is out of range. A
     * trailing ';' adds no empty segment, because split drops trailing empty strings. A repeated
     * ID keeps the last score.
     */
    private void dealScores(String scorestr) {
        String[] pairs = scorestr.split(";");
        if (pairs == null) {
            return;
        }
        for (int i = 0; i < pairs.length; i++) {
            String[] pair = pairs[i].split(":");
            scoreMap.put(pair[0], pair[1]);
        }
    }


    /**
     * Tries three sources in order: the in-memory score string, then the SharedPreferences entry
     * stored under today's date, and otherwise a background score query. The query result arrives
     * later in onReceiveRepVOListener. Only the preference branch copies the scores into
     * MemoryData and the adapter before parsing them.
     */
    private void getScoreFromService() {
        String scoreStr = MemoryData.getInstance().getScore();
        if (!TextUtils.isEmpty(scoreStr)) {
            dealScores(scoreStr);
        } else {
            scoreStr = queryScoreSharedPreference();
            if (!TextUtils.isEmpty(scoreStr)) {
                MemoryData.getInstance().setScore(scoreStr);
                selectMemberAdapter.setScore(scoreStr);
                dealScores(scoreStr);
            } else {
                QueryScoreRequestVO queryScoreRequestVO = new QueryScoreRequestVO();
                queryScoreRequestVO.setPinsCode(MemoryData.getInstance().getLogonUserInfo().getPinsCode());
                queryScoreRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getSessionID());
                CommunicateTask task = new CommunicateTask(this, queryScoreRequestVO);
                task.setDialogType(Task.DIALOG_NO);
                MainService.addTask(task);
            }
        }
    }

    /**
     * Every entry in memberList is tested against the key, whatever the type. The list chosen by
     * type only gates the search: an empty list or empty key gives an empty result. Matches are
     * then sorted by name or by score.
     */
    private ArrayList<MemberResponseVO.MemberInfo> searchKey(String key) {
        allMemberMKList.clear();
        ArrayList list = (type == 0) ? allMemberList : togetherList;
        if (list != null && !list.isEmpty() && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < memberList.size(); i++) {
                if (contains(memberList.get(i).getKey(), key)) {
                    allMemberMKList.add(memberList.get(i).getInfo());
                }
            }
        }
        return orderByScore(allMemberMKList);
    }

    private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {
        @Override
        public void onReceiveRepVO(RepVO vo) {
            // Member responses merge new records into the stored list. An empty record set just
            // re-shows the stored list, and a negative return code shows the server message as a
            // toast.
            if (vo instanceof MemberResponseVO) {
                MemberResponseVO responseVO = (MemberResponseVO) vo;
                if (responseVO.getResult().getRetCode() >= 0) {
                    if (responseVO.getResultList() != null && responseVO.getResultList().getRecords() != null && responseVO.getResultList().getRecords().size() > 0) {
                        // The response is merged into the stored list, which then replaces
                        // allMemberList.
                        dealMemberInfo(responseVO.getResultList().getRecords());
                        allMemberList = MemoryData.getInstance().getAllMemberInfoList(getActivity());
                    } else {
                        dealMemberInfo(null);
                    }

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), responseVO.getResult().getRetMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (vo instanceof QueryScoreResponseVO) {
                QueryScoreResponseVO responseVO = (QueryScoreResponseVO) vo;
                if (responseVO.getResult().getRetCode() >= 0) {
                    MemoryData.getInstance().setScore(responseVO.getResult().getScore());
                    selectMemberAdapter.setScore(responseVO.getResult().getScore());
//                    存储到本地
                    String scoreStr = responseVO.getResult().getScore();
                    if (scoreStr != null) {
                        String[] pairs = scoreStr.split(";");
                        if (pairs == null) {
                            return;
                        }
                        for (int i = 0; i < pairs.length; i++) {
                            String[] pair = pairs[i].split(":");
                            scoreMap.put(pair[0], pair[1]);
                        }
                        insertScoreSharedPreference(scoreStr);
                    }
                } else {
                    // On failure the scores stay unavailable and no further request is made.
                    GnntLog.e(tag, "query score failed: " + responseVO.getResult().getRetCode());
                }
            }
        }
    };

    /**
     * Pairs a member with the search text built for it in initMemberInfo.
     */
    private class Item {
        private String key;
        private MemberResponseVO.MemberInfo info;

        public Item(String key, MemberResponseVO.MemberInfo info) {
            this.key = key;
            this.info = info;
        }

        public String getKey() {
            return key;
        }

        public MemberResponseVO.MemberInfo getInfo() {
            return info;

        }

    }

    /**
     * Expects marketIDs like "3|A;7|B". It takes the ID before each '|', appends the matching
     * market name plus ';', and skips IDs with no match. For example, if only market 3 is known as
     * "X", the result is "X;". Each non-empty segment must contain '|', or substring gets an index
     * of -1 and throws.
     */
    private String getMarketNames(String marketIDs) {
        String[] items = marketIDs.split(";");
        String marketName = "";
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                String marketID = item.substring(0, item.indexOf("|"));
                for (int i = 0; i < allMarketInfo.size(); i++) {
                    if (marketID != null && marketID.equals("" + allMarketInfo.get(i).getMarketID())) {
                        marketName += allMarketInfo.get(i).getName() + ";";
                        break;
                    }
                }
            }
        }
        return marketName;
    }

    /**
     * Builds each search key as name, then the text after '|' in every market segment, then the
     * looked-up market names, joined by '-'. For example, member "Foo" with "3|A;7|B", where
     * market 3 is "X", gives "Foo-A;B;-X;". A segment without '|' contributes itself whole, since
     * indexOf gives -1 and the +1 makes the start 0.
     */
    private void initMemberInfo() {
        ArrayList<MemberResponseVO.MemberInfo> list = MemoryData.getInstance().getAllMemberInfoList(getActivity());
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String ownMemberMarketnames = "";
            String[] strings = list.get(i).getMarketIds().split(";");
            for (String name : strings) {
                if (name != null) {
                    ownMemberMarketnames += name.substring(name.indexOf("|") + 1) + ";";
                }
            }
            String marketNames = getMarketNames(list.get(i).getMarketIds());
            String key = list.get(i).getName() + "-" + ownMemberMarketnames + "-" + marketNames;
            memberList.add(new Item(key, list.get(i)));
        }
    }


    /**
     * Returns true for a plain substring match, so an empty filter matches any non-empty text.
     * Otherwise, for filters under 20 characters, it matches a pattern built from the filter
     * against the origin's first letters, ignoring case. Longer filters match only as substrings,
     * and an empty or null origin never matches.
     */
    public static boolean contains(String originText, String filterText) {
        if (TextUtils.isEmpty(originText))
            return false;
        if (originText.contains(filterText)) {
            return true;
        }
        if (filterText.length() < 20) {
            ChineseSpelling t = ChineseSpelling.getInstance();
            String spilt = FirstLetterUtil.getFirstLetter(originText);
            // Each punctuation character in the filter is replaced by the fixed run of letters
            // before conversion to a spelling pattern.
            t.setResource(filterText.replaceAll(
                    Pattern.compile("[\\p{Punct}+]").toString(),
                    "mmmmmmmmmmmmmmmmm"));
            Pattern p = Pattern.compile(t.getSpelling(), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(spilt);
            return m.find();
        }
        return false;
    }

    /**
     * Uses the stored member list when it has entries. Otherwise it requests the full list with an
     * update time of 0, and the reply is handled by onReceiveRepVOListener.
     */
    private void getData() {
        if (MemoryData.getInstance().getAllMemberInfoList(getActivity()) != null && MemoryData.getInstance().getAllMemberInfoList(getActivity().getApplicationContext()).size() > 0) {
            allMemberList = MemoryData.getInstance().getAllMemberInfoList(getActivity());
            selectMemberAdapter.setList(allMemberList);
        } else {
            MemberRequestVO vo = new MemberRequestVO();
            vo.setMemberID(MemoryData.getInstance().getMemberID());
            vo.setUptime(0);
            CommunicateTask task = new CommunicateTask(this, vo);
            task.setDialogType(Task.DIALOG_NO);
            MainService.addTask(task);
        }
    }


    /**
     * Merges an update into the stored member list and shows the result. With a null update it
     * only re-shows the stored list.
     */
    private void dealMemberInfo(ArrayList<MemberResponseVO.MemberInfo> updateList) {
        ArrayList<MemberResponseVO.MemberInfo> list = MemoryData.getInstance().getAllMemberInfoList(getActivity());
        if (updateList != null) {
            //无数据
            if (list == null || list.size() <= 0) {
                ArrayList<MemberResponseVO.MemberInfo> allList = new ArrayList<>();
                //更新的数据
                for (int i = 0; i < updateList.size(); i++) {
                    // Only members with both isShow and state equal to "Y" are kept.
                    if ("Y".equals(updateList.get(i).getIsShow()) && "Y".equals(updateList.get(i).getState())) {
                        allList.add(updateList.get(i));
                    }
                }
                Collections.sort(allList);
                MemoryData.getInstance().setAllMemberInfoList(getActivity(), allList);
                selectMemberAdapter.setList(allList);
                return;
            } else {
                //本地数据
                for (int i = list.size() - 1; i >= 0; i--) {
                    //更新的数据
                    for (int j = updateList.size() - 1; j >= 0; j--) {
                        if (updateList.get(j).getMemberID() == (list.get(i).getMemberID())) {
                            list.remove(i);
                            break;
                        }
                    }
                }
                //更新的数据
                for (int i = 0; i < updateList.size(); i++) {
                    if ("Y".equals(updateList.get(i).getIsShow()) && "Y".equals(updateList.get(i).getState())) {
                        list.add(updateList.get(i));
                    }
                }
                Collections.sort(list);
                MemoryData.getInstance().setAllMemberInfoList(getActivity(), list);
            }
        }
        selectMemberAdapter.setList(list);
    }

    //    相关度
    private void togetherScore() {
        // The list is created when the field is declared, so the null check never returns early.
        if (togetherList == null) {
            return;
        }
        togetherList.clear();
        for (int i = 0; i < allMemberList.size(); i++) {
            MemberResponseVO.MemberInfo item = allMemberList.get(i);
            // Writes the score into the shared MemberInfo objects, so allMemberList entries carry
            // it too. Members with no entry in scoreMap get "5".
            String score = scoreMap.get("" + item.getMemberID());
            if (score == null) {
                item.setScore("5");
            } else {
                item.setScore(score);
            }
            togetherList.add(item);
        }
        Collections.sort(togetherList, new MemberScoreCompare());
        selectMemberAdapter.setList(togetherList);
    }

    /**
     * Sorts the given list in place and returns the same object: natural order for type 0, score
     * order otherwise.
     */
    private ArrayList<MemberResponseVO.MemberInfo> orderByScore(ArrayList<MemberResponseVO.MemberInfo> info) {
        if (type == 0) {
            Collections.sort(info);
        } else {
            Collections.sort(info, new MemberScoreCompare());
        }
        return info;
    }


    private void insertScoreSharedPreference(String scoreStr) {
        SharedPreferences sp = getActivity().getSharedPreferences(LOCAL_MEMBER_SCORE, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        //只保存一天的数据
        Map<String, ?> oldItems = sp.getAll();
        if (oldItems != null && oldItems.size() > 0) {
            Set<String> keySet = oldItems.keySet();
            for (String key : keySet) {
                editor.remove(key);
            }
        }
        String key = getNowDate();
        String value = scoreStr;
        editor.putString(key, value);
        editor.commit();//提交数据
        GnntLog.e(tag, "存入本地评分" + key + "  " + value);

    }

    /**
     * Looks up only today's key, so a score saved on an earlier day gives null, and the caller
     * then queries the server.
     */
    private String queryScoreSharedPreference() {
        SharedPreferences sp = getActivity().getSharedPreferences(LOCAL_MEMBER_SCORE, Activity.MODE_PRIVATE);
        String key = getNowDate();
        String value = null;
        value = sp.getString(key, null);
        GnntLog.e(tag, "取出本地评分" + key + "  " + value);
        return value;

    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone; this string is the only key
     * used for the score preferences.
     */
    private String getNowDate() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = dateFormat.format(date);
        GnntLog.d(tag, "*+++++++" + time);
        return time;
    }
}
