/*
 * Mod entry point: the constructor hooks payload registration onto the mod bus and command
 * registration onto the game bus, where each RegisterCommandsEvent hands its dispatcher to
 * LiveRecipesCommands.
 */
package com.renmelin.liverecipes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod(LiveRecipes.MOD_ID)
public final class LiveRecipes {
    public static final String MOD_ID = "liverecipes";

    public LiveRecipes(IEventBus modBus) {
        modBus.addListener(LiveRecipesNetwork::registerPayloads);
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        LiveRecipesCommands.register(event.getDispatcher());
    }
}
