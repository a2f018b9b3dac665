// Stand-in for Minecraft 1.20.1's net.minecraft.client.multiplayer.ClientLevel: the client's copy of a level.
// Its blocks are those of the server level, as the game syncs them; its entities are the ones the client holds.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;
    private final DamageSources damageSources = new DamageSources();

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true, server.m_141937_(), server.layers(), server.blockMap());
        this.server = server;
    }

    /** The client's own entities, and the server's, which the game sends to every client near them. */
    @Override
    public java.util.List<net.minecraft.world.entity.Entity> entities() {
        java.util.List<net.minecraft.world.entity.Entity> all = new java.util.ArrayList<>(super.entities());
        for (net.minecraft.world.entity.Entity e : server.entities()) {
            if (!(e instanceof net.minecraft.world.entity.player.Player)) all.add(e);
        }
        return all;
    }

    /** Block entities as the server has them (the game keeps client copies in step with them). */
    @Override
    public net.minecraft.world.level.block.entity.BlockEntity m_7702_(net.minecraft.core.BlockPos pos) {
        return server.m_7702_(pos);
    }

    /** What the client sets itself is not kept: its blocks are the server's, which the game syncs back. */
    @Override
    public boolean m_7731_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        return false;
    }

    @Override
    public DamageSources m_269111_() {
        return damageSources;
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_7465_();
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.m_9598_();
    }
}
