package com.galvolin.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.galvolin.engine.thirdplatform.PlatformConfig;
import com.galvolin.engine.track.TrackerConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GalvolinRunConfigTest {

    private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<GalvolinSDK>\n"
            + "  <RunConfig appId=\"100\" appKey=\"key\" channelId=\"7\" platformId=\"2\" hostAddress=\"http://127.0.0.1:8080\"\n"
            + "      checkVersion=\"TRUE\" debug=\"yes\" screenOrientation=\"landscape\" language=\"zh\" extraSDK=\"JiuXiao\"/>\n"
            + "  <Permissions READ_PHONE_STATE=\"optional\"/>\n"
            + "  <ThirdPlatform>\n"
            + "    <Wechat enabled=\"true\" appId=\"wx1\"/>\n"
            + "    <Weibo enabled=\"false\" appId=\"wb1\"/>\n"
            + "  </ThirdPlatform>\n"
            + "  <Tracker>\n"
            + "    <Stats enabled=\"true\" key=\"s1\"/>\n"
            + "  </Tracker>\n"
            + "  <Other enabled=\"true\"/>\n"
            + "</GalvolinSDK>\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;

    /**
     * A context whose assets are a package holding only assets/test.xml.
     */
    @Before
    public void setUp() throws Exception {
        File apk = folder.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/test.xml"));
            zip.write(XML.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        final AssetManager assets = new AssetManager.Builder()
                .addApkAssets(ApkAssets.loadFromPath(apk.getAbsolutePath()))
                .build();
        context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void readsRunConfigPermissionsAndEnabledSectionEntries() {
        GalvolinRunConfig config = GalvolinRunConfig.initFromXML(context, "test.xml");

        assertEquals("100", config.getAppId());
        assertEquals("key", config.getAppKey());
        assertEquals("7", config.getChannelId());
        assertEquals("2", config.getPlatformId());
        assertEquals("http://127.0.0.1:8080", config.getHostAddress());
        assertTrue(config.enableCheckVersion());
        assertEquals(false, config.isDebug());
        assertEquals(GalvolinRunConfig.SCREEN_ORIENTATION_LANDSCAPE, config.getScreenOrientation());
        assertEquals("zh", config.getLocale().getLanguage());
        assertEquals("JiuXiao", config.getExtraAttribute("extraSDK"));
        assertNull(config.getExtraAttribute("appId"));
        assertEquals("optional", config.getExtraPermission("READ_PHONE_STATE"));

        List<PlatformConfig> platforms = config.getThirdPlatformList();
        assertEquals(1, platforms.size());
        assertEquals("Wechat", platforms.get(0).getPlatformName());
        assertEquals(Collections.singletonMap("appId", "wx1"), platforms.get(0).getParams());
        List<TrackerConfig> trackers = config.getTrackerList();
        assertEquals(1, trackers.size());
        assertEquals("Stats", trackers.get(0).getTrackerName());
        assertEquals(Collections.singletonMap("key", "s1"), trackers.get(0).getParams());
    }

    @Test
    public void missingFileFailsInit() {
        try {
            GalvolinRunConfig.initFromXML(context, "absent.xml");
            fail("a missing config must stop init");
        } catch (RuntimeException expected) {
            assertEquals("Cannot init RunConfig from XML.", expected.getMessage());
        }
    }
}
