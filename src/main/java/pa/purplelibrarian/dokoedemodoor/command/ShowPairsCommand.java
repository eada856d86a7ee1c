/*
 * Registers a "doorpairs" command for sources with permission level 1 or higher. It prints the
 * current level's door pairs to the sender as one system message, using the set's text form.
 */
package pa.purplelibrarian.dokoedemodoor.command;

import com.google.common.collect.ImmutableSet;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

import pa.purplelibrarian.dokoedemodoor.core.PosPair;
import pa.purplelibrarian.dokoedemodoor.server.LevelDoorDataHandler;

public class ShowPairsCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("doorpairs").requires(e -> e.hasPermission(1)).executes(e -> {
            var source = e.getSource();
            // tryGetHandler throws a NullPointerException when no handler is registered for this
            // level. The read-only copy keeps the command from changing the stored pairs.
            ImmutableSet<PosPair> pairs = LevelDoorDataHandler.tryGetHandler(source.getLevel()).getPairsReadOnly();
            var component = Component.literal(pairs.toString());
            source.sendSystemMessage(component);
            // Brigadier treats the returned int as the command's result; 1 reports one success.
            return 1;
        }));
    }
}
