package notch.rom;

import android.os.Build;

import org.cocos2dx.javascript.Adaptation;

/**
 * Tells the device maker from Build.MANUFACTURER. Huawei and Xiaomi use Adaptation's checks.
 */
public class RomDetector {

    private static RomDetector instance;

    private final Adaptation adaptation = new Adaptation(null);

    private RomDetector() {
    }

    public static RomDetector getInstance() {
        if (instance == null) {
            synchronized (RomDetector.class) {
                if (instance == null) {
                    instance = new RomDetector();
                }
            }
        }
        return instance;
    }

    public boolean isHuawei() {
        return adaptation.isHuaWei();
    }

    public boolean isXiaomi() {
        return Adaptation.isXiaomi();
    }

    public boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
