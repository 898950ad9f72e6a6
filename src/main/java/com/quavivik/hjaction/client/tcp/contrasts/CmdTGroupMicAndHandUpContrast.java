/*
 * Fills the caller's collections with request-to-response pairs and set ids, giving each response
 * id and set id the TGroupCommandBase parser. Each pair maps a request to the next id; for
 * example, 819584 gives 819585, and the parser is stored under 819585 rather than under the
 * request. The class keeps no state, and responseSkipSet is not written.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdTGroupMicAndHandUpContrast {
    public static void init(Map<Integer, Integer> requestContrast,
                            Set<Integer> requestSkipResponseSet,
                            Set<Integer> responseSkipSet,
                            Map<Integer, Parser<? extends MessageLite>> parserMap) {
        requestContrast.put(819584, 819585);
        parserMap.put(819585, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819586, 819587);
        parserMap.put(819587, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819589, 819590);
        parserMap.put(819590, RalteDorTGroupBase.TGroupCommandBase.parser());
        // These set ids (819588, 819591, 819594) sit between the request pairs but get no
        // requestContrast entry, so only their own id reaches them in parserMap and the set.
        requestSkipResponseSet.add(819588);
        parserMap.put(819588, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819591);
        parserMap.put(819591, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819594);
        parserMap.put(819594, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819520, 819521);
        parserMap.put(819521, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819522, 819523);
        parserMap.put(819523, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819530, 819531);
        parserMap.put(819531, RalteDorTGroupBase.TGroupCommandBase.parser());
        // None of the 8195xx set ids is also a response id in this method, so each parser entry
        // here has a single role.
        requestSkipResponseSet.add(819524);
        parserMap.put(819524, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819532);
        parserMap.put(819532, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819527);
        parserMap.put(819527, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819535);
        parserMap.put(819535, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819538);
        parserMap.put(819538, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819541);
        parserMap.put(819541, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819542);
        parserMap.put(819542, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819543);
        parserMap.put(819543, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819528);
        parserMap.put(819528, RalteDorTGroupBase.TGroupCommandBase.parser());
        // These pairs come after the set block; insertion order does not affect Map or Set
        // lookups, so a new pair can go anywhere in the method.
        requestContrast.put(819525, 819526);
        parserMap.put(819526, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819533, 819534);
        parserMap.put(819534, RalteDorTGroupBase.TGroupCommandBase.parser());
    }
}
