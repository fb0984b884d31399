/*
 * Serves TTS voice records through the cached entity base class. The overrides give
 * BaseEntityDataService its DAO, its Redis cache client and one extra cache key per entity built
 * from the text, which lets getByText reach a voice by its text. Pending voices are read straight
 * from the DAO.
 */
package com.obbedex.walnut.basicservice.module.tts.impl;

import com.google.inject.Inject;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.intergration.guice.annotation.ServiceRedis;
import com.my.basicservcie.redis.IRedis;
import com.my.comservice.service.core.dataservice.base.BaseEntityDataService;
import com.my.comservice.utils.CacheUtils;
import com.my.dal.db.IDao;
import com.my.mycommon.utils.TimeUtils;
import com.obbedex.walnut.basicservice.module.tts.ITtsVoiceDBService;
import com.obbedex.walnut.basicservice.module.tts.dao.ITtsVoiceDao;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;

import java.util.List;

public class TtsVoiceDBServiceImpl extends BaseEntityDataService<TtsVoiceEntity> implements ITtsVoiceDBService {
    private static final String CACHE_KEY = "rel.v1.0_tts_voice_cache_%s";
    /**
     * Text-index key format used by both getSubKeys and getByText; both must format it the same
     * way, or lookups by text miss the cached entry.
     */
    private static final String CACHE_TEXT_KEY = "rel.v1.0_tts_voice_text_cache_%s";

    @Inject
    private ITtsVoiceDao _dao;

    @Inject
    @ServiceRedis
    private INameResourceService<IRedis> _cacheService;

    public TtsVoiceDBServiceImpl() {
        super(CACHE_KEY, TimeUtils.DAY_SECONDS, TtsVoiceEntity.class);
    }

    @Override
    protected IDao<TtsVoiceEntity> getDao() {
        return _dao;
    }

    @Override
    protected String[] getSubKeys(TtsVoiceEntity entity) {
        // A null text yields no sub-key, so the voice is cached without a text index entry.
        return entity.getText() == null ? new String[0]
                : new String[]{CacheUtils.genCacheKey(CACHE_TEXT_KEY, entity.getText())};
    }

    @Override
    protected IRedis getCacheClient() {
        return CacheUtils.getRedisCacheClient(_cacheService, "core_cache_group_entity_0");
    }

    @Override
    public TtsVoiceEntity getByText(String text) {
        TtsVoiceEntity param = new TtsVoiceEntity();
        param.setText(text);
        return getByIndex(param, CacheUtils.genCacheKey(CACHE_TEXT_KEY, text));
    }

    @Override
    public List<TtsVoiceEntity> getNeedTTSVoice(int start, int max) {
        // Bypasses the cache and pages state 0 rows directly from the DAO.
        return _dao.getByState(0, start, max);
    }
}
