/*
 * Holds shared, mutable static integer settings; only INITIAL_STATE, RETRY_COUNT and DELAY_MILLIS
 * get starting values, and the others default to zero.
 */
package com.fenterex;

public class DownloadConstants {
     public static int INITIAL_STATE=1;
     public static int LIMIT;
     public static int MAX_SIZE;
     public static int MIN_SIZE;
     public static int STEP_SIZE;
     public static int RETRY_COUNT=2;
     public static int  DELAY_MILLIS=300;
     public static int DEFAULT_FLAG;

}
