/*
 * Keeps an in-memory list of GestureUser records, mirrored in the GESTURE_USER shared preferences
 * as DES-encrypted JSON. The singleton loads and decrypts the stored list once, when it is
 * created. updateUser and deleteUser change the list and then rewrite the whole encrypted JSON
 * through saveToLocal. Lookups match a record by phone, user id or username. A separate
 * unencrypted preference remembers the last login identifier so that its record can be fetched.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.TransactionManagement.zhyh.VO.GestureUser;

import java.util.ArrayList;
import java.util.List;

public class GestureUserUtil {
    List<GestureUser> mGestureUserList;
    SharedPreferences mShared;
    static GestureUserUtil sInstance;

    /**
     * Any failure to decrypt or parse the stored value is swallowed, leaving the list empty
     * instead of failing construction.
     */
    private GestureUserUtil(Context context) {
        mGestureUserList = new ArrayList<GestureUser>();
        mShared = context.getSharedPreferences("GESTURE_USER", Context.MODE_PRIVATE);
        String users = mShared.getString("gesture_user_list", "");
        if (!TextUtils.isEmpty(users)) {
            try {
                String json = DES.decode(users, "");
                List<GestureUser> list = new Gson().fromJson(json, new TypeToken<List<GestureUser>>() {
                }.getType());
                if (null != list) {
                    mGestureUserList.addAll(list);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Double-checked lazy creation. Only the Context from the first call is used to open the
     * preferences.
     */
    public static GestureUserUtil getInstance(Context context) {
        if (null == sInstance) {
            synchronized (GestureUserUtil.class) {
                if (null == sInstance) {
                    sInstance = new GestureUserUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Serialises the whole list and encrypts it with the same key argument the constructor
     * decrypts with, so the two must stay in step. commit writes synchronously.
     */
    private void saveToLocal() {
        String json = new Gson().toJson(mGestureUserList);
        String encrypt = DES.encode(json, "");
        mShared.edit().putString("gesture_user_list", encrypt).commit();
    }

    /**
     * 获取本地存储的用户信息
     *
     * @param id 用户id、用户的手机号码或用户名
     * @return 返回用户的用户信息，没有找到时返回null
     */
    public GestureUser getGestureUser(String id) {
        // Returns the first record whose phone, user id or username equals id. If id matches one
        // user's phone and another's username, list order decides which is returned.
        if (!TextUtils.isEmpty(id)) {
            for (GestureUser user : mGestureUserList) {
                if (TextUtils.equals(user.getPhone(), id) || TextUtils.equals(user.getUserId(), id) || TextUtils.equals(user.getUsername(), id)) {
                    return user;
                }
            }
        }
        return null;
    }

    public void updateUser(GestureUser user) {
        // Matching goes through getGestureUser, so an existing record whose phone or username
        // equals the new user id is also overwritten field by field. Without any match the user is
        // appended. The list is saved in both cases.
        GestureUser gestureUser = getGestureUser(user.getUserId());
        if (null != gestureUser) {
            gestureUser.setPhone(user.getPhone());
            gestureUser.setUserId(user.getUserId());
            gestureUser.setUsername(user.getUsername());
            gestureUser.setPassword(user.getPassword());
            gestureUser.setErrorCount(user.getErrorCount());
        } else {
            mGestureUserList.add(user);
        }
        saveToLocal();
    }

    public void deleteUser(String userPhone) {
        // Removes only the first match, and saves only when something was removed.
        GestureUser gestureUser = getGestureUser(userPhone);
        if (null != gestureUser) {
            mGestureUserList.remove(gestureUser);
            saveToLocal();
        }
    }

    public void saveLastLoginUser(String phone) {
        mShared.edit().putString("last_login_user", phone).commit();
    }

    public String getLastLoginUser() {
        return mShared.getString("last_login_user", "");
    }

    /**
     * Returns null when no login was saved, because an empty id matches no record.
     */
    public GestureUser getLastLoginGestureUser() {
        String id = getLastLoginUser();
        return getGestureUser(id);
    }

}
