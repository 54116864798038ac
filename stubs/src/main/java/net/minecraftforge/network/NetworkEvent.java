package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;

/** Stand-in for Forge's NetworkEvent: the context a message handler receives. */
public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private boolean packetHandled;

        public Context(NetworkDirection direction) { this.direction = direction; }

        /** Queues the work on the receiving client's main thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            // Always the client thread, even for PLAY_TO_SERVER, where Forge uses the server's.
            return CompletableFuture.runAsync(work, Minecraft.m_91087_()::execute);
        }

        public void setPacketHandled(boolean handled) { this.packetHandled = handled; }
    }
}
