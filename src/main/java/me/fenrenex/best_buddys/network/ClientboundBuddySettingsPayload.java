/*
 * Carries one player's buddy settings from server to client, tagged with that player's UUID so
 * receivers know whose settings they are. The server builds one of these to relay a player's
 * update to every client, and for each stored entry when someone joins. On the wire it is the UUID
 * followed by whatever the settings' own write method emits.
 */
package me.fenrenex.best_buddys.network;

import java.util.UUID;

import me.fenrenex.best_buddys.BestBuddys;
import me.fenrenex.best_buddys.buddy.BuddySettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundBuddySettingsPayload(
        UUID playerId,
        BuddySettings settings
) implements CustomPacketPayload {
    /**
     * The identifier differs from the serverbound one, so the two directions stay distinct
     * channels.
     */
    public static final Type<ClientboundBuddySettingsPayload> TYPE = new Type<>(BestBuddys.id("buddy_settings"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundBuddySettingsPayload> CODEC = CustomPacketPayload.codec(
            ClientboundBuddySettingsPayload::write,
            ClientboundBuddySettingsPayload::read
    );

    /**
     * Reads in the same order that write emits, UUID then settings, so a reordering on one side
     * would misalign every later byte.
     */
    private static ClientboundBuddySettingsPayload read(RegistryFriendlyByteBuf buf) {
        return new ClientboundBuddySettingsPayload(buf.readUUID(), BuddySettings.read(buf));
    }

    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(this.playerId);
        this.settings.write(buf);
    }

    @Override
    public Type<ClientboundBuddySettingsPayload> type() {
        return TYPE;
    }
}
