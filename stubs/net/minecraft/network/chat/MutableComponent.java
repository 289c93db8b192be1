/*
 * Stand-in for the game's chat text. A translation key is looked up in
 * assets/<namespace>/lang/en_us.json on the class path, the namespace being the key's second
 * part (status.liverecipes.sent reads liverecipes); a missing key shows as itself. %s takes the
 * arguments in order.
 */
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    /** The literal text, or the key when args is not null. */
    final String text;
    final Object[] args;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    /** The stand-in renderer draws no colours, so the style is not kept. */
    public MutableComponent withStyle(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        if (args == null) {
            return text;
        }
        String[] parts = text.split("\\.");
        String pattern = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "", MutableComponent::load)
                .getOrDefault(text, text);
        return String.format(pattern, Arrays.stream(args).map(MutableComponent::argumentText).toArray());
    }

    static String argumentText(Object arg) {
        return arg instanceof Component component ? component.getString() : String.valueOf(arg);
    }

    private static Map<String, String> load(String namespace) {
        InputStream input = MutableComponent.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (input == null) {
            return Map.of();
        }
        try (Reader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
