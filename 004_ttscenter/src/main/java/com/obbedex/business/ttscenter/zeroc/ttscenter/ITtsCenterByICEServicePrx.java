package com.obbedex.business.ttscenter.zeroc.ttscenter;

import com.zeroc.Ice.ObjectPrx;

/**
 * Typed client proxy for the Slice interface ::ttscenter::ITtsCenterByICEService. Each operation
 * has four entry points (blocking or future, with or without a context map), and all four lead
 * into one _iceI_ method, so an operation's wire format lives in one place.
 */
public interface ITtsCenterByICEServicePrx extends ObjectPrx
{
    /**
     * Invokes the remote operation test.
     * @return The return value of the remote operation.
     **/
    default String test()
    {
        // noExplicitContext sends no per-call context; only the context set on the proxy through
        // ice_context goes out.
        return test(ObjectPrx.noExplicitContext);
    }

    /**
     * Invokes the remote operation test.
     * @param context Context entries.
     * @return The return value of the remote operation.
     **/
    default String test(java.util.Map<String, String> context)
    {
        // sync is true, and waitForResponse blocks the calling thread until the reply arrives. A
        // failed call is rethrown on this thread.
        return _iceI_testAsync(context, true).waitForResponse();
    }

    /**
     * Invokes the remote operation test asynchronously.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<String> testAsync()
    {
        // Returns without waiting. A failure completes the future exceptionally instead of being
        // thrown to the caller.
        return _iceI_testAsync(ObjectPrx.noExplicitContext, false);
    }

    /**
     * Invokes the remote operation test asynchronously.
     * @param context Context entries.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<String> testAsync(java.util.Map<String, String> context)
    {
        return _iceI_testAsync(context, false);
    }

    /**
     * @hidden
     */
    default com.zeroc.IceInternal.OutgoingAsync<String> _iceI_testAsync(java.util.Map<String, String> context, boolean sync)
    {
        // The operation name string is what the server dispatches on and must match the Slice
        // operation name exactly. Renaming the Java method is harmless, but changing this string
        // is not.
        com.zeroc.IceInternal.OutgoingAsync<String> f = new com.zeroc.IceInternal.OutgoingAsync<>((ObjectPrx)this, "test", null, sync, null);
        // The first argument demands a reply, so this cannot run through a proxy from ice_oneway,
        // ice_batchOneway, ice_datagram or ice_batchDatagram. test takes no parameters, so no
        // marshal callback is passed.
        f.invoke(true, context, null, null, istr -> {
            String ret;
            // The reply body is exactly one string. Reads must mirror the server's writes in type
            // and order.
            ret = istr.readString();
            return ret;
        });
        return f;
    }

    /**
     * Invokes the remote operation getVoiceURL.
     * @param voiceId The synthetic argument.
     * @return The return value of the remote operation.
     **/
    default String getVoiceURL(long voiceId)
    {
        return getVoiceURL(voiceId, ObjectPrx.noExplicitContext);
    }

    /**
     * Invokes the remote operation getVoiceURL.
     * @param voiceId The synthetic argument.
     * @param context Context entries.
     * @return The return value of the remote operation.
     **/
    default String getVoiceURL(long voiceId, java.util.Map<String, String> context)
    {
        return _iceI_getVoiceURLAsync(voiceId, context, true).waitForResponse();
    }

    /**
     * Invokes the remote operation getVoiceURL asynchronously.
     * @param voiceId The synthetic argument.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<String> getVoiceURLAsync(long voiceId)
    {
        return _iceI_getVoiceURLAsync(voiceId, ObjectPrx.noExplicitContext, false);
    }

    /**
     * Invokes the remote operation getVoiceURL asynchronously.
     * @param voiceId The synthetic argument.
     * @param context Context entries.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<String> getVoiceURLAsync(long voiceId, java.util.Map<String, String> context)
    {
        return _iceI_getVoiceURLAsync(voiceId, context, false);
    }

    /**
     * @hidden
     */
    default com.zeroc.IceInternal.OutgoingAsync<String> _iceI_getVoiceURLAsync(long iceP_voiceId, java.util.Map<String, String> context, boolean sync)
    {
        com.zeroc.IceInternal.OutgoingAsync<String> f = new com.zeroc.IceInternal.OutgoingAsync<>((ObjectPrx)this, "getVoiceURL", null, sync, null);
        // voiceId goes out as an 8-byte long. Parameters are written in Slice declaration order,
        // so adding or reordering one means changing both client and server.
        f.invoke(true, context, null, ostr -> {
            ostr.writeLong(iceP_voiceId);
        }, istr -> {
            String ret;
            ret = istr.readString();
            return ret;
        });
        return f;
    }

