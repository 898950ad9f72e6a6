/*
 * Registers two request-to-response pairs and a run of set ids into the caller's collections, each
 * keyed in parserMap to the TGroupCommandBase parser; responseSkipSet is left unchanged.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

/**
 * 白板
 */
public class CmdTGroupWhiteBoardContract {

    public static void init(Map<Integer, Integer> requestContrast,
                            Set<Integer> requestSkipResponseSet,
                            Set<Integer> responseSkipSet,
                            Map<Integer, Parser<? extends MessageLite>> parserMap) {
        // The parser is stored under the response id: 819264 gives 819265 in requestContrast, and
        // parserMap holds the parser under 819265 only.
        requestContrast.put(819264, 819265);
        parserMap.put(819265, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestContrast.put(819281, 819282);
        parserMap.put(819282, RalteDorTGroupBase.TGroupCommandBase.parser());

        // 819282 is already the response of 819281, so adding it to the set gives it a second
        // role; the repeated put keeps one parser entry.
        requestSkipResponseSet.add(819282);
        parserMap.put(819282, RalteDorTGroupBase.TGroupCommandBase.parser());

        // The remaining set ids step by three from 819268, except for the jump from 819280 to
        // 819285.
        requestSkipResponseSet.add(819268);
        parserMap.put(819268, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestSkipResponseSet.add(819271);
        parserMap.put(819271, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestSkipResponseSet.add(819274);
        parserMap.put(819274, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestSkipResponseSet.add(819277);
        parserMap.put(819277, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestSkipResponseSet.add(819280);
        parserMap.put(819280, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestSkipResponseSet.add(819285);
        parserMap.put(819285, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestSkipResponseSet.add(819288);
        parserMap.put(819288, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestSkipResponseSet.add(819291);
        parserMap.put(819291, RalteDorTGroupBase.TGroupCommandBase.parser());

        requestSkipResponseSet.add(819294);
        parserMap.put(819294, RalteDorTGroupBase.TGroupCommandBase.parser());
    }
}
