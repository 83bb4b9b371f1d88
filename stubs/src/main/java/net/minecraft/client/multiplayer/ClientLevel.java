// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.phys.AABB;

/**
 * Solid unit blocks: a floor filling everything below y 0, and the blocks a caller sets.
 */
public class ClientLevel {
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private final Set<Block> blocks = new HashSet<>();

    public List<AbstractClientPlayer> players() {
        return players;
    }

    public void setBlock(int x, int y, int z) {
        blocks.add(new Block(x, y, z));
    }

    public boolean noCollision(AABB box) {
        if (box.minY() < 0.0) {
            return false;
        }
        for (Block block : blocks) {
            if (box.intersects(block.x, block.y, block.z, block.x + 1, block.y + 1, block.z + 1)) {
                return false;
            }
        }
        return true;
    }

    private record Block(int x, int y, int z) {
    }
}
