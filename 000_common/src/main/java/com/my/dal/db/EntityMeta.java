/*
 * Builds the mapping between an entity class and its table once per class, caches it for the
 * process, and converts values in both directions. The constructor scans the bean properties
 * twice. The first pass finds the id property and its column; the second fills columns, with the
 * id included under its own column name. read turns property values into JDBC-ready values, and
 * write passes database values through convert to fit the setter's type.
 */
package com.my.dal.db;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * How an entity class maps to its table: @Table names the table; each bean property with a getter
 * and a setter is a column, named by @Column or else in snake_case; @Id (or the property id) is the key.
 */
final class EntityMeta {
    /**
     * Shared across threads; computeIfAbsent runs the scan once per class.
     */
    private static final Map<Class<?>, EntityMeta> CACHE = new ConcurrentHashMap<>();

    final String table;
    final String idColumn;
    final PropertyDescriptor id;
    /**
     * Maps column name to property. Insertion order is kept so the column order stays stable
     * between uses.
     */
    final Map<String, PropertyDescriptor> columns = new LinkedHashMap<>();

    static EntityMeta of(Class<?> cls) {
        return CACHE.computeIfAbsent(cls, EntityMeta::new);
    }

    private EntityMeta(Class<?> cls) {
        Table tableAnn = cls.getAnnotation(Table.class);
        // Without @Table the table name comes from the class name; for example, UserInfo maps to
        // user_info.
        table = tableAnn != null ? tableAnn.name() : snake(cls.getSimpleName());
        PropertyDescriptor idProp = null;
        String idCol = "id";
        try {
            for (PropertyDescriptor pd : Introspector.getBeanInfo(cls).getPropertyDescriptors()) {
                Method getter = pd.getReadMethod();
                // Properties with only a getter or only a setter, such as the class property from
                // getClass, are skipped, as are @Transient ones.
                if (getter == null || pd.getWriteMethod() == null || annotation(cls, pd, Transient.class) != null) {
                    continue;
                }
                Column column = annotation(cls, pd, Column.class);
                String name = column != null && !column.name().isEmpty() ? column.name() : snake(pd.getName());
                // @Id on any property wins, even over an id property seen earlier. A property
                // named id is only a fallback while no @Id has been seen.
                if (annotation(cls, pd, Id.class) != null || (idProp == null && pd.getName().equals("id"))) {
                    idProp = pd;
                    idCol = name;
                }
            }
            for (PropertyDescriptor pd : Introspector.getBeanInfo(cls).getPropertyDescriptors()) {
                if (pd.getReadMethod() == null || pd.getWriteMethod() == null
                        || annotation(cls, pd, Transient.class) != null) {
                    continue;
                }
                Column column = annotation(cls, pd, Column.class);
                String name = column != null && !column.name().isEmpty() ? column.name() : snake(pd.getName());
                // Any other property whose column name equals the id's column is dropped, so the
                // id column appears once.
                if (pd != idProp && name.equals(idCol)) {
                    continue;
                }
                columns.put(name, pd);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad entity " + cls, e);
        }
        // With neither an @Id nor an id property, the class fails here on its first use.
        if (idProp == null) {
            throw new IllegalArgumentException("entity without id " + cls);
        }
        id = idProp;
        idColumn = idCol;
    }

    /**
     * Looks on the getter first, then on a field with the property's name, walking up the
     * superclasses. The nearest class that declares such a field decides, even when that field
     * lacks the annotation.
     */
    private static <A extends java.lang.annotation.Annotation> A annotation(Class<?> cls, PropertyDescriptor pd, Class<A> type) {
        A a = pd.getReadMethod().getAnnotation(type);
        if (a != null) {
            return a;
        }
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(pd.getName());
                return field.getAnnotation(type);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    static String snake(String name) {
        // Inserts an underscore before each capital that follows a lowercase letter or digit, then
        // lowercases: createTime gives create_time, and userID gives user_id.
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    static Object read(PropertyDescriptor pd, Object entity) {
        try {
            Object value = pd.getReadMethod().invoke(entity);
            // A plain java.util.Date becomes a Timestamp so the time of day is kept. Enums are
            // stored by name.
            if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)) {
                return new Timestamp(((java.util.Date) value).getTime());
            }
            return value instanceof Enum ? ((Enum<?>) value).name() : value;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(PropertyDescriptor pd, Object entity, Object value) {
        try {
            pd.getWriteMethod().invoke(entity, convert(value, pd.getPropertyType()));
        } catch (Exception e) {
            throw new IllegalStateException("set " + pd.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object convert(Object value, Class<?> type) {
        if (value == null) {
            // Null into a primitive becomes its zero, or false for boolean. convert(0, type) turns
            // the Integer 0 into the right type; for example, long gives 0L.
            return type.isPrimitive() ? (type == boolean.class ? Boolean.FALSE : convert(0, type)) : null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (value instanceof Boolean) {
            // Booleans become 1 or 0 and then follow the numeric path: true into an int gives 1,
            // and into a String gives "1".
            value = ((Boolean) value) ? 1 : 0;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, value.toString());
        }
        if (type == java.util.Date.class && value instanceof java.util.Date) {
            return new java.util.Date(((java.util.Date) value).getTime());
        }
        // Non-numbers are parsed as decimals, so "12" into Integer gives 12. A non-numeric string
        // throws NumberFormatException.
        Number n = value instanceof Number ? (Number) value : new BigDecimal(value.toString());
        if (type == Long.class || type == long.class) {
            // Narrowing truncates without error; for example, 300 into byte gives 44.
            return n.longValue();
        } else if (type == Integer.class || type == int.class) {
            return n.intValue();
        } else if (type == Double.class || type == double.class) {
            return n.doubleValue();
        } else if (type == Float.class || type == float.class) {
            return n.floatValue();
        } else if (type == Short.class || type == short.class) {
            return n.shortValue();
        } else if (type == Byte.class || type == byte.class) {
            return n.byteValue();
        } else if (type == Boolean.class || type == boolean.class) {
            // Any non-zero number converts to true.
            return n.intValue() != 0;
        } else if (type == BigDecimal.class) {
            return new BigDecimal(n.toString());
        }
        throw new IllegalArgumentException("can't convert " + value.getClass() + " to " + type);
    }
}
