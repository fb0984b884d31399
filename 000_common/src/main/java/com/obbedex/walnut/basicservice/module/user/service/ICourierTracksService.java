package com.obbedex.walnut.basicservice.module.user.service;

import com.my.comservice.service.core.dataservice.IEntityDataService;
import com.obbedex.walnut.basicservice.module.user.entity.CourierTracksEntity;

import java.util.List;

public interface ICourierTracksService extends IEntityDataService<CourierTracksEntity> {
    /** Stores a position; one sent with the phone's mobile only is stored for each courier with that mobile. */
    void addTracks(CourierTracksEntity track);

    /** The courier's last count positions, newest first. */
    List<CourierTracksEntity> getTracks(Long courierId, int count);

    /** Deletes the courier's positions up to trackId. */
    void deleteTracks(Long courierId, Long trackId);
}
