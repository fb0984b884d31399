/*
 * Entity data service for TtsVoiceEntity rows, adding a lookup by text and a start/max bounded
 * read of pending rows.
 */
package com.obbedex.walnut.basicservice.module.tts;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.tts.entity.TtsVoiceEntity;

import java.util.List;

public interface ITtsVoiceDBService extends IEntityDataService<TtsVoiceEntity> {
    TtsVoiceEntity getByText(String text);

    /** Rows still waiting for synthesis (nstate 0). */
    List<TtsVoiceEntity> getNeedTTSVoice(int start, int max);
}
