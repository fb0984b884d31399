/*
 * Declares an empty package-private interface with no members.
 */
package com.obbedex.business.ttscenter.zeroc.ttscenter;

interface _Marker { }
