/*
 * Holds one XML attribute's namespace, prefix and name, with two possible value sources: a literal
 * string and a ResourceValue provider. resolveValue prefers the literal. Otherwise it asks the
 * provider using the given RouteIndex and Locale, and falls back to "". The nested KnownNames maps
 * resource ids to names loaded from SystemAttrNames.
 */
package com.fenterex;

import java.util.Locale;
import java.util.Map;

public class XmlAttribute {
    private String namespace;
    private String prefix;
    private String name;

    private ResourceValue valueProvider;
    @Override
    public String toString() {
        // Only name and namespace are printed; the prefix and either value source are left out.
        return "Attribute{" +
                "name='" + name + '\'' +
                ", namespace='" + namespace + '\'' +
                '}';
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    private String literalValue;

    public String resolveValue(RouteIndex context, Locale locale) {
        // A literal takes priority even when a provider is also set; setting the literal to null
        // lets the provider answer.
        if (literalValue != null) {
            return literalValue;
        }
        if (valueProvider != null) {

            return valueProvider.resolve(context, locale);
        }
        return "";
    }
    public void setValueProvider(ResourceValue provider) {
        this.valueProvider = provider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ResourceValue getValueProvider() {
        return valueProvider;
    }

    public void setLiteralValue(String value) {
        this.literalValue = value;
    }

    // 按资源 ID 查找属性名，找不到时返回十六进制 ID
    public static class KnownNames {
        private static final Map<Integer, String> names = SystemAttrNames.load();
        public static String lookup(long resId) {
            // The lookup key is the id cast to int, which keeps only the low 32 bits. The fallback
            // formats the full long without a prefix, so a missing id of 255 becomes "ff".
            String result = names.get((int) resId);
            if (result == null) {
                result = "" + Long.toHexString(resId);
            }
            return result;
        }
    }
}
