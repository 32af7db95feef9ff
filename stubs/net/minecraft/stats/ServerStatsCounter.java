// Stand-in for Minecraft 1.20.1: a server player's statistics.
package net.minecraft.stats;

public class ServerStatsCounter extends StatsCounter {
}
