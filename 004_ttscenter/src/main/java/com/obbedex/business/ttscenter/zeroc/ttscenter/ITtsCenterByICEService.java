/*
 * Declares the servant contract for the Ice interface ::ttscenter::ITtsCenterByICEService and
 * routes incoming requests to it. _iceDispatch looks up the operation name in a sorted table and
 * picks either a static _iceD_ helper or the base Ice handler for ice_id, ice_ids, ice_isA and
 * ice_ping. Each helper unmarshals the arguments, calls the servant method and marshals its return
 * value into the reply. The type ids reported here must match the ones clients use for this
 * interface.
 */
package com.obbedex.business.ttscenter.zeroc.ttscenter;

import com.zeroc.Ice.Current;
import com.zeroc.Ice.InputStream;
import com.zeroc.Ice.OperationNotExistException;
import com.zeroc.Ice.OutputStream;
import com.zeroc.Ice.UserException;
import com.zeroc.IceInternal.Incoming;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletionStage;

public interface ITtsCenterByICEService extends com.zeroc.Ice.Object {
    /**
     * Servant methods receive already unmarshaled arguments; Current carries the request's
     * identity, facet, operation name and mode.
     */
    String test(Current current);

    String getVoiceURL(long voiceId, Current current);

    long getVoiceId(String text, Current current);

    /**
     * The ids arrive as an Ice long sequence, and the returned map is marshaled by
     * VoiceURLMapHelper, so its types must stay Long and String.
     */
    Map<Long, String> getVoiceURL2(long[] voiceIdList, Current current);

    long tts(String text, Current current);

    /** @hidden */
    public static final String[] _iceIds = {
        "::Ice::Object",
        "::ttscenter::ITtsCenterByICEService"
    };

    @Override
    default String[] ice_ids(Current current) {
        return _iceIds;
    }

    @Override
    default String ice_id(Current current) {
        // Delegates to ice_staticId so the instance id and the static id cannot differ.
        return ice_staticId();
    }

    static String ice_staticId() {
        return "::ttscenter::ITtsCenterByICEService";
    }

    /** @hidden */
    static CompletionStage<OutputStream> _iceD_test(ITtsCenterByICEService obj,
                                                    Incoming inS,
                                                    Current current) {
        // Rejects the request when the client's invocation mode does not fit the default mode,
        // which null stands for here.
        com.zeroc.Ice.Object._iceCheckMode(null, current.mode);
        // test takes no arguments, so the request body must be empty; the servant's string is the
        // only reply value.
        inS.readEmptyParams();
        String ret = obj.test(current);
        OutputStream ostr = inS.startWriteParams();
        ostr.writeString(ret);
        inS.endWriteParams(ostr);
        return inS.setResult(ostr);
    }

    /** @hidden */
    static CompletionStage<OutputStream> _iceD_getVoiceURL(ITtsCenterByICEService obj,
                                                           Incoming inS,
                                                           Current current) {
        com.zeroc.Ice.Object._iceCheckMode(null, current.mode);
        InputStream istr = inS.startReadParams();
        long iceP_voiceId;
        // Arguments are read between startReadParams and endReadParams, in the order the operation
        // declares them.
        iceP_voiceId = istr.readLong();
        inS.endReadParams();
        String ret = obj.getVoiceURL(iceP_voiceId, current);
        OutputStream ostr = inS.startWriteParams();
        ostr.writeString(ret);
        inS.endWriteParams(ostr);
        return inS.setResult(ostr);
    }

    /** @hidden */
    static CompletionStage<OutputStream> _iceD_getVoiceId(ITtsCenterByICEService obj,
                                                          Incoming inS,
                                                          Current current) {
        com.zeroc.Ice.Object._iceCheckMode(null, current.mode);
        InputStream istr = inS.startReadParams();
        String iceP_text;
        // The text arrives as an Ice string, and the servant's long is written back as an Ice
        // long.
        iceP_text = istr.readString();
        inS.endReadParams();
        long ret = obj.getVoiceId(iceP_text, current);
        OutputStream ostr = inS.startWriteParams();
        ostr.writeLong(ret);
        inS.endWriteParams(ostr);
        return inS.setResult(ostr);
    }

    /** @hidden */
    static CompletionStage<OutputStream> _iceD_getVoiceURL2(ITtsCenterByICEService obj,
                                                            Incoming inS,
                                                            Current current) {
        com.zeroc.Ice.Object._iceCheckMode(null, current.mode);
        InputStream istr = inS.startReadParams();
        long[] iceP_voiceIdList;
        // readLongSeq returns the whole sequence as one array, so an empty sequence reaches the
        // servant as an empty array.
        iceP_voiceIdList = istr.readLongSeq();
        inS.endReadParams();
        Map<Long, String> ret = obj.getVoiceURL2(iceP_voiceIdList, current);
        OutputStream ostr = inS.startWriteParams();
        VoiceURLMapHelper.write(ostr, ret);
        inS.endWriteParams(ostr);
        return inS.setResult(ostr);
    }

    /** @hidden */
    static CompletionStage<OutputStream> _iceD_tts(ITtsCenterByICEService obj,
                                                   Incoming inS,
                                                   Current current) {
        com.zeroc.Ice.Object._iceCheckMode(null, current.mode);
        InputStream istr = inS.startReadParams();
        String iceP_text;
        iceP_text = istr.readString();
        inS.endReadParams();
        long ret = obj.tts(iceP_text, current);
        OutputStream ostr = inS.startWriteParams();
        ostr.writeLong(ret);
        inS.endWriteParams(ostr);
        return inS.setResult(ostr);
    }

    /** @hidden */
    final static String[] _iceOps = {
        "getVoiceId",
        "getVoiceURL",
        "getVoiceURL2",
        "ice_id",
        "ice_ids",
        "ice_isA",
        "ice_ping",
        "test",
        "tts"
    };

    @Override
    default CompletionStage<OutputStream> _iceDispatch(Incoming in, Current current) throws UserException {
        // binarySearch works only because _iceOps is kept in sorted order, and the index found is
        // the case number below. For example, "tts" is found at index 8 and goes to _iceD_tts,
        // while an unknown name gives a negative index and OperationNotExistException. Adding an
        // operation means inserting its name in order and renumbering every case after it.
        int pos = Arrays.binarySearch(_iceOps, current.operation);
        if(pos < 0) {
            throw new OperationNotExistException(current.id, current.facet, current.operation);
        }

        switch(pos) {
        case 0: {
            return _iceD_getVoiceId(this, in, current);
        }
        case 1: {
            return _iceD_getVoiceURL(this, in, current);
        }
        case 2: {
            return _iceD_getVoiceURL2(this, in, current);
        }
        // Cases 3 to 6 are the standard Ice object operations, handled by the base Ice.Object
        // helpers.
        case 3: {
            return com.zeroc.Ice.Object._iceD_ice_id(this, in, current);
        }
        case 4: {
            return com.zeroc.Ice.Object._iceD_ice_ids(this, in, current);
        }
        case 5: {
            return com.zeroc.Ice.Object._iceD_ice_isA(this, in, current);
        }
        case 6: {
            return com.zeroc.Ice.Object._iceD_ice_ping(this, in, current);
        }
        case 7: {
            return _iceD_test(this, in, current);
        }
        case 8: {
            return _iceD_tts(this, in, current);
        }
        }

        // Each index from 0 to 8 returns above, so this point is reached only if _iceOps and the
        // switch disagree; the throw gives the method the ending Java requires.
        assert(false);
        throw new OperationNotExistException(current.id, current.facet, current.operation);
    }
}
