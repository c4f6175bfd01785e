// Stand-in for Alibaba's anet.channel request body type (no registry serves that SDK); the project
// only passes it through anetwork.channel.Request.
package anet.channel.request;

public interface BodyEntry {
}
