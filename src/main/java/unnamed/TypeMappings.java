/*
 * Builds one EncoderRegistry when the class loads, mapping seven classes to their encoder
 * singletons. Each class is put in the first map and removed from the second, so none sits in both
 * and the second stays empty here. The registry receives new copies of both maps, so the local
 * maps are not shared with it.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeMappings {
    public static final EncoderRegistry registry;

    static {
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        hashMap.put(TypeMappings.class, MappingsEncoder.INSTANCE);
        hashMap2.remove(TypeMappings.class);
        hashMap.put(InfoRecord.class, InfoRecordEncoder.INSTANCE);
        hashMap2.remove(InfoRecord.class);
        hashMap.put(StatusRecord.class, StatusRecordEncoder.INSTANCE);
        hashMap2.remove(StatusRecord.class);
        hashMap.put(EntryRecord.class, EntryRecordEncoder.INSTANCE);
        hashMap2.remove(EntryRecord.class);
        hashMap.put(BatchRecord.class, BatchRecordEncoder.INSTANCE);
        hashMap2.remove(BatchRecord.class);
        hashMap.put(DetailRecord.class, DetailRecordEncoder.INSTANCE);
        hashMap2.remove(DetailRecord.class);
        hashMap.put(SourceRecord.class, SourceRecordEncoder.INSTANCE);
        hashMap2.remove(SourceRecord.class);
        registry = new EncoderRegistry(new HashMap(hashMap), new HashMap(hashMap2));
    }

    public abstract InfoRecord getProtoInfo();
}
