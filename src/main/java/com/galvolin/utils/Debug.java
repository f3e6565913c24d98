/*
 * Routes every log call, after prefixing its tag with a fixed SDK name, through the loggers array,
 * which holds only a logcat writer. Errors and plain-text warnings are written at any level.
 * Debug, info and exception warnings are filtered by debugLevel, and a lower level lets more
 * through. The entry points catch logger exceptions and print them, so a failing logger does not
 * reach the caller.
 */
package com.galvolin.utils;

import android.util.Log;

/**
 *         1.implements NotProguard :  这个类不允许被混淆
 *         2.自定义日志输出。可以自定义更多的日志输出类（修改 loggers 即可）
 */

public class Debug implements NotProguard {

    /**
     * Levels act as thresholds: a message kind is written when debugLevel is at or below its
     * level. For example, debugLevel 3 keeps info and exception warnings but drops debug messages.
     */
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARNING = 5;
    public static final int LEVEL_ERROR = 7;

    /**
     * Copied from PackConfig when this class loads, so later changes to PackConfig.debugLevel do
     * not reach it. PackConfig.init writes the manifest value here directly for that reason.
     */
    public static int debugLevel = PackConfig.debugLevel;// default

    /**
     *  log 统一管理类
     */

    public interface Logger2 {

        void logException(String tag, Exception e);
        void logError(String tag,String msg);
        void logDebug(String tag,String msg);
        void logWarning(String tag,String msg);
        void logInfo(String tag,String msg);

    }

    private static class LogcatLogger implements Logger2
    {
        @Override
        public void logException(String tag, Exception exception) {
            // A null exception logs a fixed marker. Otherwise the cause's localized message, or a
            // fixed note when there is no cause, precedes the full stack trace, and the whole text
            // goes out at error level.
            String content = "Null Exception";
            if (exception != null) {
                content = "Cause:" +
                        ((exception.getCause() == null) ? "Unknown Cause" : exception.getCause()
                                .getLocalizedMessage());
                content = content + "\r\n" + "StackInfo:"
                        + Log.getStackTraceString(exception);
            }
            logError(tag, content);
        }

        @Override
        public void logError(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void logDebug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void logWarning(String tag, String msg) {
            Log.w(tag,msg);
        }

        @Override
        public void logInfo(String tag, String msg) {
            Log.i(tag,msg);
        }
    }

    /**
     * Every public method writes to each entry here, so adding a Logger2 implementation to this
     * array adds an output.
     */
    private static final Logger2[] loggers = {
            new LogcatLogger()
    };

    /**
     * A null or whitespace-only tag gives the bare prefix. Tag "APM" yields the prefix plus
     * "-APM", while " " yields the prefix alone.
     */
    private static String makeTag(String tag){
        String result = "GaveGameSDK";
        if(tag != null && !tag.trim().equals("")){
            result = result + "-"+ tag;
        }
        return result;
    }
    
    public static void e(String text){
        e(null,text);
    }

    /**
     * Errors are written whatever debugLevel is.
     */
    public static void e(String tag,String text){
        try
        {
            for (Logger2 logger : loggers)
                logger.logError(makeTag(tag),text);
        }
        catch (Exception e)
        {
            e.printStackTrace();

        }
    }

    public static void e(Exception throwable){
        e(null, throwable);
    }

    public static void e(String tag ,Exception throwable){
        try
        {
            for (Logger2 logger : loggers)
                logger.logException(makeTag(tag), throwable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void d(String text){
        d(null,text);
    }

    public static void d(String tag,String text){
        try
        {
            if (debugLevel <= LEVEL_DEBUG)
            {
                for (Logger2 logger : loggers)
                    logger.logDebug(makeTag(tag),text);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void w(String text){
        w(null,text);
    }

    /**
     * There is no level check, so plain-text warnings are written at any debugLevel.
     */
    public static void w(String tag,String text){
        try
        {
            for (Logger2 logger : loggers)
                logger.logWarning(makeTag(tag) ,text);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void w(Exception throwable){
        try
        {
            w(null,throwable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Filters on LEVEL_WARNING, then formats the exception the way LogcatLogger does. It hands the
     * text to w(tag, text), so it lands at warning level rather than error.
     */
    public static void w(String tag, Exception throwable) {
        if (debugLevel <= LEVEL_WARNING) {
            String content = "Null Exception";
            if (throwable != null) {
                content = "Cause:" +
                        ((throwable.getCause() == null) ? "Unknown Cause" : throwable.getCause()
                                .getLocalizedMessage());
                content = content + "\r\n" + "StackInfo:"
                        + Log.getStackTraceString(throwable);
            }
            w(tag, content);
        }
    }

    public static void i(String text){
        i(null,text);
    }

    public static void i(String tag,String text){
        try
        {
            if (debugLevel <= LEVEL_INFO)
            {
                for (Logger2 logger : loggers)
                    logger.logInfo(makeTag(tag), text);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
