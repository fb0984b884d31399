/*
 * Turns a DAO interface into a working object: create builds a JDK proxy whose handler is a
 * JdbcDao for the entity class named in the interface's @Dao. Object methods are answered by
 * identity. Methods with @Sql become a select on the entity's table, and all other methods run
 * this class's own generic methods. Each generic method builds its SQL from EntityMeta's table, id
 * column and column-to-property map, binds values as positional parameters, and runs on a new
 * connection that is closed after the statement. SQL errors are rethrown as IllegalStateException
 * carrying the SQL text.
 */
package com.my.dal.db;

import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.mycommon.orm.IEntity;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * The JDBC implementation behind every DAO interface.
 */
public class JdbcDao<T extends IEntity> implements IDao<T>, InvocationHandler {
    private static final Pattern PARAM = Pattern.compile(":(\\w+)");

    private final DataSource _dataSource;
    private final Class<T> _entityClass;
    /**
     * Holds the table, id column and column map of the entity class, read once when the DAO is
     * created.
     */
    private final EntityMeta _meta;

    @SuppressWarnings("unchecked")
    private JdbcDao(DataSource dataSource, Class<?> entityClass) {
        _dataSource = dataSource;
        _entityClass = (Class<T>) entityClass;
        _meta = EntityMeta.of(entityClass);
    }

