/*
 * Starts a KF centre process whose local clock reads 3 a.m., rings the IVR service once over Ice
 * and checks which prompt an out-of-hours caller gets. The process is stopped whatever the
 * assertions do. The start, phone-number and voice-text helpers and the hot-line number come from
 * KfCenterTest.
 */
package com.obbedex.business.kfcenter;

import com.my.test.AppProcess;
import com.obbedex.data.kfcenter.zeroc.kfcenter.IKfCenterByICEServicePrx;
import com.obbedex.data.kfcenter.zeroc.kfcenter.KFTaskInfo;
import com.zeroc.Ice.Communicator;
import com.zeroc.Ice.Util;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The KF centre with its clock at 3 a.m.: callers hear that the line is closed (open 07:00-21:00).
 */
public class KfCenterAfterHoursTest {
    @Test
    public void callerOutOfHoursHearsTheServiceTimes() throws Exception {
        // startKf moves the process's time zone so that its local hour is 3, outside the opening
        // hours.
        AppProcess kf = KfCenterTest.startKf(3);
        try (Communicator ice = Util.initialize()) {
            IKfCenterByICEServicePrx ivr = IKfCenterByICEServicePrx.checkedCast(
                    ice.stringToProxy("KFCenterServie:tcp -h 127.0.0.1 -p 10030"));
            KFTaskInfo task = ivr.callin4ring(KfCenterTest.newTel(), KfCenterTest.HOT_LINE);
            // Tip 40 marks the closed line: no shop is picked and one voice row is played.
            assertEquals(40, task.voiceTipId);
            assertEquals(0, task.shopid);
            assertEquals(List.of("您好,请在工作时间内拨打本电话,谢谢!"), KfCenterTest.texts(task.tipVoiceList));
        } finally {
            // Stopping in finally runs even when an assertion above fails, and a false return from
            // the stop fails the test.
            assertTrue(kf.stopByProc());
        }
    }
}
