package cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReadInfoCacheTest {

    @Test
    public void keepsAReadMessageOnceAndForgetsItWhenExpired() {
        ReadInfoCache cache = new ReadInfoCache(RuntimeEnvironment.getApplication());
        cache.insertRecord("u1", "m1", "1700000000");
        cache.insertRecord("u1", "m1", "1700000000");
        cache.insertRecord("u1", "m2", "4100000000");
        cache.insertRecord("u2", "m1", "1700000000");

        Map<String, Object> read = cache.queryByUser("u1");
        assertEquals(2, read.size());
        ReadInfo first = null;
        for (Object value : read.values()) {
            ReadInfo info = (ReadInfo) value;
            if ("m1".equals(info.getMsgId())) {
                first = info;
            }
        }
        assertEquals("1700000000", first.getExpireAt());

        cache.deleteExpired(first.getExpireAt());

        Map<String, Object> left = cache.queryByUser("u1");
        assertEquals(1, left.size());
        assertEquals("m2", ((ReadInfo) left.values().iterator().next()).getMsgId());
        assertTrue(cache.queryByUser("u2").isEmpty());
    }
}
