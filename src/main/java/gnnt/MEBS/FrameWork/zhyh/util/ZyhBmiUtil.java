/*
 * Runs the Member request on a new background thread, keeps only the shown, normal-state records,
 * sorts them and stores them through MemoryData. It then posts the callback to the activity's UI
 * thread whether the request succeeded, returned an error code or threw.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.app.Activity;

import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.MemberRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 会员基础信息（Basic Member Info）：进入主页面前更新本地的会员列表（只保留显示中、状态正常的会员），
 * 然后在UI线程执行回调；请求失败时保留原有列表，回调照常执行
 */
public class ZyhBmiUtil {
    private static final String TAG = ZyhBmiUtil.class.getName();

    /**
     * @param userID   登录用户（未登录时为空串）
     * @param activity 执行回调的页面
     * @param callback 完成后在UI线程执行（调用其run方法）
     */
    public void getZyhBmi(final String userID, final Activity activity, final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MemberRequestVO requestVO = new MemberRequestVO();
                    // The member ID comes from MemoryData, and an uptime of 0 asks for the full
                    // list.
                    requestVO.setMemberID(MemoryData.getInstance().getMemberID());
                    requestVO.setUptime(0);
                    // This is a blocking network call, which is why it runs off the UI thread; an
                    // exception here skips the update and falls through to the callback.
                    MemberResponseVO responseVO = (MemberResponseVO) MemoryData.getInstance().getHttpCommunicate()
                            .getResponseVO(requestVO);
                    // A non-negative return code counts as success: 0 stores the list, while -1
                    // only logs a warning and keeps the old list.
                    if (responseVO.getResult() != null && responseVO.getResult().getRetCode() >= 0) {
                        ArrayList<MemberResponseVO.MemberInfo> members = new ArrayList<MemberResponseVO.MemberInfo>();
                        if (responseVO.getResultList() != null && responseVO.getResultList().getRecords() != null) {
                            for (MemberResponseVO.MemberInfo info : responseVO.getResultList().getRecords()) {
                                // Only records whose IsShow and State are both "Y" are kept; a
                                // successful reply with no records stores an empty list in place
                                // of the old one.
                                if ("Y".equals(info.getIsShow()) && "Y".equals(info.getState())) {
                                    members.add(info);
                                }
                            }
                        }
                        // Sorts by MemberInfo's natural order before storing.
                        Collections.sort(members);
                        MemoryData.getInstance().setAllMemberInfoList(activity, members);
                    } else {
                        GnntLog.w(TAG, "获取会员信息失败：" + (responseVO.getResult() == null ? "" : responseVO.getResult().getRetMessage()));
                    }
                } catch (Exception e) {
                    GnntLog.e(TAG, "获取会员信息出错：" + e.toString());
                }
                // Placed after the try/catch so the callback is posted on every path, including
                // failures.
                activity.runOnUiThread(callback);
            }
        }).start();
    }
}
