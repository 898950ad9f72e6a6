package com.quavivik.ralnotor.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavivik.ralnotor.model.business.UrlMatchingVo.SchemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * A web address of the app's pages opens the page's scheme: the first configured path that the
 * address matches gives its scheme, with the $name$ placeholders filled from the path's named
 * groups, or else from the query template's.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlToSchemaMappingUtilTest {

    private static SchemeInfo info(String path, String query, String scheme) {
        SchemeInfo info = new SchemeInfo();
        info.setPathTemplate(path);
        info.setQueryTemplate(query);
        info.setScheme(scheme);
        return info;
    }

    private final List<SchemeInfo> mapping = Arrays.asList(
            info("https://m\\.example\\.com/group/(?<gid>\\d+)", null, "/group/$gid$"),
            info("https://m\\.example\\.com/play", "vid=(?<vid>\\d+)", "/video/$vid$"));

    @Test
    public void aPageAddressOpensItsSchemeWithTheValuesOfTheAddress() {
        String group = UrlToSchemaMappingUtil.getMatchingScheme("https://m.example.com/group/42", mapping);
        assertTrue(group.endsWith("/group/42"));
        assertEquals(group, UrlToSchemaMappingUtil.getMatchingScheme("https://m.example.com/group/42/", mapping));
        assertEquals(group.replace("/group/42", "/video/7"),
                UrlToSchemaMappingUtil.getMatchingScheme("https://m.example.com/play?vid=7", mapping));
    }

    @Test
    public void anAddressDeeperThanThePathOrWithoutTheValuesHasNoScheme() {
        assertNull(UrlToSchemaMappingUtil.getMatchingScheme("https://m.example.com/group/42/members/3", mapping));
        assertNull(UrlToSchemaMappingUtil.getMatchingScheme("https://m.example.com/play?from=home", mapping));
        assertNull(UrlToSchemaMappingUtil.getMatchingScheme("https://other.example.org/group/42", mapping));
    }

    @Test
    public void aPlaceholderThatThePathLeavesOutIsTakenFromTheQuery() {
        List<SchemeInfo> course = Arrays.asList(
                info("https://m\\.example\\.com/course(/(?<cid>\\d+))?", "cid=(?<cid>\\d+)", "/course/$cid$"));
        assertTrue(UrlToSchemaMappingUtil.getMatchingScheme("https://m.example.com/course?cid=5", course).endsWith("/course/5"));
    }

    @Test
    public void aPathThatMatchesPastTheStartOfTheAddressOpensItsScheme() {
        List<SchemeInfo> group = Arrays.asList(info("m\\.example\\.com/group/(?<gid>\\d+)", null, "/group/$gid$"));
        assertTrue(UrlToSchemaMappingUtil.getMatchingScheme("https://m.example.com/group/42", group).endsWith("/group/42"));
    }
}
