/*
 * A two-argument function object that builds a channel Segment from an id and the previous
 * segment, linking the new one to it and reusing its channel. CREATE_SEGMENT is one shared
 * instance.
 */
package unnamed;

import java.util.Objects;

public final class ChannelSegmentCreator extends FunctionReferenceBase implements TwoArgFunction {
    public static final ChannelSegmentCreator CREATE_SEGMENT = new ChannelSegmentCreator(2, ChannelSegments.class, "createSegment",
            "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;",
            1);

    public ChannelSegmentCreator(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long id = ((Number) obj).longValue();
        Segment prev = (Segment) obj2;
        Segment<Object> emptySegment = ChannelSegments.emptySegment;
        // requireNonNull throws NullPointerException when prev.channel is null, so the previous
        // segment must already have a channel.
        return new Segment<>(id, prev, Objects.requireNonNull(prev.channel), 0);
    }
}
