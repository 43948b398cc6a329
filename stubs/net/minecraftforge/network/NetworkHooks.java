// Stand-in for Forge: builds an entity spawn packet carrying its additional spawn data.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class NetworkHooks {
    public record SpawnEntity(Entity entity, FriendlyByteBuf extra) implements Packet<ClientGamePacketListener> {}

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity e) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        if (e instanceof IEntityAdditionalSpawnData d) d.writeSpawnData(buf);
        // Holds the live entity object, where Forge serializes its type, id and position as well.
        return new SpawnEntity(e, buf);
    }
}
