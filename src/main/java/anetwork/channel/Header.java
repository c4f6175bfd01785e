/*
 * Read-only name and value pair; Request keeps its header list as these objects through getHeaders
 * and setHeaders.
 */
package anetwork.channel;

public interface Header {

    public String getName();

    public String getValue();

}
