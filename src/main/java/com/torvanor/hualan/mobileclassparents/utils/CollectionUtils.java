/*
 * Null-safe emptiness check for any Collection: null and size zero both give true.
 */
package com.torvanor.hualan.mobileclassparents.utils;

import java.util.Collection;

public class CollectionUtils {
    /**
     * 集合是否为空或者无元素
     * @param collection 指定的集合
     * @return 若集合为空或者无元素，则返回true，否则返回false
     */
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
