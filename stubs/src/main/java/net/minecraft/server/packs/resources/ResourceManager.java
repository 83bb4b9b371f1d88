// Stand-in for the host (Minecraft, the Fabric loader and Fabric API), written from what Best Buddys calls.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;

import net.minecraft.resources.Identifier;

public interface ResourceManager {
    BufferedReader openAsReader(Identifier id) throws IOException;
}
