package net.minecraft.network;

/** Stand-in for Minecraft's Connection: the link from the server to the one client. */
public class Connection {
    private boolean connected = true;

    public boolean isConnected() { return connected; }

    public void disconnect() { connected = false; }
}
