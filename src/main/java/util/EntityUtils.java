/*
 * Gives reflection-based equality, hashing and printing over the instance fields of a class and
 * its superclasses, which fields collects anew on each call and get reads. Two objects are equal
 * only when their classes match exactly and each field is equal by Objects.equals.
 */
package util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Field-by-field hashCode, equals and toString for app.model.BaseEntity. */
public final class EntityUtils {
    private EntityUtils() {}

    /**
     * Walks from the class up to Object, not including it, subclass fields first. Static and
     * compiler-made synthetic fields are skipped, and each kept field is opened for reflective
     * reads.
     */
    private static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) { f.setAccessible(true); out.add(f); }
        return out;
    }

    private static Object get(Field f, Object o) {
        try { return f.get(o); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    public static int entityHashCode(Object o) {
        // Seeded with the Class object's hash, so the result is stable only within one run.
        int h = o.getClass().hashCode();
        for (Field f : fields(o.getClass())) h = 31 * h + Objects.hashCode(get(f, o));
        return h;
    }

    public static boolean entityEquals(Object a, Object b) {
        if (a == b) return true;
        // A null a with a non-null b throws here, and a subclass instance never equals its
        // parent's.
        if (b == null || a.getClass() != b.getClass()) return false;
        for (Field f : fields(a.getClass()))
            if (!Objects.equals(get(f, a), get(f, b))) return false;
        return true;
    }

    public static String entityToString(Object o) {
        StringBuilder sb = new StringBuilder(o.getClass().getSimpleName()).append('{');
        String sep = "";
        for (Field f : fields(o.getClass())) { sb.append(sep).append(f.getName()).append('=').append(get(f, o)); sep = ", "; }
        return sb.append('}').toString();
    }
}