    /**
     * Invokes the remote operation getVoiceId.
     * @param text The synthetic argument.
     * @return The return value of the remote operation.
     **/
    default long getVoiceId(String text)
    {
        return getVoiceId(text, ObjectPrx.noExplicitContext);
    }

    /**
     * Invokes the remote operation getVoiceId.
     * @param text The synthetic argument.
     * @param context Context entries.
     * @return The return value of the remote operation.
     **/
    default long getVoiceId(String text, java.util.Map<String, String> context)
    {
        return _iceI_getVoiceIdAsync(text, context, true).waitForResponse();
    }

    /**
     * Invokes the remote operation getVoiceId asynchronously.
     * @param text The synthetic argument.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<Long> getVoiceIdAsync(String text)
    {
        return _iceI_getVoiceIdAsync(text, ObjectPrx.noExplicitContext, false);
    }

    /**
     * Invokes the remote operation getVoiceId asynchronously.
     * @param text The synthetic argument.
     * @param context Context entries.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<Long> getVoiceIdAsync(String text, java.util.Map<String, String> context)
    {
        return _iceI_getVoiceIdAsync(text, context, false);
    }

    /**
     * @hidden
     */
    default com.zeroc.IceInternal.OutgoingAsync<Long> _iceI_getVoiceIdAsync(String iceP_text, java.util.Map<String, String> context, boolean sync)
    {
        com.zeroc.IceInternal.OutgoingAsync<Long> f = new com.zeroc.IceInternal.OutgoingAsync<>((ObjectPrx)this, "getVoiceId", null, sync, null);
        f.invoke(true, context, null, ostr -> {
            ostr.writeString(iceP_text);
        }, istr -> {
            long ret;
            // The primitive is boxed to Long to fit the future's type.
            ret = istr.readLong();
            return ret;
        });
        return f;
    }

    /**
     * Invokes the remote operation getVoiceURL2.
     * @param voiceIdList The synthetic argument.
     * @return The return value of the remote operation.
     **/
    default java.util.Map<Long, String> getVoiceURL2(long[] voiceIdList)
    {
        return getVoiceURL2(voiceIdList, ObjectPrx.noExplicitContext);
    }

    /**
     * Invokes the remote operation getVoiceURL2.
     * @param voiceIdList The synthetic argument.
     * @param context Context entries.
     * @return The return value of the remote operation.
     **/
    default java.util.Map<Long, String> getVoiceURL2(long[] voiceIdList, java.util.Map<String, String> context)
    {
        return _iceI_getVoiceURL2Async(voiceIdList, context, true).waitForResponse();
    }

    /**
     * Invokes the remote operation getVoiceURL2 asynchronously.
     * @param voiceIdList The synthetic argument.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<java.util.Map<Long, String>> getVoiceURL2Async(long[] voiceIdList)
    {
        return _iceI_getVoiceURL2Async(voiceIdList, ObjectPrx.noExplicitContext, false);
    }

    /**
     * Invokes the remote operation getVoiceURL2 asynchronously.
     * @param voiceIdList The synthetic argument.
     * @param context Context entries.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<java.util.Map<Long, String>> getVoiceURL2Async(long[] voiceIdList, java.util.Map<String, String> context)
    {
        return _iceI_getVoiceURL2Async(voiceIdList, context, false);
    }

    /**
     * @hidden
     */
    default com.zeroc.IceInternal.OutgoingAsync<java.util.Map<Long, String>> _iceI_getVoiceURL2Async(long[] iceP_voiceIdList, java.util.Map<String, String> context, boolean sync)
    {
        com.zeroc.IceInternal.OutgoingAsync<java.util.Map<Long, String>> f = new com.zeroc.IceInternal.OutgoingAsync<>((ObjectPrx)this, "getVoiceURL2", null, sync, null);
        f.invoke(true, context, null, ostr -> {
            // The array is sent as a size-prefixed run of longs; for example, 3 ids take a size
            // plus 24 bytes. An empty array sends only a zero size.
            ostr.writeLongSeq(iceP_voiceIdList);
        }, istr -> {
            java.util.Map<Long, String> ret;
            // The reply is decoded by VoiceURLMapHelper into a HashMap, so iteration order carries
            // no meaning and a repeated id keeps its last URL.
            ret = VoiceURLMapHelper.read(istr);
            return ret;
        });
        return f;
    }

