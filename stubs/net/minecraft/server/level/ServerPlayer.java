// Stand-in for Minecraft's server player: what it is told shows on the console as [Player] <text>.
package net.minecraft.server.level;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final Consumer<String> out;

    public ServerPlayer(Consumer<String> out) { this.out = out; }

    public void sendSystemMessage(Component message) { out.accept("[Player] " + message.getString()); }
}
