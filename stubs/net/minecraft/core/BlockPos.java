// Stand-in for Minecraft 1.20.1: a block position, with its neighbours and packed long form.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * This always builds a new position, even for a zero offset, where Minecraft returns this same
     * one.
     */
    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_7494_() {
        return offset(0, 1, 0);
    }

    public BlockPos m_7495_() {
        return offset(0, -1, 0);
    }

    public BlockPos m_122012_() {
        return offset(0, 0, -1);
    }

    public BlockPos m_122019_() {
        return offset(0, 0, 1);
    }

    public BlockPos m_122029_() {
        return offset(1, 0, 0);
    }

    public BlockPos m_122024_() {
        return offset(-1, 0, 0);
    }

    public long m_121878_() {
        return m_121882_(m_123341_(), m_123342_(), m_123343_());
    }

    public static long m_121882_(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }
}
