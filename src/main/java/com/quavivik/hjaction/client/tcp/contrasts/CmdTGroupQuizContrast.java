/*
 * Registers two request-to-response pairs and two set ids, each response and set id with the
 * TGroupCommandBase parser. Each request maps to the next id (819418 to 819419, 819421 to 819422),
 * and the id after each response goes into requestSkipResponseSet; responseSkipSet is not written.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

/**
 * 测试
 */
public class CmdTGroupQuizContrast {

    public static void init(Map<Integer, Integer> requestContrast,
                            Set<Integer> requestSkipResponseSet,
                            Set<Integer> responseSkipSet,
                            Map<Integer, Parser<? extends MessageLite>> parserMap) {
        requestContrast.put(819418, 819419);
        parserMap.put(819419, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819420);
        parserMap.put(819420, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819421, 819422);
        parserMap.put(819422, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819423);
        parserMap.put(819423, RalteDorTGroupBase.TGroupCommandBase.parser());
    }
}
