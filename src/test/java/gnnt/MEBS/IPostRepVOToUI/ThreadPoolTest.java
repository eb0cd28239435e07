/*
 * Checks ThreadPool from ThreadPoolFactory running Task subclasses. In the first test, a logon
 * task runs on a pool thread, calls the exchange server, and posts its reply through a
 * PostRepVOToUIHandler to the main looper thread, where Ui records it. In the second test, six
 * blocking tasks overflow one worker and a one-slot queue, and all six must still run. Every pool
 * is shut down with exit in a finally block.
 */
package gnnt.MEBS.IPostRepVOToUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import exchange.ExchangeServer;
import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.Test.LogonRepVO;
import gnnt.MEBS.HttpTrade.Test.LogonReqVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.postUI.PostRepVOToUIHandler;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPool;
import gnnt.MEBS.IPostRepVOToUI.threadpool.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Exchange;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

    /** A UI side as the modules' BaseActivity builds it: a PostRepVOToUIHandler made on the main thread. */
    private static class Ui implements IPostRepVOToUI {
        /**
         * The handler is created in the field initialiser, on the thread that builds Ui. Under
         * Robolectric that is the main looper's thread, as the assertion on receivedOn checks.
         */
        final PostRepVOToUIHandler handler = new PostRepVOToUIHandler();
        final List<RepVO> received = new ArrayList<RepVO>();
        /**
         * Records the thread each reply arrived on, so the test can prove the hand-off left the
         * pool thread.
         */
        final List<Thread> receivedOn = new ArrayList<Thread>();

        Ui() {
            handler.setOnReceiveRepVOListener(repVO -> {
                received.add(repVO);
                receivedOn.add(Thread.currentThread());
            });
        }

        @Override
        public void postRepVOToUI(RepVO repVO) {
            handler.postRepVOToUI(repVO);
        }

        @Override
        public Activity getActivity() {
            // Returns null; these tests never use an Activity.
            return null;
        }
    }

    /** A communication task in the style of TransactionManagement's CommunicateTask. */
    private static class LogonTask extends Task {
        private final String url;

        LogonTask(IPostRepVOToUI ui, String url) {
            super(ui);
            this.url = url;
        }

        @Override
        public boolean needExecuteImmediate() {
            return false;
        }

        @Override
        public String info() {
            return "logon";
        }

        @Override
        public void run() {
            LogonReqVO req = new LogonReqVO();
            req.setUserID("000000016");
            req.setPassword("1");
            // Runs on a pool thread. The reply goes through Ui's handler, which delivers it on the
            // main looper rather than on this thread.
            postRepVOToUI.postRepVOToUI(new HTTPCommunicate(url).getResponseVO(req));
        }
    }

    @Test
    public void taskOnPoolPostsServerReplyToUiThread() throws Exception {
        ExchangeServer stub = Exchange.start();
        ThreadPool pool = ThreadPoolFactory.newDynamicThreadPool(2, 4, 100, 2, TimeUnit.MINUTES,
                new ArrayBlockingQueue<Runnable>(3));
        try {
            Ui ui = new Ui();
            LogonTask task = new LogonTask(ui, stub.url() + "/tradeweb/mobileHttpServlet");
            pool.addTask(task);

            // The listener fills received only after the handler delivers the message, so the test
            // polls instead of asserting right after addTask.
            Exchange.waitUntil(() -> !ui.received.isEmpty());

            assertTrue(((LogonRepVO) ui.received.get(0)).getResult().getRetCode() > 0);
            assertEquals(Looper.getMainLooper().getThread(), ui.receivedOn.get(0));
            // addTask must assign a positive task ID and record a submit time before the task
            // runs.
            assertTrue(task.getTaskId() > 0);
            assertNotNull(task.getSubmitTime());
        } finally {
            pool.exit();
            stub.stop();
        }
    }

    @Test
    public void tasksBeyondPoolAndQueueStillRun() throws Exception {
        // one thread and a queue of one, as TM's small queue overflows under load
        ThreadPool pool = ThreadPoolFactory.newDynamicThreadPool(1, 1, 100, 2, TimeUnit.MINUTES,
                new ArrayBlockingQueue<Runnable>(1));
        // Every task waits on this latch, so all six are added while the single worker and the one
        // queue slot are full. That leaves 6 − 2 = 4 tasks beyond capacity.
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(6);
        Ui ui = new Ui();
        try {
            for (int i = 0; i < 6; i++) {
                pool.addTask(new Task(ui) {
                    @Override
                    public boolean needExecuteImmediate() {
                        return false;
                    }

                    @Override
                    public String info() {
                        return "blocking";
                    }

                    @Override
                    public void run() {
                        try {
                            release.await();
                        } catch (InterruptedException e) {
                            // An interrupted task returns without counting down, so done never
                            // reaches zero and the await below fails.
                            return;
                        }
                        done.countDown();
                    }
                });
            }
            // The latch is released only after all six are added; done reaching zero within 10
            // seconds shows none was dropped.
            release.countDown();
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } finally {
            pool.exit();
        }
    }
}
