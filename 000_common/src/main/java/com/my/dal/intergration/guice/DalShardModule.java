package com.my.dal.intergration.guice;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Named;
import com.my.dal.db.JdbcDao;

import java.util.Properties;

import javax.sql.DataSource;

import org.mariadb.jdbc.MariaDbPoolDataSource;

/**
 * The data access layer: a pooled MariaDB data source from the DB config, and DAO interfaces bound to JDBC.
 */
public class DalShardModule extends AbstractModule {

    /** The set of entity classes the program stores. */
    @SuppressWarnings("rawtypes")
    public static Multibinder<Class> createEntityClassMutilbinder(Binder binder) {
        // permitDuplicates lets several modules add the same entity class without Guice failing on
        // the duplicate element.
        return Multibinder.newSetBinder(binder, Class.class).permitDuplicates();
    }

    /**
     * The proxy is a singleton, made when the DAO is first needed.
     */
    @SuppressWarnings("unchecked")
    public static void bindDao(Binder binder, Class<?> daoInterface) {
        binder.bind((Class<Object>) daoInterface).toProvider(new DaoProvider<>((Class<Object>) daoInterface)).in(Singleton.class);
    }

    @Override
    protected void configure() {
        // Declared even when no module adds to it, so an empty set can still be injected.
        createEntityClassMutilbinder(binder());
    }

    @Provides
    @Singleton
    DataSource dataSource(@Named("DB.CONF") Properties conf) throws Exception {
        MariaDbPoolDataSource dataSource = new MariaDbPoolDataSource();
        String user = conf.getProperty("jdbc.user");
        // Without jdbc.user, credentials come from the URL alone. A missing password is sent as
        // empty.
        if (user != null) {
            // set apart from the URL, where a character such as & or # in the password would be read as URL syntax
            dataSource.setUser(user);
            dataSource.setPassword(conf.getProperty("jdbc.password", ""));
        }
        dataSource.setUrl(conf.getProperty("jdbc.url"));
        return dataSource;
    }

    private static final class DaoProvider<D> implements Provider<D> {
        private final Class<D> _daoInterface;
        /**
         * Guice injects provider instances given to toProvider when the injector is built.
         */
        @Inject
        private DataSource _dataSource;

        DaoProvider(Class<D> daoInterface) {
            _daoInterface = daoInterface;
        }

        @Override
        public D get() {
            return JdbcDao.create(_daoInterface, _dataSource);
        }

        /**
         * Equal providers for the same interface make a DAO bound from two modules count as the
         * same binding.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof DaoProvider && ((DaoProvider<?>) o)._daoInterface == _daoInterface;
        }

        @Override
        public int hashCode() {
            return _daoInterface.hashCode();
        }
    }
}
