// Stand-in for Minecraft's command source: its level, permission level and where its output goes.
package net.minecraft.commands;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public record CommandSourceStack(ServerLevel getLevel, int permission, Consumer<Component> output) {
    public boolean hasPermission(int level) { return permission >= level; }

    public void sendSystemMessage(Component message) { output.accept(message); }
}
