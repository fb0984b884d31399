/*
 * Lists classes found by scanning the class path with Guava's ClassPath.
 */
package com.obbedex.walnut.basicservice.common.utils;

import com.google.common.reflect.ClassPath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

public final class PackageUtil {
    private PackageUtil() {
    }

    /** The top-level classes of the package and its sub-packages on the class path that pass filter (null: all). */
    public static Set<Class<?>> getPackageClasses(String pkg, Predicate<Class<?>> filter) {
        Set<Class<?>> classes = new LinkedHashSet<>();
        try {
            // The thread's context loader decides which jars are scanned and loads each class
            // found.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // Only top-level classes are returned, those of sub-packages included; nested classes
            // are left out.
            for (ClassPath.ClassInfo info : ClassPath.from(loader).getTopLevelClassesRecursive(pkg)) {
                Class<?> cls = info.load();
                if (filter == null || filter.test(cls)) {
                    // A LinkedHashSet keeps the scan order and drops repeats.
                    classes.add(cls);
                }
            }
        } catch (IOException e) {
            // A failure to read the class path surfaces as an unchecked exception.
            throw new UncheckedIOException(e);
        }
        return classes;
    }
}
