/*
 * Holds the two views passed to Listeners callbacks: ResponseInfo, carrying the final code,
 * description and connection statistics, and BodyInfo, carrying a byte array with its length,
 * offset, chunk count and encoding.
 */
package anetwork.channel;

import anetwork.channel.stats.StatisticData;

public class ResponseModels {

    public interface ResponseInfo {

        public int getCode();

        public String getDescription();

        public StatisticData getConnectionInfo();
    }
    
    public interface BodyInfo {

        public byte[] getBytes();

        public int getLength();

        public int getOffset();

        public int getChunkCount();

        public String getEncoding();
    }
    
}
