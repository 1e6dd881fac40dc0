// Stand-in for Minecraft's NbtIo (the game is not available here): reads the game's gzipped binary NBT (a named
// root compound; each value a kind byte, a name and its payload) into CompoundTag and ListTag.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class NbtIo {
    private NbtIo() {
    }

    public static CompoundTag readCompressed(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != Tag.TAG_COMPOUND) {
            throw new IOException("Root tag must be a compound");
        }
        data.readUTF();
        return (CompoundTag) read(data, Tag.TAG_COMPOUND);
    }

    private static Object read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: {
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            }
            case 8: return in.readUTF();
            case 9: {
                ListTag list = new ListTag();
                int elementType = in.readByte();
                for (int i = in.readInt(); i > 0; i--) {
                    list.values.add(read(in, elementType));
                }
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (int kind = in.readByte(); kind != 0; kind = in.readByte()) {
                    tag.set(in.readUTF(), read(in, kind));
                }
                return tag;
            }
            case 11: {
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return ints;
            }
            case 12: {
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                return longs;
            }
            default: throw new IOException("Unknown tag kind " + type);
        }
    }

    /** The tag kind id of a value as the stand-in keeps it (a boolean is a byte, as the game saves it). */
    static int idOf(Object value) {
        return value instanceof Byte || value instanceof Boolean ? 1 : value instanceof Short ? 2 : value instanceof Integer ? 3
                : value instanceof Long ? 4 : value instanceof Float ? 5 : value instanceof Double ? 6 : value instanceof byte[] ? 7
                : value instanceof String ? 8 : value instanceof ListTag ? 9 : value instanceof CompoundTag ? 10
                : value instanceof int[] ? 11 : 12;
    }
}
