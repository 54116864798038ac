package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Stand-in for Forge's PacketDistributor: whom a message goes to. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(player -> List.of(player.f_8906_.f_9742_));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(none ->
            ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().stream()
                    .map(player -> player.f_8906_.f_9742_).toList());

    private final Function<T, List<Connection>> targets;

    private PacketDistributor(Function<T, List<Connection>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input.get())); }

    public PacketTarget noArg() { return with(() -> null); }

    public static class PacketTarget {
        private final Supplier<List<Connection>> connections;

        PacketTarget(Supplier<List<Connection>> connections) { this.connections = connections; }

        /**
         * Forge's PacketTarget has no such getter; it holds a packet sender and a direction
         * instead.
         */
        public List<Connection> getConnections() { return connections.get(); }
    }
}
