/*
 * Chooses one NotchProvider on first use and forwards every getNotchHeight call to it. On SDK 28
 * and above it uses CutoutNotch. On SDK 26 and 27 it asks RomDetector which vendor class applies,
 * testing in branch order, and falls back to DefaultNotch. Below 26 it uses DefaultNotch. The
 * choice is kept in notchImpl for the life of the singleton.
 */
package notch;

import android.os.Build;
import android.view.Window;

import notch.base.NotchProvider;
import notch.rom.RomDetector;
import notch.vendor.CutoutNotch;
import notch.vendor.DefaultNotch;
import notch.vendor.HuaweiNotch;
import notch.vendor.OppoNotch;
import notch.vendor.VivoNotch;
import notch.vendor.XiaomiNotch;

public class NotchManager implements NotchProvider {

    private static NotchManager instance;

    /**
     * Read once when the class loads.
     */
    private final static int sdkInt = Build.VERSION.SDK_INT;

    private NotchProvider notchImpl = null;

    private NotchManager () {
    }

    private void initNotchImpl(Window window) {
        // The choice is made once; later calls keep the first provider.
        if (notchImpl != null) {
            return;
        }

        if (sdkInt >= 28) {
            notchImpl = new CutoutNotch();
        } else if (sdkInt >= 26) {
            RomDetector detector = RomDetector.getInstance();
            if (detector.isHuawei()) {
                notchImpl = new HuaweiNotch();
            } else if (detector.isXiaomi()) {
                notchImpl = new XiaomiNotch();
            } else if (detector.isVivo()) {
                notchImpl = new VivoNotch();
            } else if (detector.isOppo()) {
                notchImpl = new OppoNotch();
            } else {
                notchImpl = new DefaultNotch();
            }
        } else {
            notchImpl = new DefaultNotch();
        }
    }

    public static NotchManager getInstance() {

        // Double-checked creation; the lock is taken only while instance is still null.
        if (instance == null) {
            synchronized (NotchManager.class) {
                if (instance == null) {
                    instance = new NotchManager();
                }
            }
        }
        return instance;
    }

    @Override
    public int getNotchHeight(Window window) {
        if (notchImpl == null) {
            initNotchImpl(window);
        }

        // Every branch of initNotchImpl assigns notchImpl, so this 0 is only a guard.
        if (notchImpl == null) {
            return 0;
        } else {
            return notchImpl.getNotchHeight(window);
        }
    }
}
