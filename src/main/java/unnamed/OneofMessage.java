/*
 * Protocol-buffer-lite message holding a oneof: value stores the current member and valueCase
 * records which one, so each setValue call replaces any earlier member along with its case. fieldG
 * is separate, and its presence is tracked by bit 1 of bitField. DEFAULT_INSTANCE is initialized
 * before the static block that registers it, and newBuilder and dynamicMethod both build from that
 * instance.
 */
package unnamed;

import java.util.Objects;

public final class OneofMessage extends GeneratedMessageLite implements MessageLiteFactory {
    private static final OneofMessage DEFAULT_INSTANCE = new OneofMessage();
    private int bitField;
    private Object value;
    private int valueCase = 0;
    private SchemaG fieldG;
    private SchemaH fieldH;

    /**
     * Case numbers set by the setters are A 8, B 4, C 2, D 3, E 7 and F 5; only setValueE rejects
     * a null value.
     */
    public static void setValueA(OneofMessage message, MessageF value) {
        message.value = value;
        message.valueCase = 8;
    }

    public static void setValueB(OneofMessage message, MessageC value) {
        message.value = value;
        message.valueCase = 4;
    }

    public static OneofBuilder newBuilder() {
        return (OneofBuilder)DEFAULT_INSTANCE.createBuilder();
    }

    public static void setValueC(OneofMessage message, MessageA value) {
        message.value = value;
        message.valueCase = 2;
    }

    public static void setValueD(OneofMessage message, MessageB value) {
        message.value = value;
        message.valueCase = 3;
    }

    public static void setValueE(OneofMessage message, MessageE value) {
        Objects.requireNonNull(value);
        message.value = value;
        message.valueCase = 7;
    }

    public static void setValueF(OneofMessage message, MessageD value) {
        message.value = value;
        message.valueCase = 5;
    }

    public static void setFieldG(OneofMessage message, SchemaG value) {
        Objects.requireNonNull(value);
        message.fieldG = value;
        // Only setFieldG touches bitField; the oneof setters leave it unchanged.
        message.bitField |= 1;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Dispatches on method minus one. Method 1 returns byte 1, 3 a RawMessageInfo over the
        // default instance, 4 a new empty message, 5 a builder, and 6 the default instance. Method
        // 2 and any other number reach throw null, which raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                throw null;
            case 2:
                Object[] objects = {"", "", "", "", MessageA.class, MessageB.class, MessageC.class, MessageD.class, "", MessageE.class, MessageF.class};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new OneofMessage();
            case 4:
                return new OneofBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(OneofMessage.class, DEFAULT_INSTANCE);
    }
}