    /**
     * Invokes the remote operation tts.
     * @param text The synthetic argument.
     * @return The return value of the remote operation.
     **/
    default long tts(String text)
    {
        return tts(text, ObjectPrx.noExplicitContext);
    }

    /**
     * Invokes the remote operation tts.
     * @param text The synthetic argument.
     * @param context Context entries.
     * @return The return value of the remote operation.
     **/
    default long tts(String text, java.util.Map<String, String> context)
    {
        return _iceI_ttsAsync(text, context, true).waitForResponse();
    }

    /**
     * Invokes the remote operation tts asynchronously.
     * @param text The synthetic argument.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<Long> ttsAsync(String text)
    {
        return _iceI_ttsAsync(text, ObjectPrx.noExplicitContext, false);
    }

    /**
     * Invokes the remote operation tts asynchronously.
     * @param text The synthetic argument.
     * @param context Context entries.
     * @return A future that will be completed with the return value of the remote operation.
     **/
    default java.util.concurrent.CompletableFuture<Long> ttsAsync(String text, java.util.Map<String, String> context)
    {
        return _iceI_ttsAsync(text, context, false);
    }

    /**
     * @hidden
     */
    default com.zeroc.IceInternal.OutgoingAsync<Long> _iceI_ttsAsync(String iceP_text, java.util.Map<String, String> context, boolean sync)
    {
        // tts and getVoiceId both send a string and read back a long. Only the operation name
        // decides which server method runs.
        com.zeroc.IceInternal.OutgoingAsync<Long> f = new com.zeroc.IceInternal.OutgoingAsync<>((ObjectPrx)this, "tts", null, sync, null);
        f.invoke(true, context, null, ostr -> {
            ostr.writeString(iceP_text);
        }, istr -> {
            long ret;
            ret = istr.readLong();
            return ret;
        });
        return f;
    }

    /**
     * Downcasts the given proxy to ITtsCenterByICEServicePrx.
     * @param obj The untyped proxy.
     * @return A proxy for this type, or null if obj is null or not of this type.
     **/
    static ITtsCenterByICEServicePrx checkedCast(ObjectPrx obj)
    {
        // Makes a remote round trip to ask whether the target implements ice_staticId(). It
        // returns null when the target does not, so callers must check for null before use.
        return ObjectPrx._checkedCast(obj, ice_staticId(), ITtsCenterByICEServicePrx.class, _ITtsCenterByICEServicePrxI.class);
    }

    /**
     * Downcasts the given proxy to ITtsCenterByICEServicePrx.
     * @param obj The untyped proxy.
     * @param context The Context map to send with the invocation.
     * @return A proxy for this type, or null if obj is null or not of this type.
     **/
    static ITtsCenterByICEServicePrx checkedCast(ObjectPrx obj, java.util.Map<String, String> context)
    {
        return ObjectPrx._checkedCast(obj, context, ice_staticId(), ITtsCenterByICEServicePrx.class, _ITtsCenterByICEServicePrxI.class);
    }

    /**
     * Downcasts the given proxy to ITtsCenterByICEServicePrx, specifying the replacement facet.
     * @param obj The untyped proxy.
     * @param facet The name of the desired facet.
     * @return A proxy for this type, or null if there is no facet with the given name or if obj is null or not of
     * this type.
     **/
    static ITtsCenterByICEServicePrx checkedCast(ObjectPrx obj, String facet)
    {
        // The result addresses the named facet, and the remote type check is made against that
        // facet rather than the original one.
        return ObjectPrx._checkedCast(obj, facet, ice_staticId(), ITtsCenterByICEServicePrx.class, _ITtsCenterByICEServicePrxI.class);
    }

