/*
 * Value object for one logging request: two long times, client info, a log source number and name,
 * a list of events, and a QoS tier that the constructor always sets to DEFAULT. Getters expose the
 * fields through the BaseLogRequest type. equals, hashCode and toString cover all seven fields, so
 * two requests built from equal parts compare and hash alike.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class LogRequest extends BaseLogRequest {
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ClientInfoData clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    /**
     * getLogEvents returns this same list, so callers can read and change it.
     */
    public final ArrayList logEvents;
    /**
     * Not taken from the constructor; always DEFAULT.
     */
    public final QosTier qosTier;

    /**
     * Any of the object arguments may be null; equals and hashCode treat a null field as matching
     * only another null.
     */
    public LogRequest(long j, long j2, ClientInfoData info, Integer num, String str, ArrayList arrayList) {
        QosTier tier = QosTier.DEFAULT;
        this.requestTimeMs = j;
        this.requestUptimeMs = j2;
        this.clientInfo = info;
        this.logSource = num;
        this.logSourceName = str;
        this.logEvents = arrayList;
        this.qosTier = tier;
    }

    @Override
    public final BaseClientInfo getClientInfo() {
        return this.clientInfo;
    }

    @Override
    public final List<LogEventEntry> getLogEvents() {
        return this.logEvents;
    }

    @Override
    public final Integer getLogSource() {
        return this.logSource;
    }

    @Override
    public final String getLogSourceName() {
        return this.logSourceName;
    }

    @Override
    public final QosTier getQosTier() {
        return this.qosTier;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BaseLogRequest) {
            BaseLogRequest other = (BaseLogRequest) o;
            // Compares against any BaseLogRequest through its getters, so another implementation
            // holding equal values is equal too.
            if (this.requestTimeMs == other.getRequestTimeMs() && this.requestUptimeMs == other.getRequestUptimeMs()) {
                ClientInfoData info = this.clientInfo;
                // Each nullable field matches when both sides are null or equals holds; the chain
                // falls through to false at the first difference.
                if (info == null ? other.getClientInfo() == null : info.equals(other.getClientInfo())) {
                    Integer num = this.logSource;
                    if (num == null ? other.getLogSource() == null : num.equals(other.getLogSource())) {
                        String str = this.logSourceName;
                        if (str == null ? other.getLogSourceName() == null : str.equals(other.getLogSourceName())) {
                            ArrayList arrayList = this.logEvents;
                            if (arrayList == null ? other.getLogEvents() == null : arrayList.equals(other.getLogEvents())) {
                                QosTier tier = this.qosTier;
                                if (tier == null ? other.getQosTier() == null : tier.equals(other.getQosTier())) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final long getRequestTimeMs() {
        return this.requestTimeMs;
    }

    @Override
    public final long getRequestUptimeMs() {
        return this.requestUptimeMs;
    }

    @Override
    public final int hashCode() {
        // Each long folds to an int by xoring its high and low halves; then, in equals' field
        // order, the running value is multiplied by 1000003 and xored with the next hash, 0 for
        // null. For example, requestTimeMs 1 gives 1 ^ 1000003 = 1000002 before the first
        // multiply.
        long j = this.requestTimeMs;
        long j2 = this.requestUptimeMs;
        ClientInfoData info = this.clientInfo;
        Integer num = this.logSource;
        String str = this.logSourceName;
        ArrayList arrayList = this.logEvents;
        QosTier tier = this.qosTier;
        return ((((((((((((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003) ^ (info == null ? 0 : info.hashCode())) * 1000003) ^ (num == null ? 0 : num.hashCode())) * 1000003) ^ (str == null ? 0 : str.hashCode())) * 1000003) ^ (arrayList == null ? 0 : arrayList.hashCode())) * 1000003) ^ (tier != null ? tier.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Names every field; the list and other objects print through their own toString.
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + ", qosTier=" + this.qosTier + "}";
    }
}
