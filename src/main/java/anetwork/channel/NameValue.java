/*
 * Name and value pair that Request uses for extra parameters, for setHeader, and for the results
 * of getNameValues.
 */
package anetwork.channel;

public interface NameValue {
    
    public String getName();
    public String getValue();

}
