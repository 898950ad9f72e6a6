/*
 * Registers one request-to-response pair and a run of set ids into the caller's collections, each
 * with the TGroupCommandBase parser; responseSkipSet is not touched.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdTGroupPptContrast {
    public static void init(Map<Integer, Integer> requestContrast,
                            Set<Integer> requestSkipResponseSet,
                            Set<Integer> responseSkipSet,
                            Map<Integer, Parser<? extends MessageLite>> parserMap) {
        requestContrast.put(819200, 819201);
        parserMap.put(819201, RalteDorTGroupBase.TGroupCommandBase.parser());
        // 819201 is the response of 819200 and also a set member; the repeated put stores an equal
        // parser, so parserMap keeps one entry for it.
        requestSkipResponseSet.add(819201);
        parserMap.put(819201, RalteDorTGroupBase.TGroupCommandBase.parser());
        // The remaining ids get no request mapping. They mostly step by three (819204, 819207,
        // 819210), with 819224 out of numeric order, which has no effect on lookups.
        requestSkipResponseSet.add(819204);
        parserMap.put(819204, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819207);
        parserMap.put(819207, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819210);
        parserMap.put(819210, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819224);
        parserMap.put(819224, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819212);
        parserMap.put(819212, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819215);
        parserMap.put(819215, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819218);
        parserMap.put(819218, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819221);
        parserMap.put(819221, RalteDorTGroupBase.TGroupCommandBase.parser());
    }
}
