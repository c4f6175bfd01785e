// Stand-in for Alibaba's anetwork.channel.stats.StatisticData (no registry serves that SDK); the
// project only names the type in Response and ResponseModels.
package anetwork.channel.stats;

public class StatisticData {
}
