/*
 * IO task whose doIo does no work and returns 0.
 */
package com.obbedex.business.center.modules.dispatch.async;

import com.my.mycommon.async.IIoOper;

public class CheckUnDispatchOrderAsynImpl implements IIoOper {

    @Override
    public int doIo() {
        return 0;
    }


}
