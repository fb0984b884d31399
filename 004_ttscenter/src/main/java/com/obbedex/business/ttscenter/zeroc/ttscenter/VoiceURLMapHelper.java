/*
 * Reads and writes a map of long keys to string values on Ice streams. The encoding is a size
 * count, then each key as a long followed by its value as a string. Two tagged overloads write the
 * same encoding as an optional member with a size prefix, and a tagged read returns it. The
 * proxy's getVoiceURL2 reply is decoded through the plain read.
 */
package com.obbedex.business.ttscenter.zeroc.ttscenter;

public final class VoiceURLMapHelper
{
    public static void write(com.zeroc.Ice.OutputStream ostr, java.util.Map<Long, String> v)
    {
        if(v == null)
        {
            // A null map is written as size 0, so it reads back as an empty map, not as null.
            ostr.writeSize(0);
        }
        else
        {
            ostr.writeSize(v.size());
            for(java.util.Map.Entry<Long, String> e : v.entrySet())
            {
                ostr.writeLong(e.getKey());
                ostr.writeString(e.getValue());
            }
        }
    }

    public static java.util.Map<Long, String> read(com.zeroc.Ice.InputStream istr)
    {
        java.util.Map<Long, String> v = new java.util.HashMap<>();
        int sz0 = istr.readSize();
        for(int i0 = 0; i0 < sz0; ++i0)
        {
            long key;
            key = istr.readLong();
            String value;
            value = istr.readString();
            // If the stream holds a key twice, the later value replaces the earlier one.
            v.put(key, value);
        }
        return v;
    }

    public static void write(com.zeroc.Ice.OutputStream ostr, int tag, java.util.Optional<java.util.Map<Long, String>> v)
    {
        // A null or empty Optional writes nothing, so the tagged member is simply absent.
        if(v != null && v.isPresent())
        {
            write(ostr, tag, v.get());
        }
    }

    public static void write(com.zeroc.Ice.OutputStream ostr, int tag, java.util.Map<Long, String> v)
    {
        if(ostr.writeOptional(tag, com.zeroc.Ice.OptionalFormat.FSize))
        {
            int pos = ostr.startSize();
            write(ostr, v);
            ostr.endSize(pos);
        }
    }

    public static java.util.Optional<java.util.Map<Long, String>> read(com.zeroc.Ice.InputStream istr, int tag)
    {
        if(istr.readOptional(tag, com.zeroc.Ice.OptionalFormat.FSize))
        {
            // Skips the four-byte size that startSize and endSize wrote around the map, since the
            // plain read expects the count first.
            istr.skip(4);
            java.util.Map<Long, String> v;
            v = read(istr);
            return java.util.Optional.of(v);
        }
        else
        {
            return java.util.Optional.empty();
        }
    }
}
