package cache;

/**
 * One row of ReadInfoCache: a message that a user has read, and when that message expires
 * (seconds since the epoch, as text).
 */
public class ReadInfo {

    private final int id;
    private final String userId;
    private final String msgId;
    private final String expireAt;

    public ReadInfo(int id, String userId, String msgId, String expireAt) {
        this.id = id;
        this.userId = userId;
        this.msgId = msgId;
        this.expireAt = expireAt;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getExpireAt() {
        return expireAt;
    }
}
