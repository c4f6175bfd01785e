/*
 * Byte-level parser contract: parse consumes a chunk of data and returns an int, and isComplete
 * reports when parsing is finished.
 */
package anetwork.channel;

public interface Parser {

	public int parse(byte[] data);

	public boolean isComplete();
	
}
