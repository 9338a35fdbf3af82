/*
 * Turns a serialized record with six named fields into an Element. The static block registers the
 * field names in a fixed index order, and a() supplies one value serializer per index. b() walks
 * the incoming fields by index, keeps the last value read for each one and records which indices
 * appeared in a bitmask that it hands to the Element constructor.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

public final class ElementSerializer implements Z8.w_2 {
    public static final ElementSerializer INSTANCE;
    public static final Z8.O_2 descriptor;

    static {
        ElementSerializer elementSerializer = new ElementSerializer();
        INSTANCE = elementSerializer;
        // The order of the six l calls fixes indices 0 to 5, and these must match both the array
        // returned by a() and the switch cases in b().
        Z8.O_2 serialDescriptor = new Z8.O_2("com.web2native.Element", elementSerializer, 6);
        serialDescriptor.l("fontSize", true);
        serialDescriptor.l("fontWeight", true);
        serialDescriptor.l("textColor", true);
        serialDescriptor.l("type", true);
        serialDescriptor.l("fileName", true);
        serialDescriptor.l("value", true);
        descriptor = serialDescriptor;
    }

    @Override
    public final V8.a_2[] a() {
        Z8.B_2 intSerializer = Z8.B_2.a;
        Z8.Z_2 stringSerializer = Z8.Z_2.a;
        // Indices 0 and 1 use the int serializer and indices 2 to 5 use the string serializer,
        // each passed through W3.Z_2.b, in the same order as the descriptor.
        return new V8.a_2[]{W3.Z_2.b(intSerializer), W3.Z_2.b(intSerializer), W3.Z_2.b(stringSerializer), W3.Z_2.b(stringSerializer), W3.Z_2.b(stringSerializer), W3.Z_2.b(stringSerializer)};
    }

    @Override
    public final Object b(Y8.b_2 decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Z8.O_2 serialDescriptor = descriptor;
        Y8.a_2 composite = decoder.f(serialDescriptor);
        Object fileName = null;
        boolean decoding = true;
        // Bit k of i is set when field k is read, so a record carrying only fontSize and type
        // gives 1 | 8 = 9.
        int i = 0;
        Object fontSize = null;
        Object fontWeight = null;
        Object textColor = null;
        Object type = null;
        Object value = null;
        while (decoding) {
            // A result of -1 ends the loop, 0 to 5 select a field, and any other index reaches the
            // default case and throws V8.d_2 carrying that index.
            int y = composite.y(serialDescriptor);
            switch (y) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    fontSize = composite.x(serialDescriptor, 0, Z8.B_2.a, fontSize);
                    i |= 1;
                    break;
                case 1:
                    fontWeight = composite.x(serialDescriptor, 1, Z8.B_2.a, fontWeight);
                    i |= 2;
                    break;
                case 2:
                    textColor = composite.x(serialDescriptor, 2, Z8.Z_2.a, textColor);
                    i |= 4;
                    break;
                case 3:
                    type = composite.x(serialDescriptor, 3, Z8.Z_2.a, type);
                    i |= 8;
                    break;
                case 4:
                    fileName = composite.x(serialDescriptor, 4, Z8.Z_2.a, fileName);
                    i |= 16;
                    break;
                case 5:
                    value = composite.x(serialDescriptor, 5, Z8.Z_2.a, value);
                    i |= 32;
                    break;
                default:
                    throw new V8.d_2(y);
            }
        }
        composite.a(serialDescriptor);
        // Fields that never appeared stay null, and the casts match the serializer chosen for each
        // index.
        return new Element(i, (Integer) fontSize, (Integer) fontWeight, (String) textColor, (String) type, (String) fileName, (String) value);
    }

    @Override
    public final X8.e_2 c() {
        return descriptor;
    }
}
