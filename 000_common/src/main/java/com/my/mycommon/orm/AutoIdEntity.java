/*
 * Base entity whose Long id is the database-generated key. It has no extra cache keys and no main
 * key, and both are kept out of JSON.
 */
package com.my.mycommon.orm;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * An entity whose id the database gives (auto increment column {@code id}).
 */
public abstract class AutoIdEntity implements IEntity {
    /**
     * Null until the row is inserted and the DAL sets the generated value.
     */
    private Long id;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    @JsonIgnore
    public String[] getSubKeys() {
        return new String[0];
    }

    @Override
    @JsonIgnore
    public String getMainKey() {
        return null;
    }
}
