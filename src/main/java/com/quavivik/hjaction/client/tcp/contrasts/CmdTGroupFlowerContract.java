/*
 * Registers a few command ids in the caller's collections, each keyed in parserMap to the
 * TGroupCommandBase parser; responseSkipSet is left untouched.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdTGroupFlowerContract {
    public static void init(Map<Integer, Integer> requestContrast,
                            Set<Integer> requestSkipResponseSet,
                            Set<Integer> responseSkipSet,
                            Map<Integer, Parser<? extends MessageLite>> parserMap) {
        requestContrast.put(820225, 820226);
        parserMap.put(820226, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(820227);
        parserMap.put(820227, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(820228, 820229);
        parserMap.put(820229, RalteDorTGroupBase.TGroupCommandBase.parser());
        // 820229 is both the response of 820228 and a set member, so one parser entry serves both
        // roles; the second put stores an equal parser.
        requestSkipResponseSet.add(820229);
        parserMap.put(820229, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(820230, 820231);
        parserMap.put(820231, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(820232);
        parserMap.put(820232, RalteDorTGroupBase.TGroupCommandBase.parser());
        // 798976 and 794881 lie outside the 8202xx range but are registered the same way, with no
        // request mapping.
        requestSkipResponseSet.add(798976);
        parserMap.put(798976, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794881);
        parserMap.put(794881, RalteDorTGroupBase.TGroupCommandBase.parser());
    }
}
