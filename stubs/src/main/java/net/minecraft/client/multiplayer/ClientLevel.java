// Stand-in for the client's world: its dimension.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;

public record ClientLevel(ResourceKey dimension) {
}
