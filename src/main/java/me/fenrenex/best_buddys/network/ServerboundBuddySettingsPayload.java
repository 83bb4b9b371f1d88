/*
 * Carries the sending client's own buddy settings to the server. It needs no player UUID, because
 * the server takes the identity from the connection that delivered it. The encoding is only the
 * settings' own serialized form, read back with the matching read method.
 */
package me.fenrenex.best_buddys.network;

import me.fenrenex.best_buddys.BestBuddys;
import me.fenrenex.best_buddys.buddy.BuddySettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ServerboundBuddySettingsPayload(
        BuddySettings settings
) implements CustomPacketPayload {
    /**
     * This identifier is separate from the clientbound "buddy_settings", so the two directions
     * register as different payload types.
     */
    public static final Type<ServerboundBuddySettingsPayload> TYPE = new Type<>(BestBuddys.id("update_buddy_settings"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundBuddySettingsPayload> CODEC = CustomPacketPayload.codec(
            ServerboundBuddySettingsPayload::write,
            ServerboundBuddySettingsPayload::read
    );

    /**
     * Read and write go through the same settings serializer, so their byte layouts stay in step.
     */
    private static ServerboundBuddySettingsPayload read(RegistryFriendlyByteBuf buf) {
        return new ServerboundBuddySettingsPayload(BuddySettings.read(buf));
    }

    private void write(RegistryFriendlyByteBuf buf) {
        this.settings.write(buf);
    }

    @Override
    public Type<ServerboundBuddySettingsPayload> type() {
        return TYPE;
    }
}
