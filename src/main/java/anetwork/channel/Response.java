/*
 * Result of a blocking NetworkClient.execute call: status code, message, body bytes, response
 * headers, statistics, and any error as a Throwable.
 */
package anetwork.channel;

import anetwork.channel.stats.StatisticData;

import java.util.List;
import java.util.Map;

public interface Response {

    public int getStatusCode();

    public String getMessage();

    public StatisticData getStatisticData();

    public byte[] getBody();

    public Map<String, List<String>> getResponseHeaders();

    public Throwable getError();
}
