// Stand-in for Minecraft's ResourceLocation: a namespace and a path, sent as one UTF string.
package net.minecraft.resources;

import io.netty.handler.codec.DecoderException;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ResourceLocation {
    public static final StreamCodec<FriendlyByteBuf, ResourceLocation> STREAM_CODEC = StreamCodec.of(
            (buffer, id) -> buffer.writeUtf(id.toString()), buffer -> {
                ResourceLocation id = tryParse(buffer.readUtf());
                if (id == null) throw new DecoderException("Invalid resource location");
                return id;
            });
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        // Throws IllegalArgumentException where Minecraft throws ResourceLocationException, and
        // refuses an empty namespace or path, which Minecraft accepts.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /** Reads "namespace:path", or a bare path in the minecraft namespace; null when invalid. */
    public static ResourceLocation tryParse(String text) {
        int colon = text.indexOf(':');
        try {
            // An empty namespace, as in ":stone", gives null here, while Minecraft reads it as
            // minecraft.
            return colon < 0 ? fromNamespaceAndPath("minecraft", text) : fromNamespaceAndPath(text.substring(0, colon), text.substring(colon + 1));
        } catch (IllegalArgumentException invalid) {
            return null;
        }
    }

    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object other) { return other instanceof ResourceLocation id && id.namespace.equals(namespace) && id.path.equals(path); }
    @Override public int hashCode() { return toString().hashCode(); }
}
