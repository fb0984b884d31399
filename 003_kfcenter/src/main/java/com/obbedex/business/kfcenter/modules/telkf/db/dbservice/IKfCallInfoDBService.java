/*
 * Service contract for call records: read one by numeric id, insert one, or update one and report
 * success as a boolean.
 */
package com.obbedex.business.kfcenter.modules.telkf.db.dbservice;

import com.obbedex.business.kfcenter.modules.telkf.db.entity.KfCallInfoEntity;

public interface IKfCallInfoDBService {
    public KfCallInfoEntity get(long id);

    public KfCallInfoEntity add(KfCallInfoEntity kfCallInfoEntity);

    public boolean update(KfCallInfoEntity kfCallInfoEntity);
}
