/*
 * Byte-sized constants shared across the channel for the timeout unit, the retry limit, the HTTP
 * protocol versions and the maximum header count.
 */
package anetwork.channel;

/**
 * 常量定义
 */
public class NetworkConstants {
    /** 默认超时单位 */
    public static final byte DEFAULT_TIMEOUT_UNIT = 4;

    /** Rpc重试次数上限 */
    public static final byte DEFAULT_RETRY_LIMIT = 8;
    
    /** HTTP协议版本号*/
    public static final byte PROTOCOL_HTTP_1_0 = 1;
    public static final byte PROTOCOL_HTTP_1_1 = 2;

    /** RPC请求请求HTTP头个数上限*/
    public static final byte MAX_HEADER_COUNT = 31;
}
