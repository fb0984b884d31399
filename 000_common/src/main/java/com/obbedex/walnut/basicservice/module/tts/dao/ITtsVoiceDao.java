/*
 * Data access for t_tts_voice rows: the operations of the IDao base plus one query declared by
 * annotation.
 */
package com.obbedex.walnut.basicservice.module.tts.dao;

import com.my.dal.db.IDao;
import com.my.dal.db.annotation.Dao;
import com.my.dal.db.annotation.Sql;
import com.my.dal.db.annotation.SqlParam;
import com.my.dal.db.annotation.SqlType;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;

import java.util.List;

@Dao(entityClass = TtsVoiceEntity.class)
public interface ITtsVoiceDao extends IDao<TtsVoiceEntity> {

    /**
     * Pages rows of one state in ascending id order, with start as the offset and max as the row
     * count, so start 20 and max 10 return rows 21 to 30.
     */
    @Sql(type = SqlType.QUERY_ENTITY, condition = "where nstate=:nstate order by id limit :start,:max")
    List<TtsVoiceEntity> getByState(@SqlParam("nstate") int nstate, @SqlParam("start") int start, @SqlParam("max") int max);
}
