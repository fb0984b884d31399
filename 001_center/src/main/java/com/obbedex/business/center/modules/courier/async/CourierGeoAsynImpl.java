/*
 * Runs courier cleanup work as a background IO task. The constructor copies the courier ids, and
 * doIo switches on _dotype. Only type 0 does anything: it prunes each courier's stored tracks
 * through ICourierLogic.
 */
package com.obbedex.business.center.modules.courier.async;

import com.google.common.collect.Lists;
import com.obbedex.business.center.modules.courier.ICourierLogic;
import com.my.mycommon.async.AbstractBindTaskOper;

import java.util.List;

public class CourierGeoAsynImpl extends AbstractBindTaskOper {
    ICourierLogic _courierLogic;
    final List<Long> _courerIdList;
    final int _dotype;

    public CourierGeoAsynImpl(ICourierLogic logic, int dotype, List<Long> courerIdList) {
        _courierLogic = logic;
        _dotype = dotype;
        // The ids go into a new list, so later changes to the caller's list do not reach the task.
        // A null argument leaves the list empty, and doIo then does nothing.
        _courerIdList = Lists.newArrayList();
        if (courerIdList != null) {
            _courerIdList.addAll(courerIdList);
        }
    }

    @Override
    public String getBindTaskID() {
        // The id is just the type as a string, so every type-0 task reports the same id, "0".
        return _dotype + "";
    }

    @Override
    public int doIo() {
        try {
            switch (_dotype) {
                case 0: //删除冗余轨迹数据
                    for (Long courerId : _courerIdList) {
                        // Each courier gets count 10, so delCouriersTrack fetches up to 12 of that
                        // courier's oldest tracks.
                        _courierLogic.delCouriersTrack(courerId, 10);
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {

        }
        return 0;
    }
}
