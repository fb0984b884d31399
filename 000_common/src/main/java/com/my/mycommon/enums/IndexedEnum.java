package com.my.mycommon.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * An enum with an int index.
 */
public interface IndexedEnum {
    int getIndex();

    final class IndexedEnumUtil {
        private IndexedEnumUtil() {
        }

        /** A list in which each value stands at its index. */
        public static <E extends IndexedEnum> List<E> toIndexes(E[] values) {
            List<E> list = new ArrayList<>();
            for (E value : values) {
                while (list.size() <= value.getIndex()) {
                    list.add(null);
                }
                list.set(value.getIndex(), value);
            }
            return list;
        }

        public static <E extends IndexedEnum> E valueOf(List<E> values, int index) {
            return index >= 0 && index < values.size() ? values.get(index) : null;
        }
    }
}