    /** A proxy of the DAO interface over the data source. */
    @SuppressWarnings("unchecked")
    public static <D> D create(Class<D> daoInterface, DataSource dataSource) {
        Dao dao = daoInterface.getAnnotation(Dao.class);
        if (dao == null) {
            // Without @Dao there is no entity class, and so no table to query.
            throw new IllegalArgumentException(daoInterface + " has no @Dao");
        }
        return (D) Proxy.newProxyInstance(daoInterface.getClassLoader(), new Class<?>[]{daoInterface},
                new JdbcDao<>(dataSource, dao.entityClass()));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Answers equals, hashCode and toString by identity, so the proxy can be put in maps and
        // logged without touching the database.
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0]
                    : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : toString();
        }
        Sql sql = method.getAnnotation(Sql.class);
        if (sql == null) {
            try {
                // A method without @Sql must be an IDao method implemented here. Reflection wraps
                // its exceptions, so the cause is rethrown to reach the caller as thrown.
                return method.invoke(this, args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw e.getCause();
            }
        }
        List<Object> values = new ArrayList<>();
        Matcher m = PARAM.matcher(sql.condition());
        StringBuffer condition = new StringBuffer();
        // Each placeholder is replaced by ? and its argument is appended in the same order, so the
        // i-th ? gets the i-th value. For example, "where a=:x and b=:x" binds the x argument
        // twice.
        while (m.find()) {
            values.add(param(method, args, m.group(1)));
            m.appendReplacement(condition, "?");
        }
        m.appendTail(condition);
        // sql.type() is not read, so every @Sql method runs as a select.
        String columns = sql.columns().isEmpty() ? "*" : sql.columns();
        List<T> rows = query("select " + columns + " from " + _meta.table + " " + condition, values);
        // A List return type gets all rows; any other return type gets the first row, or null when
        // no row matched.
        if (List.class.isAssignableFrom(method.getReturnType())) {
            return rows;
        }
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Object param(Method method, Object[] args, String name) {
        for (int i = 0; i < method.getParameterCount(); i++) {
            SqlParam p = method.getParameters()[i].getAnnotation(SqlParam.class);
            if (p != null && p.value().equals(name)) {
                return args[i];
            }
        }
        throw new IllegalArgumentException("no @SqlParam(\"" + name + "\") on " + method);
    }

    @Override
    public T get(long id, Class<T> entityClass) {
        List<Object> values = new ArrayList<>();
        values.add(id);
        // Rows are built from the class given at creation; the entityClass argument is not read.
        List<T> rows = query("select * from " + _meta.table + " where " + _meta.idColumn + "=?", values);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public T save(T entity) {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, PropertyDescriptor> e : _meta.columns.entrySet()) {
            Object value = EntityMeta.read(e.getValue(), entity);
            // Null properties are left out of the column list, so the database applies its
            // defaults and any auto id.
            if (value == null) {
                continue;
            }
            names.append(names.length() > 0 ? "," : "").append('`').append(e.getKey()).append('`');
            marks.append(marks.length() > 0 ? ",?" : "?");
            values.add(value);
        }
        String sql = "insert into " + _meta.table + " (" + names + ") values (" + marks + ")";
        try (Connection c = _dataSource.getConnection();
             PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, values);
            ps.executeUpdate();
            // Reads the generated key only when the entity had no id, and writes the first key
            // column into the id property.
            if (entity.getId() == null) {
                try (ResultSet keys = ps.getGeneratedKeys()) {
                    if (keys.next()) {
                        EntityMeta.write(_meta.id, entity, keys.getLong(1));
                    }
                }
            }
            return entity;
        } catch (Exception e) {
            throw new IllegalStateException(sql + ": " + e.getMessage(), e);
        }
    }

    @Override
    public boolean update(T entity) {
        StringBuilder sets = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, PropertyDescriptor> e : _meta.columns.entrySet()) {
            Object value = EntityMeta.read(e.getValue(), entity);
            // Puts the id in the where clause rather than the set list. When every other property
            // is null, no SQL is run and false is returned.
            if (value == null || e.getValue() == _meta.id) {
                continue;
            }
            sets.append(sets.length() > 0 ? "," : "").append('`').append(e.getKey()).append("`=?");
            values.add(value);
        }
        if (values.isEmpty()) {
            return false;
        }
        values.add(entity.getId());
        return execute("update " + _meta.table + " set " + sets + " where " + _meta.idColumn + "=?", values) > 0;
    }

    @Override
    public boolean delete(T entity) {
        List<Object> values = new ArrayList<>();
        values.add(entity.getId());
        return execute("delete from " + _meta.table + " where " + _meta.idColumn + "=?", values) > 0;
    }

    @Override
    public List<T> find(T example, Integer start, Integer max) {
        return find2(example, null, start, max);
    }

    @Override
    public List<T> find2(T example, String orderBy, Integer start, Integer max) {
        // Turns each non-null property of the example into an equality test, joined by and; an
        // example with every property null selects every row.
        StringBuilder where = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, PropertyDescriptor> e : _meta.columns.entrySet()) {
            Object value = EntityMeta.read(e.getValue(), example);
            if (value != null) {
                where.append(where.length() > 0 ? " and `" : " where `").append(e.getKey()).append("`=?");
                values.add(value);
            }
        }
        String sql = "select * from " + _meta.table + where;
        if (orderBy != null && !orderBy.isEmpty()) {
            // orderBy is appended as raw SQL, not bound as a parameter.
            sql += " order by " + orderBy;
        }
        if (max != null || start != null) {
            // Uses Long.MAX_VALUE as the count when only start is given, so start 20 gives "limit
            // 20,9223372036854775807", and max 10 alone gives "limit 0,10".
            sql += " limit " + (start == null ? 0 : start) + "," + (max == null ? Long.MAX_VALUE : max);
        }
        return query(sql, values);
    }

    private List<T> query(String sql, List<Object> values) {
        try (Connection c = _dataSource.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, values);
            List<T> rows = new ArrayList<>();
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    // The entity class needs a no-argument constructor.
                    T entity = _entityClass.getDeclaredConstructor().newInstance();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        String column = md.getColumnLabel(i);
                        // Matches the id column case-insensitively and other columns by exact
                        // label in the column map; a column with no matching property is skipped.
                        PropertyDescriptor pd = column.equalsIgnoreCase(_meta.idColumn) ? _meta.id : _meta.columns.get(column);
                        if (pd != null) {
                            EntityMeta.write(pd, entity, rs.getObject(i));
                        }
                    }
                    rows.add(entity);
                }
            }
            return rows;
        } catch (Exception e) {
            throw new IllegalStateException(sql + ": " + e.getMessage(), e);
        }
    }

    private int execute(String sql, List<Object> values) {
        try (Connection c = _dataSource.getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            bind(ps, values);
            return ps.executeUpdate();
        } catch (Exception e) {
            throw new IllegalStateException(sql + ": " + e.getMessage(), e);
        }
    }

    private static void bind(PreparedStatement ps, List<Object> values) throws Exception {
        for (int i = 0; i < values.size(); i++) {
            // JDBC parameter indexes start at 1.
            ps.setObject(i + 1, values.get(i));
        }
    }

    @Override
    public String toString() {
        return "JdbcDao(" + _meta.table + ")";
    }
}
