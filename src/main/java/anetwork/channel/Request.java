/*
 * Mutable description of one network call: URL and host, method, headers and extra parameters,
 * body, timeouts, retries, redirects, caching and the HTTPS flag. Headers can be set as a list of
 * Header, as one NameValue through setHeader, or as a key and value through addHeader.
 * getNameValues returns the NameValue entries for a key. setUrl takes a String while getUrl
 * returns a java.net.URL, and getBizId has no setter. The Parser and URI accessors are deprecated.
 */
package anetwork.channel;

import anet.channel.request.BodyEntry;

import java.net.URI;
import java.net.URL;
import java.util.List;

public interface Request {

    int getConnectTimeout();

    int getReadTimeout();

    boolean isRedirectEnabled();

    int getRetryTimes();

    List<Header> getHeaders();
    
    List<NameValue> getExtraParams();

    void setRetryTimes(int retryTimes);

    void setMethod(String method);

    String getMethod();

    int getRedirectCount();

    String getHost();

    boolean isHttps();

    void setConnectTimeout(int timeout);
    
    void setHost(String host);

    void setCacheEnabled(boolean enabled);

    boolean isCacheEnabled();

    @Deprecated
    Parser getParser();

    String getBizId();
    
    URL getUrl();

    void setReadTimeout(int timeout);

    void setHeader(NameValue nameValue);
    
    void setUrl(String url);

    void setHeaders(List<Header> headers);

    void setRedirectEnabled(boolean enabled);

    BodyEntry getBodyEntry();

    @Deprecated
    URI getUri();
    
    void setRedirectCount(int count);

    void setBodyEntry(BodyEntry bodyEntry);

    @Deprecated
    void setParser(Parser parser);
    
    void setExtraParam(NameValue param);

    void addHeader(String key,String value);

    @Deprecated
    void setUri(URI uri);
    
    void setExtraParams(List<NameValue> extraParams);
    
    void setHttps(boolean isHttps);

    NameValue[] getNameValues(String key);

}
