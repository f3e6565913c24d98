/*
 * Holds an SDK's run settings: app credentials, server addresses, channel and platform ids,
 * locale, orientation, and debug and version-check flags. It also holds maps of extra attributes
 * and permissions, and lists of enabled third-platform and tracker entries. The settings are
 * filled either through the public constructor and setters, or by initFromXML, which walks an
 * asset file with a pull parser and maps known RunConfig attributes to fields. Children of
 * ThirdPlatform and Tracker elements become list entries only when they carry enabled="true".
 * Getters return the live lists and maps, so callers can change the config through them.
 */
package com.galvolin.engine;

import android.content.Context;

import com.galvolin.engine.thirdplatform.PlatformConfig;
import com.galvolin.engine.track.TrackerConfig;
import com.galvolin.utils.Debug;
import com.galvolin.utils.NotProguard;

import app.support.HumeChannelReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class GalvolinRunConfig implements NotProguard {

    /**
     * These numbers equal ActivityInfo's landscape (0), portrait (1) and sensor (4) orientation
     * values.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    public static final int SCREEN_ORIENTATION_AUTO = 4;

    private Context context;

    private List<PlatformConfig> thirdPlatformList;
    private List<TrackerConfig> trackerList;
    private Map<String, String> extraAttrMap;
    private Map<String, String> extraPermissionMap;

    private String apiAddress;
    private String hostAddress;

    private String appId;
    private String appKey;

    private String channelId;
    private String platformId;
    private String adsChannelId;

    private boolean checkVersion;
    /**
     * Stays portrait unless a setter or the XML changes it.
     */
    private int screenOrientation = SCREEN_ORIENTATION_PORTRAIT;

    private boolean debug;

    private Locale locale;
    private List extraPermissionList;

    public GalvolinRunConfig(Context context, String appId, String appKey, String channelId) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.thirdPlatformList = new ArrayList<PlatformConfig>();
        this.trackerList = new ArrayList<TrackerConfig>();

        this.extraAttrMap = new HashMap<String, String>();
        this.extraPermissionMap = new HashMap<String, String>();

        debug = false;
    }

    /**
     * Used only by initFromXML; appId, appKey and channelId stay null unless the XML sets them.
     */
    private GalvolinRunConfig(Context context) {
        this.context = context;
        this.thirdPlatformList = new ArrayList<PlatformConfig>();
        this.trackerList = new ArrayList<TrackerConfig>();

        this.extraAttrMap = new HashMap<String, String>();
        this.extraPermissionMap = new HashMap<String, String>();
    }

    public void addThirdPlatformSupport(String name) {
        // Passes null, not an empty map, as the attribute map, so PlatformConfig receives null.
        addThirdPlatformSupport(name, null);
    }

    /**
     * Duplicates are not checked, so adding the same name twice stores two entries.
     */
    public void addThirdPlatformSupport(String name, Map<String, String> extraAttributes) {
        this.thirdPlatformList.add(new PlatformConfig(name, extraAttributes));
    }

    public boolean enableCheckVersion() {
        return checkVersion;
    }

    public String getAdsChannelId() {
        return adsChannelId;
    }

    public String getApiAddress() {
        return apiAddress;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public Context getContext() {
        return context;
    }

    public String getExtraAttribute(String key) {
        return extraAttrMap.get(key);
    }

    public Map<String, String> getExtraAttributeMap() {
        // Returns the live map, so getExtraAttribute sees any change a caller makes to it.
        return extraAttrMap;
    }

    public String getExtraPermission(String key) {
        return extraPermissionMap.get(key);
    }

    public Map<String, String> getExtraPermissionMap() {
        return extraPermissionMap;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getPlatformId() {
        return platformId;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public List<PlatformConfig> getThirdPlatformList() {
        // Live list; initFromXML and addThirdPlatformSupport append to it.
        return thirdPlatformList;
    }

    public List<TrackerConfig> getTrackerList() {
        return trackerList;
    }

    public static GalvolinRunConfig initFromXML(Context context) {
        // Reads the asset named GalvolinSDK.xml.
        return initFromXML(context, "GalvolinSDK.xml");
    }

    public static GalvolinRunConfig initFromXML(Context context, String fileName) {
        try {
            Debug.i("GalvolinRunConfig", "init RunConfig from XML");

            GalvolinRunConfig GalvolinRunConfig = new GalvolinRunConfig(context);
            XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            // The stream comes from the app's assets, so fileName is a path relative to the assets
            // folder.
            xmlPullParser.setInput(context.getAssets().open(fileName), "UTF-8");
            String attrName, attrValue;
            int eventType = xmlPullParser.getEventType();
            // Each flag is true while the parser is inside a ThirdPlatform or Tracker element, so
            // that elements nested there are read as entries of that list.
            boolean thirdPlatform = false;
            boolean tracker = false;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // The value returned by next() below is not stored, so the while condition tests
                // the event read here on the previous pass; the current event is re-read at the
                // top of each pass.
                eventType = xmlPullParser.getEventType();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // A RunConfig attribute whose name is not listed goes into extraAttrMap,
                        // so a misspelled key is kept there instead of being rejected.
                        if (xmlPullParser.getName().equals("RunConfig")) {
                            // 获取属性数量
                            int count = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                // 获取属性名（String型）
                                attrName = xmlPullParser.getAttributeName(i);
                                // 获取属性值（String型）
                                attrValue = xmlPullParser.getAttributeValue(i);
                                if ("appId".equals(attrName)) {
                                    GalvolinRunConfig.appId = attrValue;
                                } else if ("appKey".equals(attrName)) {
                                    GalvolinRunConfig.appKey = attrValue;
                                } else if ("hostAddress".equals(attrName)) {
                                    GalvolinRunConfig.hostAddress = attrValue;
                                } else if ("apiAddress".equals(attrName)) {
                                    GalvolinRunConfig.apiAddress = attrValue;
                                } else if ("channelId".equals(attrName)) {
                                    GalvolinRunConfig.channelId = attrValue;
                                } else if ("platformId".equals(attrName)) {
                                    GalvolinRunConfig.platformId = attrValue;
                                } else if ("language".equals(attrName)) {
                                    // The whole value becomes the language of the Locale, so a
                                    // value such as zh_CN gives a language only, with no country.
                                    GalvolinRunConfig.locale = new Locale(attrValue);
                                } else if ("checkVersion".equals(attrName)) {
                                    // parseBoolean gives true only for "true", in any case; any
                                    // other value, including a typo, gives false.
                                    GalvolinRunConfig.checkVersion = Boolean.parseBoolean(attrValue);
                                } else if ("ads_channel_id".equals(attrName)) {
                                    GalvolinRunConfig.adsChannelId = attrValue;
                                    // An empty ads_channel_id falls back to the value
                                    // HumeChannelReader reads; when the attribute is absent, the
                                    // field stays null and this fallback never runs.
                                    if (GalvolinRunConfig.adsChannelId.isEmpty()) {
                                        GalvolinRunConfig.adsChannelId = HumeChannelReader.readChannel(context);
                                    }
                                    Debug.i("ads_channel_id", GalvolinRunConfig.adsChannelId);
                                } else if ("debug".equals(attrName)) {
                                    GalvolinRunConfig.debug = Boolean.parseBoolean(attrValue);
                                } else if ("screenOrientation".equals(attrName)) {
                                    // Only LANDSCAPE and PORTRAIT are recognized, ignoring case;
                                    // any other value, including an empty one, selects
                                    // SCREEN_ORIENTATION_AUTO.
                                    if ("LANDSCAPE".equalsIgnoreCase(attrValue)) {
                                        GalvolinRunConfig.screenOrientation = SCREEN_ORIENTATION_LANDSCAPE;
                                    } else if ("PORTRAIT".equalsIgnoreCase(attrValue)) {
                                        GalvolinRunConfig.screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
                                    } else {
                                        GalvolinRunConfig.screenOrientation = SCREEN_ORIENTATION_AUTO;
                                    }
                                } else {
                                    GalvolinRunConfig.extraAttrMap.put(attrName, attrValue);
                                }
                            }
                        } else if (xmlPullParser.getName().equals("Permissions")) {
                            // 获取属性数量
                            int count = xmlPullParser.getAttributeCount();
                            // Every attribute of a Permissions element is copied; the same name in
                            // a later Permissions element overwrites the earlier value.
                            for (int i = 0; i < count; i++) {
                                // 获取属性名（String型）
                                attrName = xmlPullParser.getAttributeName(i);
                                // 获取属性值（String型）
                                attrValue = xmlPullParser.getAttributeValue(i);
                                GalvolinRunConfig.extraPermissionMap.put(attrName, attrValue);
                            }
                        } else if ("ThirdPlatform".equals(xmlPullParser.getName())) {
                            // Only marks entry into the section; the attributes of the
                            // ThirdPlatform element itself are ignored.
                            thirdPlatform = true;
                        } else if("Tracker".equals(xmlPullParser.getName())) {
                            tracker = true;
                        } else {
                            // Any other element counts as an entry only while a section flag is
                            // set, and outside both sections it is skipped; with both flags set,
                            // it is read into both lists.
                            if (thirdPlatform) {
                                boolean enableElement = false;
                                Map<String, String> extraAttributes = new HashMap<String, String>();
                                int count = xmlPullParser.getAttributeCount();
                                for (int i = 0; i < count; i++) {
                                    attrName = xmlPullParser.getAttributeName(i);
                                    attrValue = xmlPullParser.getAttributeValue(i);
                                    if ("enabled".equals(attrName)) {
                                        // A later enabled attribute on the same element overrides
                                        // an earlier one; an element with no enabled attribute is
                                        // dropped.
                                        enableElement = Boolean.parseBoolean(attrValue);
                                    } else {
                                        extraAttributes.put(attrName, attrValue);
                                    }
                                }
                                if (enableElement) {
                                    // The element's tag name becomes the platform name: <Foo
                                    // enabled="true" key="v"/> adds Foo with the map {key=v}.
                                    GalvolinRunConfig.addThirdPlatformSupport(xmlPullParser.getName(), extraAttributes);
                                }
                            }
                            if(tracker) {
                                boolean enableElement = false;
                                Map<String, String> extraAttributes = new HashMap<String, String>();
                                int count = xmlPullParser.getAttributeCount();
                                for(int i = 0; i < count; i++) {
                                    attrName = xmlPullParser.getAttributeName(i);
                                    attrValue = xmlPullParser.getAttributeValue(i);
                                    if ("enabled".equals(attrName)) {
                                        enableElement = Boolean.parseBoolean(attrValue);
                                    } else {
                                        extraAttributes.put(attrName, attrValue);
                                    }
                                }
                                if (enableElement) {
                                    // Appended straight to the live tracker list returned by
                                    // getTrackerList.
                                    TrackerConfig trackerConfig = new TrackerConfig(xmlPullParser.getName(), extraAttributes);
                                    GalvolinRunConfig.getTrackerList().add(trackerConfig);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Leaving a section clears its flag, so sibling elements that follow are
                        // no longer read as entries.
                        if ("ThirdPlatform".equals(xmlPullParser.getName())) {
                            thirdPlatform = false;
                        }
                        if("Tracker".equals(xmlPullParser.getName())) {
                            tracker = false;
                        }
                        break;
                    default:
                        break;
                }
                xmlPullParser.next();
            }
            return GalvolinRunConfig;
        } catch (Exception e) {
            // A missing asset, malformed XML or any other exception all end in a RuntimeException
            // that carries only a fixed message.
            Debug.w("GalvolinRunConfig", "Cannot init RunConfig from XML");
            throw new RuntimeException("Cannot init RunConfig from XML.");
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public void setApiAddress(String apiAddress) {
        this.apiAddress = apiAddress;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCheckVersion(boolean enableCheckVersion) {
        this.checkVersion = enableCheckVersion;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setExtraAttribute(String key, String value) {
        this.extraAttrMap.put(key, value);
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setScreenOrientation(int screenOrientationType) {
        // Stores any int as given, not only the three orientation constants.
        this.screenOrientation = screenOrientationType;
    }

}
