/*
 * Stand-in for the game's ResourceLocation: a namespace:path id, minecraft when no namespace is
 * given. The namespace allows a-z 0-9 _ - . and the path also /.
 */
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!isValid(namespace, false) || !isValid(path, true)) {
            // The game throws its own ResourceLocationException here instead.
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /** Null when the text is not a valid id. */
    public static ResourceLocation tryParse(String text) {
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return isValid(namespace, false) && isValid(path, true) ? new ResourceLocation(namespace, path) : null;
    }

    public static boolean isAllowedInResourceLocation(char character) {
        return character >= 'a' && character <= 'z' || character >= '0' && character <= '9'
                || "_-./:".indexOf(character) >= 0;
    }

    private static boolean isValid(String text, boolean path) {
        return text.chars().allMatch(character -> character != ':' && (path || character != '/')
                && isAllowedInResourceLocation((char) character));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && location.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public int compareTo(ResourceLocation other) {
        // Orders by the whole namespace:path text, while the game compares paths first and
        // namespaces only on a tie.
        return toString().compareTo(other.toString());
    }
}
