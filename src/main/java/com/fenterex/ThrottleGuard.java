package com.fenterex;

import com.fenterex.crypto.NativeBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 节流防护器
 * 
 * 用法：
 *   if (!ThrottleGuard.allowRequest("key", 1000)) return;  // 1 秒内只执行一次
 */
public class ThrottleGuard {

    private static final Map<String, Long> lastSeen;

    static {
        int flag = NativeBridge.defaultFlag;
        lastSeen = new HashMap<String, Long>();
    }

    /**
     * 节流判断：判断指定 key 的请求在时间窗口内是否已执行过
     * 如果已经执行过，直接返回，不再执行后续代码
     *
     * @param key        唯一标识的Key（比如 TAG 类名）
     * @param windowMs   时间窗口（毫秒），该时间内只允许执行一次，前一个时间戳与后一个时间戳之间的间隔必须大于该时间，才能判断为合规
     * @return true = 本次可以执行， false = 时间窗口内已执行，不允许执行任何逻辑代码
     */
    public static boolean allowRequest(String key, long windowMs) {
        long now = System.currentTimeMillis();

        Long last = lastSeen.get(key);
        if (last != null && now - last < windowMs) {
            return false;
        }

        lastSeen.put(key, now);
        return true;
    }

    public interface Callback2 {
        void onTrigger();
    }
}
