package com.fenterex;

/**
 * The configuration of a resource type chunk: its language, country and entry count.
 */
public class ResourceUtil {
    private final String language;
    private final String country;
    private final int entryCount;

    public ResourceUtil(String language, String country, int entryCount) {
        this.language = language;
        this.country = country;
        this.entryCount = entryCount;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public int getEntryCount() {
        return entryCount;
    }
}
