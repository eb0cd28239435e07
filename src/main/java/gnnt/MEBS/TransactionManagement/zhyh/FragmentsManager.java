/*
 * Keeps a process-wide stack of the Fragments shown in the trade screens so that back navigation
 * can unwind them in order. Fragments are pushed with addFragment and read from the top or by
 * index from the bottom. backPressFragmentsManagerStack pops down to a given depth, removes the
 * popped fragments in one FragmentTransaction and shows the new top. onDestroy drops both the
 * stack and the singleton.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import gnnt.MEBS.TransactionManagement.zhyh.fragment.TradeMainFragment;

import java.util.Stack;

/**
 * @Description:Fragment的管理类，用于返回键之后的回退，缓存存储数据，Fragment替代Activity 的替换依赖此类
 */
public class FragmentsManager {

    private static volatile FragmentsManager instance;

    private FragmentsManager() {

    }

    private Stack<Fragment> stack = new Stack<Fragment>();

    /**
     * Double-checked locking on the volatile instance: the unlocked read skips the lock once the
     * object exists, and the second read inside the lock stops two threads from each creating one.
     */
    public static FragmentsManager getInstance() {
        FragmentsManager result = instance;
        if (result == null) {
            synchronized (FragmentsManager.class) {
                result = instance;
                if (result == null) {
                    result = new FragmentsManager();
                    instance = result;
                }
            }
        }
        return result;
    }

    /**
     * @param fragment
     * @return void 入栈
     */
    public void addFragment(Fragment fragment) {
        stack.push(fragment);
    }

    /**
     * @return Fragment 返回栈顶
     */
    public Fragment getFragment() {
        if (!stack.isEmpty()) {
            return stack.peek();
        } else {
            return null;
        }
    }

    /**
     * @param index
     * @return Fragment 返回在栈中的第index个 ,从栈低开始。
     */
    public Fragment getFragment(int index) {
        // The index counts from the bottom. With three entries, 2 is the top and 3 gives null. A
        // negative index is not caught and makes Stack.get throw.
        if (!stack.isEmpty() && stack.size() > index) {
            return stack.get(index);
        } else {
            return null;
        }
    }

    /**
     * @return Fragment
     */
    public Fragment getPreviousFragment() {
        // With three entries this returns index 1, the fragment directly under the top.
        if (stack.size() > 1) {
            return getFragment(stack.size() -2);// 获取上一个
        } else {
            return null;
        }
    }

    /**
     * @return Fragment 出栈。
     * @Title: popFragment
     */
    public Fragment popFragment() {
        if (!stack.isEmpty()) {
            return stack.pop();
        } else {
            return null;
        }
    }

    /**
     * @param position
     * @return void
     */
    public void backPressFragmentsManagerStack( FragmentManager manager , int position) {
        FragmentTransaction mTransaction = manager.beginTransaction();
        // Pops until the size equals position. With size 5 and position 2 it pops three and leaves
        // indices 0 and 1. If position is at least the size, nothing is popped but the top is
        // still shown.
        for (int size = stack.size(); size > position; size--) {
            Fragment fragment = stack.pop();
            mTransaction.remove(fragment);
        }
        if (getFragment() != null) {
            mTransaction.show(getFragment());
        }
        // Allowing state loss lets this commit even after the host has saved its state, though the
        // change may then be lost when state is restored.
        mTransaction.commitAllowingStateLoss();
    }
    /**
     * @Title: removeFragment 从内存中移除。返回移除结果，TRUE:移除成功 FALSE：移除失败。
     */
    public Boolean removeFragment(Fragment fragment) {
        return stack.remove(fragment);
    }

    /**
     * @return int
     * @Title: Size 获取栈的大小
     */
    public int Size() {
        return stack.size();
    }

    /**
     * @Title: onDestroy 内部对象数据销毁
     */
    public void onDestroy() {
        stack = null;
        instance = null;
    }

    /**
     * @Title: getTradeMainTraderTag
     * @Description: 根据TradeMainFragment获取当前交易的唯一标识
     * @return: String
     */
    public String getTradeMainTraderTag() {
        // Scans from the bottom, so the lowest TradeMainFragment wins, and it returns null when
        // none is on the stack.
        for (Fragment fragment : stack) {
            if (fragment instanceof TradeMainFragment) {
                return ((TradeMainFragment) fragment).getCurrentTrade().getTradeVO().getTradeUniqueTag();
            }
        }
        return null;
    }
}
