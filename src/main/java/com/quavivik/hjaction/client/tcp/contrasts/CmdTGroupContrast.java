/*
 * Registers command ids for one message type in four collections that the caller owns. Request ids
 * map to response ids in requestContrast, other ids go into requestSkipResponseSet, and parserMap
 * gets a parser for each response id and each set id. Nothing is returned or kept in fields, so
 * the whole effect lies in the passed collections, and a second call rewrites equal entries over
 * themselves. Every parser here is RalteDorTGroupBase.TGroupCommandBase.parser(), so any id from
 * this file decodes to that one message type. responseSkipSet is accepted but never written.
 */
package com.quavivik.hjaction.client.tcp.contrasts;

import raltedor.pb.tgroup.base.RalteDorTGroupBase;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.Map;
import java.util.Set;

public class CmdTGroupContrast {

    /**
     * All four arguments must be non-null and mutable, since each is written with put or add.
     * Map.put replaces an existing value, so if other code writes one of these keys, whichever
     * write runs last wins.
     */
    public static void init(Map<Integer, Integer> requestContrast,
                            Set<Integer> requestSkipResponseSet,
                            Set<Integer> responseSkipSet,
                            Map<Integer, Parser<? extends MessageLite>> parserMap) {
        // Most pairs of lines follow one pattern: a request id maps to its response id, and the
        // parser is keyed by the response, not the request. For example, 802824 gives 802825 in
        // requestContrast, and parserMap holds the TGroupCommandBase parser under 802825 but
        // nothing under 802824.
        requestContrast.put(802824, 802825);
        parserMap.put(802825, RalteDorTGroupBase.TGroupCommandBase.parser());
        // Set ids get no requestContrast entry in this method, so they are reached only by their
        // own id, each with its own parser entry.
        requestSkipResponseSet.add(802826);
        parserMap.put(802826, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786470, 786471);
        parserMap.put(786471, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786468, 786469);
        parserMap.put(786469, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(786512);
        parserMap.put(786512, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(786513);
        parserMap.put(786513, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(802829);
        parserMap.put(802829, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(802816, 802817);
        parserMap.put(802817, RalteDorTGroupBase.TGroupCommandBase.parser());
        // The parser comes before the set entry here; order within a pair does not matter because
        // neither call reads the other collection.
        parserMap.put(802820, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(802820);
        requestContrast.put(786458, 786459);
        parserMap.put(786459, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786439, 786440);
        parserMap.put(786440, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(802830, 802831);
        parserMap.put(802831, RalteDorTGroupBase.TGroupCommandBase.parser());
        // Map values need not be unique: 786441 and 802830 both map to 802831. The second put of
        // the 802831 parser replaces an equal value and changes nothing.
        requestContrast.put(786441, 802831);
        parserMap.put(802831, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786444, 786445);
        parserMap.put(786445, RalteDorTGroupBase.TGroupCommandBase.parser());
        // 786432 maps to 786445, the same response as 786444, so a response id is not always the
        // request id plus one.
        requestContrast.put(786432, 786445);
        parserMap.put(786445, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786486, 786487);
        parserMap.put(786487, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(786446);
        parserMap.put(786446, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(786452);
        parserMap.put(786452, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(786460);
        parserMap.put(786460, RalteDorTGroupBase.TGroupCommandBase.parser());
        // 820737 is both the response of 820736 and a member of requestSkipResponseSet. Its single
        // parser entry serves both roles, so changing it for one changes it for the other.
        requestContrast.put(820736, 820737);
        parserMap.put(820737, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(820737);
        parserMap.put(820738, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(820738);
        requestContrast.put(820739, 820740);
        parserMap.put(820740, RalteDorTGroupBase.TGroupCommandBase.parser());
        parserMap.put(820741, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(820741);
        requestContrast.put(819360, 819361);
        parserMap.put(819361, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819488, 819489);
        parserMap.put(819489, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819328, 819329);
        parserMap.put(819329, RalteDorTGroupBase.TGroupCommandBase.parser());
        // Ids three apart (819364, 819367, later 819370) go into the set, and the request pairs
        // registered elsewhere in this method fill the gaps between them, for example 819365 to
        // 819366.
        parserMap.put(819364, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819364);
        parserMap.put(819367, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819367);
        requestContrast.put(820993, 820994);
        parserMap.put(820994, RalteDorTGroupBase.TGroupCommandBase.parser());
        parserMap.put(819492, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819492);
        parserMap.put(819495, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819495);
        parserMap.put(819332, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819332);
        parserMap.put(819335, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819335);
        requestSkipResponseSet.add(786519);
        parserMap.put(786519, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786517, 786518);
        parserMap.put(786518, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(802827, 802828);
        parserMap.put(802828, RalteDorTGroupBase.TGroupCommandBase.parser());
        // These lines repeat the 820739→820740 pair and the 820741 entries made above. An equal
        // put or add leaves the collections unchanged, so deleting either copy alone keeps the
        // entries registered.
        requestContrast.put(820739, 820740);
        parserMap.put(820740, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(820741);
        parserMap.put(820741, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(790529);
        parserMap.put(790529, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(790532, 790533);
        parserMap.put(790533, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786474, 786475);
        parserMap.put(786475, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794656);
        parserMap.put(794656, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786476, 786477);
        parserMap.put(786477, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794657);
        parserMap.put(794657, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794658);
        parserMap.put(794658, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786478, 786479);
        parserMap.put(786479, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794659);
        parserMap.put(794659, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786480, 786481);
        parserMap.put(786481, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794660);
        parserMap.put(794660, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794672);
        parserMap.put(794672, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794673);
        parserMap.put(794673, RalteDorTGroupBase.TGroupCommandBase.parser());
        // 798720 maps to 798721 and the next id, 798722, goes into the set. The same request,
        // response, set-id run recurs for 802821–802823, 803075–803077 and 803078–803080.
        requestContrast.put(798720, 798721);
        parserMap.put(798721, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(798722);
        parserMap.put(798722, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786449, 786450);
        parserMap.put(786450, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786482, 786483);
        parserMap.put(786483, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(802821, 802822);
        parserMap.put(802822, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(802823);
        parserMap.put(802823, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786435, 786436);
        parserMap.put(786436, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794882);
        parserMap.put(794882, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(802818, 802819);
        parserMap.put(802819, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(786492, 786493);
        parserMap.put(786493, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(794627);
        parserMap.put(794627, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(802832, 802833);
        parserMap.put(802833, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(820745);
        parserMap.put(820745, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(820743, 820744);
        parserMap.put(820744, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(803075, 803076);
        parserMap.put(803076, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(803077);
        parserMap.put(803077, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(803078, 803079);
        parserMap.put(803079, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(803080);
        parserMap.put(803080, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819362, 819363);
        parserMap.put(819363, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819365, 819366);
        parserMap.put(819366, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(819368, 819369);
        parserMap.put(819369, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestSkipResponseSet.add(819370);
        parserMap.put(819370, RalteDorTGroupBase.TGroupCommandBase.parser());
        // The last four pairs each map a request to the next id. A new pair needs both the
        // requestContrast entry and a parserMap entry under its response id, or parserMap holds no
        // parser for that response.
        requestContrast.put(803330, 803331);
        parserMap.put(803331, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(803333, 803334);
        parserMap.put(803334, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(803328, 803329);
        parserMap.put(803329, RalteDorTGroupBase.TGroupCommandBase.parser());
        requestContrast.put(803464, 803465);
        parserMap.put(803465, RalteDorTGroupBase.TGroupCommandBase.parser());
    }
}