    /**
     * Downcasts the given proxy to ITtsCenterByICEServicePrx, specifying the replacement facet.
     * @param obj The untyped proxy.
     * @param facet The name of the desired facet.
     * @param context The Context map to send with the invocation.
     * @return A proxy for this type, or null if there is no facet with the given name or if obj is null or not of
     * this type.
     **/
    static ITtsCenterByICEServicePrx checkedCast(ObjectPrx obj, String facet, java.util.Map<String, String> context)
    {
        return ObjectPrx._checkedCast(obj, facet, context, ice_staticId(), ITtsCenterByICEServicePrx.class, _ITtsCenterByICEServicePrxI.class);
    }

    /**
     * Casts the given proxy to ITtsCenterByICEServicePrx without any type checking.
     * @param obj The untyped proxy.
     * @return The typed proxy.
     **/
    static ITtsCenterByICEServicePrx uncheckedCast(ObjectPrx obj)
    {
        // No remote call is made. A type mismatch surfaces only when an operation is later invoked
        // on the result.
        return ObjectPrx._uncheckedCast(obj, ITtsCenterByICEServicePrx.class, _ITtsCenterByICEServicePrxI.class);
    }

    /**
     * Casts the given proxy to ITtsCenterByICEServicePrx without any type checking.
     * @param obj The untyped proxy.
     * @param facet The name of the desired facet.
     * @return The typed proxy.
     **/
    static ITtsCenterByICEServicePrx uncheckedCast(ObjectPrx obj, String facet)
    {
        return ObjectPrx._uncheckedCast(obj, facet, ITtsCenterByICEServicePrx.class, _ITtsCenterByICEServicePrxI.class);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the per-proxy context.
     * @param newContext The context for the new proxy.
     * @return A proxy with the specified per-proxy context.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_context(java.util.Map<String, String> newContext)
    {
        // Proxies are immutable: each ice_* override returns a new proxy with one setting changed
        // and narrows the return type, so settings can be chained without recasting.
        return (ITtsCenterByICEServicePrx)_ice_context(newContext);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the adapter ID.
     * @param newAdapterId The adapter ID for the new proxy.
     * @return A proxy with the specified adapter ID.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_adapterId(String newAdapterId)
    {
        return (ITtsCenterByICEServicePrx)_ice_adapterId(newAdapterId);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the endpoints.
     * @param newEndpoints The endpoints for the new proxy.
     * @return A proxy with the specified endpoints.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_endpoints(com.zeroc.Ice.Endpoint[] newEndpoints)
    {
        return (ITtsCenterByICEServicePrx)_ice_endpoints(newEndpoints);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the locator cache timeout.
     * @param newTimeout The new locator cache timeout (in seconds).
     * @return A proxy with the specified timeout.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_locatorCacheTimeout(int newTimeout)
    {
        return (ITtsCenterByICEServicePrx)_ice_locatorCacheTimeout(newTimeout);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the invocation timeout.
     * @param newTimeout The new invocation timeout.
     * @return A proxy with the specified timeout.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_invocationTimeout(int newTimeout)
    {
        return (ITtsCenterByICEServicePrx)_ice_invocationTimeout(newTimeout);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for connection caching.
     * @param newCache True if the new proxy should cache connections; false otherwise.
     * @return A proxy with the specified caching policy.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_connectionCached(boolean newCache)
    {
        return (ITtsCenterByICEServicePrx)_ice_connectionCached(newCache);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the endpoint selection policy.
     * @param newType The new endpoint selection policy.
     * @return A proxy with the specified endpoint selection policy.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_endpointSelection(com.zeroc.Ice.EndpointSelectionType newType)
    {
        return (ITtsCenterByICEServicePrx)_ice_endpointSelection(newType);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for how it selects endpoints.
     * @param b If b is true, only endpoints that use a secure transport are used by the new proxy.
     * If b is false, the returned proxy uses both secure and insecure endpoints.
     * @return A proxy with the specified selection policy.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_secure(boolean b)
    {
        return (ITtsCenterByICEServicePrx)_ice_secure(b);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the encoding used to marshal parameters.
     * @param e The encoding version to use to marshal request parameters.
     * @return A proxy with the specified encoding version.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_encodingVersion(com.zeroc.Ice.EncodingVersion e)
    {
        return (ITtsCenterByICEServicePrx)_ice_encodingVersion(e);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for its endpoint selection policy.
     * @param b If b is true, the new proxy will use secure endpoints for invocations and only use insecure
     * endpoints if an invocation cannot be made via secure endpoints. If b is false, the proxy prefers
     * insecure endpoints to secure ones.
     * @return A proxy with the specified selection policy.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_preferSecure(boolean b)
    {
        return (ITtsCenterByICEServicePrx)_ice_preferSecure(b);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the router.
     * @param router The router for the new proxy.
     * @return A proxy with the specified router.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_router(com.zeroc.Ice.RouterPrx router)
    {
        return (ITtsCenterByICEServicePrx)_ice_router(router);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for the locator.
     * @param locator The locator for the new proxy.
     * @return A proxy with the specified locator.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_locator(com.zeroc.Ice.LocatorPrx locator)
    {
        return (ITtsCenterByICEServicePrx)_ice_locator(locator);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for collocation optimization.
     * @param b True if the new proxy enables collocation optimization; false otherwise.
     * @return A proxy with the specified collocation optimization.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_collocationOptimized(boolean b)
    {
        return (ITtsCenterByICEServicePrx)_ice_collocationOptimized(b);
    }

    /**
     * Returns a proxy that is identical to this proxy, but uses twoway invocations.
     * @return A proxy that uses twoway invocations.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_twoway()
    {
        return (ITtsCenterByICEServicePrx)_ice_twoway();
    }

    /**
     * Returns a proxy that is identical to this proxy, but uses oneway invocations.
     * @return A proxy that uses oneway invocations.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_oneway()
    {
        return (ITtsCenterByICEServicePrx)_ice_oneway();
    }

    /**
     * Returns a proxy that is identical to this proxy, but uses batch oneway invocations.
     * @return A proxy that uses batch oneway invocations.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_batchOneway()
    {
        return (ITtsCenterByICEServicePrx)_ice_batchOneway();
    }

    /**
     * Returns a proxy that is identical to this proxy, but uses datagram invocations.
     * @return A proxy that uses datagram invocations.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_datagram()
    {
        return (ITtsCenterByICEServicePrx)_ice_datagram();
    }

    /**
     * Returns a proxy that is identical to this proxy, but uses batch datagram invocations.
     * @return A proxy that uses batch datagram invocations.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_batchDatagram()
    {
        return (ITtsCenterByICEServicePrx)_ice_batchDatagram();
    }

    /**
     * Returns a proxy that is identical to this proxy, except for compression.
     * @param co True enables compression for the new proxy; false disables compression.
     * @return A proxy with the specified compression setting.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_compress(boolean co)
    {
        return (ITtsCenterByICEServicePrx)_ice_compress(co);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for its connection timeout setting.
     * @param t The connection timeout for the proxy in milliseconds.
     * @return A proxy with the specified timeout.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_timeout(int t)
    {
        return (ITtsCenterByICEServicePrx)_ice_timeout(t);
    }

    /**
     * Returns a proxy that is identical to this proxy, except for its connection ID.
     * @param connectionId The connection ID for the new proxy. An empty string removes the connection ID.
     * @return A proxy with the specified connection ID.
     **/
    @Override
    default ITtsCenterByICEServicePrx ice_connectionId(String connectionId)
    {
        return (ITtsCenterByICEServicePrx)_ice_connectionId(connectionId);
    }

    /**
     * Gets the type ID of the associated Slice interface.
     * @return The fully-scoped type ID.
     **/
    static String ice_staticId()
    {
        // checkedCast compares against this id. It must equal the Slice-scoped name the server
        // implements, or every checked cast returns null.
        return "::ttscenter::ITtsCenterByICEService";
    }
}
