/*
 * Service contract that extends the generic operations on prize rows with calls on the separate
 * draw-log table.
 */
package com.obbedex.walnut.basicservice.module.activity.luckydraw.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.LuckDrawItemEntity;
import com.obbedex.walnut.basicservice.module.activity.luckydraw.entity.UserLuckyDrawLogEntity;

import java.util.List;

/** The prizes of lucky draws, and the users' draws. */
public interface ILuckyDrawService extends IEntityDataService<LuckDrawItemEntity> {
    List<LuckDrawItemEntity> getLuckyDrawItemListByActivity(Long activityId);

    /**
     * Returns the user's most recent draw in the activity, or null if the user has none.
     */
    UserLuckyDrawLogEntity getLastLuckyDrawLog(Long activityId, Long weixinUserId);

    UserLuckyDrawLogEntity addLuckDrawLog(UserLuckyDrawLogEntity log);

    UserLuckyDrawLogEntity getLuckDrawLog(Long id);
}
