/*
 * Stand-in for the game's id argument: reads a namespace:path word.
 */
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;

public final class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    private ResourceLocationArgument() {
    }

    public static ResourceLocationArgument id() {
        return new ResourceLocationArgument();
    }

    public static ResourceLocation getId(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && ResourceLocation.isAllowedInResourceLocation(reader.peek())) {
            reader.skip();
        }
        String word = reader.getString().substring(start, reader.getCursor());
        ResourceLocation id = word.isEmpty() ? null : ResourceLocation.tryParse(word);
        if (id == null) {
            // The game resets the reader's cursor to the start of the word before throwing; this
            // leaves the cursor after the word.
            throw new CommandSyntaxException("Invalid ID: " + word);
        }
        return id;
    }
}
