package gnnt.MEBS.FrameWork.zhyh;

import gnnt.MEBS.FrameWork.zhyh.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Framework;

/**
 * Base of the tests that start the program: the program against its stand-ins (testsupport.Framework), started to the main
 * screen before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FrameworkScreens {
    protected static Framework framework;
    /** The main screen the program was started to. */
    protected MainActivity main;

    @BeforeClass
    public static void startServers() throws Exception {
        framework = Framework.start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        framework.stop();
    }

    @Before
    public void reset() throws Exception {
        Framework.resetProcess();
        main = Framework.startToMain();
    }
}
