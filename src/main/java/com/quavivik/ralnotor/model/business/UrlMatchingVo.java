package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * Which web pages open as the app's own screens (the MMP config "scheme_matching"): each entry a
 * path pattern of the page's url and the scheme it maps to, whose $name$ parts are filled from
 * the pattern's groups.
 */
@DoNotStrip
public class UrlMatchingVo {

    private List<SchemeInfo> data;

    public List<SchemeInfo> getData() {
        return data;
    }

    public void setData(List<SchemeInfo> data) {
        this.data = data;
    }

    @DoNotStrip
    public static class SchemeInfo {
        private String pathTemplate;
        private String queryTemplate;
        private String scheme;

        public String getPathTemplate() {
            return pathTemplate;
        }

        public void setPathTemplate(String pathTemplate) {
            this.pathTemplate = pathTemplate;
        }

        /** The pattern that finds the scheme's values in the url's query, when the path lacks some. */
        public String getQueryTemplate() {
            return queryTemplate;
        }

        public void setQueryTemplate(String queryTemplate) {
            this.queryTemplate = queryTemplate;
        }

        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }
    }
}
